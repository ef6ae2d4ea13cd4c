/*
 * Gets the object key from a GIOP TargetAddress in any of its addressing forms. A private helper
 * decodes an IIOP tagged profile into a ProfileBody.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IIOP.ProfileBodyHelper;
import com.mivotro.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

public class TargetAddressUtil
{
    private static ProfileBody extractProfileBody(ORB p_orb,
                                                  TaggedProfile p_tagged_profile,
                                                  TargetAddress p_target
                                                  ) {
        // only IIOP profiles (tag 0) are handled
        if(p_tagged_profile.tag != 0) {
            throw new MARSHAL("Unexpected TaggedProfile type:" + p_tagged_profile.tag);
        }

        // The profile data is an encapsulation whose first octet is the byte-order flag, so that
        // octet is read and applied before the body is read.
        com.mivotro.vbroker.CORBA.portable.InputStream  ins = p_orb.create_input_stream(p_tagged_profile.profile_data);
        ins.byteOrder(ins.read_boolean());
        ProfileBody result = ProfileBodyHelper.read(ins);
        ins.destroy();
        return result;
    }

    /**
     * A discriminator other than 0, 1 or 2 ends in INTERNAL.
     */
    public static byte[] extractObjectKey(ORB p_orb, TargetAddress p_addr) {
        // 0: key address, 1: profile address, 2: reference address
        switch(p_addr._discriminator()) {
        case 0:
            return p_addr.object_key();
        case 1:
        case 2:
            return p_addr.extractObjectKey();
        }
        throw new INTERNAL();
    }

}
