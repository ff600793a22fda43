/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the product, and the engine's properties (from the system properties; empty when not set). */
package com.ibm.servlet.util;

public class WASSystem {
    public static String getProductName() {
        return "IBM WebSphere Application Server (stand-in)";
    }

    public static String getProductMajorVersion() {
        return "4";
    }

    public static String getProductMinorVersion() {
        return "0";
    }

    public static String getProperty(String name) {
        return System.getProperty(name, "");
    }
}
