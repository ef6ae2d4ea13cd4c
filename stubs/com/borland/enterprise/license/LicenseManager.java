/*
 * Stand-in for the licence manager of the maker's separate licensing product
 * (com.borland.enterprise.license), which is not available. It grants nothing: every feature
 * check answers false, every feature-data query fails with LicenseException, and a registered
 * listener is only kept, never called.
 */
package com.borland.enterprise.license;

import java.util.Vector;

public final class LicenseManager
{
    private static final Vector _listeners = new Vector();

    private LicenseManager() {}

    /**
     * No feature of any product is licensed here.
     */
    public static boolean isFeatureEnabled(int product, int feature, Object flag) throws LicenseException
    {
        return false;
    }

    /**
     * There is no licence, so there is no feature data either.
     */
    public static long getFeatureData(int product, int feature, Object flag) throws LicenseException
    {
        throw new LicenseException("There is no valid license to run this product or component.");
    }

    /**
     * The listener is kept so it can be unregistered; no event is ever sent to it.
     */
    public static void registerListener(int product, LicenseListener listener, Object flag)
    {
        if (listener != null)
            _listeners.addElement(listener);
    }

    public static void unregisterListener(LicenseListener listener)
    {
        _listeners.removeElement(listener);
    }
}
