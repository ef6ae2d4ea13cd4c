/*
 * Stand-in for the server quality-of-protection configuration of the maker's separate security
 * product (com.borland.security), which is not available. It only holds the settings it was made
 * with; with security off no policy is made from it.
 */
package com.borland.security.csiv2;

public class ServerQoPConfig implements java.io.Serializable
{
    public boolean disable;
    public short transport;
    public boolean requireAuthentication;
    public transient AccessPolicyManager accessPolicyManager;

    public ServerQoPConfig(boolean disable, short transport, boolean requireAuthentication,
                           AccessPolicyManager accessPolicyManager)
    {
        this.disable = disable;
        this.transport = transport;
        this.requireAuthentication = requireAuthentication;
        this.accessPolicyManager = accessPolicyManager;
    }
}
