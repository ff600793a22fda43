/*
 * In-memory ServletOutputStream that stores each written byte and decodes the collected bytes as
 * ISO-8859-15 when toString is called.
 */
package soporte.servlet;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletOutputStream;

class StringOutputStream extends ServletOutputStream {
    private ByteArrayOutputStream array = new ByteArrayOutputStream();

    public void write(int b) {
        array.write(b);
    }

    public String toString() {
        try {
            return array.toString("iso-8859-15");
        } catch (Exception e) {
            // The checked encoding exception is rethrown unchecked because toString cannot declare
            // it.
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
