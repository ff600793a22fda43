/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the configuration of a virtual host. */
package com.ibm.servlet.engine.config;

public class ServletHostInfo {
    private String name;

    public ServletHostInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
