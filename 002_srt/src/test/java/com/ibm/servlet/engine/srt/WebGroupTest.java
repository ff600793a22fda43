/*
 * Tests of WebGroup, each built fresh in a JUnit temporary folder by group(), which writes the
 * files, sets server.root and inits the group under a new engine and host. console() swaps
 * System.out to capture what the group prints, which covers logging and reports of missing files
 * or listeners. Listener counts application starts in a static field, reset by the test that reads
 * it. Tests that set system properties clear them in finally so later tests see the defaults.
 */
package com.ibm.servlet.engine.srt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.servlet.engine.ServletEngine;
import com.ibm.servlet.engine.ServletHost;
import com.ibm.servlet.engine.config.ServletEngineInfo;
import com.ibm.servlet.engine.config.ServletHostInfo;
import com.ibm.servlet.engine.config.TransportInfo;
import com.ibm.servlet.engine.config.WebGroupInfo;
import com.ibm.servlet.engine.webapp.WebApp;
import com.ibm.servlet.personalization.sessiontracking.IHttpSessionContext;
import com.ibm.websphere.servlet.event.ApplicationListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class WebGroupTest {
    @TempDir
    Path dir;
    /**
     * Static because the group creates the listener from its class name, so the test can reach the
     * count only through the class.
     */
    static int starts;

    public static class Listener implements ApplicationListener {
        public void onApplicationStart(ServletContext context) {
            starts++;
        }

        public void onApplicationEnd(ServletContext context) {
        }
    }

    /**
     * Puts an index.html with different text in both docs and classes, so a test can tell which
     * folder a lookup read; mode goes to the engine, cloneIndex to the http transport when not
     * null, and withWebapp decides whether app.webapp exists.
     */
    WebGroup group(String rootURI, int mode, String cloneIndex, boolean withWebapp) throws IOException {
        File docs = dir.resolve("docs").toFile(), classes = dir.resolve("classes").toFile();
        docs.mkdirs();
        classes.mkdirs();
        Files.writeString(docs.toPath().resolve("index.html"), "<p>doc</p>");
        Files.writeString(classes.toPath().resolve("index.html"), "<p>class</p>");
        if (withWebapp) {
            Files.writeString(classes.toPath().resolve("app.webapp"),
                "<webapp><name>app in $server_root$</name><session-timeout>30</session-timeout></webapp>");
        }
        System.setProperty("server.root", dir.toString());
        ServletEngineInfo info = new ServletEngineInfo();
        Properties args = new Properties();
        if (cloneIndex != null) {
            args.setProperty("cloneIndex", cloneIndex);
        }
        info.addTransport("http", new TransportInfo(args));
        // An empty engine class path, which is why getClasspath starts with a bare path separator.
        ServletHost host = new ServletHost(new ServletEngine("", info, mode), new ServletHostInfo("host"));
        WebGroup group = new WebGroup();
        host.addWebGroup(group);
        group.init(host, new WebGroupInfo("app", rootURI, docs.getPath(), classes.getPath(), false));
        return group;
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * System.out is restored in finally, so a failing action does not leave the capture in place;
     * the text is decoded with the default charset.
     */
    static String console(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    @Test
    void initLoadsTheWebAppFromItsWebappFile() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        // $server_root$ in the .webapp name becomes the server.root folder.
        assertEquals("app in " + dir, group.getInfo().getWebAppInfo().getName());
        assertTrue(group.getServletContext("/app/x") == group.getWebApp());
        // A URI outside the group's root gives no context.
        assertNull(group.getServletContext("/other"));
    }

    @Test
    void initWithoutWebappFileReportsTheMissingResource() throws Exception {
        String out = console(() -> assertNull(group("/app", 0, null, false).getWebApp()));
        // Without app.webapp the group has no web app and prints a Missing Resource message named
        // after the group.
        assertTrue(out.contains("Servlet Exception: Missing Resource: /app.webapp"), out);
    }

    @Test
    void targetByURIIsThePathBelowTheRoot() throws Exception {
        assertEquals("/app/a.html", ((WebAppInvoker) group("/", 0, null, true).getTargetByURI("/app/a.html", null)).getURI());
        assertEquals("/a.html", ((WebAppInvoker) group("/app", 0, null, true).getTargetByURI("/app/a.html", null)).getURI());
        WebGroup group = group("/app/*", 0, null, true);
        assertEquals("a.html", ((WebAppInvoker) group.getTargetByURI("/app/a.html", null)).getURI());
        assertTrue(group.getTargetByURI("/a", null) instanceof ErrorReportInvocation);
    }

    @Test
    void resourcesAreFilesUnderTheDocumentRootOrFoundByTheClassLoader() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        // Mode 0 reads from the document root; the last line shows mode 1 finding
        // classes/index.html through the class loader instead.
        assertEquals(dir.resolve("docs/index.html").toString(), group.getRealPath("index.html"));
        assertEquals("<p>doc</p>", new String(group.getResourceAsStream("/index.html").readAllBytes()));
        assertNull(group.getResourceAsStream("/none.html"));
        // The MIME type depends only on the extension, not on the folder part of the name.
        assertEquals("text/html", group.getMimeType("a/index.html"));
        assertEquals("<p>class</p>", new String(group("/app", 1, null, true).getResourceAsStream("/index.html").readAllBytes()));
    }

    @Test
    void classpathsCloneIndexAndTempDirectory() throws Exception {
        // A cloneIndex of 1 gives an empty string, while 3 gives the separator followed by clone3.
        assertEquals("", group("/app", 0, "1", true).getCloneIndex());
        WebGroup group = group("/app", 0, "3", true);
        assertEquals(dir.resolve("classes").toString(), group.getExtendedClasspath());
        assertEquals(File.pathSeparator + dir.resolve("classes"), group.getClasspath());
        assertEquals(File.separator + "clone3", group.getCloneIndex());
        String temp = group.getTempDirectory();
        // The temp directory is server.root/temp/<host name>/<group name> and must exist after the
        // call.
        assertEquals(dir.resolve("temp/host/app").toString(), temp);
        assertTrue(new File(temp).isDirectory());
    }

    @Test
    void logErrorPrintsTheRootCauseChain() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        String out = console(() -> group.logError("failed",
            new ServletException("outer", new ServletException("middle", new IOException("disk")))));
        // Prefix of every logged line: a severity letter and the class name.
        String tr = "[E] com.ibm.servlet.engine.srt.WebGroup: ";
        assertEquals(tr + "Servlet Error (Root + 2): failed: javax.servlet.ServletException: outer\n" + tr + "Servlet Error (Root + 1): javax.servlet.ServletException: middle\n"
            + tr + "Root Cause: java.io.IOException: disk\n", out.replace("\r", ""));
        out = console(() -> group.logError("one level", new IllegalStateException("x")));
        // With no cause chain there is a single line with no level count.
        assertEquals(tr + "Servlet Error: one level: java.lang.IllegalStateException: x\n", out.replace("\r", ""));
    }

    @Test
    void logsGoThroughTheAuditAndLimitSeriousEventsSilencesServletErrors() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        String out = console(() -> {
            group.log("hola");
            group.logServletMessage("Servlet1", "adios");
            group.logServletError("Servlet1", "mal", new ServletException("x"));
        });
        assertTrue(out.contains("[A] com.ibm.servlet.engine.srt.WebGroup: [Servlet.LOG]:.hola"), out);
        assertTrue(out.contains("[Servlet.Message]-[Servlet1]:.adios"), out);
        assertTrue(out.contains("Servlet Error-[Servlet1]: mal: javax.servlet.ServletException: x"), out);
        System.setProperty("limitSeriousEvents", "true");
        try {
            // With limitSeriousEvents set to true, logServletError prints nothing at all.
            assertEquals("", console(() -> group.logServletError("Servlet1", "mal", new ServletException("x"))));
        } finally {
            System.clearProperty("limitSeriousEvents");
        }
    }

    @Test
    void attributes() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        group.setAttribute("a", "1");
        assertEquals("1", group.getWebApp().getAttribute("a"));
        assertEquals("a", group.getAttributeNames().nextElement());
        group.removeAttribute("a");
        assertNull(group.getAttribute("a"));
    }

    @Test
    void sessionContextIsOnePerApplicationAndRestartRenewsIt() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        // The context must be created before getSessionContext returns it; two calls give the same
        // object.
        group.createSessionContext();
        IHttpSessionContext context = group.getSessionContext();
        assertSame(context, group.getSessionContext());
        assertFalse(context.shouldRegisterForReload());
        // Restarting with the same info gives a new session context.
        group.restart(group.getInfo());
        assertNotSame(context, group.getSessionContext());
    }

    @Test
    void listenersNamedInListenersPropertiesAreRegistered() throws Exception {
        // One loadable listener and one unknown name: the unknown one is reported and skipped, and
        // the other still gets exactly one start.
        System.setProperty("listeners.application", Listener.class.getName() + " no.such.Listener");
        try {
            starts = 0;
            String out = console(() -> group("/app", 0, null, true));
            assertEquals(1, starts);
            assertTrue(out.contains("Failed to load application listener: no.such.Listener"), out);
        } finally {
            System.clearProperty("listeners.application");
        }
    }

    @Test
    void reloadReloadsItsDependenciesAndTheWebApp() throws Exception {
        WebGroup group = group("/app", 0, null, true);
        // An array so the lambda can change the count.
        int[] reloads = { 0 };
        group.addReloadDependency(() -> reloads[0]++);
        WebApp before = group.getWebApp();
        group.reload();
        assertEquals(1, reloads[0]);
        // Reload runs each dependency once and replaces the web app object.
        assertNotSame(before, group.getWebApp());
    }
}
