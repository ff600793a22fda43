/* Stand-in for Jasper 1's ParserController (IBM's variant of the Jasper 1 base can't be had): the parser that feeds the listener its events. */
package org.apache.jasper.compiler;

public class ParserController {
}
