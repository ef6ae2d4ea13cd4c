/*
 * Turns generic CORBA references into the Resolver type and moves Resolver values through streams
 * and Any values as an abstract interface. The narrow methods return an object that already is a
 * Resolver unchanged, and otherwise build a _ResolverStub that shares the source reference's
 * delegate. bind obtains a reference from the vendor ORB and narrows it the same way. Stream and
 * Any transfer use the CORBA 2.3 abstract interface calls, and type builds one shared TypeCode on
 * first use.
 */
package com.mivotro.vbroker.URLNaming;

public final class ResolverHelper {
    /**
     * Unlike the private overload, a null argument matches neither type and so ends in BAD_PARAM
     * rather than returning null; a plain CORBA object takes the checked path.
     */
    public static com.mivotro.vbroker.URLNaming.Resolver narrow(java.lang.Object _obj) {
        if (_obj instanceof com.mivotro.vbroker.URLNaming.Resolver)
            return (com.mivotro.vbroker.URLNaming.Resolver) _obj;
        else if (_obj instanceof org.omg.CORBA.Object)
            return narrow((org.omg.CORBA.Object) _obj, false);
        throw new org.omg.CORBA.BAD_PARAM();
    }

    public static com.mivotro.vbroker.URLNaming.Resolver unchecked_narrow(org.omg.CORBA.Object _obj) {
        return narrow(_obj, true);
    }

    /**
     * A null reference yields null here, so unchecked_narrow(null) returns null.
     */
    static private com.mivotro.vbroker.URLNaming.Resolver narrow(org.omg.CORBA.Object _obj, boolean unchecked) {
        if (_obj == null)
            return null;
        if (_obj instanceof com.mivotro.vbroker.URLNaming.Resolver)
            return (com.mivotro.vbroker.URLNaming.Resolver) _obj;
        // In checked mode, _is_a asks the object whether it supports this repository id; unchecked
        // mode skips that query and builds the stub regardless.
        if (!unchecked && !_obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();
        // A reference that is not an ObjectImpl fails this cast with ClassCastException; copying
        // the delegate makes the new stub invoke on the same remote object.
        org.omg.CORBA.portable.ObjectImpl _o = (org.omg.CORBA.portable.ObjectImpl) _obj;
        com.mivotro.vbroker.URLNaming._ResolverStub stub = new com.mivotro.vbroker.URLNaming._ResolverStub();
        stub._set_delegate(_o._get_delegate());
        return stub;
    }

    public static com.mivotro.vbroker.URLNaming.Resolver bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static com.mivotro.vbroker.URLNaming.Resolver bind(org.omg.CORBA.ORB orb, java.lang.String objectName) {
        return bind(orb, objectName, null, null);
    }

    /**
     * Any ORB other than the vendor ORB gets BAD_PARAM; the lookup uses this type's repository id,
     * and the result is narrowed without an _is_a query.
     */
    public static com.mivotro.vbroker.URLNaming.Resolver bind(org.omg.CORBA.ORB orb, java.lang.String objectName, java.lang.String hostName, com.mivotro.vbroker.CORBA.BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), objectName, hostName, options), true);
    }

    public static com.mivotro.vbroker.URLNaming.Resolver bind(org.omg.CORBA.ORB orb, java.lang.String repository_id, byte[] object_key) {
        return bind(orb, repository_id, object_key, null, null);
    }

    static public com.mivotro.vbroker.URLNaming.Resolver bind(org.omg.CORBA.ORB orb, java.lang.String repository_id, byte[] object_key, java.lang.String hostName, com.mivotro.vbroker.CORBA.BindOptions options) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(repository_id, object_key, hostName, options), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _istream) {
        return read(_istream);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream _ostream, java.lang.Object _v) {
        if (!(_v instanceof com.mivotro.vbroker.URLNaming.Resolver))
            throw new org.omg.CORBA.BAD_PARAM();
        write(_ostream, (com.mivotro.vbroker.URLNaming.Resolver) _v);
    }

    public java.lang.String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Needs a CORBA 2.3 stream for abstract interface decoding. An object reference is narrowed
     * unchecked, a local Resolver is returned as it is, and anything else, a null result included,
     * ends in MARSHAL.
     */
    public static com.mivotro.vbroker.URLNaming.Resolver read(org.omg.CORBA.portable.InputStream _is) {
        if (!(_is instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        java.lang.Object obj = ((org.omg.CORBA_2_3.portable.InputStream) _is).read_abstract_interface();
        if (obj instanceof org.omg.CORBA.portable.ObjectImpl)
            return narrow((org.omg.CORBA.Object) obj, true);
        else if (obj instanceof com.mivotro.vbroker.URLNaming.Resolver)
            return (com.mivotro.vbroker.URLNaming.Resolver) obj;
        throw new org.omg.CORBA.MARSHAL();
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, com.mivotro.vbroker.URLNaming.Resolver _val) {
        if (!(_os instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        ((org.omg.CORBA_2_3.portable.OutputStream) _os).write_abstract_interface(_val);
    }

    public static void insert(org.omg.CORBA.Any _any, com.mivotro.vbroker.URLNaming.Resolver _val) {
        if (_any instanceof com.mivotro.vbroker.CORBA.Any)
            ((com.mivotro.vbroker.CORBA.Any) _any).insert_Abstract(_val, type());
        else {
            // Without the vendor Any, the value is marshalled into a scratch stream and read back
            // into the Any together with the Resolver TypeCode.
            org.omg.CORBA.portable.OutputStream _os = _any.create_output_stream();
            write(_os, _val);
            _any.read_value(_os.create_input_stream(), type());
        }
    }

    public static com.mivotro.vbroker.URLNaming.Resolver extract(org.omg.CORBA.Any _any) {
        java.lang.Object obj;
        if (_any instanceof com.mivotro.vbroker.CORBA.Any)
            obj = ((com.mivotro.vbroker.CORBA.Any) _any).extract_Abstract();
        else
            obj = read(_any.create_input_stream());
        // Object references here go through the checked public narrow, so one that reports it is
        // not a Resolver fails with BAD_PARAM.
        if (obj instanceof org.omg.CORBA.portable.ObjectImpl)
            return narrow((org.omg.CORBA.Object) obj);
        else if (obj instanceof com.mivotro.vbroker.URLNaming.Resolver)
            return (com.mivotro.vbroker.URLNaming.Resolver) obj;
        throw new org.omg.CORBA.BAD_PARAM();
    }

    private static org.omg.CORBA.TypeCode _type = null;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // built once, guarded by the TypeCode class lock
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_abstract_interface_tc(id(), "Resolver");
                }
            }
        }
        return _type;
    }

    private static boolean _initializing = false;

    public static String id() {
        return "IDL:mivotro.com/URLNaming/Resolver:1.0";
    }
}
