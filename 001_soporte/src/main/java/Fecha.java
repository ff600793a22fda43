/*
 * Servlet that answers a GET with an HTML div holding today's date, formatted in full style, with
 * the div id read from a request attribute.
 */
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Fecha extends HttpServlet {

    public static final String strServlet = "/http/fecha";
    public static final String strID = "id";

    public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletOutputStream out = response.getOutputStream();
        response.setContentType("text/html");
        Date hoy = new Date();
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        // The id comes from a request attribute, not a parameter; when it is absent, the
        // concatenation writes the text null.
        out.println("<div id=\"" + request.getAttribute(strID) + "\">");
        out.println(df.format(hoy));
        out.println("</div>");
    }
}
