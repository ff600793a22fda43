/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the session settings of a web application. */
package com.ibm.servlet.engine.config;

public class SessionConfig {
    private int sessionTimeout;

    public SessionConfig(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }
}
