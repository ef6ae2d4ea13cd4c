package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.orb.ORB;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Resolves iioploc URLs, "iioploc://[major.minor@]host[:port],.../key": an IOR with one IIOP
 * profile per address (port 9999 unless given) for the key.
 */
public class IIOPLocResolver extends CorbaLocResolver {

    public IIOPLocResolver(ORB orb) {
        super(orb);
    }

    public IORValue resolve(String url) {
        // Case-insensitive match. Null lets the other URL resolvers try.
        if (!startsWith(url, "iioploc://"))
            return null;
        String rest = url.substring("iioploc://".length());
        int slash = rest.indexOf('/');
        String key = slash < 0 ? "" : rest.substring(slash + 1);
        // Addresses have no protocol prefix here, unlike corbaloc, and default to port 9999.
        return ior(addresses(slash < 0 ? rest : rest.substring(0, slash)), key, 9999, url);
    }

    static Vector addresses(String list) {
        Vector addresses = new Vector();
        StringTokenizer st = new StringTokenizer(list, ",");
        // Empty entries are skipped. An empty list makes ior throw BAD_PARAM.
        while (st.hasMoreTokens())
            addresses.addElement(st.nextToken().trim());
        return addresses;
    }
}
