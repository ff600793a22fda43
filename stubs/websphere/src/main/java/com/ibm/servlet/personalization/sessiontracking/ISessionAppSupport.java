/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: what session tracking gets from a web application. */
package com.ibm.servlet.personalization.sessiontracking;

public interface ISessionAppSupport {
}
