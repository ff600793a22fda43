/*
 * Stand-in for IBM's variant of Jasper 1's JspParseEventListener, which can't be had.
 * Its default handling is plain: it keeps what it handled (handled), the generators
 * added (generators), the page directive attributes that its handlers got, and for a
 * comment, with a comment generator set, a generator that calls it.
 */
package org.apache.jasper.compiler;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.TagLibraryInfo;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.xml.sax.Attributes;

public class JspParseEventListener {
    private static CommentGenerator commentGenerator;

    private static final String[] pageDirectiveAttributes = { "language", "extends", "import", "session",
        "buffer", "autoFlush", "isThreadSafe", "info", "errorPage", "isErrorPage", "contentType", "pageEncoding" };

    protected JspCompilationContext ctxt;
    protected ParserController parserCtl;
    protected TagLibraries libraries = new TagLibraries();
    protected BeanRepository beanInfo = new BeanRepository();
    protected XmlOutputter xo = new XmlOutputter();
    protected PageDirectiveHandlerInfo[] pdhis = new PageDirectiveHandlerInfo[pageDirectiveAttributes.length];
    protected Vector generators = new Vector();
    protected Vector handled = new Vector();
    private Stack tagHandlerStack = new Stack();
    private Hashtable tagVarNumbers = new Hashtable();

    public JspParseEventListener(JspCompilationContext ctxt, ParserController parserCtl) {
        this.ctxt = ctxt;
        this.parserCtl = parserCtl;
        for (int i = 0; i < pdhis.length; i++) {
            final String attribute = pageDirectiveAttributes[i];
            pdhis[i] = new PageDirectiveHandlerInfo(attribute,
                (listener, value, start, stop) -> listener.handled.addElement("page " + attribute + "=" + value));
        }
    }

    public static void setCommentGenerator(CommentGenerator generator) {
        commentGenerator = generator;
    }

    public void addGenerator(Generator gen) {
        generators.addElement(gen);
    }

    protected Stack getTagHandlerStack() {
        return tagHandlerStack;
    }

    protected Hashtable getTagVarNumbers() {
        return tagVarNumbers;
    }

    private void handled(String event, Mark start) {
        handled.addElement(event + " " + start);
    }

    /** Hands each attribute of a page directive to its handler in pdhis. */
    public void handleDirective(String directive, Mark start, Mark stop, Attributes attrs) throws JasperException {
        handled("handleDirective " + directive, start);
        for (int i = 0; directive.equals("page") && i < attrs.getLength(); i++) {
            for (int j = 0; j < pdhis.length; j++) {
                if (pdhis[j].attribute.equals(attrs.getQName(i))) {
                    pdhis[j].handler.handlePageDirectiveAttribute(this, attrs.getValue(i), start, stop);
                }
            }
        }
    }

    public void handleComment(final Mark start, final Mark stop, final char[] text) throws JasperException {
        handled("handleComment", start);
        final CommentGenerator comments = commentGenerator;
        if (comments != null) {
            addGenerator(new GeneratorWrapper(out -> comments.generateComment(start, stop, text, out), start, stop));
        }
    }

    public void handleDeclaration(Mark start, Mark stop, Attributes attrs, char[] text) throws JasperException {
        handled("handleDeclaration", start);
    }

    /**
     * This stub only records the event, unlike Jasper 1's listener, which adds a GeneratorWrapper
     * around a ScriptletGenerator holding the scriptlet's code.
     */
    public void handleScriptlet(Mark start, Mark stop, Attributes attrs, char[] text) throws JasperException {
        handled("handleScriptlet", start);
    }

    public void handleExpression(Mark start, Mark stop, Attributes attrs, char[] text) throws JasperException {
        handled("handleExpression", start);
    }

    public void handleBean(Mark start, Mark stop, Attributes attrs) throws JasperException {
        handled("handleBean", start);
    }

    public void handleBean(Mark start, Mark stop, Attributes attrs, boolean isXml) throws JasperException {
        handled("handleBeanXml", start);
    }

    public void handleBeanEnd(Mark start, Mark stop, Attributes attrs) throws JasperException {
        handled("handleBeanEnd", start);
    }

    public void handleGetProperty(Mark start, Mark stop, Attributes attrs) throws JasperException {
        handled("handleGetProperty", start);
    }

    public void handleSetProperty(Mark start, Mark stop, Attributes attrs) throws JasperException {
        handled("handleSetProperty", start);
    }

    public void handleSetProperty(Mark start, Mark stop, Attributes attrs, boolean isXml) throws JasperException {
        handled("handleSetPropertyXml", start);
    }

    public void handlePlugin(Mark start, Mark stop, Attributes attrs, Hashtable param, String fallback)
            throws JasperException {
        handled("handlePlugin", start);
    }

    public void handlePlugin(Mark start, Mark stop, Attributes attrs, Hashtable param, String fallback,
            boolean isXml) throws JasperException {
        handled("handlePluginXml", start);
    }

    public void handleForward(Mark start, Mark stop, Attributes attrs, Hashtable param) throws JasperException {
        handled("handleForward", start);
    }

    public void handleForward(Mark start, Mark stop, Attributes attrs, Hashtable param, boolean isXml)
            throws JasperException {
        handled("handleForwardXml", start);
    }

    public void handleInclude(Mark start, Mark stop, Attributes attrs, Hashtable param) throws JasperException {
        handled("handleInclude", start);
    }

    public void handleInclude(Mark start, Mark stop, Attributes attrs, Hashtable param, boolean isXml)
            throws JasperException {
        handled("handleIncludeXml", start);
    }

    public void handleCharData(Mark start, Mark stop, char[] chars) throws JasperException {
        handled("handleCharData", start);
    }

    public void handleTagBegin(Mark start, Mark stop, Attributes attrs, String prefix, String shortTagName,
            TagLibraryInfo tli, TagInfo ti, boolean hasBody) throws JasperException {
        handled("handleTagBegin", start);
    }

    public void handleTagBegin(Mark start, Mark stop, Attributes attrs, String prefix, String shortTagName,
            TagLibraryInfo tli, TagInfo ti, boolean hasBody, boolean isXml) throws JasperException {
        handled("handleTagBeginXml", start);
    }

    public void handleTagEnd(Mark start, Mark stop, String prefix, String shortTagName, Attributes attrs,
            TagLibraryInfo tli, TagInfo ti, boolean hasBody) throws JasperException {
        handled("handleTagEnd", start);
    }

    public void handleUninterpretedTagBegin(Mark start, Mark stop, String rawName, Attributes attrs)
            throws JasperException {
        handled("handleUninterpretedTagBegin", start);
    }

    public void handleUninterpretedTagEnd(Mark start, Mark stop, String rawName, char[] data)
            throws JasperException {
        handled("handleUninterpretedTagEnd", start);
    }

    public void handleJspCdata(Mark start, Mark stop, char[] data) throws JasperException {
        handled("handleJspCdata", start);
    }
}
