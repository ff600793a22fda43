/*
 * Default-package shortcut that passes the path straight to soporte.IncluyeFichero.incluye.
 */
import java.io.IOException;

public class IncluyeFichero {
    public static String incluye(String fichero) throws IOException {
        return soporte.IncluyeFichero.incluye(fichero);
    }
}
