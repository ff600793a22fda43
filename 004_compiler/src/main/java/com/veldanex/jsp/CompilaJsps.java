package com.veldanex.jsp;

import com.intellij.rt.jasper2.CompilerNotifier;

import org.apache.jasper.JspC;
import org.apache.jasper.compiler.JDTCompilerWrapper;

/**
 * Example that plays the IDE: compiles the JSPs of a folder with Jasper's JspC through
 * JDTCompilerWrapper and prints what the compiler notifier got.
 * Arguments: the folder of JSPs, and the output folder.
 */
public class CompilaJsps {
    public static void main(String[] args) throws Exception {
        // Jasper creates its compiler from this class name, so overriding the name is the only
        // hook needed.
        JspC jspc = new JspC() {
            @Override
            public String getCompilerClassName() {
                return JDTCompilerWrapper.class.getName();
            }
        };
        jspc.setUriroot(args[0]);
        jspc.setOutputDir(args[1]);
        jspc.setCompile(true);
        // One thread, so pages compile one at a time.
        jspc.setThreadCount("1");
        try {
            jspc.execute();
        } finally {
            // In finally, so what the notifier got is printed even when compiling fails.
            System.out.print(CompilerNotifier.getInstance());
        }
    }
}
