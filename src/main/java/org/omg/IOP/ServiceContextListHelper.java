/*
 * Converts ServiceContextList, a sequence of ServiceContext structs, between Java arrays and CORBA
 * streams and Any values, and builds its TypeCode. read and write put a signed element count first
 * and then hand each element to ServiceContextHelper in order. insert and extract rely on
 * ServiceContextListHolder, while extract falls back to read when given a generic Any. type()
 * lazily builds an alias of an unbounded sequence of ServiceContextHelper.type(), locking on the
 * TypeCode Class object shared with the other helpers.
 */
package org.omg.IOP;

// helper class for the sequence type ServiceContextList

public final class ServiceContextListHelper
{
    private static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        return orb;
    }

    //
    // Data Fields
    //
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    /**
     * A shared zero-length array that read returns for every empty sequence, so all empty results
     * are the same instance.
     */
    public static final ServiceContext[] EMPTY_LIST = new ServiceContext[0];

    public static ServiceContext[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The count is read as a signed long, so a count at or above 2^31 on the wire shows up
        // negative here and is rejected as MARSHAL.
        int _value_size = in.read_long();
        if (_value_size < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        ServiceContext[] _value = null;
        if (_value_size != 0) {
            java.util.ArrayList _list = new java.util.ArrayList();
            // Elements are read back to back in stream order. For a count of 2, this makes two
            // ServiceContextHelper.read calls, each consuming an id and then an octet sequence.
            for(int i=0; i<_value_size; i++) {
                _list.add(ServiceContextHelper.read(in));
            }
            _value = (ServiceContext[]) _list.toArray(new ServiceContext[_list.size()]);
        } else {
            _value = EMPTY_LIST;
        }
        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, ServiceContext[] _value)
    {
        if (_value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        // The length goes out before the elements are checked, so a null element found partway
        // through raises BAD_PARAM after the count and the earlier elements are already in the
        // stream.
        out.write_long(_value.length);
        for(int i=0; i<_value.length; i++) {
            if (_value[i] == null) {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }
            ServiceContextHelper.write(out, _value[i]);
        }
    }

    public static void insert(org.omg.CORBA.Any a, ServiceContext[] _value)
    {
        // The alias TypeCode is set on the Any before the holder is inserted.
        a.type(type());
        a.insert_Streamable(new ServiceContextListHolder(_value));
    }

    public static ServiceContext[] extract(org.omg.CORBA.Any a)
    {
        ServiceContext[] result = null;
        // For the broker's own Any subclass, the value is pulled through a holder. Any other Any
        // is decoded by streaming its contents through read.
        if(a instanceof com.mivotro.vbroker.CORBA.Any) {
            ServiceContextListHolder _h = new ServiceContextListHolder();
            com.mivotro.vbroker.CORBA.Any _a = (com.mivotro.vbroker.CORBA.Any) a;
            _a.extract_Streamable(_h);
            result = _h.value;
        } else {
            result = read(a.create_input_stream());
        }
        return result;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // stall other threads to get the type

            Class _c = null;
            if (typeCodeClass == null) {
                _c = loadClass("org.omg.CORBA.TypeCode");
                typeCodeClass = _c;
            } else {
                _c = typeCodeClass;
            }
            // The lock is the TypeCode Class object, which other helpers also use. The nested
            // ServiceContextHelper.type() call re-enters the same monitor without blocking.
            synchronized (_c) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _anon_member_type = org.omg.IOP.ServiceContextHelper.type();
                    // A bound of 0 makes the sequence unbounded.
                    org.omg.CORBA.TypeCode _seq_type = _orb().create_sequence_tc(0, _anon_member_type);
                    _type = _orb().create_alias_tc(id(), "ServiceContextList", _seq_type);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/IOP_STD/ServiceContextList:1.0";
    }

    /**
     * Private hook
     */
    static Class typeCodeClass = null;

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so type() needs no
     * throws clause.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
