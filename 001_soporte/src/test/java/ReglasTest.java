/*
 * Unit tests that run without a server: the Mesa monitor with real blocked threads, the Tags
 * builders, SelectOption.lookupText, both IncluyeFichero classes, and ResponseString capturing
 * what HolaMundo writes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

import soporte.html.SelectOption;
import soporte.html.Tags;
import soporte.servlet.ResponseString;

public class ReglasTest {

    @Test
    void mesaSoloDejaComerSinVecinosComiendo() throws Exception {
        Mesa mesa = new Mesa(5);
        // With 0 and 2 eating, philosopher 1 has both neighbours eating and 4 has neighbour 0
        // eating, so both threads below block in permisoComer.
        mesa.permisoComer(0);
        mesa.permisoComer(2);
        Thread uno = new Thread(() -> { try { mesa.permisoComer(1); } catch (InterruptedException e) { } });
        Thread cuatro = new Thread(() -> { try { mesa.permisoComer(4); } catch (InterruptedException e) { } });
        uno.start();
        cuatro.start();
        // join with a timeout only waits; isAlive afterwards shows the thread is still blocked,
        // not failed.
        uno.join(300);
        cuatro.join(300);
        assertTrue(uno.isAlive() && cuatro.isAlive());
        assertEquals(" 0: comiendo 1: pensando 2: comiendo 3: pensando 4: pensando", mesa.toString());
        // Freeing 0 lets 4 eat, since its neighbours 3 and 0 now think, while 1 stays blocked by
        // 2.
        mesa.cedePermiso(0);
        cuatro.join(2000);
        assertFalse(cuatro.isAlive());
        uno.join(300);
        assertTrue(uno.isAlive());
        // Freeing 2 wakes 1, leaving 1 and 4 eating, which the final toString confirms.
        mesa.cedePermiso(2);
        uno.join(2000);
        assertFalse(uno.isAlive());
        assertEquals(" 0: pensando 1: comiendo 2: pensando 3: pensando 4: comiendo", mesa.toString());
    }

    @Test
    void tags() {
        assertEquals("<h1>T</h1>", Tags.h(1, "", "T"));
        assertEquals("<ul class=\"x\"><li><a href=\"/v\">V</a></li></ul>", Tags.ul("class=\"x\"", Tags.li("", Tags.a("/v", "", "V"))));
        assertEquals("<p><form action=\"/f\" method=\"get\"><button name=\"accion\" type=\"submit\" value=\"comer\" id=\"b\">Comer</button></form></p>",
                Tags.p("", Tags.form("/f", "get", "", Tags.button("accion", "submit", "comer", "id=\"b\"", "Comer"))));
    }

    @Test
    void selectOptionLookupText() {
        // Raw LinkedList, as lookupText takes the list; a value with no option, here "3", gives
        // "no-text:3:".
        LinkedList opciones = new LinkedList();
        opciones.add(new SelectOption("Uno", "1"));
        opciones.add(new SelectOption("Dos", "2"));
        assertEquals("Dos", SelectOption.lookupText(opciones, "2"));
        assertEquals("no-text:3:", SelectOption.lookupText(opciones, "3"));
    }

    @Test
    void incluyeFichero() throws Exception {
        File fichero = File.createTempFile("incluye", ".html");
        fichero.deleteOnExit();
        Files.write(fichero.toPath(), "<p>incluido</p>\n".getBytes());
        assertEquals("<p>incluido</p>\n", IncluyeFichero.incluye(fichero.getPath()));
        // The default-package IncluyeFichero and soporte.IncluyeFichero must both return the
        // file's text exactly, final newline included.
        assertEquals("<p>incluido</p>\n", soporte.IncluyeFichero.incluye(fichero.getPath()));
        // Counts entries of /proc/self/fd, the open descriptors on Linux; after 200 more calls the
        // count must grow by fewer than 20.
        int abiertos = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            IncluyeFichero.incluye(fichero.getPath());
            soporte.IncluyeFichero.incluye(fichero.getPath());
        }
        assertTrue(new File("/proc/self/fd").list().length < abiertos + 20, "incluye leaves its files open");
    }

    @Test
    void responseStringCapturaLoQueEscribeUnServlet() throws Exception {
        // The request proxy answers "Ana" to any getParameter and null to every other method, and
        // the response proxy returns null for everything, so the captured text comes only from
        // ResponseString.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getParameter") ? "Ana" : null);
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { HttpServletResponse.class }, (p, m, a) -> null);
        ResponseString capturada = new ResponseString(response);
        new HolaMundo().doGet(request, capturada);
        assertEquals("<p>Hola Ana</p>\r\n", capturada.toString());
    }
}
