package org.apache.jasper.compiler;

/**
 * A page directive handler that configured classes extend; the shared state is handed
 * from one configured handler to the next.
 */
public abstract class ConfigurablePageDirectiveHandler implements PageDirectiveHandler {

    protected Object shared;

    /**
     * A subclass may override this to derive its state from the previous handler's, as the test's
     * ImportHandler counts calls.
     */
    public void setShared(Object shared) {
        this.shared = shared;
    }

    public Object getShared() {
        return shared;
    }
}
