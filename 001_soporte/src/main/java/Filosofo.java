/*
 * One Mesa instance, created in init with five seats, is shared by every request and session, and
 * each session's number is read from the filosofoID attribute. A GET with no accion, or with
 * accion=pensar, runs pensar, which calls cedePermiso only when an action was actually sent. Any
 * other value runs comer, which calls permisoComer before writing anything. Both pages print the
 * Mesa state and a form whose button submits the opposite action to the same URI, so the user
 * alternates between the two calls.
 */
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import soporte.html.Tags;

public class Filosofo extends HttpServlet {

    public static final String strFilosofoID = "filosofoID";
    private static final int NUM_FILOSOFOS = 5;
    private static final String strFilosofo = "filosofo";
    private static final String strAccion = "accion";
    private static final String strComer = "comer";
    private static final String strPensar = "pensar";
    private Mesa mesa;

    public final void init() throws ServletException {
        mesa = new Mesa(NUM_FILOSOFOS);
    }

    public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/html");
        // Makes sure a session exists before either branch reads the philosopher number from it.
        request.getSession();
        String accion = request.getParameter(strAccion);
        if (accion == null || accion.equals(strPensar)) {
            pensar(request, response);
        } else {
            comer(request, response);
        }
    }

    public final void pensar(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletOutputStream out = response.getOutputStream();
        String accion = request.getParameter(strAccion);
        HttpSession sesion = request.getSession();
        Integer ID = (Integer) sesion.getAttribute(strFilosofoID);
        // A first visit with no accion only shows the page, so cedePermiso runs only after a
        // Pensar click.
        if (accion != null) {
            mesa.cedePermiso(ID);
        }
        out.println(Tags.p("", "Filósofo " + ID + " pensando, cuando quiera comer pulsar el botón"));
        out.println(Tags.p("", "Estado del monitor:" + mesa));
        String URI = request.getRequestURI();
        // encodeURL keeps the session id in the link when cookies are off, so the next click
        // reaches the same session.
        out.println(Tags.p("", Tags.form(response.encodeURL(URI), "get", "", Tags.button(strAccion, "submit", strComer, "", "Comer"))));
    }

    public final void comer(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletOutputStream out = response.getOutputStream();
        HttpSession sesion = request.getSession();
        Integer ID = (Integer) sesion.getAttribute(strFilosofoID);
        try {
            // Nothing is written until permisoComer returns; if the thread is interrupted, a
            // ServletException is thrown instead.
            mesa.permisoComer(ID);
            out.println(Tags.p("", "Filósofo " + ID + " comiendo, cuando quiera pensar pulsar el botón"));
            out.println(Tags.p("", "Estado del monitor:" + mesa));
            String URI = request.getRequestURI();
            out.println(Tags.p("", Tags.form(response.encodeURL(URI), "get", "", Tags.button(strAccion, "submit", strPensar, "", "Pensar"))));
        } catch (InterruptedException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }
}
