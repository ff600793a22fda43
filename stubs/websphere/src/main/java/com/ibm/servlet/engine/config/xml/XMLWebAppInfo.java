/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the web application read from the root element of a .webapp file:
 * <webapp><name>...</name><session-timeout>minutes</session-timeout></webapp>. */
package com.ibm.servlet.engine.config.xml;

import com.ibm.servlet.engine.config.SessionConfig;
import com.ibm.servlet.engine.config.WebAppInfo;

import org.w3c.dom.Element;

public class XMLWebAppInfo extends WebAppInfo {
    public XMLWebAppInfo(Element root) {
        super(text(root, "name"), new SessionConfig(Integer.parseInt(text(root, "session-timeout"))));
    }

    private static String text(Element root, String tag) {
        return root.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
