package com.ibm.servlet.engine.srt;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ejs.sm.server.ManagedServer;
import com.ibm.servlet.classloader.PowerClassLoader;
import com.ibm.servlet.engine.ServletEngine;
import com.ibm.servlet.engine.ServletHost;
import com.ibm.servlet.engine.WebGroupNotFoundException;
import com.ibm.servlet.engine.config.ServletEngineInfo;
import com.ibm.servlet.engine.config.WebAppInfo;
import com.ibm.servlet.engine.config.WebGroupInfo;
import com.ibm.servlet.engine.config.xml.XMLWebAppInfo;
import com.ibm.servlet.engine.invocation.InvocationTarget;
import com.ibm.servlet.engine.srp.ISRPConnection;
import com.ibm.servlet.engine.webapp.WebApp;
import com.ibm.servlet.engine.webapp.WebAppContext;
import com.ibm.servlet.personalization.sessiontracking.IHttpSessionContext;
import com.ibm.servlet.personalization.sessiontracking.ISessionAppSupport;
import com.ibm.servlet.personalization.sessiontracking.SessionContextRegistry;
import com.ibm.servlet.util.IReloadable;
import com.ibm.servlet.util.SimpleHashtable;
import com.ibm.servlet.util.VariableReplacement;
import com.ibm.servlet.util.WASSystem;
import com.ibm.servlet.util.XMLProperties;
import com.ibm.websphere.servlet.event.ApplicationListener;
import com.ibm.websphere.servlet.event.ServletContextEventSource;
import com.ibm.websphere.servlet.event.ServletErrorListener;
import com.ibm.websphere.servlet.event.ServletInvocationListener;
import com.ibm.websphere.servlet.event.ServletListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * 
 * A WebGroup object contains information
 * for a web group.
 *
 */
public class WebGroup implements WebAppContext
{
  protected AttributeList _attributes;
  protected String _appName;
  protected PowerClassLoader _loader;
  protected ReloaderSupport _reloader;
  protected WebGroupInfo _webgroupInfo;
  protected ServletHost _parent;
  protected SimpleHashtable _runtimeTable;
  protected Object _addRuntimeSynch = new Object();

  protected boolean invokerEnabled;
  private CachedTargets _cachedTargets = new CachedTargets();
  private ClassChangeWatcher _classWatcher;
  private WebApp _webapp;
  private ISessionAppSupport _sessionSupport;

  private static TraceComponent tc =
    Tr.register(WebGroup.class.getName(), "Servlet_Engine");

  private String _serverInfo;
  private boolean _sessCtxInited;
  private static Object notifyObject = new Object();
  private static long SessionConfigInit = 60000;

  // the SessionConfigInit system property is given in seconds
  static
  {
    // The property is given in seconds and stored in milliseconds, so "30" becomes 30000. If the
    // value does not parse, the exception is thrown before any assignment and the 60000 ms default
    // stays.
    String initProp = System.getProperty("SessionConfigInit");
    try 
    {
      if (initProp != null) 
      {
        SessionConfigInit = new Long(initProp).longValue();
        SessionConfigInit = SessionConfigInit * 1000 ;
      }
    } 
    catch (NumberFormatException ne) 
    {
      System.err.println("Exception thrown when parsing the SessionConfigInit value");
    }
  }
  
  /**
   * Adds an object to the reloader that will
   * be reloaded when a web group
   * is reloaded.
   * <p>
   * @param watcher com.ibm.servlet.util.IReloadable
   */
  public void addReloadDependency(IReloadable watcher)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "addReloadDependency", watcher);
    _reloader.addReloadDependency(watcher);
    if (tc.isEntryEnabled())
      Tr.exit(tc, "addReloadDependency");
  }

  /**
   * Creates the session context for this application once and
   * registers it for reload.
   */
  public void createSessionContext()
  {

    // Any failure here, including an interrupted wait, is logged and leaves _sessCtxInited false,
    // so a later call tries again.
    try
    {
      if (!_sessCtxInited)
      {

        _appName = _webgroupInfo.getName();
  	
  		// The wait happens only under a managed server, and only when the registry accepts
  		// notifyObject for a later notify. wait() releases the monitor and returns after the
  		// notify or after SessionConfigInit ms, whichever comes first.
  		if(ManagedServer.getInstance()!=null){
  		
  			synchronized (notifyObject){
	  			if(SessionContextRegistry.schedSessionAONotify(notifyObject) )
	  			{
	   				notifyObject.wait(SessionConfigInit);
	  			}
  			}
  		}

        //Must add SessionContext to the reloader so that if the
        //applications are reloaded SessionContext will be
        //reset.
        addReloadDependency(
          (IReloadable) SessionContextRegistry.getSessionContext(
            _appName,
                        getInfo().getWebAppInfo().getSessionConfig().getSessionTimeout(),
            _sessionSupport));
        // Set only after the context is registered for reload, so each successful initialization
        // registers it once.
        _sessCtxInited = true;
      }
    }
    catch (Throwable e)
    {
      Tr.error(tc, "Error Loading Session Context and Web Application", e);
    }
  }

  /**
   * Returns the value of the named attribute.
   * @return java.lang.Object
   * @param name java.lang.String
   */
  public Object getAttribute(String name)
  {
    return _attributes.getAttribute(name);
  }

  /**
   * Returns the names of all attributes.
   * @return java.util.Enumeration
   */
  public Enumeration getAttributeNames()
  {
    return _attributes.getAttributeNames();
  }

  /**
   * Returns the class loader for this web
   * group.
   * <p>
   * @return java.lang.ClassLoader
   */
  public ClassLoader getClassLoader()
  {
    return _loader;
  }

  /**
   * Returns the complete class path for this
   * web group: server path + WebGroupInfo path
   * <p>
   * @return java.lang.String
   */
  public String getClasspath()
  {
    // The server classpath comes first, so "/a.jar" and "/b.jar" give "/a.jar:/b.jar" on Unix.
    return _parent.getParent().getClasspath()
      + File.pathSeparator
      + getExtendedClasspath();
  }

  /*
   * Returns a string (separator+cloneIndex) built from the
   * cloneIndex argument of the transports.
   *
   * This method finds the cloneIndex for a transport by analyzing
   * the transport arguments; the last transport examined wins.
   *
   * If the cloneIndex property is set and not 1, this string is returned:
   * <code> File.separator + "clone"+ cloneIndex; </code>
   * otherwise an empty string.
   */

  public String getCloneIndex()
  {
    String returnString = "";
    String cloneIndex = "";
    String tmpIndex = "";
    String port = "";

    // Every supported transport is examined and the last one decides. A transport without
    // cloneIndex, or with "1", resets the result to empty, even if an earlier transport set a
    // value.
    ServletEngineInfo eseInfo = ServletEngine.getEngine().getInfo();
    Enumeration ports = eseInfo.getSupportedTransportNames();

    while (ports.hasMoreElements())
    {
      port = (String) ports.nextElement();
      tmpIndex =
        eseInfo.getTransportInfo(port).getArgs().getProperty("cloneIndex");

      if (tmpIndex == null)
      {
        cloneIndex = "";
        continue;
      }
      else if (tmpIndex.equals("1"))
      {
        cloneIndex = "";
        continue;
      }
      else
        cloneIndex = "clone" + tmpIndex;
    }

    // cloneIndex "3" gives File.separator + "clone3", such as "/clone3" on Unix.
    if (cloneIndex.trim().length() > 0)
      returnString = File.separator + cloneIndex.trim();
    return returnString;

  }

  /**
   * Returns the extended class path for this
   * web group which is the classpath in the
   * WebGroupInfo argument passed to init.
   * <p>
   * @return java.lang.String
   */
  public String getExtendedClasspath()
  {
    return _loader.getClassPath();
  }

  /**
   * Returns the configuration information
   * for this web group.
   * <p>
   * @return com.ibm.servlet.engine.config.WebGroupInfo
   */
  public WebGroupInfo getInfo()
  {
    return _webgroupInfo;
  }

  /**
   * Get 500 Internal Server Error invocation.
   * This method is used to return non-HTTP invocations.
   */
  InvocationTarget getInternalServerErrorTarget(Throwable e)
  {
    InternalServerError error = new InternalServerError(e);
    return new ErrorReportInvocation(error, this);
  }

  /**
   * Returns the mime type for the file.
   * <p>
   * @return java.lang.String
   * @param filename java.lang.String
   */
  public String getMimeType(String filename)
  {
    // Only the text after the last dot is used as the extension. A name without a dot passes the
    // whole filename, because lastIndexOf gives -1 and -1 + 1 = 0.
    return getParent().getMimeType(
      filename.substring(filename.lastIndexOf('.') + 1));
  }

  /**
   * Returns the parent for this web group.
   * <p>
   * @return com.ibm.servlet.engine.ServletHost
   */
  public ServletHost getParent()
  {
    return _parent;
  }

  /**
   * Translates a virtual path name into a real pathname below
   * the document root.
   * An Internet style uri is allowed with either the / or \ separator.
   *
   */
  public String getRealPath(String vpath)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "getRealPath", vpath);

    // A relative path gets a leading slash, so "index.html" becomes "/index.html".
    if ((!vpath.startsWith("/")) && (!vpath.startsWith("\\")))
    {
      vpath = "/" + vpath;
    }

    // The bare root returns the document root exactly as configured, without separator conversion.
    if (vpath.equals("/"))
    {
      return _webgroupInfo.getDocumentRoot();
    }

    if (tc.isEntryEnabled())
      Tr.exit(tc, "getRealPath");
    // Only '/' is converted. With document root "c:\work" on Windows, "/a/b.html" becomes
    // "c:\work\a\b.html".
    return (_webgroupInfo.getDocumentRoot() + vpath).replace(
      '/',
      File.separatorChar);
  }

  /**
   * Translates a relative path name into a URL.  For example,
   * /index.html will be translated into c:\work\index.html or
   * /usr/ibm/index.html.
   * <p>
   * @return java.net.URL
   * @param vpath java.lang.String
   */
  public URL getResource(String vpath) throws MalformedURLException
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "getResource", vpath);
    
    URL resourceURL = null;
    // In mode 0 the resource comes from the file system under the document root. In any other mode
    // it is looked up on the group class loader, which can return null.
    if (ServletEngine.getServletEngineMode() == 0)
    {
      resourceURL = new File(getRealPath(vpath)).toURL();
    }
    else
    {
      // use the webapp classloader
      resourceURL = _loader.getResource(vpath);
    }
    
    if (tc.isDebugEnabled())
      Tr.debug(tc, "translated resource path: "+vpath+"="+resourceURL.getFile());

    if (tc.isEntryEnabled())
      Tr.exit(tc, "getResource");
    return resourceURL;
  }

  /**
   * Opens an input stream on the resource at the given
   * virtual path.
   * <p>
   * @return java.io.InputStream
   * @param vpath java.lang.String
   */
  public InputStream getResourceAsStream(String vpath)
  {
    // Returns null when the resource is missing or cannot be opened. The caller owns the returned
    // stream and must close it.
    try
    {
      URL resourceURL = getResource(vpath);
      if (resourceURL == null)
        return null;
      URLConnection connection = resourceURL.openConnection();
      InputStream ins = connection.getInputStream();
      return ins;
    }
    catch (MalformedURLException e)
    {
      return null;
    }
    catch (IOException e2)
    {
      return null;
    }
  }

  /**
   * Returns the root URI for this web group.
   * <p>
   * @return java.lang.String
   */
  public String getRootURI()
  {
    return _webgroupInfo.getRootURI();
  }

  public String getServerInfo()
  {
    return _serverInfo;
  }

  public String getServerName()
  {
    return getServletHost().getInfo().getName();
  }

  /**
   * Servlet API method that returns the web application
   * of the web group for the given uri, or null if there is none.
   */
  public ServletContext getServletContext(String uri)
  {
    // The leading slash is added so that "app" and "/app" find the same group. Returns null when
    // no group matches.
    if (!uri.startsWith("/"))
      uri = "/" + uri;

    try
    {
      return getParent().findWebGroupByURI(uri).getWebApp();
    }
    catch (WebGroupNotFoundException e)
    {
      return null;
    }
  }

  /**
   * Returns the servlet host for this web group.
   * <p>
   * @return com.ibm.servlet.engine.ServletHost
   */
  public ServletHost getServletHost()
  {
    return getParent();
  }

  public IHttpSessionContext getSessionContext()
  {

    try
    {
      // Returns null when the context cannot be obtained, after logging the error.
      IHttpSessionContext shc =
        SessionContextRegistry.getSessionContext(
          _appName,
                        getInfo().getWebAppInfo().getSessionConfig().getSessionTimeout(),
          _sessionSupport);

      // only register once
      if (shc.shouldRegisterForReload())
      {
        addReloadDependency((IReloadable) shc);
        shc.registeredForReload();
      }
      return shc;

    }
    catch (Throwable e)
    {
      Tr.error(tc, "Error Loading Session Context and Web Application", e);
    }
    return null;
  }

  /**
   * Returns the invocation target for the given uri, relative
   * to the root URI of this web group.
   * <p>
   * @return com.ibm.servlet.engine.invocation.InvocationTarget
   * @param uri java.lang.String
   */
  public synchronized InvocationTarget getTargetByURI(String uri,
    ISRPConnection srpc)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "getTargetByURI", uri);
    InvocationTarget it = null;
    String vPath;
    try
    {
      String appRootURI = getRootURI();
      if (appRootURI.equals("/"))
      {
        vPath = uri;
      }
      else
      {
        int sLength;
        if (appRootURI.endsWith("/*"))
        {
          sLength = appRootURI.length() - 1;
        }
        else
        {
          sLength = appRootURI.length();
        }
        vPath = uri.substring(sLength).trim();
      }
      WebAppInvoker result = new WebAppInvoker(_cachedTargets, this);
      result.setURI(vPath);
      it = result;
    }
    catch (Throwable e)
    {
      logError(
        "Unexpected error occured while getting target for uri [" + uri + "]",
        e);
      it = getInternalServerErrorTarget(e);
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "getTargetByURI");
    return it;
  }

  public String getTempDirectory()
  {

    //temp dir is in server.root, qualified by serverName/appName
    String tempBase = System.getProperty("server.root");
    String tempDirectoryValue;
    if (tempBase.endsWith(File.separator))
    {
      tempDirectoryValue =
        tempBase
          + "temp"
          + File.separator
          + getServerName()
          + File.separator
          + getWebAppName();
    }
    else
      tempDirectoryValue =
        tempBase
          + File.separator
          + "temp"
          + File.separator
          + getServerName()
          + File.separator
          + getWebAppName();

    // Only when this system property is "true" do clones get separate temp directories, by
    // appending the clone suffix from getCloneIndex.
    boolean createSeparateDirs = Boolean.getBoolean( "com.ibm.clone.separate.temp.target.dirs");
    if (createSeparateDirs)
    { 
        System.out.println("\tcreateSeparateDirs = ["+createSeparateDirs+"]");
        String cloneIndex = getCloneIndex();
        	if (cloneIndex.trim().length() > 0)
          		tempDirectoryValue = tempDirectoryValue + cloneIndex;	
    }
	  
    // The directory is created on demand, including missing parents. The absolute path is returned
    // whether or not creation succeeded.
    File tempDirObj = new File(tempDirectoryValue);
    if (!tempDirObj.exists())
    {
      tempDirObj.mkdirs();
    }

    return tempDirObj.getAbsolutePath();
  }

  /**
   * Returns the web application for 
   * this web group.
   * <p>
   * @return com.ibm.servlet.engine.webapp.WebApp
   */
  public WebApp getWebApp()
  {
    return _webapp;
  }

  /**
   * Returns the web application name for this web group.
   * <p>
   * @return java.lang.String
   */
  public String getWebAppName()
  {
    return _webgroupInfo.getName();
  }

  /**
   * Initializes the web group with information to configure it.
   * Loads the web application.
   * <p>
   */
  public synchronized void init(ServletHost parent, WebGroupInfo config)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "init");
    // Cached targets are invalidated both before and after the load, so nothing cached while the
    // web application was being built survives.
    _cachedTargets.invalidateCachedObjects();
    _webgroupInfo = config;
    _serverInfo = WASSystem.getProductName()
      + "/"
      + WASSystem.getProductMajorVersion()
      + "."
      + WASSystem.getProductMinorVersion();
    _parent = parent;
    // The group loader is a child of the servlet engine's loader and adds the classpath from the
    // group configuration.
    _loader =
      new PowerClassLoader(
        parent.getParent().getClassLoader(),
        _webgroupInfo.getClasspath());
    _attributes = new AttributeList(this);
    // The reloader must exist before addReloadDependency is called below, and before
    // createSessionContext or getSessionContext can register with it.
    _reloader = new ReloaderSupport();
    

    if (config.isAutoReload())
    {
      if (tc.isDebugEnabled())
        Tr.debug(tc, "Auto reload enabled for " + config.getName());
      _classWatcher = new ClassChangeWatcher(this);
    }
    else
    {
      if (tc.isDebugEnabled())
        Tr.debug(tc, "Auto reload disabled for " + config.getName());
    }

    _sessionSupport = new WebAppSessionSupport(this);
    addReloadDependency(_cachedTargets);
    // A load failure is only logged. The group is still initialized, with _webapp left null, and
    // shutdown and reload allow for that.
    try
    {
      loadWebApp();
    }
    catch (Throwable e)
    {
      Tr.error(tc, "Error Loading Session Context and Web Application", e);
    }
    _cachedTargets.invalidateCachedObjects();
    if (tc.isEntryEnabled())
      Tr.exit(tc, "init");
  }
  
	
	static int disableServletAuditLogging = -1;
	
	/**
	 *  Checks whether the disableServletAuditLogging property has been set;
	 *  if so returns 'true' otherwise 'false'.   
	 */
	public static boolean isDisableServletAuditLogging(){
		// The state is -1 until the property is first read, then 1 when audit logging is disabled
		// and 0 otherwise. The property is read only on the first call, and "true" matches in any
		// case.
		if (disableServletAuditLogging == -1){
			String disableServletAuditLoggingPropertyString=System.getProperty("com.ibm.servlet.engine.disableServletAuditLogging");
			if (disableServletAuditLoggingPropertyString!=null && disableServletAuditLoggingPropertyString.toLowerCase().equals("true")){
				disableServletAuditLogging=1;
				System.out.println( new Date() +
							" [Servlet.Message]-[Servlet Logging to the Audit Facility has been disabled.]");
			}
			else{
				disableServletAuditLogging=0;
			}
		}
	return disableServletAuditLogging==1;
	}
	
	
  
  void loadWebApp() throws ServletException
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "loadWebApp");

    try
    {
      // With no WebAppInfo in the configuration, the description is read from "/<name>.webapp" on
      // the group class loader; for example, a group named "examples" reads "/examples.webapp".
      WebAppInfo webAppInfo = getInfo().getWebAppInfo();
      if (webAppInfo == null)
      {

        //load the config data from the class loader
        String fileToLoad;
        fileToLoad = "/" + getWebAppName() + ".webapp";
        InputStream ins = getClassLoader().getResourceAsStream(fileToLoad);
        if (ins == null)
        {
          Tr.error(
            tc,
            "Servlet Exception: Missing Resource: {0}",
            fileToLoad);
          if (tc.isEntryEnabled())
          {
            Tr.exit(tc, "loadWebApp");
          }
          throw new ServletException(
            MessageFormat.format(
              "Servlet Exception: Missing Resource: {0}",
              fileToLoad));
        }
        Reader r = null;

        // "$server_root$" in the file is substituted only when the server.root property is set.
        // Otherwise the text is read unchanged.
        if (System.getProperty("server.root") != null)
          r =
            VariableReplacement.replaceStream(
              new InputStreamReader(ins),
              "$server_root$",
              System.getProperty("server.root"));
        else
          r = new InputStreamReader(ins);

        // read in webapp XML
        XMLProperties xmlData = new XMLProperties();
        xmlData.load(r);

        webAppInfo = new XMLWebAppInfo(xmlData.getRootElement());
        //override enabled setting from the .webapp file
        webAppInfo.setEnabled(true);
      }
      // Listeners are registered on the event source before init runs, so they are in place for
      // the whole initialization.
      _webapp = new WebApp();
      registerWebAppListeners(_webapp);
      _webapp.init(webAppInfo, this);
      // Stored only after init succeeds, so a later reload reuses the parsed info instead of
      // reading the .webapp file again.
      getInfo().setWebAppInfo(webAppInfo);
    }
    catch (Throwable e)
    {
      Object[] args = { getWebAppName(), e };
      Tr.error(tc, "Servlet Exception: Could not load Web Application {0}", args);
      if (tc.isEntryEnabled())
      {
        Tr.exit(tc, "loadWebApp");
      }
      throw new ServletException(
        MessageFormat.format(
          "Servlet Exception: Could not load Web Application {0}",
          getWebAppName()),
      e);
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "loadWebApp");
  }

  /**
  	 * Replace the current log method of writing to a file in the servlet engine
  	 * by using the standard TRAS messaging system.
  	 *
  	 * @param msg java.lang.String
  	 */
  	public void log(String msg)
  	{
     if ( isDisableServletAuditLogging() ){
        System.out.println(new Date() +
                 " [Servlet.LOG]-["+ msg +"]:.");
     }
     else
      Tr.audit(tc, "[Servlet.LOG]:.{0}", msg);
    }

  /**
   * Replace the current log method of writing to a file in the servlet engine
   * by using the standard TRAS messaging system.
   *
   * @param msg    java.lang.String
   * @param e      java.lang.Throwable
   */
  public void log(String msg, Throwable e)
  {
    Object[] args = { msg, e };
    if ( isDisableServletAuditLogging() ){
           System.out.println(new Date() +
                    " [Servlet.LOG]-["+ msg +"]:."+e);
    }
    else
    Tr.audit(tc, "[Servlet.LOG]:.{0}:.{1}", args);
  }

  /**
   * Logs an error message.
   *
   * @param msg java.lang.String
   */
  public void logError(String msg)
  {
    Tr.error(tc, "Servlet ERROR: {0}", msg);
  }

  /**
   * Logs an error message together with the chain of root causes.
   *
   * @param msg java.lang.String
   * @param e   java.lang.Throwable
   */
  public void logError(String msg, Throwable e)
  {
    Object[] args = { msg, e };

    Throwable rootCause = e;

    // The chain is followed through ServletException.getRootCause only. It stops at the first
    // other exception type, or at a cause that is the exception itself.
    Vector rootCauses = new Vector();
    while (rootCause != null)
    {
      rootCauses.addElement(rootCause);

      if (rootCause instanceof ServletException)
      {
        Throwable original = rootCause;
        rootCause = ((ServletException) rootCause).getRootCause();

        // avoid possible infinite recursion
        if (original == rootCause)
          rootCause = null;
      }
      else
      {
        rootCause = null;
      }
    }

    int causeCount = rootCauses.size();
    // With a single exception there is no separate root cause, so one error entry is logged.
    if (causeCount <= 1)
    {
      Tr.error(tc, "Servlet Error: {0}", args);
      return;
    }

    Throwable nextRootCause = null;
    // With three causes, level starts at 2. The first pass logs the message as "Root + 2", the
    // second logs the middle cause as "Root + 1", and the last cause follows as "Root Cause".
    int level = causeCount - 1; // + 1 (for root cause) - 2 (for current)
    for (int i = 0; level > 0; i++)
    {
      nextRootCause = (Throwable) rootCauses.elementAt(i);
      if (i == 0)
      {
        Tr.error(
          tc,
          "Servlet Error (Root + " + level-- + "): {0}",
          args);
      }
      else
      {
        Tr.error(
          tc,
          "Servlet Error (Root + " + level-- + ")",
          nextRootCause);
      }
    }

    // print actual root cause now
    Tr.error(
      tc,
      "Root Cause",
      (Throwable) rootCauses.elementAt(causeCount - 1));
  }

  /**
   * Logs an event message if event tracing is enabled.
   *
   * @param msg java.lang.String
   */
  public void logEvent(String msg)
  {
    if (tc.isEventEnabled())
      Tr.event(tc, "EVENT: {0}", msg);
  }

  /**
   * Logs an error message for a component.
   *
   * @param componentName java.lang.String
   * @param msg           java.lang.String
   */
  public void logServletError(String componentName, String msg)
  {
    Object[] args = { componentName, msg };
    Tr.error(tc, "[Servlet Error]-[{0}]: {1}", args);
  }

  /**
   * Logs an error message for a component together with the
   * chain of root causes.
   *
   * @param componentName java.lang.String
   * @param msg           java.lang.String
   * @param e             java.lang.Throwable
   */
  public void logServletError(String componentName, String msg, Throwable e)
  {
    /**
     * Looks for the system property limitSeriousEvents and if found to be
     * true, suppresses logServletError messages.
     */
    String value = System.getProperty("limitSeriousEvents");
    if (value != null && value.equalsIgnoreCase("true"))
    {
      return;
    }

    Object[] args = { componentName, msg, e };

    Throwable rootCause = e;

    Vector rootCauses = new Vector();
    while (rootCause != null)
    {
      rootCauses.addElement(rootCause);

      if (rootCause instanceof ServletException)
      {
        Throwable original = rootCause;
        rootCause = ((ServletException) rootCause).getRootCause();

        // avoid possible infinite recursion
        if (original == rootCause)
          rootCause = null;
      }
      else
      {
        rootCause = null;
      }
    }

    // Same level numbering as in logError, with the component name added to the first entry.
    int causeCount = rootCauses.size();
    if (causeCount <= 1)
    {
      Tr.error(tc, "Servlet Error-[{0}]: {1}: {2}", args);
      return;
    }

    Throwable nextRootCause = null;
    int level = causeCount - 1; // + 1 (for root cause) - 2 (for current)
    for (int i = 0; level > 0; i++)
    {
      nextRootCause = (Throwable) rootCauses.elementAt(i);
      if (i == 0)
      {
        Tr.error(
          tc,
          "Servlet Error (Root + " + level-- + ")-[{0}]: {1}: {2}",
          args);
      }
      else
      {
        Tr.error(
          tc,
          "Servlet Error (Root + " + level-- + ")",
          nextRootCause);
      }
    }

    // print actual root cause now
    Tr.error(
      tc,
      "Root Cause",
      (Throwable) rootCauses.elementAt(causeCount - 1));
  }

  /**
   * Logs a message for a component.
   *
   * @param componentName java.lang.String
   * @param msg           java.lang.String
   */
  public void logServletMessage(String componentName, String msg)
  {
    Object[] args = { componentName, msg };
    if ( isDisableServletAuditLogging() ){
           System.out.println(new Date() +
    					" [Servlet.Message]-["+ componentName +"]: "+ msg +".");
    }
    else
    Tr.audit(tc, "[Servlet.Message]-[{0}]:.{1}", args);
  }

  /**
   * Logs a trace message if debug tracing is enabled.
   *
   * @param msg java.lang.String
   */
  public void logTrace(String msg)
  {
    if (tc.isDebugEnabled())
      Tr.debug(tc, "TRACE: {0}", msg);
  }

  private void registerWebAppListeners(WebApp writableWebApp)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "registerWebAppListeners", writableWebApp);

    ServletContextEventSource eventSource =
      writableWebApp.getServletContextEventSource();

    // load the application listeners
    String _listeners = WASSystem.getProperty("listeners.application");
    // Listener class names are separated by whitespace. A class that fails to load or cast is
    // logged, and the remaining names are still tried.
    StringTokenizer st = new StringTokenizer(_listeners);

    String listenerName = null;
    while (st.hasMoreElements())
    {
      try
      {
        listenerName = st.nextToken();
        // Class.forName(String) uses the loader that defined WebGroup, not the group loader, so
        // listener classes must be visible there.
        ApplicationListener _listener =
          (ApplicationListener) Class.forName(listenerName).newInstance();
        eventSource.addApplicationListener(_listener);
      }
      catch (Throwable e)
      {
        logError("Failed to load application listener: " + listenerName, e);
      }
    }

    // load the servlet listeners
    _listeners = WASSystem.getProperty("listeners.servlet");
    st = new StringTokenizer(_listeners);

    while (st.hasMoreElements())
    {
      try
      {
        listenerName = st.nextToken();
        ServletListener _listener =
          (ServletListener) Class.forName(listenerName).newInstance();
        eventSource.addServletListener(_listener);
      }
      catch (Throwable e)
      {
        logError("Failed to load servlet listener: " + listenerName, e);
      }
    }

    // load the servlet invocation listeners
    _listeners = WASSystem.getProperty("listeners.servlet.invocation");
    st = new StringTokenizer(_listeners);

    while (st.hasMoreElements())
    {
      try
      {
        listenerName = st.nextToken();
        ServletInvocationListener _listener =
          (ServletInvocationListener) Class
            .forName(listenerName)
            .newInstance();
        eventSource.addServletInvocationListener(_listener);
      }
      catch (Throwable e)
      {
        logError(
          "Failed to load servlet invocation listener: " + listenerName,
          e);
      }
    }

    // load the servlet error listeners
    _listeners = WASSystem.getProperty("listeners.servlet.error");
    st = new StringTokenizer(_listeners);

    while (st.hasMoreElements())
    {
      try
      {
        listenerName = st.nextToken();
        ServletErrorListener _listener =
          (ServletErrorListener) Class.forName(listenerName).newInstance();
        eventSource.addServletErrorListener(_listener);
      }
      catch (Throwable e)
      {
        logError("Failed to load servlet error listener: " + listenerName, e);
      }
    }
    if (tc.isEntryEnabled())
      Tr.exit(tc, "registerWebAppListeners");
  }

  /**
   * Invalidates the cached targets, reloads all registered
   * reload dependencies and then destroys and reloads the
   * web application.
   * <p>
   */
  public synchronized void reload()
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "reload");
    // Cached targets are cleared before the dependencies reload, and again after the new web
    // application is loaded.
    _cachedTargets.invalidateCachedObjects();
    _reloader.reload();

    try
    {
      if (_webapp != null)
        _webapp.destroy();
      // Cleared before loading, so that a failed load leaves no destroyed web application
      // referenced.
      _webapp = null;
      loadWebApp();
    }
    catch (Throwable e)
    {
      // Reload failures are logged, not thrown. The group stays with _webapp null until a later
      // reload or restart succeeds.
      logError("Error occured while reloading webapp", e);
    }
    _cachedTargets.invalidateCachedObjects();
    if (tc.isEntryEnabled())
      Tr.exit(tc, "reload");
  }

  /**
   * Removes the named attribute.
   * @param name java.lang.String
   */
  public void removeAttribute(String name)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "removeAttribute", name);
    // Callers go through AttributeList.
    _attributes.removeAttribute(name);
    if (tc.isEntryEnabled())
      Tr.exit(tc, "removeAttribute");
  }

  /**
   * Restarts a web group using a new WebGroupInfo object.
   */
  public synchronized void restart(WebGroupInfo config)
  {
    _cachedTargets.invalidateCachedObjects();
    // The session context is reloaded and the flag is reset, so createSessionContext registers it
    // again after init.
    if (_sessCtxInited)
    {
      try
      {
        ((IReloadable) SessionContextRegistry.getSessionContext(
          _appName,
                  getInfo().getWebAppInfo().getSessionConfig().getSessionTimeout(),
          _sessionSupport))
          .reload();
      }
      catch(Throwable e)
      {
        Tr.error(tc, "Error reloading SessionContext", e);
      }
      _sessCtxInited = false;
    }
    // The old web application is destroyed before init builds a new one with the same parent and
    // the new configuration.
    shutdown();
    init(_parent, config);
    _cachedTargets.invalidateCachedObjects();
  }

  /**
   * Sets the named attribute.
   * @param name java.lang.String
   * @param o java.lang.Object
   */
  public void setAttribute(String name, Object o)
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "setAttribute", name);
    _attributes.setAttribute(name, o);
    if (tc.isEntryEnabled())
      Tr.exit(tc, "setAttribute");
  }

  /**
   * Destroys the web application of this web group.
   * <p>
   */
  public synchronized void shutdown()
  {
    if (tc.isEntryEnabled())
      Tr.entry(tc, "shutdown");
    // the web application is absent when loading it failed
    if (_webapp != null)
      _webapp.destroy();
    _cachedTargets.invalidateCachedObjects();
    if (tc.isEntryEnabled())
      Tr.exit(tc, "shutdown");
  }

  /**
   * Returns the string representation of this web group.
   * <p>
   * @return java.lang.String
   */
  public String toString()
  {
    return _webgroupInfo.toString();
  }
}
