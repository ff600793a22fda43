/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a web application: the ServletContext of its web group, with the
 * event source of its listeners, whose application listeners hear its init and destroy. */
package com.ibm.servlet.engine.webapp;

import com.ibm.servlet.engine.config.WebAppInfo;
import com.ibm.websphere.servlet.event.ServletContextEventSource;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

public class WebApp implements ServletContext {
    private ServletContextEventSource eventSource = new ServletContextEventSource();
    private WebAppContext group;

    public ServletContextEventSource getServletContextEventSource() {
        return eventSource;
    }

    public void init(WebAppInfo info, WebAppContext group) {
        this.group = group;
        eventSource.fireApplicationStart(this);
    }

    public void destroy() {
        eventSource.fireApplicationEnd(this);
    }

    public ServletContext getContext(String uri) {
        return group.getServletContext(uri);
    }

    public int getMajorVersion() {
        return 2;
    }

    public int getMinorVersion() {
        return 2;
    }

    public String getMimeType(String file) {
        return group.getMimeType(file);
    }

    public URL getResource(String path) throws MalformedURLException {
        return group.getResource(path);
    }

    public InputStream getResourceAsStream(String path) {
        return group.getResourceAsStream(path);
    }

    /** This stand-in runs no servlets. */
    public RequestDispatcher getRequestDispatcher(String path) {
        return null;
    }

    public RequestDispatcher getNamedDispatcher(String name) {
        return null;
    }

    public Servlet getServlet(String name) {
        return null;
    }

    public Enumeration getServlets() {
        return new Vector().elements();
    }

    public Enumeration getServletNames() {
        return new Vector().elements();
    }

    public void log(String msg) {
        group.log(msg);
    }

    public void log(Exception e, String msg) {
        group.log(msg, e);
    }

    public void log(String msg, Throwable e) {
        group.log(msg, e);
    }

    public String getRealPath(String path) {
        return group.getRealPath(path);
    }

    public String getServerInfo() {
        return group.getServerInfo();
    }

    /**
     * This stub always returns null here and an empty enumeration from getInitParameterNames,
     * while a ServletContext returns the web application's context init parameters.
     */
    public String getInitParameter(String name) {
        return null;
    }

    public Enumeration getInitParameterNames() {
        return new Vector().elements();
    }

    public Object getAttribute(String name) {
        return group.getAttribute(name);
    }

    public Enumeration getAttributeNames() {
        return group.getAttributeNames();
    }

    public void setAttribute(String name, Object o) {
        group.setAttribute(name, o);
    }

    public void removeAttribute(String name) {
        group.removeAttribute(name);
    }
}
