package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Resolves iiopname URLs, "iiopname://[major.minor@]host[:port],.../name": the name, in the
 * stringified form of the naming service ("a/b.kind"), is resolved in the naming context with key
 * "NameService" at the addresses (port 9999 unless given); an empty name gives that context.
 */
public class IIOPNameResolver extends CorbaLocResolver {

    public IIOPNameResolver(ORB orb) {
        super(orb);
    }

    public IORValue resolve(String url) {
        if (!startsWith(url, "iiopname://"))
            return null;
        String rest = url.substring("iiopname://".length());
        int slash = rest.indexOf('/');
        // The name's %xx escapes are decoded with the platform default charset.
        String name = slash < 0 ? "" : new String(unescape(rest.substring(slash + 1)));
        // The path is the name, not the key, so the context key is always "NameService".
        IORValue context = ior(IIOPLocResolver.addresses(slash < 0 ? rest : rest.substring(0, slash)),
                               "NameService", 9999, url);
        if (name.length() == 0)
            return context;
        // The cast requires iorToObject to return an ObjectImpl stub.
        return _orb.objectToIor(resolve_str((ObjectImpl) _orb.iorToObject(context), name, url));
    }

    /**
     * Calls NamingContextExt::resolve_str on the context.
     */
    private org.omg.CORBA.Object resolve_str(ObjectImpl context, String name, String url) {
        for (;;) {
            org.omg.CORBA.portable.InputStream in = null;
            try {
                // The true flag asks for a response.
                org.omg.CORBA.portable.OutputStream out = context._request("resolve_str", true);
                out.write_string(name);
                in = context._invoke(out);
                return in.read_Object();
            } catch (RemarshalException ex) {
                // A RemarshalException means the request must be rebuilt and sent again.
                continue;
            } catch (ApplicationException ex) {
                // User exceptions such as NotFound are reported only by their repository id.
                throw new BAD_PARAM("Cannot resolve " + url + ": " + ex.getId());
            } finally {
                // Runs on every pass, including before a retry.
                context._releaseReply(in);
            }
        }
    }
}
