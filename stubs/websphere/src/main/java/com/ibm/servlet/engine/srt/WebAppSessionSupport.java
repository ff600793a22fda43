/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: what session tracking gets from a web group's application. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.webapp.WebAppContext;
import com.ibm.servlet.personalization.sessiontracking.ISessionAppSupport;

public class WebAppSessionSupport implements ISessionAppSupport {
    private WebAppContext webGroup;

    public WebAppSessionSupport(WebAppContext webGroup) {
        this.webGroup = webGroup;
    }
}
