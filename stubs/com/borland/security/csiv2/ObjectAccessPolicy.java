/*
 * Stand-in for the object access policy of the maker's separate security product
 * (com.borland.security), which is not available. The naming service's servants implement it; with
 * security off nothing asks them.
 */
package com.borland.security.csiv2;

public interface ObjectAccessPolicy
{
    /**
     * The roles a caller needs for the operation.
     */
    public String[] getRequiredRoles(String operation);

    /**
     * The role the operation runs as, or null.
     */
    public String getRunAsRole(String operation);
}
