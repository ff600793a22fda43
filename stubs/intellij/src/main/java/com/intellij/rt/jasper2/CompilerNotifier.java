/*
 * Stand-in for the IDE's (IntelliJ's) CompilerNotifier, which can't be had: it keeps
 * what the compiler wrapper tells it and shows it through toString(), as the IDE
 * would show the result of a JSP compilation.
 */
package com.intellij.rt.jasper2;

import java.util.Arrays;

public class CompilerNotifier {
    private static final CompilerNotifier ourInstance = new CompilerNotifier();

    private final StringBuilder myReport = new StringBuilder();
    private int myErrorCount;

    public static CompilerNotifier getInstance() {
        return ourInstance;
    }

    public synchronized void beforeCompile(String jspFile) {
        myReport.append("beforeCompile: ").append(jspFile).append('\n');
    }

    public synchronized void setCompilingFile(String jspFile) {
        myReport.append("compiling: ").append(jspFile).append('\n');
    }

    /** Errors reported by the IDE's error handler; Jasper's own handler throws instead. */
    public synchronized int getErrorCount() {
        return myErrorCount;
    }

    public synchronized void compiledOk(String jspFile, String classFile, String[] includedFiles) {
        myReport.append("compiledOk: ").append(jspFile).append(" -> ").append(classFile)
            .append(", includes ").append(Arrays.toString(includedFiles)).append('\n');
    }

    public synchronized String toString() {
        return myReport.toString();
    }
}
