/*
 * Stand-in for the listener interface of the maker's separate licensing product
 * (com.borland.enterprise.license), which is not available.
 */
package com.borland.enterprise.license;

public interface LicenseListener
{
    void handleLicenseEvent(LicenseEvent event);
}
