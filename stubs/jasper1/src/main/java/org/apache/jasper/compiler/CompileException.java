/* Stand-in for Jasper 1's CompileException (IBM's variant of the Jasper 1 base can't be had): an error at a mark. */
package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;

public class CompileException extends JasperException {
    public CompileException(Mark mark, String reason) {
        super(mark + " " + reason);
    }
}
