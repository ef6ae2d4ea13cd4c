/*
 * Stand-in for the access policy manager of the maker's separate security product
 * (com.borland.security), which is not available. The naming service builds one for its server
 * quality-of-protection configuration; with security off nothing asks it.
 */
package com.borland.security.csiv2;

import org.omg.PortableServer.Servant;

public interface AccessPolicyManager
{
    /**
     * The authorization domain.
     */
    public String domain();

    /**
     * The access policy of a servant of the POA poaid with the object id oid.
     */
    public ObjectAccessPolicy getAccessPolicy(Servant servant, byte[] poaid, byte[] oid);
}
