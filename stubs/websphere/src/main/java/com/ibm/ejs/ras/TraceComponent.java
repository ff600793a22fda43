/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a traced component; entry, debug and event tracing are
 * turned on by the setting com.ibm.ejs.ras.trace, a list of those words or "all". */
package com.ibm.ejs.ras;

public class TraceComponent {
    private String name;
    private String trace = System.getProperty("com.ibm.ejs.ras.trace", "");

    TraceComponent(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    private boolean isEnabled(String kind) {
        return trace.indexOf(kind) >= 0 || trace.equals("all");
    }

    public boolean isEntryEnabled() {
        return isEnabled("entry");
    }

    public boolean isDebugEnabled() {
        return isEnabled("debug");
    }

    public boolean isEventEnabled() {
        return isEnabled("event");
    }
}
