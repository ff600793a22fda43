/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the engine's plain hashtable. */
package com.ibm.servlet.util;

import java.util.Hashtable;

public class SimpleHashtable extends Hashtable {
}
