/* Stand-in for Jasper 1's TagLibraryInfoImpl (IBM's variant of the Jasper 1 base can't be had): a tag library by prefix and URI. */
package org.apache.jasper.compiler;

import javax.servlet.jsp.tagext.TagLibraryInfo;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;

public class TagLibraryInfoImpl extends TagLibraryInfo {
    public TagLibraryInfoImpl(JspCompilationContext ctxt, String prefix, String uri) throws JasperException {
        // ctxt is ignored and no tag library descriptor is read, unlike Jasper, which loads the
        // descriptor for the URI.
        super(prefix, uri);
    }
}
