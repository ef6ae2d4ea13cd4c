package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.InterceptorExt.URLInterceptor;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;

/**
 * Resolves corbaloc URLs: "corbaloc:rir:/name" is the initial reference name, and
 * "corbaloc:[iiop]:[major.minor@]host[:port],.../key" an IOR with one IIOP profile per address
 * (GIOP 1.0 and port 2809 unless given) for the key, whose %xx escapes stand for octets.
 * "corbaname:<the same>[/key]#name" resolves the stringified name (%xx escaped UTF-8) in the
 * naming context the corbaloc part gives (key "NameService" unless given); no name gives that
 * context.
 */
public class CorbaLocResolver implements URLInterceptor {

    protected final ORB _orb;

    public CorbaLocResolver(ORB orb) {
        _orb = orb;
    }

    public IORValue resolve(String url) {
        if (startsWith(url, "corbaname:")) {
            int hash = url.indexOf('#');
            // loc is everything between "corbaname:" and the first '#', or to the end when there
            // is no '#'.
            String loc = url.substring("corbaname:".length(), hash < 0 ? url.length() : hash);
            // Without a '/', the naming service key is added. For example "corbaname::h#a/b"
            // resolves "corbaloc::h/NameService".
            IORValue context = resolve("corbaloc:" + loc + (loc.indexOf('/') < 0 ? "/NameService" : ""));
            // A trailing '#' counts as an empty name and gives the context itself.
            if (hash < 0 || hash == url.length() - 1)
                return context;
            try {
                // unchecked_narrow makes no remote type check. The name's %xx escapes become
                // octets that are decoded as UTF-8.
                return _orb.objectToIor(org.omg.CosNaming.NamingContextExtHelper.unchecked_narrow(
                    _orb.iorToObject(context)).resolve_str(new String(unescape(url.substring(hash + 1)), "UTF-8")));
            } catch (org.omg.CORBA.UserException | java.io.UnsupportedEncodingException ex) {
                throw new BAD_PARAM("Cannot resolve " + url + ": " + ex);
            }
        }
        // Null lets the other URL resolvers try the string.
        if (!startsWith(url, "corbaloc:"))
            return null;
        String rest = url.substring("corbaloc:".length());
        // Only the first '/' separates the addresses, so the key may itself contain '/'.
        int slash = rest.indexOf('/');
        String addresses = slash < 0 ? rest : rest.substring(0, slash);
        String key = slash < 0 ? "" : rest.substring(slash + 1);

        if (startsWith(addresses, "rir:")) {
            // "rir:" must be the whole address part. "rir:x" and lists that contain rir are
            // rejected.
            if (addresses.length() > "rir:".length() || addresses.indexOf(',') >= 0)
                throw new BAD_PARAM("Invalid corbaloc rir URL: " + url);
            // An empty key means "NameService". The escaped octets are decoded with the platform
            // default charset.
            String name = key.length() == 0 ? "NameService" : new String(unescape(key));
            org.omg.CORBA.Object obj;
            try {
                obj = _orb.resolve_initial_references(name);
            } catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
                throw new BAD_PARAM("Unknown initial reference in " + url);
            }
            // A local object has no IOR.
            if (!(obj instanceof org.omg.CORBA.portable.ObjectImpl))
                throw new BAD_PARAM("Initial reference in " + url + " is a local object");
            return _orb.objectToIor(obj);
        }

        // StringTokenizer skips empty tokens, so "a,,b" yields two addresses.
        StringTokenizer st = new StringTokenizer(addresses, ",");
        Vector iiopAddresses = new Vector();
        while (st.hasMoreTokens()) {
            String address = st.nextToken().trim();
            // The protocol match ignores case. A bare ":" also means IIOP, and any other protocol
            // rejects the whole URL.
            if (startsWith(address, "iiop:"))
                address = address.substring("iiop:".length());
            else if (address.startsWith(":"))
                address = address.substring(1);
            else
                throw new BAD_PARAM("Unsupported protocol in corbaloc URL: " + url);
            iiopAddresses.addElement(address);
        }
        return ior(iiopAddresses, key, 2809, url);
    }

    /**
     * An IOR with an IIOP profile for each "[major.minor@]host[:port]" address.
     */
    protected IORValue ior(Vector addresses, String key, int defaultPort, String url) {
        if (addresses.isEmpty())
            throw new BAD_PARAM("No address in URL: " + url);
        byte[] objectKey = unescape(key);
        ProfileValue[] profiles = new ProfileValue[addresses.size()];
        for (int i = 0; i < profiles.length; i++) {
            profiles[i] = profile((String) addresses.elementAt(i), objectKey, defaultPort, url);
        }
        // The type id is empty, so the reference carries no interface type.
        return new IORValueImpl("", profiles);
    }

    private ProfileValue profile(String address, byte[] objectKey, int defaultPort, String url) {
        try {
            // GIOP 1.0 unless the address starts with "major.minor@". Each part must fit in a
            // byte, up to 127.
            byte major = 1, minor = 0;
            int at = address.indexOf('@');
            if (at >= 0) {
                String version = address.substring(0, at);
                // A version without a dot makes substring throw, which is reported as BAD_PARAM
                // below.
                int dot = version.indexOf('.');
                major = Byte.parseByte(version.substring(0, dot));
                minor = Byte.parseByte(version.substring(dot + 1));
                address = address.substring(at + 1);
            }
            String host;
            int port = defaultPort;
            int colon;
            // In "[::1]:2809" the port colon is searched after ']'. A missing ']' throws and
            // becomes BAD_PARAM.
            if (address.startsWith("[")) {          // IPv6 address
                int end = address.indexOf(']');
                host = address.substring(1, end);
                colon = address.indexOf(':', end);
            } else {
                colon = address.indexOf(':');
                host = colon < 0 ? address : address.substring(0, colon);
            }
            // A trailing colon with nothing after it keeps the default port. For example "h:"
            // gives port 2809.
            if (colon >= 0 && colon < address.length() - 1)
                port = Integer.parseInt(address.substring(colon + 1));
            // An empty host, as in ":2809" or "iiop:", means the local host.
            if (host.length() == 0)
                host = _orb.getLocalHost();
            ProfileImpl profile = new ProfileImpl(_orb, host, port, null);
            profile.version = new Version(major, minor);
            profile.object_key = ObjectId.create(_orb, objectKey);
            return profile;
        } catch (RuntimeException ex) {
            if (ex instanceof BAD_PARAM)
                throw ex;
            throw new BAD_PARAM("Invalid address " + address + " in URL: " + url);
        }
    }

    /**
     * The octets of a key: "%xx" is the octet of hex value xx, any other character itself.
     */
    protected static byte[] unescape(String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '%') {
                try {
                    // The escape needs two hex digits. For example "%2F" writes 0x2F, and a '%'
                    // near the end of the key throws BAD_PARAM.
                    out.write(Integer.parseInt(key.substring(i + 1, i + 3), 16));
                } catch (RuntimeException ex) {
                    throw new BAD_PARAM("Invalid escape in object key: " + key);
                }
                i += 2;
            } else {
                // Only the low 8 bits of the char are written. For example 'A' gives 0x41.
                out.write((byte) c);
            }
        }
        return out.toByteArray();
    }

    protected static boolean startsWith(String s, String prefix) {
        // The prefix match ignores case, so "CORBALOC:" is accepted.
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
