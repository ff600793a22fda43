/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the configuration of the engine: its transports by name. */
package com.ibm.servlet.engine.config;

import java.util.Enumeration;
import java.util.Hashtable;

public class ServletEngineInfo {
    private Hashtable transports = new Hashtable();

    public void addTransport(String name, TransportInfo transport) {
        transports.put(name, transport);
    }

    public Enumeration getSupportedTransportNames() {
        return transports.keys();
    }

    public TransportInfo getTransportInfo(String name) {
        return (TransportInfo) transports.get(name);
    }
}
