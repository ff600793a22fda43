/* Stand-in for Jasper 1's PageDirectiveHandler (IBM's variant of the Jasper 1 base can't be had): handles one attribute of the page directive. */
package org.apache.jasper.compiler;

import org.apache.jasper.JasperException;

public interface PageDirectiveHandler {
    void handlePageDirectiveAttribute(JspParseEventListener listener, String value, Mark start, Mark stop)
        throws JasperException;
}
