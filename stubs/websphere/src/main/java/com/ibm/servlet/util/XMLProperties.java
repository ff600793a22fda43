/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: an XML document, parsed with the JDK's DOM. */
package com.ibm.servlet.util;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XMLProperties {
    private Element root;

    public void load(Reader r) throws Exception {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(r)).getDocumentElement();
    }

    public Element getRootElement() {
        return root;
    }
}
