/*
 * Stand-in for the warning event of the maker's separate licensing product
 * (com.borland.enterprise.license), which is not available. The stand-in never sends events.
 */
package com.borland.enterprise.license;

public abstract class LicenseWarningEvent extends LicenseEvent
{
}
