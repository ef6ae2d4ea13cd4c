/*
 * Marshals ProfileBodyValue through CORBA 2.3 value streams and through Anys by its repository id,
 * and builds its TypeCode once on demand. type() assembles a value TypeCode from the member
 * TypeCodes that VersionHelper and ObjectKeyHelper supply, then caches it in a static field.
 * insert and extract use that TypeCode to tag and check Anys.
 */
package com.mivotro.vbroker.GIOP;

public final class ProfileBodyValueHelper
{

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.GIOP.ProfileBodyValue read(org.omg.CORBA.portable.InputStream _input)
    {
        // Valuetypes need read_value with a repository id, which only the CORBA 2.3 stream offers,
        // so any other stream is refused with BAD_PARAM.
        if(!(_input instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new org.omg.CORBA.BAD_PARAM();

        return (com.mivotro.vbroker.GIOP.ProfileBodyValue)
        	((org.omg.CORBA_2_3.portable.InputStream)_input).read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, com.mivotro.vbroker.GIOP.ProfileBodyValue _value)
    {
        if(!(_output instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new org.omg.CORBA.BAD_PARAM();
            
        ((org.omg.CORBA_2_3.portable.OutputStream)_output).write_value(_value, id());
    }

    public static void insert( org.omg.CORBA.Any a, com.mivotro.vbroker.GIOP.ProfileBodyValue s )
    {
        a.insert_Value(s, type());
    }

    public static com.mivotro.vbroker.GIOP.ProfileBodyValue extract( org.omg.CORBA.Any a )
    {
        // The Any's TypeCode must be equivalent to this type's, else BAD_TYPECODE. A value of
        // another class stored under an equivalent TypeCode ends in BAD_PARAM instead.
        if( !a.type().equivalent( type() ) ) {
            throw new org.omg.CORBA.BAD_TYPECODE();
        }
        java.io.Serializable value = a.extract_Value();
        if( value instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue ) {
            return (com.mivotro.vbroker.GIOP.ProfileBodyValue) value;
        }
        throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.GIOP.ProfileBodyValue from any");
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;

    static java.lang.Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type()
    {
        // Once _type is set it is returned without locking. The build runs under a lock on the
        // TypeCode class object, which is loaded once and kept in typeCodeClass, with a second
        // null check so only one thread builds it.
        if(_type == null) {
	    Class tcClass;
	    if (typeCodeClass == null) {
		tcClass = loadClass("org.omg.CORBA.TypeCode");
		typeCodeClass = tcClass;
	    }
	    else {
		tcClass = typeCodeClass;
	    }
            synchronized(tcClass) {
                if (_type == null) {
                    // The lock is reentrant and is held for the whole build, so only the building
                    // thread can see _initializing set. That happens when a member helper's type()
                    // calls back into this one, and the call then gets a recursive TypeCode by id
                    // rather than looping.
                    if(_initializing) {
                        // recursive case
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[2];
                    _members[0] =
                        new org.omg.CORBA.ValueMember("version",
                                                  "IDL:mivotro.com/GIOP/ProfileBodyValue/version:1.0",
                                                  id(),
                                                  "1.0",
                                                  com.mivotro.vbroker.GIOP.VersionHelper.type(),
                                                  null,
                                                  (short)1);
                    _members[1] =
                        new org.omg.CORBA.ValueMember("object_key",
                                                  "IDL:mivotro.com/GIOP/ProfileBodyValue/object_key:1.0",
                                                  id(),
                                                  "1.0",
                                                  com.mivotro.vbroker.GIOP.ObjectKeyHelper.type(),
                                                  null,
                                                  (short)1);
                    _type =
                        _orb().create_value_tc(id(),
                                           "ProfileBodyValue",
                                           (short)0,
                                           null,
                                           _members);
                    // The flag is cleared after _type is assigned, so later calls take the cached
                    // path.
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/GIOP/ProfileBodyValue:1.0";
    }
    
    static java.lang.Class loadClass(String className) {
	try {
	    return java.lang.Class.forName(className);
	}
	catch (java.lang.ClassNotFoundException e) {
	    // A missing class surfaces as NoClassDefFoundError carrying the original message, an
	    // Error, so type() declares no checked exception.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
