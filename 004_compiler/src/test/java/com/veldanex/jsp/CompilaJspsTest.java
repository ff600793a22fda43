/*
 * Runs CompilaJsps.main over a temporary folder of JSP files, with output under its out subfolder.
 * It then checks the class file written and the report held by the single static CompilerNotifier
 * instance. That report only grows and is never cleared, so lines from earlier tests stay in it.
 */
package com.veldanex.jsp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.rt.jasper2.CompilerNotifier;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.BuildException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CompilaJspsTest {
    /**
     * JUnit gives each test a fresh folder, so the JSP files of one test never reach the other.
     */
    @TempDir
    Path dir;

    @Test
    void jspWithStaticIncludeIsReportedCompiledWithItsInclude() throws Exception {
        Files.writeString(dir.resolve("cabecera.jspf"), "<h1>Cabecera</h1>\n");
        Files.writeString(dir.resolve("hola.jsp"), "<%@ include file=\"cabecera.jspf\" %>\n<p><%= 1 + 1 %></p>\n");
        CompilaJsps.main(new String[] { dir.toString(), dir.resolve("out").toString() });
        // The class is expected in package org.apache.jsp under out, named hola_jsp from hola.jsp.
        File classFile = dir.resolve("out/org/apache/jsp/hola_jsp.class").toFile();
        assertTrue(classFile.isFile());
        // The report keeps every earlier line, so the check uses contains, and the full report is
        // the failure message.
        assertTrue(CompilerNotifier.getInstance().toString().contains(
                "compiledOk: /hola.jsp -> " + classFile + ", includes [/cabecera.jspf]"), CompilerNotifier.getInstance().toString());
    }

    @Test
    void jspWithSyntaxErrorFailsAndIsNotReported() throws Exception {
        // "int x = ;" is not valid Java, so the page cannot compile and main throws Ant's
        // BuildException.
        Files.writeString(dir.resolve("mal.jsp"), "<% int x = ; %>\n");
        assertThrows(BuildException.class, () -> CompilaJsps.main(new String[] { dir.toString(), dir.resolve("out").toString() }));
        String report = CompilerNotifier.getInstance().toString();
        // The page was announced before compiling but never reported as compiled.
        assertTrue(report.contains("beforeCompile: /mal.jsp"), report);
        assertFalse(report.contains("compiledOk: /mal.jsp"), report);
    }
}
