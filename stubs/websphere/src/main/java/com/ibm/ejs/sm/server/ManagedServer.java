/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the managed server of an administered cell; this engine is never one. */
package com.ibm.ejs.sm.server;

public class ManagedServer {
    public static ManagedServer getInstance() {
        return null;
    }
}
