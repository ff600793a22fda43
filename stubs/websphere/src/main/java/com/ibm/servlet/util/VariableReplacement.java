/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: replaces a variable in a stream of characters. */
package com.ibm.servlet.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class VariableReplacement {
    public static Reader replaceStream(Reader in, String variable, String value) throws IOException {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        for (int n = in.read(buf); n != -1; n = in.read(buf)) {
            sb.append(buf, 0, n);
        }
        return new StringReader(sb.toString().replace(variable, value));
    }
}
