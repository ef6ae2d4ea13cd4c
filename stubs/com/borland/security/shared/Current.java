/*
 * Stand-in for the security current of the maker's separate security product
 * (com.borland.security), which is not available. The ORB runs with security off, so no object
 * implements it; it only lets firewall/ProxyBidUtil.java compile.
 */
package com.borland.security.shared;

public interface Current
{
    /**
     * The security provider behind this current.
     */
    public Object getProvider();
}
