package org.apache.jasper.compiler;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.TagLibraryInfo;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.xml.sax.Attributes;

/**
 * ConfigurableParseEventListener extends JspParseEventListener, using parser as an event listener.
 *
 * Generator and page directive handler classes are read from the configuration. For each parse
 * event with a configured class, an instance of it is created and added as a generator;
 * events without one are handled by the superclass.
 * 
 */
public class ConfigurableParseEventListener extends JspParseEventListener {
    
    /** Names of possible generator keys in the configuration properties
     */
    static final String handleCommentName = "handleComment";

    /**
     * Not an event name. Its class is instantiated once, at construction, as the comment generator
     * instead of being stored in generatorClasses.
     */
    static final String setCommentGeneratorName = "setCommentGenerator";

    static final String handleDeclarationName = "handleDeclaration";

    static final String handleScriptletName = "handleScriptlet";

    static final String handleExpressionName = "handleExpression";

    static final String handleBeanName = "handleBean";

    /**
     * Keys ending in Xml select the overloads that take isXml. They are looked up independently,
     * so configuring handleBean has no effect on the isXml variant, and the reverse.
     */
    static final String handleBeanXmlName = "handleBeanXml";

    static final String handleBeanEndName = "handleBeanEnd";

    static final String handleGetPropertyName = "handleGetProperty";

    static final String handleSetPropertyName = "handleSetProperty";

    static final String handleSetPropertyXmlName = "handleSetPropertyXml";

    static final String handlePluginName = "handlePlugin";

    static final String handlePluginXmlName = "handlePluginXml";

    static final String handleForwardName = "handleForward";

    static final String handleForwardXmlName = "handleForwardXml";

    static final String handleIncludeName = "handleInclude";

    static final String handleIncludeXmlName = "handleIncludeXml";

    static final String handleCharDataName = "handleCharData";

    static final String handleTagBeginName = "handleTagBegin";

    static final String handleTagBeginXmlName = "handleTagBeginXml";

    static final String handleTagEndName = "handleTagEnd";

    static final String handleUninterpretedTagBeginName = "handleUninterpretedTagBegin";

    static final String handleUninterpretedTagEndName = "handleUninterpretedTagEnd";

    static final String handleJspCdataName = "handleJspCdata";

    /**
     * The keys from here to handlePageEncoding name page directive attribute handlers. Their
     * classes are instantiated as ConfigurablePageDirectiveHandler, not ConfigurableGenerator.
     */
    static final String handleLanguageName = "handleLanguage";

    static final String handleExtendsName = "handleExtends";

    static final String handleImportName = "handleImport";

    static final String handleSessionName = "handleSession";

    static final String handleBufferName = "handleBuffer";

    static final String handleAutoFlushName = "handleAutoFlush";

    static final String handleIsThreadSafeName = "handleIsThreadSafe";

    static final String handleInfoName = "handleInfo";

    static final String handleErrorPageName = "handleErrorPage";

    static final String handleIsErrorPageName = "handleIsErrorPage";

    static final String handleContentTypeName = "handleContentType";

    static final String handlePageEncodingName = "handlePageEncoding";

    /**
     * Never looked up in generatorClasses. It is used only as the sharedLookup key that all page
     * directive handlers share.
     */
    static final String handlePageDirectiveName = "handlePageDirective";

    /**
     * Configured generator classes, keyed by generator name.
     */
    protected HashMap generatorClasses = new HashMap();
    
    /** Shared state handed from one generator instance to the next, keyed by generator name. */
    protected HashMap sharedLookup = new HashMap();
    
    /** Shared state common to all generators. */
    protected HashMap globalShared = new HashMap();

    /**
     * Loads generator classes from the configurable generators properties and, when enabled,
     * registers the implicit tag libraries. Load failures are printed and skipped, never thrown. A
     * key whose class cannot be loaded is simply absent from generatorClasses, and its event falls
     * back to the superclass.
     */
    ConfigurableParseEventListener(JspCompilationContext ctxt, 
            ParserController parserCtl) {
        super(ctxt, parserCtl);

        Properties p = ctxt.getOptions().getConfigurableGenerators();
        Enumeration e = p.propertyNames();
        while (e.hasMoreElements()) {
            // Property names come back in no fixed order. Each key is handled on its own, so that
            // order does not matter here.
            String generatorName = (String)e.nextElement();
            String generatorClassName = p.getProperty(generatorName);
            try {
                // Class.forName resolves with the loader of this class, so generator classes must
                // be visible to it.
                Class generatorClass = Class.forName(generatorClassName);
                // setCommentGenerator is the only key instantiated at once. Every other key is
                // stored as a class and instantiated anew for each parse event.
                if (generatorName.equals(setCommentGeneratorName)) {
                    // A class that does not implement CommentGenerator throws ClassCastException
                    // here. That exception is not among those caught, so it escapes the
                    // constructor.
                    CommentGenerator generator = (CommentGenerator)generatorClass.newInstance();
                    setCommentGenerator(generator);
                } else {
                    // A Properties object cannot hold a key twice, so each event name maps to at
                    // most one class. Keys that match none of the names above are stored but not
                    // read by this class.
                    generatorClasses.put(generatorName, generatorClass);
                }
            } catch (ClassNotFoundException cnfe) {
                System.out.println("ClassNotFoundException : " + cnfe);
            } catch (InstantiationException ie) {                
                System.out.println("InstantiationException : " + ie);
            } catch (IllegalAccessException iae) {
                System.out.println("IllegalAccessException : " + iae);
            }
        }
        
        // Each property maps a prefix to a tag library URI. A library that fails to load is
        // printed and skipped; the remaining ones are still registered.
        if (ctxt.getOptions().getUseImplicitTagLibs()) {
            p = ctxt.getOptions().getImplicitTagLibDetails();
            e = p.propertyNames();
            while (e.hasMoreElements()) {
                String prefix = (String)e.nextElement();
                String uri = p.getProperty(prefix);
                try {
                    TagLibraryInfo tl = new TagLibraryInfoImpl(ctxt, prefix, uri);
                    super.libraries.addTagLibrary(prefix, tl);
                } catch (JasperException je) {
                    System.out.println("JasperException : " + je);
                }
            }            
        }

    }

    /**
     * Returns the handler of the first entry whose attribute matches. It returns null when no
     * entry matches, or when the matching entry holds a handler that is not a
     * ConfigurablePageDirectiveHandler.
     */
    public ConfigurablePageDirectiveHandler getPageDirectiveHandler(String attribute) {
        ConfigurablePageDirectiveHandler handler = null;
        for (int i = 0; i < super.pdhis.length; i++) {
            if (super.pdhis[i].attribute.equals(attribute)) {
                if (super.pdhis[i].handler instanceof ConfigurablePageDirectiveHandler) {
                    handler = (ConfigurablePageDirectiveHandler)(super.pdhis[i].handler);
                }
                // Stops at the first match even when that match yields null, so later entries with
                // the same attribute are never examined.
                break;
            }
        }
        return handler;
    }
    
    /**
     * Installs the first configured page directive handler found, if any, and then
     * handles the directive as the superclass does.
     *
     * @param directive Name of the directive ("page" or "include")
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleDirective(String directive,
                                Mark start, Mark stop,
                                Attributes attrs) 
            throws JasperException {
        
        // Runs for every directive, include as well as page. Each call builds a fresh handler
        // instance that replaces the one installed by the previous call.
        PageDirectiveHandler handler = null;
        
        // The conditions are tried in this fixed order and the chain stops at the first configured
        // name, so at most one attribute handler is replaced per directive. checkForHandler
        // returns non-null whenever its class is configured, so the first configured name in this
        // order wins on every call. With both handleLanguage and handleImport configured, only the
        // language handler is ever replaced here.
        if ((handler = checkForHandler(handleLanguageName, start)) != null) {
            replacePageDirectiveHandler("language", handler);
        } else if ((handler = checkForHandler(handleExtendsName, start)) != null) {
            replacePageDirectiveHandler("extends", handler);
        } else if ((handler = checkForHandler(handleImportName, start)) != null) {
            replacePageDirectiveHandler("import", handler);
        } else if ((handler = checkForHandler(handleSessionName, start)) != null) {
            replacePageDirectiveHandler("session", handler);
        } else if ((handler = checkForHandler(handleBufferName, start)) != null) {
            replacePageDirectiveHandler("buffer", handler);
        } else if ((handler = checkForHandler(handleAutoFlushName, start)) != null) {
            replacePageDirectiveHandler("autoFlush", handler);
        } else if ((handler = checkForHandler(handleIsThreadSafeName, start)) != null) {
            replacePageDirectiveHandler("isThreadSafe", handler);
        } else if ((handler = checkForHandler(handleInfoName, start)) != null) {
            replacePageDirectiveHandler("info", handler);
        } else if ((handler = checkForHandler(handleErrorPageName, start)) != null) {
            replacePageDirectiveHandler("errorPage", handler);
        } else if ((handler = checkForHandler(handleIsErrorPageName, start)) != null) {
            replacePageDirectiveHandler("isErrorPage", handler);
        } else if ((handler = checkForHandler(handleContentTypeName, start)) != null) {
            replacePageDirectiveHandler("contentType", handler);
        } else if ((handler = checkForHandler(handlePageEncodingName, start)) != null) {
            replacePageDirectiveHandler("pageEncoding", handler);
        }
        
        // Must follow the replacement so that the superclass dispatches page attributes to the
        // handler just installed.
        super.handleDirective(directive, start, stop, attrs);
    }
    
    private PageDirectiveHandler checkForHandler(String handlerName, Mark start) throws JasperException {
        
        ConfigurablePageDirectiveHandler pageDirectiveHandler = null; 
        
        // A null class means the attribute is not configured. Null is then returned and the caller
        // goes on to the next name.
        Class pageDirectiveClass = (Class)generatorClasses.get(handlerName);
        if (pageDirectiveClass != null) {            
            try {
                // A class that does not implement ConfigurablePageDirectiveHandler fails this cast
                // with an unchecked ClassCastException, which the catches below do not turn into a
                // CompileException.
                pageDirectiveHandler = (ConfigurablePageDirectiveHandler)pageDirectiveClass.newInstance();
                // All page directive handler classes share one slot, keyed by handlePageDirective
                // rather than by their own names, so state passes between language, import and the
                // others alike. The first instance receives null.
                pageDirectiveHandler.setShared(sharedLookup.get(handlePageDirectiveName));
                // Read back after setShared so the next instance receives whatever this one now
                // holds, whether the same object or a replacement. Swapping these two lines would
                // hand on the previous state unchanged.
                sharedLookup.put(handlePageDirectiveName, pageDirectiveHandler.getShared());
            } catch (InstantiationException e) {
                // The class could not be instantiated, for instance because it lacks an accessible
                // no-argument constructor. The error is reported at the directive's start mark
                // with an empty message.
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }
        }
        
        return pageDirectiveHandler;
    }
    
    /**
     * Replaces, in place, the handler of the first entry whose attribute equals directiveName. The
     * entry belongs to the superclass's table, so the change holds for every later directive. An
     * unknown name leaves the table unchanged.
     */
    private void replacePageDirectiveHandler(String directiveName, PageDirectiveHandler handler) {
        for (int i = 0; i < super.pdhis.length; i++) {
            PageDirectiveHandlerInfo pdhi = pdhis[i];
            if (directiveName.equals(pdhi.attribute)) {
                pdhi.handler = handler;
                break;
            }
        }        
    }
    
    /**
     * Handler for JSP comments. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param text Body of the comment
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleComment(Mark start, 
                              Mark stop, 
                              char[] text) 
            throws JasperException {
        
        // Without a configured class, the superclass handles the comment and nothing below runs.
        // With one, the superclass handler is bypassed entirely for this event.
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleCommentName)) == null) {
            super.handleComment(start, stop, text);
        } else {        
            try {
                // A new generator is created for every event. Anything that must survive from one
                // event to the next has to go through the shared objects, not through instance
                // fields.
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                // Comments carry no attributes, so null is passed for them. The shared object is
                // the one left by the previous handleComment generator, or null for the first.
                // globalShared is the same map for every generator of every kind.
                generator.setParams(start, stop, null, text, sharedLookup.get(handleCommentName), globalShared);
                // Read after setParams so the next comment generator receives whatever this one
                // keeps, possibly a replacement object. Each event kind has its own slot.
                sharedLookup.put(handleCommentName, generator.getShared());
                // Wrapped with the event's marks and added at once, so generated output follows
                // the order of parse events.
                Generator gen = new GeneratorWrapper(generator, start, stop);
                // No XML view entry is written for comments on this path.
                addGenerator(gen);
            } catch (InstantiationException e) {
                // An instantiation failure becomes a CompileException at the start mark with an
                // empty message. Every handler below follows the same rule.
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for declarations. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param text Body of the tag
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleDeclaration(Mark start, 
                                  Mark stop,
                                  Attributes attrs, 
                                  char[] text) 
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleDeclarationName)) == null) {
            super.handleDeclaration(start, stop, attrs, text);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, text, sharedLookup.get(handleDeclarationName), globalShared);
                sharedLookup.put(handleDeclarationName, generator.getShared());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                // Appended only after the generator was added. If instantiation fails, the
                // exception is thrown first and nothing reaches xo.
                xo.append("jsp:declaration", attrs, text);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }
        }    
    }

    /**
     * Handler for scriptlets. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param text Body of the tag
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleScriptlet(Mark start, Mark stop, Attributes attrs,
                                char[] text) 
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleScriptletName)) == null) {
            super.handleScriptlet(start, stop, attrs, text);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, text, sharedLookup.get(handleScriptletName), globalShared);
                sharedLookup.put(handleScriptletName, generator.getShared());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:scriptlet", attrs, text);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }
        }
    }

    /**
     * Handler for expressions. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param text Body of the tag
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleExpression(Mark start, Mark stop,
                                 Attributes attrs, char[] text)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleExpressionName)) == null) {
            super.handleExpression(start, stop, attrs, text);
        } else {           
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, text, sharedLookup.get(handleExpressionName), globalShared);
                sharedLookup.put(handleExpressionName, generator.getShared());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:expression", attrs, text);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }
        }
    }

    /**        
     * Handler for the useBean element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleBean(Mark start, Mark stop, 
                           Attributes attrs) 
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleBeanName)) == null) {
            super.handleBean(start, stop, attrs);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleBeanName), globalShared);
                sharedLookup.put(handleBeanName, generator.getShared());
                // The bean info is set after setParams and is the superclass's beanInfo as it
                // stands when this event is handled.
                generator.setBeanInfo(super.beanInfo);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:useBean", attrs, false);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the useBean element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param isXml Flag (XML syntax or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleBean(Mark start, Mark stop, Attributes attrs, 
                           boolean isXml)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleBeanXmlName)) == null) {
            super.handleBean(start, stop, attrs, isXml);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleBeanXmlName), globalShared);
                sharedLookup.put(handleBeanXmlName, generator.getShared());
                generator.setBeanInfo(super.beanInfo);
                // Only this overload passes the syntax flag. Its shared state is kept under
                // handleBeanXml, separate from handleBean.
                generator.setIsXml(isXml);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:useBean", attrs, false);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }
        }
    }

    /**
     * Handler for the end of the useBean element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleBeanEnd(Mark start, Mark stop, 
                              Attributes attrs)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleBeanEndName)) == null) {
            super.handleBeanEnd(start, stop, attrs);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleBeanEndName), globalShared);
                sharedLookup.put(handleBeanEndName, generator.getShared());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                // Uses the single-name form for the end of useBean, as forward and include do
                // after their params.
                xo.append("jsp:useBean");
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the getProperty element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleGetProperty(Mark start, Mark stop, Attributes attrs)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleGetPropertyName)) == null) {
            super.handleGetProperty(start, stop, attrs);
        } else {             
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleGetPropertyName), globalShared);
                sharedLookup.put(handleGetPropertyName, generator.getShared());
                generator.setBeanInfo(super.beanInfo);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:getProperty", attrs, true);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the setProperty element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleSetProperty(Mark start, Mark stop, 
                                  Attributes attrs)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleSetPropertyName)) == null) {
            super.handleSetProperty(start, stop, attrs);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleSetPropertyName), globalShared);
                sharedLookup.put(handleSetPropertyName, generator.getShared());
                generator.setBeanInfo(super.beanInfo);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:setProperty", attrs, true);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the setProperty element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param isXml Flag (XML syntax or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleSetProperty(Mark start, Mark stop, 
                                  Attributes attrs, boolean isXml)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleSetPropertyXmlName)) == null) {
            super.handleSetProperty(start, stop, attrs, isXml);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleSetPropertyXmlName), globalShared);
                sharedLookup.put(handleSetPropertyXmlName, generator.getShared());
                generator.setBeanInfo(super.beanInfo);
                generator.setIsXml(isXml);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:setProperty", attrs, true);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the plugin element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param param Hashtable of params
     * @param fallback Fallback text
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handlePlugin(Mark start, Mark stop,
                             Attributes attrs, Hashtable param, 
                             String fallback)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handlePluginName)) == null) {
            super.handlePlugin(start, stop, attrs, param, fallback);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handlePluginName), globalShared);
                sharedLookup.put(handlePluginName, generator.getShared());
                // Params and fallback are set after setParams, which passes null text for plugins.
                // Nothing is appended to xo for plugin elements on this path, unlike forward and
                // include.
                generator.setParam(param);
                generator.setFallback(fallback);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the plugin element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param param Hashtable of params
     * @param fallback Fallback text
     * @param isXml Flag (XML syntax or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handlePlugin(Mark start, Mark stop,
                             Attributes attrs, Hashtable param,
                             String fallback, boolean isXml) 
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handlePluginXmlName)) == null) {
            super.handlePlugin(start, stop, attrs, param, fallback, isXml);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handlePluginXmlName), globalShared);
                sharedLookup.put(handlePluginXmlName, generator.getShared());
                generator.setIsXml(isXml);
                generator.setParam(param);
                generator.setFallback(fallback);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the forward element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param param Hashtable of params
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleForward(Mark start, Mark stop, 
                              Attributes attrs, Hashtable param)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleForwardName)) == null) {
            super.handleForward(start, stop, attrs, param);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleForwardName), globalShared);
                sharedLookup.put(handleForwardName, generator.getShared());
                generator.setParam(param);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                // The element, its params and the single-name call are appended in this order.
                // Reordering them changes the XML view.
                xo.append("jsp:forward", attrs, false);
                xo.append("jsp:param", param);
                xo.append("jsp:forward");
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the forward element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param param Hashtable of params
     * @param isXml Flag (XML syntax or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleForward(Mark start, Mark stop,
                              Attributes attrs, Hashtable param, 
                              boolean isXml)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleForwardXmlName)) == null) {
            super.handleForward(start, stop, attrs, param, isXml);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleForwardXmlName), globalShared);
                sharedLookup.put(handleForwardXmlName, generator.getShared());
                generator.setIsXml(isXml);
                generator.setParam(param);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:forward", attrs, false);
                xo.append("jsp:param", param);
                xo.append("jsp:forward");
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the include element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param param Hashtable of params
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleInclude(Mark start, Mark stop, 
                              Attributes attrs, Hashtable param)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleIncludeName)) == null) {
            super.handleInclude(start, stop, attrs, param);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleIncludeName), globalShared);
                sharedLookup.put(handleIncludeName, generator.getShared());
                generator.setParam(param);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:include", attrs, false);
                xo.append("jsp:param", param);
                xo.append("jsp:include");
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the include element. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param param Hashtable of params
     * @param isXml Flag (XML syntax or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleInclude(Mark start, Mark stop,
                              Attributes attrs, Hashtable param, 
                              boolean isXml)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleIncludeXmlName)) == null) {
            super.handleInclude(start, stop, attrs, param, isXml);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleIncludeXmlName), globalShared);
                sharedLookup.put(handleIncludeXmlName, generator.getShared());
                generator.setIsXml(isXml);
                generator.setParam(param);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append("jsp:include", attrs, false);
                xo.append("jsp:param", param);
                xo.append("jsp:include");
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for character data. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param chars Contents of character data
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleCharData(Mark start, Mark stop, 
                               char[] chars)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleCharDataName)) == null) {
            super.handleCharData(start, stop, chars);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                // Character data has no attributes and is not appended to xo on this path.
                generator.setParams(start, stop, null, chars, sharedLookup.get(handleCharDataName), globalShared);
                sharedLookup.put(handleCharDataName, generator.getShared());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the start of a custom tag. Uses the configured generator, if any.
     * 
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param prefix Tag prefix
     * @param shortTagName Tag name, less prefix
     * @param tli Tag library info
     * @param ti TagInfo
     * @param hasBody Flag (tag has body or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleTagBegin(Mark start, Mark stop,
                               Attributes attrs,
                               String prefix,
                               String shortTagName,
                               TagLibraryInfo tli,
                               TagInfo ti,
                               boolean hasBody)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleTagBeginName)) == null) {
            super.handleTagBegin(start, stop, attrs, prefix, shortTagName, tli, ti, hasBody);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleTagBeginName), globalShared);
                sharedLookup.put(handleTagBeginName, generator.getShared());
                // Passes the listener's library set, tag handler stack and tag variable numbers as
                // returned by its getters. This overload sets no isXml flag.
                generator.setTagParams(prefix, shortTagName, tli, ti, libraries, hasBody, 
                    getTagHandlerStack(), getTagVarNumbers());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                // The element name is the prefix and short name joined by a colon; prefix "c" and
                // shortTagName "out" give "c:out".
                xo.append(prefix + ":" + shortTagName, attrs, false);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the start of a custom tag. Uses the configured generator, if any.
     * 
     * @param start Starting mark
     * @param stop Ending mark
     * @param attrs Attributes
     * @param prefix Tag prefix
     * @param shortTagName Tag name, less prefix
     * @param tli Tag library info
     * @param ti TagInfo
     * @param hasBody Flag (tag has body or not)
     * @param isXml Flag (XML syntax or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleTagBegin(Mark start, Mark stop,
                               Attributes attrs,
                               String prefix,
                               String shortTagName,
                               TagLibraryInfo tli,
                               TagInfo ti,
                               boolean hasBody, 
                               boolean isXml)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleTagBeginXmlName)) == null) {
            super.handleTagBegin(start, stop, attrs, prefix, shortTagName, tli, ti, hasBody, isXml);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleTagBeginXmlName), globalShared);
                sharedLookup.put(handleTagBeginXmlName, generator.getShared());
                generator.setIsXml(isXml);
                generator.setTagParams(prefix, shortTagName, tli, ti, libraries, hasBody,
                    getTagHandlerStack(), getTagVarNumbers());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append(prefix + ":" + shortTagName, attrs, false);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the end of a custom tag. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param prefix Tag prefix
     * @param shortTagName Tag name, less prefix
     * @param attrs Attributes
     * @param tli Tag library info
     * @param ti TagInfo
     * @param hasBody Flag (tag has body or not)
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleTagEnd(Mark start, Mark stop,
                             String prefix,
                             String shortTagName,
                             Attributes attrs,
                             TagLibraryInfo tli,
                             TagInfo ti,
                             boolean hasBody)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleTagEndName)) == null) {
            // Here prefix and shortTagName come before attrs, unlike the begin handlers.
            super.handleTagEnd(start, stop, prefix, shortTagName, attrs, tli, ti, hasBody);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleTagEndName), globalShared);
                sharedLookup.put(handleTagEndName, generator.getShared());
                // End tags use the same setTagParams as begin tags. This class has no isXml
                // overload for tag ends.
                generator.setTagParams(prefix, shortTagName, tli, ti, libraries, hasBody,
                    getTagHandlerStack(), getTagVarNumbers());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append(prefix + ":" + shortTagName);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the start of an uninterpreted tag. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param rawName Raw tag name
     * @param attrs Attributes
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleUninterpretedTagBegin(Mark start, Mark stop,
                                            String rawName, 
                                            Attributes attrs)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleUninterpretedTagBeginName)) == null) {
            super.handleUninterpretedTagBegin(start, stop, rawName, attrs);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, attrs, null, sharedLookup.get(handleUninterpretedTagBeginName), globalShared);
                sharedLookup.put(handleUninterpretedTagBeginName, generator.getShared());
                // rawName goes only to setRawName and to the XML view; the attributes go through
                // setParams.
                generator.setRawName(rawName);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append(rawName, attrs, false);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for the end of an uninterpreted tag. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param rawName Raw tag name
     * @param data Tag data
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleUninterpretedTagEnd(Mark start, Mark stop,
                                          String rawName,
                                          char[] data)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleUninterpretedTagEndName)) == null) {
            super.handleUninterpretedTagEnd(start, stop, rawName, data);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                // The end data travels as the text argument, with null attributes.
                generator.setParams(start, stop, null, data, sharedLookup.get(handleUninterpretedTagEndName), globalShared);
                sharedLookup.put(handleUninterpretedTagEndName, generator.getShared());
                generator.setRawName(rawName);
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                xo.append(rawName);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

    /**
     * Handler for JSP CDATA. Uses the configured generator, if any.
     *
     * @param start Starting mark
     * @param stop Ending mark
     * @param data CDATA contents
     * @throws JasperException Will be thrown if there are any parse errors
     */
    public void handleJspCdata(Mark start, Mark stop,
                               char[] data)
            throws JasperException {
        
        Class generatorClass = null;
        if ((generatorClass = (Class)generatorClasses.get(handleJspCdataName)) == null) {
            super.handleJspCdata(start, stop, data);
        } else {                    
            try {
                ConfigurableGenerator generator = (ConfigurableGenerator) generatorClass.newInstance();
                generator.setListener(this);
                generator.setParams(start, stop, null, data, sharedLookup.get(handleJspCdataName), globalShared);
                sharedLookup.put(handleJspCdataName, generator.getShared());
                Generator gen = new GeneratorWrapper(generator, start, stop);
                addGenerator(gen);
                // CDATA is mirrored as jsp:text with no attributes.
                xo.append("jsp:text", null, data);
            } catch (InstantiationException e) {
                throw new CompileException (start, "");
            } catch (IllegalAccessException e) {
                throw new CompileException (start, "");
            }        
        }
    }

}
