/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: reloads what was added to it. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.util.IReloadable;

import java.util.Vector;

public class ReloaderSupport {
    private Vector dependencies = new Vector();

    public void addReloadDependency(IReloadable dependency) {
        dependencies.addElement(dependency);
    }

    public void reload() {
        for (int i = 0; i < dependencies.size(); i++) {
            ((IReloadable) dependencies.elementAt(i)).reload();
        }
    }
}
