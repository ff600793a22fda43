/* Stand-in for Jasper 1's XmlOutputter (IBM's variant of the Jasper 1 base can't be had): the XML view of the page. */
package org.apache.jasper.compiler;

import java.util.Enumeration;
import java.util.Hashtable;

import org.xml.sax.Attributes;

public class XmlOutputter {
    private StringBuffer sb = new StringBuffer();

    /** An element with its text, in CDATA. */
    public void append(String tag, Attributes attrs, char[] text) {
        append(tag, attrs, false);
        sb.append("<![CDATA[").append(text).append("]]>");
        append(tag);
    }

    /** A start tag, or an empty element. */
    public void append(String tag, Attributes attrs, boolean empty) {
        sb.append('<').append(tag);
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            sb.append(' ').append(attrs.getQName(i)).append("=\"").append(attrs.getValue(i)).append('"');
        }
        sb.append(empty ? "/>" : ">");
    }

    /** An end tag. */
    public void append(String tag) {
        sb.append("</").append(tag).append('>');
    }

    /** One element for each value of each parameter (String[] by name). */
    public void append(String tag, Hashtable param) {
        for (Enumeration e = param.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String[] values = (String[]) param.get(name);
            for (int i = 0; i < values.length; i++) {
                sb.append('<').append(tag).append(" name=\"").append(name).append("\" value=\"").append(values[i]).append("\"/>");
            }
        }
    }

    public String toString() {
        return sb.toString();
    }
}
