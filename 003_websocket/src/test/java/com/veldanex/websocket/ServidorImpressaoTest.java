/*
 * Tests the ServidorImpressao websocket endpoint end to end, printing for real. Jetty starts on a
 * free port with the endpoint and a DefaultServlet serving a temporary folder, so documents can be
 * given by http URL, and one client session connects with this class as its endpoint. Each message
 * is JSON with text and a file flag; every reply lands in a shared queue. A print counts as done
 * when the cups-pdf output folder ~/PDF gains or changes a file, so CUPS with cups-pdf as the
 * default printer is needed.
 */
package com.veldanex.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.websocket.ClientEndpoint;
import javax.websocket.ContainerProvider;
import javax.websocket.OnMessage;
import javax.websocket.Session;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Talks to the endpoint over a real websocket; prints on the default printer, CUPS's cups-pdf queue. */
@ClientEndpoint
public class ServidorImpressaoTest {
    static Server server;
    static Session session;
    static File docs;
    static File pdf;
    static String docsUrl;
    /**
     * Static because the endpoint instance that receives replies is not the one JUnit runs the
     * tests on.
     */
    static final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
    static final File pdfDir = new File(System.getProperty("user.home"), "PDF");

    @OnMessage
    public void onMessage(String message) {
        replies.add(message);
    }

    @BeforeAll
    static void start() throws Exception {
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        docs = Files.createTempDirectory("documentos").toFile();
        // deleteOnExit removes in reverse order of registration, so the files registered later go
        // before this folder, which must be empty to be removed.
        docs.deleteOnExit();
        context.setResourceBase(docs.getPath());
        context.addServlet(DefaultServlet.class, "/");
        pdf = new File(docs, "documento.pdf");
        pdf.deleteOnExit();
        // A one-page blank PDF made with PDFBox; try-with-resources closes the document after
        // saving.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        server.setHandler(context);
        WebSocketServerContainerInitializer.configure(context,
                (servletContext, container) -> container.addEndpoint(ServidorImpressao.class));
        server.start();
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        docsUrl = "http://localhost:" + port + "/";
        // A new instance serves as the client endpoint; its onMessage feeds the static queue.
        session = ContainerProvider.getWebSocketContainer().connectToServer(new ServidorImpressaoTest(),
                URI.create("ws://localhost:" + port + "/servidorimpressao"));
    }

    @AfterAll
    static void stop() throws Exception {
        session.close();
        server.stop();
    }

    /** The printer's PDFs and when each was written: cups-pdf may write a job over an older file of the same title. */
    static Map<String, Long> pdfs() {
        // File name to last-modified time, so a job written over an existing file of the same name
        // still counts as a change.
        Map<String, Long> pdfs = new HashMap<>();
        File[] files = pdfDir.listFiles();
        // listFiles gives null when the folder is missing; the loop condition then leaves the map
        // empty.
        for (int i = 0; files != null && i < files.length; i++) {
            pdfs.put(files[i].getName(), files[i].lastModified());
        }
        return pdfs;
    }

    static void sendAndExpectPrint(String message) throws Exception {
        Map<String, Long> before = pdfs();
        session.getBasicRemote().sendText(message);
        // The server echoes each message back; poll returns null after 60 s, which fails the
        // comparison.
        assertEquals(message, replies.poll(60, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 60000;
        // Polls every 200 ms for up to 60 s until the set of PDFs or their times differ.
        while (pdfs().equals(before) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertNotEquals(before, pdfs(), "the printer wrote no new PDF in " + pdfDir);
    }

    @Test
    void printsText() throws Exception {
        sendAndExpectPrint("{\"text\":\"Hola impresora\",\"file\":false}");
    }

    @Test
    void printsPdfAndPngFromUrl() throws Exception {
        // With file true the text is a URL to fetch and print, here the PDF served by
        // DefaultServlet.
        sendAndExpectPrint("{\"text\":\"" + docsUrl + pdf.getName() + "\",\"file\":true}");
        File png = new File(docs, "imagen.png");
        png.deleteOnExit();
        // A 40 by 20 RGB image, all black since new pixels are zero.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        sendAndExpectPrint("{\"text\":\"" + docsUrl + png.getName() + "\",\"file\":true}");
    }

    /** A file: URL is not fetched, even of a printable PDF; an http URL that answers 404 is not taken as printed. */
    @Test
    void fileUrlAndMissingUrlGiveError500() throws Exception {
        for (String url : new String[] { pdf.toURI().toURL().toString(), docsUrl + "no-existe.pdf" }) {
            String message = "{\"text\":\"" + url + "\",\"file\":true}";
            session.getBasicRemote().sendText(message);
            // For each URL the error reply, starting with error 500 and a stack, comes first, then
            // the echo of the message.
            assertTrue(replies.poll(60, TimeUnit.SECONDS).startsWith("{\"error\" : 500, \"stack\" : \""), url);
            assertEquals(message, replies.poll(60, TimeUnit.SECONDS));
        }
    }
}
