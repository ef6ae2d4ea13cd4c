package com.mivotro.vbroker.naming;

import java.util.Vector;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.InvalidName;

/**
 * Stringified names and corbaname URLs (the NamingContextExt forms). In a stringified name the
 * components are separated by '/', id and kind by '.', and '\' escapes '/', '.' and '\'. A
 * component with an empty kind is written as its id alone, and one with an empty id and kind as
 * ".".
 */
public final class NamingUtil {

    /**
     * Only static helpers; never instantiated.
     */
    private NamingUtil() {
    }

    /**
     * Parses a stringified name. An empty string, an empty component ("a//b"), a trailing '.'
     * ("a."), a second unescaped '.' in one component or a trailing '\' raise InvalidName.
     */
    public static NameComponent[] to_name(String sn) throws InvalidName {
        if (sn == null || sn.length() == 0)
            throw new InvalidName();

        Vector components = new Vector();
        StringBuffer id = new StringBuffer();
        // Stays null until an unescaped '.' appears. Null means the component has no kind part,
        // while an empty buffer means a '.' was written; this is how "." differs from "a.".
        StringBuffer kind = null;
        boolean escaped = false;
        // True while the current component has taken no character at all, so "a//b", a leading '/'
        // and a trailing '/' all fail in _component.
        boolean empty = true;

        for (int i = 0; i < sn.length(); i++) {
            char c = sn.charAt(i);
            if (escaped) {
                (kind == null ? id : kind).append(c);
                escaped = false;
                empty = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == '/') {
                components.addElement(_component(id, kind, empty));
                id = new StringBuffer();
                kind = null;
                empty = true;
            } else if (c == '.') {
                if (kind != null)
                    throw new InvalidName();
                kind = new StringBuffer();
                empty = false;
            } else {
                (kind == null ? id : kind).append(c);
                empty = false;
            }
        }
        // A trailing '\' has nothing to escape.
        if (escaped)
            throw new InvalidName();
        components.addElement(_component(id, kind, empty));

        NameComponent[] name = new NameComponent[components.size()];
        components.copyInto(name);
        return name;
    }

    private static NameComponent _component(StringBuffer id, StringBuffer kind, boolean empty)
        throws InvalidName {
        if (empty)
            throw new InvalidName();
        // "." alone is the component with empty id and kind; "a." is not allowed.
        if (kind != null && kind.length() == 0 && id.length() != 0)
            throw new InvalidName();
        return new NameComponent(id.toString(), kind == null ? "" : kind.toString());
    }

    /**
     * The stringified form of a name; an empty or null name raises InvalidName.
     */
    public static String to_string(NameComponent[] n) throws InvalidName {
        if (n == null || n.length == 0)
            throw new InvalidName();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n.length; i++) {
            if (n[i] == null || n[i].id == null || n[i].kind == null)
                throw new InvalidName();
            if (i > 0)
                sb.append('/');
            _escape(sb, n[i].id);
            // Examples: id "a" and kind "" give "a"; "a" and "b" give "a.b"; "" and "b" give ".b";
            // "" and "" give ".".
            if (n[i].kind.length() != 0 || n[i].id.length() == 0) {
                sb.append('.');
                _escape(sb, n[i].kind);
            }
        }
        return sb.toString();
    }

    private static void _escape(StringBuffer sb, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '/' || c == '.' || c == '\\')
                sb.append('\\');
            sb.append(c);
        }
    }

    /**
     * Builds "corbaname:<addr>#<escaped sn>". The address is a comma separated list of
     * "rir:" or "[iiop]:[major.minor@]host[:port]" entries; anything else raises InvalidAddress.
     * The name is checked with to_name and URL-escaped: characters outside the unreserved and
     * reserved sets of RFC 2396 become %xx.
     */
    public static String to_url(String addr, String sn) throws InvalidAddress, InvalidName {
        // Called only for its InvalidName check; the parsed name is discarded.
        to_name(sn);
        if (addr == null || addr.length() == 0)
            throw new InvalidAddress();

        StringBuffer hosts = new StringBuffer();
        int from = 0;
        // The `<=` makes an address ending in ',' yield a last empty entry, which matches no form
        // and raises InvalidAddress.
        while (from <= addr.length()) {
            int comma = addr.indexOf(',', from);
            String one = addr.substring(from, comma < 0 ? addr.length() : comma);
            if (one.equals("rir:")) {
                // "rir:" is accepted only as the whole address, never in a list.
                if (!(from == 0 && comma < 0))
                    throw new InvalidAddress();
            } else if (one.startsWith("iiop:")) {
                // Only the host part after the protocol prefix goes to the AddressParser check.
                hosts.append(one.substring(5));
            } else if (one.startsWith(":")) {
                hosts.append(one.substring(1));
            } else {
                throw new InvalidAddress();
            }
            if (comma < 0)
                break;
            hosts.append(',');
            from = comma + 1;
        }
        try {
            new AddressParser(hosts.toString()).addr_list();
        } catch (ParseException e) {
            throw new InvalidAddress();
        }

        // The URL keeps the address as given, not the stripped host list.
        StringBuffer url = new StringBuffer("corbaname:").append(addr).append('#');
        String keep = ";/:?@&=+$,-_.!~*'()";
        byte[] bytes;
        try {
            bytes = sn.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Falls back to the platform charset.
            bytes = sn.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masks off the sign of Java's signed byte. For example, 'é' in UTF-8 is 0xC3 0xA9 and
            // becomes "%c3%a9", since Character.forDigit yields lowercase.
            int b = bytes[i] & 0xff;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                || (b < 0x80 && keep.indexOf((char)b) >= 0)) {
                url.append((char)b);
            } else {
                url.append('%');
                url.append(Character.forDigit(b >> 4, 16));
                url.append(Character.forDigit(b & 0xf, 16));
            }
        }
        return url.toString();
    }
}
