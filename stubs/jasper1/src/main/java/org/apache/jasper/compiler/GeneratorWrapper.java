/* Stand-in for Jasper 1's GeneratorWrapper (IBM's variant of the Jasper 1 base can't be had): a generator with the marks of the JSP it came from. */
package org.apache.jasper.compiler;

import java.io.PrintWriter;

import org.apache.jasper.JasperException;

public class GeneratorWrapper implements Generator {
    private Generator generator;
    private Mark start;
    private Mark stop;

    public GeneratorWrapper(Generator generator, Mark start, Mark stop) {
        this.generator = generator;
        this.start = start;
        this.stop = stop;
    }

    public void generate(PrintWriter out) throws JasperException {
        out.println("// begin [from=" + start + ";to=" + stop + "]");
        generator.generate(out);
        out.println("// end");
    }
}
