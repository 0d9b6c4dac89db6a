/*
 * Holds a ContextWrapper for a service binding. BaseActivity receives one from each bindToService
 * call and hands it back to the matching unbindFromService call.
 */
package galvebex.com.services;

import android.content.ContextWrapper;

/**
 * @Class Of Service Token
 */

public final class ServiceToken {

    private ContextWrapper mWrappedContext;

    public ServiceToken(ContextWrapper wrappedContext) {
        this.mWrappedContext = wrappedContext;
    }

    public ContextWrapper getWrappedContext() {
        return mWrappedContext;
    }

    public void setWrappedContext(ContextWrapper wrappedContext) {
        this.mWrappedContext = wrappedContext;
    }

}
