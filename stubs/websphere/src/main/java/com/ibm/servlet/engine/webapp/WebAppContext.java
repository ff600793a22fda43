/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: what a web application gets from its web group. */
package com.ibm.servlet.engine.webapp;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.servlet.ServletContext;

public interface WebAppContext {
    String getRootURI();

    WebApp getWebApp();

    ServletContext getServletContext(String uri);

    String getMimeType(String filename);

    URL getResource(String vpath) throws MalformedURLException;

    InputStream getResourceAsStream(String vpath);

    String getRealPath(String vpath);

    String getServerInfo();

    void log(String msg);

    void log(String msg, Throwable e);

    Object getAttribute(String name);

    Enumeration getAttributeNames();

    void setAttribute(String name, Object o);

    void removeAttribute(String name);
}
