/*
 * Servlet that greets the caller by the nombre query parameter, or says Hola Mundo when it is
 * absent, escaping the name so any markup in it shows as text.
 */
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HolaMundo extends HttpServlet {

    public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletOutputStream out = response.getOutputStream();
        String nombre = request.getParameter("nombre");
        response.setContentType("text/html");
        // Only an absent parameter gives the generic greeting; an empty nombre prints Hola
        // followed by nothing.
        if (nombre == null) {
            out.println("<p>Hola Mundo</p>");
        } else {
            out.println("<p>Hola " + escapaHtml(nombre) + "</p>");
        }
    }

    // Escapes HTML special characters so user input is shown as plain text
    private static String escapaHtml(String texto) {
        // Each character is checked once, so a<b&"c" becomes a&lt;b&amp;&quot;c&quot; and every
        // other character is copied unchanged; the only caller passes a non-null string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
