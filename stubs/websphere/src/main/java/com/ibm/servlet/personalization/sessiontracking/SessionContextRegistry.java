/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: hands out one session context per application. */
package com.ibm.servlet.personalization.sessiontracking;

import java.util.Hashtable;

public class SessionContextRegistry {
    private static Hashtable contexts = new Hashtable();

    public static synchronized IHttpSessionContext getSessionContext(String appName, int sessionTimeout,
            ISessionAppSupport appSupport) {
        IHttpSessionContext context = (IHttpSessionContext) contexts.get(appName);
        if (context == null) {
            context = new SessionContext(appName, sessionTimeout, appSupport);
            contexts.put(appName, context);
        }
        return context;
    }

    static synchronized void remove(String appName, SessionContext context) {
        if (contexts.get(appName) == context) {
            contexts.remove(appName);
        }
    }

    /** Schedules the notice that the session configuration of a managed server is ready; there is none here. */
    public static boolean schedSessionAONotify(Object notifyObject) {
        return false;
    }
}
