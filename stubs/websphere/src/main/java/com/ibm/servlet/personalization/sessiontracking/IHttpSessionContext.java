/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the session context of an application. */
package com.ibm.servlet.personalization.sessiontracking;

public interface IHttpSessionContext {
    boolean shouldRegisterForReload();

    void registeredForReload();
}
