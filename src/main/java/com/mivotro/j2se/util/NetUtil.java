/*
 * Static helpers for DNS name and address lookups through InetAddress, plus format checks for IPv4
 * addresses and ports. Reverse lookups can be switched off or cached in one shared table, and
 * lookup failures are caught and answered with the input or an empty array.
 */
package com.mivotro.j2se.util;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Map;

public final class NetUtil
{
	protected static boolean 	c_resolveIPAddress = true;
	protected static boolean	c_cacheLookups = true;
	/**
	 * Keyed by the string passed to mapIPAddressToHostname; only successful lookups are stored,
	 * and entries stay until clearCache runs or resolution is turned off.
	 */
	protected static Map		c_cache;

	static {
		NetUtil.clearCache();
	}

	private NetUtil() {}

	public static void clearCache()
	{
		c_cache = new Hashtable();
	}

	public static boolean getResolveIPAddress()
	{
		return c_resolveIPAddress;
	}

	public static void setResolveIPAddress(boolean value)
	{
		c_resolveIPAddress = value;
		if (!c_resolveIPAddress)
			NetUtil.clearCache();
	}
	public static boolean getCacheLookups()
	{
		return c_cacheLookups;
	}
	public static void setCacheLookups(boolean value)
	{
		c_cacheLookups = value;
	}

	public static String mapIPAddressToHostname(String hostname)
	{
		// When resolution is off the input comes back unchanged, without touching the cache.
		if (!c_resolveIPAddress)
			return hostname;

		if (c_cacheLookups) {
			String cachehit = (String)c_cache.get(hostname);
			if (cachehit != null)
				return cachehit;
		}

		try {
			// -- do the nslookup --
			InetAddress ia = InetAddress.getByName(hostname);
			String result = ia.getHostName();
			if (c_cacheLookups)
				c_cache.put(hostname, result);
			return result;
		}
		catch (Exception e) {
			return hostname;
		}
	}

	/**
	 * Neither cached nor affected by the resolve switch.
	 */
	public static String mapHostnameToIPAddress(String hostname)
	{
		try {
			// -- do the nslookup --
			InetAddress ia = InetAddress.getByName(hostname);
			return ia.getHostAddress();
		}
		catch (Exception e) {
			return hostname;
		}
	}

	/** Return all dotted IP addresses of the local host.
	 *  Will return an empty array if the lookup fails.
	 */
	public static String[] getLocalHostIPAddresses()
	{
		String[] sAddr = {};
		try {
			// Resolves the local host's own name to each address it has; any failure leaves the
			// empty array set above.
			InetAddress[] addr = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			sAddr = new String[addr.length];
			for (int i=0; i<addr.length; i++)
				sAddr[i] = addr[i].getHostAddress();
		}
		catch (Exception e) {}
		return sAddr;
	}

	/** Return all host names of local host.
	 */
	public static String[] getLocalHostNames()
	{
		String[] sName = {};
		try {
			InetAddress[] addr = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
			sName = new String[addr.length];
			for (int i=0; i<addr.length; i++)
				sName[i] = addr[i].getHostName();
		}
		catch (Exception e) {}
		return sName;
	}

	/** Verify IP address is valid.
	 */
	public static boolean isValidIPAddress(String value)
	{
		// Delimiter tokens are kept, so surplus parts join the fourth entry: 1.2.3.4.5 leaves 4.5,
		// which fails to parse; 1.2.3 leaves the fourth entry null, and a null value gives four
		// nulls, all rejected.
		String[] toks = StrUtil.split(value, ".", 4);
		for (int i=0; i<toks.length; i++)
		{
			if (toks[i] == null || toks[i].length() > 3)
				return false;

			// Unparseable text maps to -1 so it fails the range check.
			int val = StrUtil.toInt(toks[i], -1);
			if (val < 0 || val > 255)
				return false;
		}

		return true;
	}

	/** Verify valid port value.
	 */
	public static boolean isValidPort(String value)
	{
		int val = StrUtil.toInt(value, -1);
		return (val >= 0 && val <= 65535);
	}

}
