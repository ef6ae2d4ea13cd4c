/*
 * Stand-in for the client's SSL callback listener of the maker's separate security product
 * (com.borland.security), which is not available. firewall/Init.java loads it by name for a
 * "Callback-SSL" listener; without the security product there is no SSL, so it refuses to be made
 * and the firewall reports that no SSL package is available.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.NO_IMPLEMENT;

public class ClientSSLCallbackListener
{
    public ClientSSLCallbackListener(Object orb, Object serverConnectionManager, String prefix)
    {
        throw new NO_IMPLEMENT("SSL callback listeners need the security product");
    }
}
