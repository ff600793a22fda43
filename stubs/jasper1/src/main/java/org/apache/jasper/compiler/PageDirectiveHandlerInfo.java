/* Stand-in for Jasper 1's PageDirectiveHandlerInfo (IBM's variant of the Jasper 1 base can't be had): a page directive attribute and its handler. */
package org.apache.jasper.compiler;

public class PageDirectiveHandlerInfo {
    String attribute;
    PageDirectiveHandler handler;

    PageDirectiveHandlerInfo(String attribute, PageDirectiveHandler handler) {
        this.attribute = attribute;
        this.handler = handler;
    }
}
