/*
 * Marshals the SubjectScheme struct as its four fields in sequence: address scheme as a long,
 * interface scheme as a long, interface_id as a string, then delivery scheme as a long. Each enum
 * is delegated to its own helper. read, write and the member list in type() must all keep this
 * same order. insert hands the struct to the Any inside a SubjectSchemeHolder, and extract uses a
 * holder for the implementation-specific Any and the stream otherwise. type() assembles the struct
 * TypeCode once from the member helpers' TypeCodes and caches it.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public final class SubjectSchemeHelper
{

    private static boolean _inited = false;

    private static boolean _initing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    public static com.mivotro.vbroker.PortableServerExt.SubjectScheme read(org.omg.CORBA.portable.InputStream istream) {
        // Fields are read in wire order into a fresh struct; if any read throws, such as BAD_PARAM
        // for an interface number above 3, no partially filled result is returned.
        SubjectScheme result = new SubjectScheme();
        result.address_scheme = SubjectAddressSchemeHelper.read(istream);
        result.interface_scheme = SubjectInterfaceSchemeHelper.read(istream);
        result.interface_id = istream.read_string();
        result.delivery_scheme = SubjectDeliverySchemeHelper.read(istream);
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
                             SubjectScheme value)
    {
        // value must be non-null. A null enum field is rejected by its helper with BAD_PARAM, and
        // that can happen after earlier fields are already on the stream; a null delivery_scheme,
        // for example, fails only after the other three are written.
        SubjectAddressSchemeHelper.write(ostream, value.address_scheme);
        SubjectInterfaceSchemeHelper.write(ostream, value.interface_scheme);
        ostream.write_string(value.interface_id);
        SubjectDeliverySchemeHelper.write(ostream, value.delivery_scheme);
    }

    public static void insert(org.omg.CORBA.Any any,
                              SubjectScheme value)
    {
        // The struct is wrapped in a SubjectSchemeHolder and handed to insert_Streamable instead
        // of being written out field by field here.
        SubjectSchemeHolder h = new SubjectSchemeHolder(value);
        any.insert_Streamable(h);
    }

    public static SubjectScheme extract(org.omg.CORBA.Any any) {
        SubjectScheme result;
        
        // The implementation-specific Any fills a fresh holder through extract_Streamable, and its
        // value is returned; any other Any has the four fields decoded from its input stream by
        // read.
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.mivotro.vbroker.CORBA.Any any2 = (com.mivotro.vbroker.CORBA.Any)any;
            SubjectSchemeHolder h = new SubjectSchemeHolder();
            any2.extract_Streamable(h);
            result = h.value;
        }
        else
        {
            org.omg.CORBA.portable.InputStream istream = any.create_input_stream();
            result = read(istream);
        }
        
        return result;
    }

    private static TypeCode _type;

    private static boolean _initializing;

    static Class typeCodeClass = null;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Lazily builds the struct TypeCode, checking for null again under a lock on the TypeCode
     * Class object, and returns the cached instance afterwards.
     */
    public static TypeCode type() {
        if (_type == null) {
            Class clazz;
            if (typeCodeClass == null) {
                typeCodeClass = classForName("org.omg.CORBA.TypeCode");
            }
            clazz = typeCodeClass;
            synchronized (clazz) {
                if (_type == null) {
                            
                    // a nested request while building the struct gets a recursive placeholder
                    if (_initializing) {
                        return _orb().create_recursive_tc(com.mivotro.vbroker.PortableServerExt.SubjectSchemeHelper.id());
                    }                              
                    
                    // The flag is raised before the member TypeCodes are built and cleared only
                    // after create_struct_tc returns. The lock is reentrant, so a nested call from
                    // the same thread gets in and sees the flag set.
                    _initializing = true;

                    // Member names and order mirror read and write. members[2] uses the
                    // SubjectInterfaceId alias TypeCode, while write calls plain write_string, and
                    // both yield a string on the wire.
                    StructMember[] members = new StructMember[4];
                    members[0] = new StructMember("address_scheme", com.mivotro.vbroker.PortableServerExt.SubjectAddressSchemeHelper.type(), null);
                    members[1] = new StructMember("interface_scheme", com.mivotro.vbroker.PortableServerExt.SubjectInterfaceSchemeHelper.type(), null);
                    members[2] = new StructMember("interface_id", com.mivotro.vbroker.PortableServerExt.SubjectInterfaceIdHelper.type(), null);
                    members[3] = new StructMember("delivery_scheme", com.mivotro.vbroker.PortableServerExt.SubjectDeliverySchemeHelper.type(), null);
                    _type = _orb().create_struct_tc(com.mivotro.vbroker.PortableServerExt.SubjectSchemeHelper.id(), "SubjectScheme", members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableServerExt/SubjectScheme:1.0";
    }


}
