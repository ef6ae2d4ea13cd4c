package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.properties.PropertyManager;

import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;

/**
 * Settings of replicated naming servers. In cluster mode the servers are listed by
 * vbroker.naming.serverNames ("ns1:ns2:ns3") and, in the same order, their addresses by
 * vbroker.naming.serverAddresses ("host1:port1;host2:port2;host3:port3"); the optional
 * vbroker.naming.proxyAddresses gives the proxy address of each server the same way, and defaults
 * to the server addresses.
 */
public final class NSUtil {

    private NSUtil() {
    }

    /**
     * The address of one server, and the proxy address published for it when
     * vbroker.naming.proxyEnable is 1.
     */
    public static class Address {
        public String host;
        public int    port;
        public String proxyHost;
        public int    proxyPort;

        Address(String host, int port, String proxyHost, int proxyPort) {
            this.host      = host;
            this.port      = port;
            this.proxyHost = proxyHost;
            this.proxyPort = proxyPort;
        }
    }

    /**
     * A host must be a dotted IPv4 address or a DNS name, as the address parser reads them.
     */
    public static void validateName(String host, String property) {
        if (host == null || host.length() == 0)
            throw new BAD_PARAM("Property " + property + " is not set");
        try {
            // The address list grammar also takes a version, a port and several addresses; a
            // host name has none of these.
            if (host.indexOf(':') >= 0 || host.indexOf('@') >= 0 || host.indexOf(',') >= 0)
                throw new ParseException();
            // Anything the parser rejects surfaces as ParseException and is turned into BAD_PARAM
            // below.
            new AddressParser(host).addr_list();
        } catch (ParseException e) {
            throw new BAD_PARAM("Invalid host name " + host + " in property " + property);
        }
    }

    public static void validatePort(int port, String property) {
        // Ports 0 and below are rejected, and 65535 is the highest TCP port.
        if (port <= 0 || port > 65535)
            throw new BAD_PARAM("Invalid port " + port + " in property " + property);
    }

    /**
     * Server name to Address, for every server listed in the properties.
     */
    public static Hashtable parseServerNamesAndAddresses(PropertyManager pm) {
        return _parse(pm.getString("vbroker.naming.serverNames", null),
                      pm.getString("vbroker.naming.serverAddresses", null),
                      pm.getString("vbroker.naming.proxyAddresses", null));
    }

    public static Hashtable parseServerNamesAndAddresses(Properties props) {
        return _parse(props.getProperty("vbroker.naming.serverNames"),
                      props.getProperty("vbroker.naming.serverAddresses"),
                      props.getProperty("vbroker.naming.proxyAddresses"));
    }

    private static Hashtable _parse(String names, String addresses, String proxies) {
        // Both lists are required. A missing list fails here rather than on the count check.
        if (names == null || addresses == null)
            throw new BAD_PARAM("vbroker.naming.serverNames and vbroker.naming.serverAddresses must be set in cluster mode");
        // Without proxies, each server's proxy address is its own address.
        if (proxies == null)
            proxies = addresses;

        // Names are split on ':' but addresses on ';', because each address holds a ':' before its
        // port.
        String[] n = _split(names, ':');
        String[] a = _split(addresses, ';');
        String[] p = _split(proxies, ';');
        // Counts are compared after empty parts are dropped, so "ns1::ns2" is two names.
        if (n.length != a.length || n.length != p.length)
            throw new BAD_PARAM("vbroker.naming.serverNames and vbroker.naming.serverAddresses do not match");

        Hashtable result = new Hashtable();
        for (int i = 0; i < n.length; i++) {
            String[] hp = _hostPort(a[i], "vbroker.naming.serverAddresses");
            String[] pp = _hostPort(p[i], "vbroker.naming.proxyAddresses");
            int port = _port(hp[1], "vbroker.naming.serverAddresses");
            int proxyPort = _port(pp[1], "vbroker.naming.proxyAddresses");
            // A repeated server name replaces the earlier entry.
            result.put(n[i], new Address(hp[0], port, pp[0], proxyPort));
        }
        return result;
    }

    private static String[] _hostPort(String s, String property) {
        // The last ':' splits host from port, e.g. "host1:900" gives "host1" and "900". A missing
        // ':' or an empty host is BAD_PARAM.
        int colon = s.lastIndexOf(':');
        if (colon <= 0)
            throw new BAD_PARAM("Invalid address " + s + " in property " + property);
        String host = s.substring(0, colon).trim();
        validateName(host, property);
        // An empty port after the ':' fails later in _port.
        return new String[] { host, s.substring(colon + 1).trim() };
    }

    private static int _port(String s, String property) {
        int port;
        try {
            port = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new BAD_PARAM("Invalid port " + s + " in property " + property);
        }
        validatePort(port, property);
        return port;
    }

    private static String[] _split(String s, char sep) {
        java.util.Vector v = new java.util.Vector();
        int from = 0;
        while (true) {
            int at = s.indexOf(sep, from);
            // Parts are trimmed and empty parts skipped, e.g. "a;;b;" gives {"a","b"}, and ""
            // gives no parts.
            String part = (at < 0 ? s.substring(from) : s.substring(from, at)).trim();
            if (part.length() != 0)
                v.addElement(part);
            if (at < 0)
                break;
            from = at + 1;
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }
}
