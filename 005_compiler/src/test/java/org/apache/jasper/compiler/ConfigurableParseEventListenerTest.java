/*
 * Tests ConfigurableParseEventListener as JspEngineExample.listener builds it from a Properties
 * map of event name to class name, with prefix c mapped to the JSTL core URI. Configured
 * generators end up as GeneratorWrapper entries in generators, while events without a configured
 * class fall back to the parent's recording in handled. Page directive handlers, the comment
 * generator entry and bad class names each get a test.
 */
package org.apache.jasper.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.xml.sax.helpers.AttributesImpl;

public class ConfigurableParseEventListenerTest {
    /**
     * Marks print as p.jsp(line,col), the form used by the expected strings and by
     * CompileException messages.
     */
    static final Mark START = new Mark("p.jsp", 1, 1), STOP = new Mark("p.jsp", 1, 9);
    /**
     * Static because the listener makes ImportHandler instances itself, so a handler can only
     * report back through a static field.
     */
    static String imported;

    public static class ImportHandler extends ConfigurablePageDirectiveHandler {
        public void setShared(Object shared) {
            // Counts handlers: the first gets null and stores 1, and each later one stores the
            // previous count plus 1, which shows as #1, #2.
            super.setShared(shared == null ? 1 : (Integer) shared + 1);
        }

        public void handlePageDirectiveAttribute(JspParseEventListener listener, String value, Mark start, Mark stop) {
            imported = value + " #" + shared;
        }
    }

    public static class Comments implements CommentGenerator {
        public void generateComment(Mark start, Mark stop, char[] text, PrintWriter out) {
            out.print("/*" + new String(text) + "*/");
        }
    }

    /**
     * Takes pairs of event name and class name; an odd count would end in
     * ArrayIndexOutOfBoundsException.
     */
    static ConfigurableParseEventListener listener(String... generators) {
        Properties p = new Properties();
        for (int i = 0; i < generators.length; i += 2) {
            p.setProperty(generators[i], generators[i + 1]);
        }
        Properties tagLibs = new Properties();
        tagLibs.setProperty("c", "http://java.sun.com/jstl/core");
        return JspEngineExample.listener(p, tagLibs);
    }

    /**
     * Runs every added generator, in order, into one string; the wrapper adds a begin line with
     * both marks and an end line.
     */
    static String generated(JspParseEventListener listener) throws Exception {
        StringWriter sw = new StringWriter();
        for (Object gen : listener.generators) {
            assertTrue(gen instanceof GeneratorWrapper);
            ((Generator) gen).generate(new PrintWriter(sw));
        }
        return sw.toString();
    }

    @Test
    void configuredEventAddsAWrappedInstanceWithSharedStateHandedOn() throws Exception {
        ConfigurableParseEventListener l = listener("handleComment", JspEngineExample.NumberedComment.class.getName());
        // Two comments give two wrapped entries, and the second gets the first one's shared state,
        // so they are numbered 1 and 2.
        l.handleComment(START, STOP, "a".toCharArray());
        l.handleComment(START, STOP, "b".toCharArray());
        // println writes the platform line separator, so \r is removed before comparing.
        assertEquals("// begin [from=p.jsp(1,1);to=p.jsp(1,9)]\n// comment 1:a\n// end\n"
            + "// begin [from=p.jsp(1,1);to=p.jsp(1,9)]\n// comment 2:b\n// end\n", generated(l).replace("\r", ""));
        assertTrue(l.handled.isEmpty());
    }

    @Test
    void eventWithoutConfiguredClassGetsDefaultHandling() throws Exception {
        ConfigurableParseEventListener l = listener("handleComment", JspEngineExample.NumberedComment.class.getName());
        // Only handleComment is configured, so the scriptlet gets the parent's handling, which
        // records it and adds no generator.
        l.handleScriptlet(START, STOP, new AttributesImpl(), "x();".toCharArray());
        assertEquals("[handleScriptlet p.jsp(1,1)]", l.handled.toString());
        assertTrue(l.generators.isEmpty());
    }

    @Test
    void configuredPageDirectiveHandlerReplacesTheDefault() throws Exception {
        ConfigurableParseEventListener l = listener("handleImport", ImportHandler.class.getName());
        AttributesImpl attrs = new AttributesImpl();
        attrs.addAttribute("", "import", "import", "CDATA", "java.util.*");
        attrs.addAttribute("", "session", "session", "CDATA", "false");
        // import goes to ImportHandler and session to the default handler, which records page
        // session=false; ImportHandler leaves no entry in handled.
        l.handleDirective("page", START, STOP, attrs);
        assertEquals("java.util.* #1", imported);
        assertEquals("[handleDirective page p.jsp(1,1), page session=false]", l.handled.toString());
        assertTrue(l.getPageDirectiveHandler("import") instanceof ImportHandler);
        attrs = new AttributesImpl();
        attrs.addAttribute("", "import", "import", "CDATA", "java.io.*");
        // The second import sees count 2, so the state carries over from the first directive.
        l.handleDirective("page", START, STOP, attrs);
        assertEquals("java.io.* #2", imported);
    }

    @Test
    void implicitTagLibraryIsRegistered() {
        // Even with no generators configured, the c prefix is registered with its URI.
        assertEquals("http://java.sun.com/jstl/core", listener().libraries.getTagLibInfo("c").getURI());
    }

    @Test
    void commentGeneratorEntryInstallsIt() throws Exception {
        // The comment generator is static in JspParseEventListener, so finally sets it back to
        // null, or Comments would stay on for other tests.
        try {
            ConfigurableParseEventListener l = listener("setCommentGenerator", Comments.class.getName());
            l.handleComment(START, STOP, "c".toCharArray());
            assertTrue(generated(l).contains("/*c*/"));
        } finally {
            JspParseEventListener.setCommentGenerator(null);
        }
    }

    @Test
    void classNotFoundIsReportedAndLeftOut() throws Exception {
        // The missing class is reported on System.out, so the stream is swapped to catch the
        // message and restored in finally.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        ConfigurableParseEventListener l;
        try {
            l = listener("handleCharData", "no.such.Generator");
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().startsWith("ClassNotFoundException : java.lang.ClassNotFoundException: no.such.Generator"));
        // The bad entry was left out, so the event gets default handling.
        l.handleCharData(START, STOP, "x".toCharArray());
        assertEquals("[handleCharData p.jsp(1,1)]", l.handled.toString());
    }

    @Test
    void classThatCannotBeInstantiatedGivesCompileExceptionAtTheMark() {
        // The listener is built without error, but the abstract class fails when the event comes,
        // as a CompileException whose message starts with the start mark.
        ConfigurableParseEventListener l = listener("handleExpression", ConfigurableGenerator.class.getName());
        CompileException e = assertThrows(CompileException.class,
            () -> l.handleExpression(START, STOP, new AttributesImpl(), "x".toCharArray()));
        assertTrue(e.getMessage().startsWith("p.jsp(1,1)"));
    }
}
