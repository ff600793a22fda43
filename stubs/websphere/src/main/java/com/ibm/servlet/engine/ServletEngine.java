/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the engine: its class path and class loader, its transports,
 * and its mode (0: resources are files under the document root; else found by the class loader). */
package com.ibm.servlet.engine;

import com.ibm.servlet.classloader.PowerClassLoader;
import com.ibm.servlet.engine.config.ServletEngineInfo;

public class ServletEngine {
    private static ServletEngine engine;

    private String classpath;
    private ClassLoader loader;
    private ServletEngineInfo info;
    private int mode;

    /** Makes the engine, which getEngine gives from then on. */
    public ServletEngine(String classpath, ServletEngineInfo info, int mode) {
        this.classpath = classpath;
        this.loader = new PowerClassLoader(ServletEngine.class.getClassLoader(), classpath);
        this.info = info;
        this.mode = mode;
        engine = this;
    }

    public static ServletEngine getEngine() {
        return engine;
    }

    public static int getServletEngineMode() {
        return engine.mode;
    }

    public ServletEngineInfo getInfo() {
        return info;
    }

    public String getClasspath() {
        return classpath;
    }

    public ClassLoader getClassLoader() {
        return loader;
    }
}
