/*
 * Reads a whole file byte by byte into a String, closing the stream on every exit.
 */
package soporte;

import java.io.FileInputStream;
import java.io.IOException;

public class IncluyeFichero {
    public static String incluye(String fichero) throws IOException {
        try (FileInputStream fich = new FileInputStream(fichero)) {
            StringBuffer sb = new StringBuffer();
            int n = fich.read();
            while (n != -1) {
                // Each byte becomes the char with the same value, so byte 0xE9 becomes é.
                sb.append((char) n);
                n = fich.read();
            }
            return sb.toString();
        }
    }
}
