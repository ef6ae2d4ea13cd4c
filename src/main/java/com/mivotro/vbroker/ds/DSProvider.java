package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;

import java.util.Arrays;
import java.util.HexFormat;

import org.omg.IOP.TAG_INTERNET_IOP;

/**
 * One registration: the name (with the object's IOR as user attribute), the address the object
 * is served at, the client that registered it, the agent it registered with and the client's
 * UDP port.
 */
public class DSProvider extends DSResource {
    private DSName _name;
    private DSAddr _addr;
    private DSAddr _clientAddr;
    private DSAddr _agentAddr;
    private int _port;

    public DSProvider() {
    }

    public DSProvider(DSName name, DSAddr addr, DSAddr clientAddr, DSAddr agentAddr, int port) {
        _name = name;
        _addr = addr;
        _clientAddr = clientAddr;
        _agentAddr = agentAddr;
        _port = port;
    }

    public DSName name() {
        return _name;
    }

    public DSAddr addr() {
        return _addr;
    }

    public DSAddr clientAddr() {
        return _clientAddr;
    }

    public DSAddr agentAddr() {
        return _agentAddr;
    }

    public int port() {
        return _port;
    }

    public void read(IStream in) {
        _name = (DSName) in.read_Resource();
        _addr = (DSAddr) in.read_Resource();
        _clientAddr = (DSAddr) in.read_Resource();
        _agentAddr = (DSAddr) in.read_Resource();
        _port = in.read_int();
    }

    public void write(OStream out) {
        out.write_Resource(_name);
        out.write_Resource(_addr);
        out.write_Resource(_clientAddr);
        out.write_Resource(_agentAddr);
        out.write_int(_port);
    }

    // the object key of the first IIOP profile of the IOR kept with the name; an attribute that
    // holds no such IOR stands as it is
    private byte[] key() {
        // Null when there is no attribute or it is not a DSName, so two such providers agree on
        // key.
        DSResource attr = _name == null ? null : _name.userAttrObj();
        if (!(attr instanceof DSName)) {
            return null;
        }
        String ior = ((DSName) attr).name().string();
        try {
            ORB orb = (ORB) org.omg.CORBA.ORB.init();
            // The first four characters are the "IOR:" prefix; the rest is hex for the CDR
            // encapsulation.
            InputStream in = orb.create_input_stream(HexFormat.of().parseHex(ior.substring(4)));
            // The first octet of an encapsulation gives its byte order.
            in.byteOrder(in.read_boolean());
            TaggedProfile[] profiles = IORHelper.read(in).profiles;
            // Only the first IIOP profile counts; an IOR without one falls through to comparing
            // its string.
            for (int i = 0; i < profiles.length; i++) {
                if (profiles[i].tag == TAG_INTERNET_IOP.value) {
                    in = orb.create_input_stream(profiles[i].profile_data);
                    in.byteOrder(in.read_boolean());
                    return ProfileBodyHelper.read(in).object_key;
                }
            }
        } catch (RuntimeException e) {
            // not an IOR
        }
        return ior.getBytes();
    }

    /**
     * Two providers are the same registration when name, served address and object agree. The
     * object is compared by the key in its IOR, not by the IOR's string, whose CDR padding bytes
     * may take any value.
     */
    public boolean equals(Object o) {
        if (!(o instanceof DSProvider)) {
            return false;
        }
        DSProvider p = (DSProvider) o;
        // Client address, agent address and port take no part, so one registration made through
        // another agent still matches.
        return (_name == null ? p._name == null : _name.equals(p._name))
                && (_addr == null ? p._addr == null : _addr.equals(p._addr))
                && Arrays.equals(key(), p.key());
    }

    public int hashCode() {
        // The key is left out, but equal providers share name and address, so hashCode stays
        // consistent with equals.
        return (_name == null ? 0 : _name.hashCode()) + (_addr == null ? 0 : _addr.hashCode());
    }

    public String toString() {
        return "DSProvider[" + _name + ", addr=" + _addr + ", client=" + _clientAddr
                + ", agent=" + _agentAddr + "]";
    }
}
