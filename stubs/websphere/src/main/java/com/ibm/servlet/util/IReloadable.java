/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: what is reloaded when its web group reloads. */
package com.ibm.servlet.util;

public interface IReloadable {
    void reload();
}
