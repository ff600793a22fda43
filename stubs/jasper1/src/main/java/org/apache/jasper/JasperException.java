/* Stand-in for Jasper 1's JasperException (IBM's variant of the Jasper 1 base can't be had). */
package org.apache.jasper;

public class JasperException extends Exception {
    public JasperException(String message) {
        super(message);
    }
}
