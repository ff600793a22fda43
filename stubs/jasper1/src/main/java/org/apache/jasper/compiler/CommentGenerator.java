/* Stand-in for IBM's CommentGenerator of its Jasper 1 base, which can't be had: writes the code of a JSP comment. */
package org.apache.jasper.compiler;

import java.io.PrintWriter;

public interface CommentGenerator {
    void generateComment(Mark start, Mark stop, char[] text, PrintWriter out);
}
