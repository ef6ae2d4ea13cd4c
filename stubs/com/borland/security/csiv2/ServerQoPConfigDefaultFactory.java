/*
 * Stand-in for the factory of server quality-of-protection configurations of the maker's separate
 * security product (com.borland.security), which is not available.
 */
package com.borland.security.csiv2;

public class ServerQoPConfigDefaultFactory
{
    public ServerQoPConfig create(boolean disable, short transport, boolean requireAuthentication,
                                  AccessPolicyManager accessPolicyManager)
    {
        return new ServerQoPConfig(disable, transport, requireAuthentication, accessPolicyManager);
    }
}
