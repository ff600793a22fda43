/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the class loader of a class path given as a string. */
package com.ibm.servlet.classloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class PowerClassLoader extends ClassLoaderTemplate {
    private String classPath;

    public PowerClassLoader(ClassLoader parent, String classPath) {
        super(toURLs(classPath), parent);
        this.classPath = classPath;
    }

    private static URL[] toURLs(String classPath) {
        Vector urls = new Vector();
        for (StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator); st.hasMoreTokens();) {
            try {
                urls.addElement(new File(st.nextToken()).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        return (URL[]) urls.toArray(new URL[urls.size()]);
    }

    public String getClassPath() {
        return classPath;
    }
}
