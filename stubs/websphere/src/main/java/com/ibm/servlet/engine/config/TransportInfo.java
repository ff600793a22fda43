/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a transport of the engine and its arguments. */
package com.ibm.servlet.engine.config;

import java.util.Properties;

public class TransportInfo {
    private Properties args;

    public TransportInfo(Properties args) {
        this.args = args;
    }

    public Properties getArgs() {
        return args;
    }
}
