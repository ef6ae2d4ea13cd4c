/*
 * Provides static marshalling support for VisiObjectReferenceFactory. read and write hand values
 * to CORBA 2.3 value streams under the fixed repository id, and insert and extract move them
 * through an Any. type() builds the valuetype TypeCode once and caches it. Its members follow the
 * order in which the value class marshals its fields.
 */
package com.mivotro.vbroker.PortableInterceptor;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class VisiObjectReferenceFactoryHelper {

    private static TypeCode _type;

    /**
     * ORB.init() with no arguments returns the singleton ORB, used here only as a TypeCode
     * factory.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory read( InputStream inputStream_ ) {
        // Value marshalling needs the 2.3 stream API; any other stream is rejected with BAD_PARAM.
        if (!( inputStream_ instanceof org.omg.CORBA_2_3.portable.InputStream ))
	            throw new BAD_PARAM();
        return (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory)((org.omg.CORBA_2_3.portable.InputStream)inputStream_).read_value( id() );
    }

    public static void write( OutputStream outputStream_, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory value_ ) {
        if (!( outputStream_ instanceof org.omg.CORBA_2_3.portable.OutputStream ))
            throw new BAD_PARAM();
        ((org.omg.CORBA_2_3.portable.OutputStream)outputStream_).write_value( value_, id() );
    }

    public static void insert( org.omg.CORBA.Any any_, com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory value_ ) {
        any_.insert_Value(value_, type());
    }

    public static com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory extract( org.omg.CORBA.Any any_ ) {
        // The Any's TypeCode is checked for equivalence first (a mismatch gives BAD_TYPECODE),
        // then the payload's class (a mismatch gives BAD_PARAM).
        if (!any_.type().equivalent(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        java.io.Serializable ser = any_.extract_Value();
        if (ser instanceof com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory)
            return (com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory)ser;
        throw new org.omg.CORBA.BAD_PARAM("error extracting com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactory from any");
    }

    public static TypeCode type() {
        // Double-checked lazy initialization, locked on the TypeCode Class object.
        if ( _type == null ) {
            Class cls = typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass;
            synchronized ( cls ) {
                if ( _type == null ) {

                    // Building a member TypeCode can call type() again on this thread while _type
                    // is still null; the lock is reentrant, so that call returns a recursive
                    // TypeCode for this id and construction terminates.
                    if ( _initializing ) {
                        return _orb().create_recursive_tc( id() );
                    }
                    _initializing = true;

                    // Member order must match the field order of _read and _write.
                    org.omg.CORBA.ValueMember[] members = new org.omg.CORBA.ValueMember[3];
                    members[0] = new org.omg.CORBA.ValueMember(
                        "ior_template",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/ior_template:1.0",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0",
                        "1.0",
                        com.mivotro.vbroker.IOP.IORHelper.type(),
                        null,
                        org.omg.CORBA.PUBLIC_MEMBER.value);

                    members[1] = new org.omg.CORBA.ValueMember(
                        "full_poa_name",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/full_poa_name:1.0",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0",
                        "1.0",
                        _orb().get_primitive_tc(TCKind.tk_string) ,
                        null,
                        org.omg.CORBA.PUBLIC_MEMBER.value);

                    // key_type takes its TypeCode from ObjectKeyTypeHelper rather than the
                    // primitive short.
                    members[2] = new org.omg.CORBA.ValueMember(
                        "key_type",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory/key_type:1.0",
                        "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0",
                        "1.0",
                        com.mivotro.vbroker.PortableInterceptor.VisiObjectReferenceFactoryPackage.ObjectKeyTypeHelper.type() ,
                        null,
                        org.omg.CORBA.PUBLIC_MEMBER.value);

                    // No value modifier and a null concrete base, so the TypeCode declares no base
                    // valuetype.
                    _type = _orb().create_value_tc(id(), "VisiObjectReferenceFactory", org.omg.CORBA.VM_NONE.value, null, members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/PortableInterceptorPrivate/VisiObjectReferenceFactory:1.0";
    }
    /**
     * True only while type() is building the TypeCode under the lock.
     */
    private static boolean _initializing = false;

    static Class typeCodeClass;

    static Class classForName(String str) {
		try {
			return Class.forName( str );
		} catch ( java.lang.ClassNotFoundException ex ) {
			throw new java.lang.NoClassDefFoundError( ex.getMessage() );
		}
    }
}
