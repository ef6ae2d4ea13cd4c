package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;
import com.mivotro.vbroker.orb.ORB;

import org.omg.PortableServer.POA;

/**
 * Makes the gatekeeper's references for forward records. The object id of such a reference is an
 * encapsulation of the 'G' 'K' marker and the target's tagged profile, which
 * RecordManager.getRecord(byte[]) reads back.
 */
class RefGenerator
{
    private ORB _orb;
    private POA _poa;

    RefGenerator(ORB orb, POA poa)
    {
        _orb = orb;
        _poa = poa;
    }

    org.omg.CORBA.Object generate(ForwardRecord record)
    {
        OutputStream out = (OutputStream) _orb.create_cdr_output_stream();
        out.write_boolean(false); // big endian
        out.write_octet((byte) 0x47); // 'G'
        out.write_octet((byte) 0x4b); // 'K'
        TaggedProfileHelper.write(out, record.taggedProfile());
        // This byte layout must stay as it is, because the object id is parsed back when requests
        // arrive.
        byte[] oid = out.toByteArray();
        out.destroy();
        // The reference carries the target's repository id, so clients see the target's type.
        return _poa.create_reference_with_id(oid, record.repId());
    }
}
