/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the 500 error of a request, with its cause. */
package com.ibm.servlet.engine.srt;

public class InternalServerError extends Exception {
    public InternalServerError(Throwable cause) {
        super("500 Internal Server Error", cause);
    }
}
