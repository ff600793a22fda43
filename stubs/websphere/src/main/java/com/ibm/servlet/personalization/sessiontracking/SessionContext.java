/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the session context of one application; reloading it drops it,
 * so that the registry hands out a new one. */
package com.ibm.servlet.personalization.sessiontracking;

import com.ibm.servlet.util.IReloadable;

public class SessionContext implements IHttpSessionContext, IReloadable {
    private String appName;
    private int sessionTimeout;
    private ISessionAppSupport appSupport;
    private boolean registered;

    SessionContext(String appName, int sessionTimeout, ISessionAppSupport appSupport) {
        this.appName = appName;
        this.sessionTimeout = sessionTimeout;
        this.appSupport = appSupport;
    }

    public boolean shouldRegisterForReload() {
        return !registered;
    }

    public void registeredForReload() {
        registered = true;
    }

    public void reload() {
        SessionContextRegistry.remove(appName, this);
    }
}
