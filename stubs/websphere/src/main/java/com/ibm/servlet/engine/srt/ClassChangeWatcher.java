/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: watches the classes of a web group for its auto reload; this stand-in keeps the group and watches nothing. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.webapp.WebAppContext;

public class ClassChangeWatcher {
    private WebAppContext webGroup;

    public ClassChangeWatcher(WebAppContext webGroup) {
        this.webGroup = webGroup;
    }
}
