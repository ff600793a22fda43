/* Stand-in for Jasper 1's JspCompilationContext (IBM's variant of the Jasper 1 base can't be had): the page's options. */
package org.apache.jasper;

public class JspCompilationContext {
    private Options options;

    public JspCompilationContext(Options options) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }
}
