/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: invokes the web application at the URI below its root, cached by URI. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.invocation.InvocationTarget;
import com.ibm.servlet.engine.webapp.WebAppContext;

public class WebAppInvoker implements InvocationTarget {
    private CachedTargets cache;
    private WebAppContext webGroup;
    private String uri;

    public WebAppInvoker(CachedTargets cache, WebAppContext webGroup) {
        this.cache = cache;
        this.webGroup = webGroup;
    }

    public void setURI(String uri) {
        this.uri = uri;
        cache.put(uri, this);
    }

    public String getURI() {
        return uri;
    }
}
