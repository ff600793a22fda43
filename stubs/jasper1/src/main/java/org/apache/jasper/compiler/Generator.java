/* Stand-in for Jasper 1's Generator (IBM's variant of the Jasper 1 base can't be had): writes its part of the servlet's code. */
package org.apache.jasper.compiler;

import java.io.PrintWriter;

import org.apache.jasper.JasperException;

public interface Generator {
    void generate(PrintWriter out) throws JasperException;
}
