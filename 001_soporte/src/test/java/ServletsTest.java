/*
 * Integration tests that run the web module in an embedded Jetty and call its servlets over HTTP
 * under the /http/ prefix. The server starts once for the class on a free port with the Env and
 * Plus configurations, so jetty-env.xml is read. Each HttpClient keeps its own cookies, so it
 * stays one session and, through the session listener, one philosopher. The valores tests also
 * open the MariaDB database valores on localhost:3306 directly to set up rows or rename the table.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The servlets in an embedded Jetty with this module's web.xml and jetty-env.xml. */
public class ServletsTest {
    static Server server;
    static String base;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back from the connector
        // after start.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setConfigurations(new Configuration[] {
            new WebInfConfiguration(), new WebXmlConfiguration(), new EnvConfiguration(), new PlusConfiguration() });
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/http/";
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    static HttpClient cliente() {
        // A fresh CookieManager per client keeps the session cookie, so repeated calls from one
        // client reach the same session.
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    /**
     * Asynchronous so a test can hold a request that blocks in the servlet and check later whether
     * it finished.
     */
    static CompletableFuture<String> get(HttpClient cliente, String path) {
        return cliente.sendAsync(HttpRequest.newBuilder(URI.create(base + path)).build(),
                HttpResponse.BodyHandlers.ofString()).thenApply(HttpResponse::body);
    }

    static String get(String path) throws Exception {
        return get(cliente(), path).get(10, TimeUnit.SECONDS);
    }

    @Test
    void holaMundo() throws Exception {
        assertEquals("<p>Hola Mundo</p>", get("holamundo").trim());
        // The query is the URL-encoded text <b>Ana & Luis</b>; the page must show it with <, > and
        // & escaped.
        assertEquals("<p>Hola &lt;b&gt;Ana &amp; Luis&lt;/b&gt;</p>", get("holamundo?nombre=%3Cb%3EAna+%26+Luis%3C%2Fb%3E").trim());
    }

    @Test
    void fecha() throws Exception {
        String pagina = get("fecha");
        assertTrue(pagina.startsWith("<div id="), pagina);
        // Both the page and this check use the JVM's default locale for the full date.
        assertTrue(pagina.contains(DateFormat.getDateInstance(DateFormat.FULL).format(new Date())), pagina);
    }

    @Test
    void filosofosVecinosEsperan() throws Exception {
        HttpClient uno = cliente(), dos = cliente();
        String pagina = get(uno, "filosofo").get(10, TimeUnit.SECONDS);
        Matcher m = Pattern.compile("Filósofo (\\d) pensando").matcher(pagina);
        assertTrue(m.find(), pagina);
        int id = Integer.parseInt(m.group(1));
        // Sessions get ids in creation order modulo 5, so the second client is expected to be id +
        // 1, for example 4 then 0.
        assertTrue(get(dos, "filosofo").get(10, TimeUnit.SECONDS).contains("Filósofo " + (id + 1) % 5 + " pensando"));

        assertTrue(get(uno, "filosofo?accion=comer").get(10, TimeUnit.SECONDS).contains(id + ": comiendo"));
        CompletableFuture<String> vecino = get(dos, "filosofo?accion=comer");
        // After 500 ms the neighbour's request must still be pending, because its left neighbour,
        // the first client, is eating.
        Thread.sleep(500);
        assertFalse(vecino.isDone(), "the neighbour eats beside philosopher " + id);
        // When the first client goes back to thinking, the pending request of the neighbour must
        // complete with it eating.
        assertTrue(get(uno, "filosofo?accion=pensar").get(10, TimeUnit.SECONDS).contains("pensando"));
        assertTrue(vecino.get(10, TimeUnit.SECONDS).contains("Filósofo " + (id + 1) % 5 + " comiendo"));
        get(dos, "filosofo?accion=pensar").get(10, TimeUnit.SECONDS);
    }

    @Test
    void valoresListaLasFilas() throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:mariadb://localhost:3306/valores", "valores", "valores");
             Statement st = con.createStatement()) {
            // Resets the table to two known rows, one name and link each, which the page must list
            // as links.
            st.executeUpdate("delete from valores");
            st.executeUpdate("insert into valores values ('Ibex', 'http://localhost/ibex'), ('Dax', 'http://localhost/dax')");
        }
        String pagina = get("valores");
        // The heading carries accented letters, so the check also covers the page's character
        // encoding.
        assertTrue(pagina.startsWith("<h1>Lista de valores: áéí</h1><ul>"), pagina);
        assertTrue(pagina.contains("<li><a href=\"http://localhost/ibex\">Ibex</a></li>"), pagina);
        assertTrue(pagina.contains("<li><a href=\"http://localhost/dax\">Dax</a></li>"), pagina);
    }

    /** A failing query hands its connection back to the pool (8 at most): more failures than that, then the list again. */
    @Test
    void valoresDevuelveLaConexionTrasUnError() throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:mariadb://localhost:3306/valores", "valores", "valores");
             Statement st = con.createStatement()) {
            // With the table renamed every query fails; 10 failures are more than the 8 pooled
            // connections, so a connection kept after a failure would leave later requests without
            // one instead of giving 500.
            st.executeUpdate("rename table valores to valores_fuera");
            try {
                for (int i = 0; i < 10; i++) {
                    assertEquals(500, cliente().send(HttpRequest.newBuilder(URI.create(base + "valores")).timeout(Duration.ofSeconds(10)).build(),
                            HttpResponse.BodyHandlers.discarding()).statusCode());
                }
            } finally {
                // In finally so the table gets its name back even when an assertion above fails.
                st.executeUpdate("rename table valores_fuera to valores");
            }
        }
        // The list works again only if the failed requests handed their connections back.
        assertTrue(get("valores").startsWith("<h1>Lista de valores: áéí</h1><ul>"));
    }
}
