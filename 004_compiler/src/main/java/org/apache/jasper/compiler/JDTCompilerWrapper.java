package org.apache.jasper.compiler;

import java.util.Map;

/**
 * The compiler that Jasper creates by the class name of Options.getCompilerClassName():
 * Jasper's JDTCompiler wrapped in a {@link CompilerWrapper}, which it hands the page info
 * while the page compiles, before Jasper's Compiler drops it.
 */
public class JDTCompilerWrapper extends CompilerWrapper {
    /**
     * Jasper needs a public constructor without arguments to create this class by name.
     */
    public JDTCompilerWrapper() {
        this(new PageInfoJDTCompiler());
    }

    private JDTCompilerWrapper(PageInfoJDTCompiler compiler) {
        super(compiler);
        // Linked after super(compiler), so the wrapper exists before any page compiles.
        compiler.myWrapper = this;
    }

    private static class PageInfoJDTCompiler extends JDTCompiler {
        private CompilerWrapper myWrapper;

        @Override
        protected Map<String, SmapStratum> generateJava() throws Exception {
            Map<String, SmapStratum> smaps = super.generateJava();
            // Taken after super.generateJava, which fills pageInfo, and before Jasper's Compiler
            // drops it.
            myWrapper.setPageInfo(pageInfo);
            return smaps;
        }
    }
}
