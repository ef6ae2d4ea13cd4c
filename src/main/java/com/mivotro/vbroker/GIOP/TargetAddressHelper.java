package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.TaggedProfileHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

/**
 * Marshalling, Any conversion and TypeCode helpers for the TargetAddress union: a short
 * discriminator followed by the selected member.
 */
public final class TargetAddressHelper
{
    /**
     * ORB.init() with no arguments gives the singleton ORB, used here only as a TypeCode and Any
     * factory.
     */
    private static ORB _orb()
    {
        return ORB.init();
    }

    public static TargetAddress read(org.omg.CORBA.portable.InputStream in)
    {
        TargetAddress v = new TargetAddress();
        // A discriminator outside 0 to 2 raises BAD_PARAM rather than MARSHAL.
        short disc = AddressingDispositionHelper.read(in);
        switch (disc) {
        case 0:
            v.object_key(OctetSeqHelper.read(in));
            break;
        case 1:
            v.profile(TaggedProfileHelper.read(in));
            break;
        case 2:
            v.ior(IORAddressingInfoHelper.read(in));
            break;
        default:
            throw new BAD_PARAM("Invalid AddressingDisposition: " + disc);
        }
        return v;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, TargetAddress v)
    {
        // An uninitialized union reports 0, so object_key() throws BAD_OPERATION after the
        // discriminator has already been written.
        short disc = v._discriminator();
        AddressingDispositionHelper.write(out, disc);
        switch (disc) {
        case 0:
            OctetSeqHelper.write(out, v.object_key());
            break;
        case 1:
            TaggedProfileHelper.write(out, v.profile());
            break;
        case 2:
            IORAddressingInfoHelper.write(out, v.ior());
            break;
        default:
            throw new BAD_PARAM("Invalid AddressingDisposition: " + disc);
        }
    }

    public static void insert(Any a, TargetAddress v)
    {
        a.insert_Streamable(new TargetAddressHolder(v));
    }

    public static TargetAddress extract(Any a)
    {
        // The ORB's own Any hands over the stored holder; any other Any is decoded from its
        // stream.
        if (a instanceof com.mivotro.vbroker.CORBA.Any) {
            TargetAddressHolder h = new TargetAddressHolder();
            ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(h);
            return h.value;
        }
        return read(a.create_input_stream());
    }

    private static TypeCode _type;

    static Class typeCodeClass;

    public static TypeCode type()
    {
        // The TypeCode is built once on first use. The lock is the TypeCode Class object, looked
        // up once and kept in typeCodeClass.
        if (_type == null) {
            Class c = typeCodeClass;
            if (c == null)
                c = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            synchronized (c) {
                if (_type == null) {
                    UnionMember[] members = new UnionMember[3];
                    // Each label is a short Any equal to the discriminator value that selects the
                    // member.
                    Any label = _orb().create_any();
                    label.insert_short((short)0);
                    members[0] = new UnionMember("object_key", label, OctetSeqHelper.type(), null);
                    label = _orb().create_any();
                    label.insert_short((short)1);
                    members[1] = new UnionMember("profile", label, TaggedProfileHelper.type(), null);
                    label = _orb().create_any();
                    label.insert_short((short)2);
                    members[2] = new UnionMember("ior", label, IORAddressingInfoHelper.type(), null);
                    _type = _orb().create_union_tc(id(), "TargetAddress",
                                                   _orb().get_primitive_tc(TCKind.tk_short), members);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/GIOP/TargetAddress:1.0";
    }

    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            // Turned into an error so callers need not handle a checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
