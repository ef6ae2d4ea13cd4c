/*
 * Gives ProfileBodyValue its CORBA plumbing: stream read and write by repository id, Any insertion
 * and extraction, and a lazily built value TypeCode. read and write delegate to the valuetype
 * calls of CORBA 2.3 streams. type() builds the TypeCode once, with the GIOP profile body as its
 * base and the component list type as one member. extract and insert both depend on that TypeCode.
 */
package com.mivotro.vbroker.LIOP;

public final class ProfileBodyValueHelper 
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    /**
     * True only while type() is assembling the TypeCode, so a nested call during that work can be
     * recognised.
     */
    private static boolean _initializing = false;

    private static org.omg.CORBA.ORB _orb() 
    {
        // ORB.init() with no arguments returns the singleton ORB, which is enough here because it
        // is used only to create TypeCodes.
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.LIOP.ProfileBodyValue read(org.omg.CORBA.portable.InputStream _is)
    {
        // Valuetype marshalling needs read_value, which only the CORBA 2.3 stream subclass offers,
        // so plain streams are rejected with BAD_PARAM.
        if (!(_is instanceof org.omg.CORBA_2_3.portable.InputStream)) {
          throw new org.omg.CORBA.BAD_PARAM();
        }

       return (com.mivotro.vbroker.LIOP.ProfileBodyValue)((org.omg.CORBA_2_3.portable.InputStream)_is).read_value(id());

    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.LIOP.ProfileBodyValue _value)
    {
        if (!(_os instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
          throw new org.omg.CORBA.BAD_PARAM();
        }

        ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(_value, id());

    }

    public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.LIOP.ProfileBodyValue _value)
    {
         _a.insert_Value(_value, type());
    }

    public static com.mivotro.vbroker.LIOP.ProfileBodyValue extract(org.omg.CORBA.Any _a) 
    {
        // The Any's TypeCode is checked for equivalence first, so an Any holding an unrelated type
        // fails with BAD_TYPECODE before its value is touched.
        if (!_a.type().equivalent(type())) 
        {
            throw new org.omg.CORBA.BAD_TYPECODE();
        }

        java.io.Serializable _val = _a.extract_Value();

        if (_val instanceof com.mivotro.vbroker.LIOP.ProfileBodyValue) 
        {
            return (com.mivotro.vbroker.LIOP.ProfileBodyValue)_val;
        } 
        else 
        {
            //something else has ended up in any
            throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.LIOP.ProfileBodyValue from any");
        }
    }

    public static org.omg.CORBA.TypeCode type() 
    {
        if (_type == null) 
        {
            // The Class object for org.omg.CORBA.TypeCode serves as the lock; it is looked up once
            // and kept in typeCodeClass.
            Class tc = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
            synchronized(tc) 
            {
                // Checked again inside the lock because another thread may have finished building
                // the TypeCode while this one waited.
                if (_type == null) 
                {
                    // Java locks are reentrant, so if building a member type leads back into
                    // type() on the same thread, this branch hands back a recursive TypeCode
                    // naming this id instead of starting a second build.
                    if (_initializing) 
                    {
                        return _orb().create_recursive_tc(id());
                    } 
                    else 
                    {
                        _initializing = true;

                        // Members are listed in the same order ProfileBodyValue._write writes
                        // them; pid and unique_id are declared as unsigned longs even though the
                        // Java fields are ints.
                        org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[4];
                        _members[0] = new org.omg.CORBA.ValueMember(
                            "host",
                            "IDL:LIOP/ProfileBodyValue/host:1.0",
                            id(),
                            "1.0",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                            null,
                            org.omg.CORBA.PUBLIC_MEMBER.value
                        );
                        _members[1] = new org.omg.CORBA.ValueMember(
                            "pid",
                            "IDL:LIOP/ProfileBodyValue/pid:1.0",
                            id(),
                            "1.0",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),
                            null,
                            org.omg.CORBA.PUBLIC_MEMBER.value
                        );
                        _members[2] = new org.omg.CORBA.ValueMember(
                            "unique_id",
                            "IDL:LIOP/ProfileBodyValue/unique_id:1.0",
                            id(),
                            "1.0",
                            _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),
                            null,
                            org.omg.CORBA.PUBLIC_MEMBER.value
                        );
                        // The components member takes its TypeCode from ComponentValueListHelper,
                        // the same helper _read and _write use for that field.
                        _members[3] = new org.omg.CORBA.ValueMember(
                            "components",
                            "IDL:LIOP/ProfileBodyValue/components:1.0",
                            id(),
                            "1.0",
                            com.mivotro.vbroker.IOP.ComponentValueListHelper.type(),
                            null,
                            org.omg.CORBA.PUBLIC_MEMBER.value
                        );
                        // VM_NONE marks the value as neither custom nor truncatable, and the GIOP
                        // ProfileBodyValue TypeCode is given as the concrete base.
                        _type = _orb().create_value_tc(id(), "ProfileBodyValue", org.omg.CORBA.VM_NONE.value, com.mivotro.vbroker.GIOP.ProfileBodyValueHelper.type(), _members);
                        // Reset only on the normal path; if any step above throws, the flag stays
                        // true and later calls on this class take the recursive branch.
                        _initializing = false;
                    }
                }
            }
        }

        return _type;
    }

    public static String id()  
    {
        // The same repository id appears in ProfileBodyValue's truncatable ids and as the defining
        // scope of each member in type().
        return "IDL:LIOP/ProfileBodyValue:1.0";
    }

    //resolves a class by name, used as the lock for type()
    static Class classForName(String name) 
    {
        try 
        {
            return Class.forName(name);
        } 
        catch (ClassNotFoundException ex) 
        {
            // A missing class is turned into the unchecked NoClassDefFoundError, so callers of
            // type() need not handle a checked exception.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Filled lazily by type() and then reused as its lock object.
     */
    static Class typeCodeClass = null;
}
