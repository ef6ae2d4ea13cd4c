/*
 * Stand-in for the exception of the maker's separate licensing product
 * (com.borland.enterprise.license), which is not available.
 */
package com.borland.enterprise.license;

public class LicenseException extends Exception
{
    public LicenseException(String message)
    {
        super(message);
    }
}
