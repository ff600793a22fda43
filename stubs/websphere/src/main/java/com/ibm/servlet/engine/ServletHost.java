/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a virtual host: its web groups, found by URI, and mime types by extension. */
package com.ibm.servlet.engine;

import com.ibm.servlet.engine.config.ServletHostInfo;
import com.ibm.servlet.engine.webapp.WebAppContext;

import java.net.URLConnection;
import java.util.Vector;

public class ServletHost {
    private ServletEngine parent;
    private ServletHostInfo info;
    private Vector webGroups = new Vector();

    public ServletHost(ServletEngine parent, ServletHostInfo info) {
        this.parent = parent;
        this.info = info;
    }

    public ServletEngine getParent() {
        return parent;
    }

    public ServletHostInfo getInfo() {
        return info;
    }

    public void addWebGroup(WebAppContext webGroup) {
        webGroups.addElement(webGroup);
    }

    /** The web group with the longest root URI ("/", "/app" or "/app/*") that holds the URI. */
    public WebAppContext findWebGroupByURI(String uri) throws WebGroupNotFoundException {
        WebAppContext found = null;
        int foundLength = -1;
        for (int i = 0; i < webGroups.size(); i++) {
            WebAppContext group = (WebAppContext) webGroups.elementAt(i);
            String root = group.getRootURI();
            if (root.endsWith("/*")) {
                root = root.substring(0, root.length() - 2);
            }
            if (root.endsWith("/")) {
                root = root.substring(0, root.length() - 1);
            }
            if ((uri.equals(root) || uri.startsWith(root + "/")) && root.length() > foundLength) {
                found = group;
                foundLength = root.length();
            }
        }
        if (found == null) {
            throw new WebGroupNotFoundException(uri);
        }
        return found;
    }

    public String getMimeType(String extension) {
        return URLConnection.getFileNameMap().getContentTypeFor("file." + extension);
    }
}
