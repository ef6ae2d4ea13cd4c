/*
 * Stand-in for the gatekeeper's SSL callback listener of the maker's separate security product
 * (com.borland.security), which is not available. gatekeeper/CallbackSvc.java loads it by name for
 * an "SSLCallback" listener; without the security product there is no SSL, so it refuses to be
 * made and the gatekeeper reports that no SSL package is available.
 */
package com.borland.security.csiv2;

import org.omg.CORBA.NO_IMPLEMENT;

public class SSLCallbackListener
{
    public SSLCallbackListener(Object orb, Object connectionManager, String prefix)
    {
        throw new NO_IMPLEMENT("SSL callback listeners need the security product");
    }
}
