/*
 * Runs one web group of IBM's servlet engine outside a server and prints what it computes. It
 * makes a temporary server root holding a document root and a classes folder with ejemplo.webapp,
 * sets the server.root and listeners.application properties, then builds an engine with one http
 * transport, a host named default_host and the group, and inits the group. It then prints the web
 * app name, URI mapping, resource lookups, attributes, clone index and temp directory, logs a
 * nested error, and ends with reload and shutdown.
 */
package com.veldanex.srt;

import com.ibm.servlet.engine.ServletEngine;
import com.ibm.servlet.engine.ServletHost;
import com.ibm.servlet.engine.config.ServletEngineInfo;
import com.ibm.servlet.engine.config.ServletHostInfo;
import com.ibm.servlet.engine.config.TransportInfo;
import com.ibm.servlet.engine.config.WebGroupInfo;
import com.ibm.servlet.engine.srt.WebAppInvoker;
import com.ibm.servlet.engine.srt.WebGroup;
import com.ibm.websphere.servlet.event.ApplicationListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Example that plays IBM's servlet engine: in a folder that it makes, a web group's
 * .webapp file and document root; one host with that web group, inited; then what
 * the WebGroup computes.
 */
public class WebGroupExample {

    /** Named in the listeners.application property. */
    public static class Oyente implements ApplicationListener {
        /**
         * Called when the group starts its web application, since the class is named in
         * listeners.application.
         */
        public void onApplicationStart(ServletContext context) {
            System.out.println("application listener: start of " + context.getServerInfo());
        }

        public void onApplicationEnd(ServletContext context) {
            System.out.println("application listener: end");
        }
    }

    public static void main(String[] args) throws Exception {
        File dir = Files.createTempDirectory("webgroup").toFile();
        File docs = new File(dir, "docs");
        File classes = new File(dir, "classes");
        docs.mkdirs();
        classes.mkdirs();
        Files.writeString(new File(docs, "index.html").toPath(), "<p>Hola</p>");
        // The group looks for <group name>.webapp in its classes folder, here ejemplo.webapp;
        // $server_root$ in the name is replaced by the server.root property.
        Files.writeString(new File(classes, "ejemplo.webapp").toPath(),
            "<webapp><name>ejemplo en $server_root$</name><session-timeout>30</session-timeout></webapp>");
        System.setProperty("server.root", dir.getPath());
        // The property holds class names separated by spaces; each is loaded when the group inits.
        System.setProperty("listeners.application", Oyente.class.getName());

        ServletEngineInfo engineInfo = new ServletEngineInfo();
        Properties transportArgs = new Properties();
        // With cloneIndex 2, getCloneIndex gives the file separator followed by clone2, as
        // WebGroupTest checks for 3.
        transportArgs.setProperty("cloneIndex", "2");
        engineInfo.addTransport("http", new TransportInfo(transportArgs));
        // Built on the JVM's own class path and mode 0, under which resources are read from the
        // document root.
        ServletEngine engine = new ServletEngine(System.getProperty("java.class.path"), engineInfo, 0);
        ServletHost host = new ServletHost(engine, new ServletHostInfo("default_host"));
        WebGroup group = new WebGroup();
        host.addWebGroup(group);
        group.init(host, new WebGroupInfo("ejemplo", "/ejemplo/*", docs.getPath(), classes.getPath(), true));

        System.out.println("web app: " + group.getInfo().getWebAppInfo().getName());
        System.out.println("getTargetByURI(/ejemplo/index.html): "
            + ((WebAppInvoker) group.getTargetByURI("/ejemplo/index.html", null)).getURI());
        System.out.println("getRealPath(index.html): " + group.getRealPath("index.html"));
        System.out.println("getResourceAsStream(/index.html): "
            + new String(group.getResourceAsStream("/index.html").readAllBytes()));
        System.out.println("getMimeType(index.html): " + group.getMimeType("index.html"));
        // Any URI under the root gives the group's web app as its servlet context.
        System.out.println("getServletContext(/ejemplo/x) is the web app: "
            + (group.getServletContext("/ejemplo/x") == group.getWebApp()));
        // Group attributes are stored on the web app, so they show up in its attribute names.
        group.setAttribute("saludo", "hola");
        System.out.println("attributes: " + Collections.list(group.getAttributeNames())
            + ", saludo=" + group.getAttribute("saludo"));
        group.removeAttribute("saludo");
        System.out.println("after removeAttribute: " + Collections.list(group.getAttributeNames()));
        System.out.println("getCloneIndex(): " + group.getCloneIndex());
        System.out.println("getTempDirectory(): " + group.getTempDirectory());
        // A three-level chain: logError prints one line per level, the outer one as Root + 2, then
        // Root + 1, then Root Cause.
        group.logError("Example error", new ServletException("outer",
            new ServletException("middle", new IOException("root cause"))));
        System.out.println("reload:");
        // Reload builds a new web app instance and reloads any registered dependencies.
        group.reload();
        System.out.println("shutdown:");
        group.shutdown();
    }
}
