/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the configuration of a web application. */
package com.ibm.servlet.engine.config;

public class WebAppInfo {
    protected String name;
    protected SessionConfig sessionConfig;
    protected boolean enabled;

    public WebAppInfo(String name, SessionConfig sessionConfig) {
        this.name = name;
        this.sessionConfig = sessionConfig;
    }

    public String getName() {
        return name;
    }

    public SessionConfig getSessionConfig() {
        return sessionConfig;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
