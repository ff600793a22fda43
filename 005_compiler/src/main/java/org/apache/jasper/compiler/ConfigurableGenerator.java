/*
 * Holds in protected fields every value that a parse event can bring, for a subclass's generate to
 * read. Each setter only stores its arguments, so on an instance whose setter was not called the
 * fields stay null or false. The listener is expected to call the setters that fit the event
 * before generate runs.
 */
package org.apache.jasper.compiler;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;

import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.TagLibraryInfo;

import org.xml.sax.Attributes;

/**
 * A generator that configured classes extend: ConfigurableParseEventListener hands it
 * the parse event, which it keeps for the subclass's generate.
 * The shared state is handed from one instance of a configured class to the next.
 */
public abstract class ConfigurableGenerator implements Generator {

    protected ConfigurableParseEventListener listener;
    protected Mark start;
    protected Mark stop;
    protected Attributes attrs;
    protected char[] text;
    /**
     * Comes in through setParams and leaves through getShared; it is the only field read back
     * here.
     */
    protected Object shared;
    /**
     * Given with each setParams call next to shared, but no getter here hands it back.
     */
    protected HashMap globalShared;
    protected BeanRepository beanInfo;
    protected boolean isXml;
    protected Hashtable param;
    protected String fallback;
    protected String prefix;
    protected String shortTagName;
    protected TagLibraryInfo tli;
    protected TagInfo ti;
    protected TagLibraries libraries;
    protected boolean hasBody;
    /**
     * Stored by reference, not copied, so pushes and pops a subclass makes are seen by whoever
     * passed the stack in; the same holds for tagVarNumbers.
     */
    protected Stack tagHandlerStack;
    protected Hashtable tagVarNumbers;
    protected String rawName;

    public void setListener(ConfigurableParseEventListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the array and attributes themselves, so a subclass that changes text changes them for
     * the caller too.
     */
    public void setParams(Mark start, Mark stop, Attributes attrs, char[] text,
                          Object shared, HashMap globalShared) {
        this.start = start;
        this.stop = stop;
        this.attrs = attrs;
        this.text = text;
        this.shared = shared;
        this.globalShared = globalShared;
    }

    /**
     * Returns the field as it now stands, so a subclass that assigns shared passes the new value
     * on.
     */
    public Object getShared() {
        return shared;
    }

    public void setBeanInfo(BeanRepository beanInfo) {
        this.beanInfo = beanInfo;
    }

    public void setIsXml(boolean isXml) {
        this.isXml = isXml;
    }

    public void setParam(Hashtable param) {
        this.param = param;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }

    /**
     * Only tag events need these; when they are not set, the fields keep earlier values or stay
     * null and false.
     */
    public void setTagParams(String prefix, String shortTagName, TagLibraryInfo tli, TagInfo ti,
                             TagLibraries libraries, boolean hasBody,
                             Stack tagHandlerStack, Hashtable tagVarNumbers) {
        this.prefix = prefix;
        this.shortTagName = shortTagName;
        this.tli = tli;
        this.ti = ti;
        this.libraries = libraries;
        this.hasBody = hasBody;
        this.tagHandlerStack = tagHandlerStack;
        this.tagVarNumbers = tagVarNumbers;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }
}
