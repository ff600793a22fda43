/* Stand-in for Jasper 1's Mark (IBM's variant of the Jasper 1 base can't be had): a place in a JSP file. */
package org.apache.jasper.compiler;

public class Mark {
    private String fileName;
    private int line;
    private int col;

    public Mark(String fileName, int line, int col) {
        this.fileName = fileName;
        this.line = line;
        this.col = col;
    }

    public String toString() {
        return fileName + "(" + line + "," + col + ")";
    }
}
