/*
 * Wraps another Jasper compiler, forwarding setup, class generation, accessors and file removal to
 * it. compile announces the JSP file to the shared CompilerNotifier, runs the wrapped compiler,
 * and reports the class file and included paths only if the notifier's error count stayed the
 * same. Call init first, because file paths come from the wrapped compiler's context, and
 * setPageInfo before any successful compile.
 */
package org.apache.jasper.compiler;

import com.intellij.rt.jasper2.CompilerNotifier;

import java.util.Map;

import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.servlet.JspServletWrapper;

/**
 * Delegates to the wrapped compiler and reports compilation results to the {@link CompilerNotifier}.
 */
public class CompilerWrapper extends Compiler {
    private final Compiler myCompiler;
    /**
     * Page whose dependants are reported as included files; it is set only through setPageInfo,
     * never read from the wrapped compiler.
     */
    private PageInfo myPageInfo;

    public CompilerWrapper(Compiler compiler) {
        myCompiler = compiler;
    }

    public void setPageInfo(PageInfo pageInfo) {
        // A null argument is ignored, so an earlier page stays in effect.
        if (pageInfo != null) {
            myPageInfo = pageInfo;
        }
    }

    public void setErrorDispatcher(ErrorDispatcher errorDispatcher) {
        // Assigns the wrapped compiler's field directly, since its errors go through that field.
        myCompiler.errDispatcher = errorDispatcher;
    }

    @Override
    public void init(JspCompilationContext jspCompilationContext,
                     JspServletWrapper jspServletWrapper) {
        myCompiler.init(jspCompilationContext, jspServletWrapper);
    }

    @Override
    protected void generateClass(Map<String, SmapStratum> smaps) throws Exception {
        myCompiler.generateClass(smaps);
    }

    @Override
    public void compile(boolean compileClass, boolean jspcMode) throws Exception {
        final String jspFilePath = getCompilationContext().getJspFile();
        final CompilerNotifier notifier = CompilerNotifier.getInstance();
        notifier.beforeCompile(jspFilePath);
        notifier.setCompilingFile(jspFilePath);
        // For example, 3 errors before and 4 after means the file is not reported as compiled.
        final int before = notifier.getErrorCount();
        myCompiler.compile(compileClass, jspcMode);
        final int after = notifier.getErrorCount();

        // the file is reported as compiled only if no new errors were registered
        if (after == before) {
            final String classFilePath = getCompilationContext().getClassFileName();
            notifier.compiledOk(jspFilePath, classFilePath, getPathsToIncludedFiles(myPageInfo));
        }
    }

    private static String[] getPathsToIncludedFiles(PageInfo pageInfo) {
        // The keys of the dependants map become the paths; an empty map gives an empty array.
        return pageInfo.getDependants().keySet().toArray(new String[0]);
    }

    public boolean isOutDated() {
        // Always true, so every check treats the page as needing recompilation.
        return true;
    }

    public boolean isOutDated(boolean checkClass) {
        return true;
    }

    @Override
    public ErrorDispatcher getErrorDispatcher() {
        return myCompiler.getErrorDispatcher();
    }

    @Override
    public PageInfo getPageInfo() {
        return myCompiler.getPageInfo();
    }

    @Override
    public JspCompilationContext getCompilationContext() {
        return myCompiler.getCompilationContext();
    }

    @Override
    public void removeGeneratedFiles() {
        myCompiler.removeGeneratedFiles();
    }

    @Override
    public void removeGeneratedClassFiles() {
        myCompiler.removeGeneratedClassFiles();
    }
}
