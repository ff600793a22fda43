/* Stand-in for IBM's servlet engine (WebSphere), which can't be had: the configuration of a web group. */
package com.ibm.servlet.engine.config;

public class WebGroupInfo {
    private String name;
    private String rootURI;
    private String documentRoot;
    private String classpath;
    private boolean autoReload;
    private WebAppInfo webAppInfo;

    public WebGroupInfo(String name, String rootURI, String documentRoot, String classpath, boolean autoReload) {
        this.name = name;
        this.rootURI = rootURI;
        this.documentRoot = documentRoot;
        this.classpath = classpath;
        this.autoReload = autoReload;
    }

    public String getName() {
        return name;
    }

    public String getRootURI() {
        return rootURI;
    }

    public String getDocumentRoot() {
        return documentRoot;
    }

    public String getClasspath() {
        return classpath;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    public WebAppInfo getWebAppInfo() {
        return webAppInfo;
    }

    public void setWebAppInfo(WebAppInfo webAppInfo) {
        this.webAppInfo = webAppInfo;
    }

    public String toString() {
        return "WebGroup " + name + " at " + rootURI;
    }
}
