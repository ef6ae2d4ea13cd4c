/*
 * Stand-in for the SSL component of the maker's separate security product (com.borland.security),
 * which is not available. firewall/FirewallLifeCycleInterceptor.java loads it by name to put the
 * SSL port of a TCP firewall into the firewall component; it only carries the OMG SSLIOP::SSL
 * structure (tag 20, TAG_SSL_SEC_TRANS) and does no SSL itself. The reflective caller takes the
 * second public constructor, so the order of the two constructors matters.
 */
package com.borland.security.csiv2;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.SSLIOP.SSL;
import org.omg.SSLIOP.SSLHelper;
import org.omg.SSLIOP.TAG_SSL_SEC_TRANS;

public class SSLComponentImpl implements ComponentValue
{
    private ORB _orb;
    private SSL _ssl;

    public SSLComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent tc)
    {
        _orb = orb;
        if (tc == null || tc.tag != TAG_SSL_SEC_TRANS.value)
            throw new BAD_PARAM("Invalid tagged component: " + tc);
        InputStream in = _orb.create_cdr_input_stream(tc.component_data);
        in.byteOrder(in.read_boolean());
        _ssl = SSLHelper.read(in);
        in.destroy();
    }

    public SSLComponentImpl(ORB orb, SSL ssl)
    {
        _orb = orb;
        _ssl = ssl;
    }

    public int tag()
    {
        return TAG_SSL_SEC_TRANS.value;
    }

    public TaggedComponent toTaggedComponent()
    {
        OutputStream out = (OutputStream) _orb.create_cdr_output_stream();
        out.write_boolean(false); // big endian
        SSLHelper.write(out, _ssl);
        TaggedComponent tc = new TaggedComponent(TAG_SSL_SEC_TRANS.value, out.toByteArray());
        out.destroy();
        return tc;
    }

    public String prettyPrint()
    {
        return "SSLComponent[supports=" + _ssl.target_supports + ", requires="
            + _ssl.target_requires + ", port=" + (_ssl.port & 0xffff) + "]";
    }

    public boolean matchesTemplate(ComponentValue template)
    {
        if (!(template instanceof SSLComponentImpl))
            return false;
        SSL other = ((SSLComponentImpl) template)._ssl;
        return other.target_supports == _ssl.target_supports
            && other.target_requires == _ssl.target_requires && other.port == _ssl.port;
    }

    /**
     * The component is never marshalled as a value, so it names no value type.
     */
    public String[] _truncatable_ids()
    {
        return new String[0];
    }

    public ComponentValue copy()
    {
        return new SSLComponentImpl(_orb, new SSL(_ssl.target_supports, _ssl.target_requires, _ssl.port));
    }
}
