/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: no web group of a host serves the URI. */
package com.ibm.servlet.engine;

public class WebGroupNotFoundException extends Exception {
    public WebGroupNotFoundException(String uri) {
        super(uri);
    }
}
