package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.InterceptorExt.URLInterceptorManager;

import java.util.Vector;

/**
 * The "URL" interceptor manager: string_to_object asks its URL interceptors, in the order they
 * were added, to turn a string that is not an "IOR:" into an IOR.
 */
public class URLManager implements URLInterceptorManager {
    private final Vector _interceptors = new Vector();

    public URLManager() {
    }

    public void add(URLInterceptor interceptor) {
        // Nothing is deduplicated, so an interceptor added twice is asked twice.
        _interceptors.addElement(interceptor);
    }

    /**
     * The first IOR an interceptor returns wins; null when none knows the string.
     */
    public IORValue resolve(String url) {
        // Works on a snapshot, so an interceptor added during resolve does not disturb the loop
        // and is not asked this time.
        Object[] interceptors = _interceptors.toArray();
        for (int i = 0; i < interceptors.length; i++) {
            IORValue ior = ((URLInterceptor) interceptors[i]).resolve(url);
            if (ior != null)
                return ior;
        }
        return null;
    }
}
