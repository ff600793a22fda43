/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a listener of the servlets of a web application; this stand-in runs no servlets. */
package com.ibm.websphere.servlet.event;

public interface ServletListener {
}
