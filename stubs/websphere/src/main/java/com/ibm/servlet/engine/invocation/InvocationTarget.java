/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: what a request URI is dispatched to. */
package com.ibm.servlet.engine.invocation;

public interface InvocationTarget {
}
