/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: a class loader over a class path, whose resource paths may start with "/". */
package com.ibm.servlet.classloader;

import java.net.URL;
import java.net.URLClassLoader;

public class ClassLoaderTemplate extends URLClassLoader {
    protected ClassLoaderTemplate(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    public URL getResource(String name) {
        return super.getResource(name.startsWith("/") ? name.substring(1) : name);
    }
}
