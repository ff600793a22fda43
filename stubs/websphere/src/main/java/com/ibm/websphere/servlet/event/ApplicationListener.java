/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: hears a web application start and end. */
package com.ibm.websphere.servlet.event;

import javax.servlet.ServletContext;

public interface ApplicationListener {
    void onApplicationStart(ServletContext context);

    void onApplicationEnd(ServletContext context);
}
