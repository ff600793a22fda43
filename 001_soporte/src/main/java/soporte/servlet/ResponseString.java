/*
 * Response wrapper that sends getOutputStream output to an in-memory buffer, so whatever is
 * written through it can be read back as a String with toString.
 */
package soporte.servlet;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class ResponseString extends HttpServletResponseWrapper {
    private StringOutputStream out = new StringOutputStream();

    public ResponseString(HttpServletResponse response) {
        super(response);
    }

    public ServletOutputStream getOutputStream() {
        return out;
    }

    public String toString() {
        return out.toString();
    }
}
