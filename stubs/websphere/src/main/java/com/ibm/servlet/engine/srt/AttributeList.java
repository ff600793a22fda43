/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the attributes of a web group. */
package com.ibm.servlet.engine.srt;

import com.ibm.servlet.engine.webapp.WebAppContext;

import java.util.Enumeration;
import java.util.Hashtable;

public class AttributeList {
    private Hashtable attributes = new Hashtable();
    private WebAppContext owner;

    public AttributeList(WebAppContext owner) {
        this.owner = owner;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    public void setAttribute(String name, Object o) {
        attributes.put(name, o);
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }
}
