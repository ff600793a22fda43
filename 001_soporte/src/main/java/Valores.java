/*
 * Servlet that reads every row of the valores table and renders a heading plus an HTML list, each
 * item linking the row's url column with its nombre column as text. The connection, statement and
 * result set close automatically, and database or JNDI failures reach the container as
 * ServletException.
 */
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import soporte.html.Tags;

public class Valores extends HttpServlet {

    public final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        ServletOutputStream out = response.getOutputStream();
        request.getParameter("nombre");
        // Set before anything is printed, so the accented heading goes out as UTF-8.
        response.setContentType("text/html; charset=UTF-8");
        try (Connection con = Conexion.getConexionValores();
             PreparedStatement psmt = con.prepareStatement("select * from valores");
             ResultSet rs = psmt.executeQuery()) {
            StringBuffer lista = new StringBuffer();
            // With no rows the list is still written, just empty.
            while (rs.next()) {
                lista.append(Tags.li("", Tags.a(rs.getString("url"), "", rs.getString("nombre"))));
            }
            out.print(Tags.h(1, "", "Lista de valores: áéí"));
            out.print(Tags.ul("", lista.toString()));
        } catch (SQLException e) {
            throw new ServletException(e.getMessage(), e);
        } catch (NamingException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }
}
