/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the invocation targets of a web group by URI; reloading invalidates them. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.invocation.InvocationTarget;
import com.ibm.servlet.util.IReloadable;

import java.util.Hashtable;

public class CachedTargets implements IReloadable {
    private Hashtable targets = new Hashtable();

    public void put(String uri, InvocationTarget target) {
        targets.put(uri, target);
    }

    public void invalidateCachedObjects() {
        targets.clear();
    }

    public void reload() {
        invalidateCachedObjects();
    }
}
