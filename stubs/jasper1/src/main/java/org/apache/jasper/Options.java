/*
 * Stand-in for IBM's variant of Jasper 1's Options, which can't be had: the JSP engine
 * hands in its options; these are the ones the configurable listener reads.
 */
package org.apache.jasper;

import java.util.Properties;

public interface Options {
    /** Generator and page directive handler class names, keyed by event name. */
    Properties getConfigurableGenerators();

    boolean getUseImplicitTagLibs();

    /** Tag library URIs, keyed by prefix. */
    Properties getImplicitTagLibDetails();
}
