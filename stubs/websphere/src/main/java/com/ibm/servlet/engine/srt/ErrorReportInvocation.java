/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the target that reports an error. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.invocation.InvocationTarget;
import com.ibm.servlet.engine.webapp.WebAppContext;

public class ErrorReportInvocation implements InvocationTarget {
    private InternalServerError error;
    private WebAppContext webGroup;

    public ErrorReportInvocation(InternalServerError error, WebAppContext webGroup) {
        this.error = error;
        this.webGroup = webGroup;
    }
}
