/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the listeners of a web application, of four kinds. */
package com.ibm.websphere.servlet.event;

import java.util.Vector;

import javax.servlet.ServletContext;

public class ServletContextEventSource {
    private Vector applicationListeners = new Vector();
    /**
     * This stub only stores servlet, invocation and error listeners and never calls them, while
     * WebSphere's event source notifies them of servlet events.
     */
    private Vector servletListeners = new Vector();
    private Vector servletInvocationListeners = new Vector();
    private Vector servletErrorListeners = new Vector();

    public void addApplicationListener(ApplicationListener listener) {
        applicationListeners.addElement(listener);
    }

    public void addServletListener(ServletListener listener) {
        servletListeners.addElement(listener);
    }

    public void addServletInvocationListener(ServletInvocationListener listener) {
        servletInvocationListeners.addElement(listener);
    }

    public void addServletErrorListener(ServletErrorListener listener) {
        servletErrorListeners.addElement(listener);
    }

    public void fireApplicationStart(ServletContext context) {
        for (int i = 0; i < applicationListeners.size(); i++) {
            ((ApplicationListener) applicationListeners.elementAt(i)).onApplicationStart(context);
        }
    }

    public void fireApplicationEnd(ServletContext context) {
        for (int i = 0; i < applicationListeners.size(); i++) {
            ((ApplicationListener) applicationListeners.elementAt(i)).onApplicationEnd(context);
        }
    }
}
