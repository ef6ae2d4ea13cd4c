/*
 * Converts Cluster object references to and from CORBA Any values and portable streams, and
 * narrows generic references to Cluster. It also binds to Cluster objects through a
 * com.mivotro.vbroker ORB. type() builds the interface TypeCode once under a lock and keeps it in
 * a static field, which insert and get_type then reuse. read, extract and every bind method end in
 * the private narrow. That method either returns a reference that is already a Cluster or wraps
 * the reference's delegate in a new _ClusterStub.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterHelper {
    /**
     * Null until the first type() call; after that, every later call returns this same TypeCode
     * instance.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    public static void insert(org.omg.CORBA.Any a, com.mivotro.vbroker.CosNamingExt.Cluster that) {
        // The first insert builds the TypeCode, which calls ORB.init() through _orb().
        a.insert_Object(that, type());
    }
    public static com.mivotro.vbroker.CosNamingExt.Cluster extract(org.omg.CORBA.Any a) {
        // This uses the checked narrow, so a reference whose _is_a(id()) answers false raises
        // BAD_PARAM, while a nil object yields null.
        return narrow(a.extract_Object());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // The TypeCode Class object is resolved once through lookupClass, cached in
            // typeCodeClass, and used as the lock below.
            Class clazz = (com.mivotro.vbroker.CosNamingExt.ClusterHelper.typeCodeClass == null ?
            (com.mivotro.vbroker.CosNamingExt.ClusterHelper.typeCodeClass = com.mivotro.vbroker.CosNamingExt.ClusterHelper.lookupClass("org.omg.CORBA.TypeCode")) : com.mivotro.vbroker.CosNamingExt.ClusterHelper.typeCodeClass);
            synchronized (clazz) {
                // This is checked again inside the lock, so two threads that both saw null still
                // create only one TypeCode.
                if (_type == null) {
                    _type = com.mivotro.vbroker.CosNamingExt.ClusterHelper._orb().create_interface_tc(com.mivotro.vbroker.CosNamingExt.ClusterHelper.id(),"Cluster");
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:omg.org/CosNamingExt/Cluster:1.0";
    }
    /**
     * Both Class fields start null and are filled by lookupClass the first time type() or read
     * needs them.
     */
    static Class typeCodeClass = null;
    static Class clusterStubClass = null;
    static Class lookupClass(String _clazz) {
        try {
            return Class.forName(_clazz);
        } catch (ClassNotFoundException ex) {
            // A ClassNotFoundException becomes NoClassDefFoundError, an Error, so type() and read
            // declare no checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public static com.mivotro.vbroker.CosNamingExt.Cluster read(org.omg.CORBA.portable.InputStream in) {
        // The stub class lets the stream build a _ClusterStub directly, and the unchecked narrow
        // adds no _is_a call per incoming reference.
        org.omg.CORBA.Object tMp = in.read_Object((clusterStubClass == null ? (clusterStubClass = lookupClass("com.mivotro.vbroker.CosNamingExt._ClusterStub")) : clusterStubClass));
        return narrow(tMp, true);
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.CosNamingExt.Cluster that) {
        // Null is written as a nil reference; a Cluster that is not an ObjectImpl is refused with
        // BAD_PARAM.
        if (that == null || that instanceof org.omg.CORBA.portable.ObjectImpl) out.write_Object(that);
        else throw new org.omg.CORBA.BAD_PARAM();
    }
    public static com.mivotro.vbroker.CosNamingExt.Cluster narrow(org.omg.CORBA.Object that) {
        // This is the checked form: _is_a(id()) is asked before wrapping, which may mean a call to
        // the remote object.
        return narrow(that, false);
    }
    public static com.mivotro.vbroker.CosNamingExt.Cluster unchecked_narrow(org.omg.CORBA.Object that) {
        // This skips _is_a, so a wrong-typed reference is only detected when an operation is later
        // invoked on the stub.
        return narrow(that, true);
    }
    private static com.mivotro.vbroker.CosNamingExt.Cluster narrow(org.omg.CORBA.Object that, boolean isUnchecked) {
        if (that == null) return null;
        // A reference that is already a Cluster is returned as is, without creating a new stub.
        if (that instanceof com.mivotro.vbroker.CosNamingExt.Cluster) return (com.mivotro.vbroker.CosNamingExt.Cluster)that;
        if (!isUnchecked && !that._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
        // This cast assumes every non-Cluster reference is an ObjectImpl; any other kind gives
        // ClassCastException here.
        org.omg.CORBA.portable.ObjectImpl	objectImpl	= (org.omg.CORBA.portable.ObjectImpl)that;
        com.mivotro.vbroker.CosNamingExt._ClusterStub		tMp			= new com.mivotro.vbroker.CosNamingExt._ClusterStub();
        // The new stub shares the original reference's delegate, so both address the same object
        // through the same connection state.
        tMp._set_delegate(objectImpl._get_delegate());
        return tMp;
    }

    public static com.mivotro.vbroker.CosNamingExt.Cluster bind(org.omg.CORBA.ORB _orb) {
        // Nulls leave the POA name, server address and options unspecified for the vbroker ORB
        // bind.
        return bind(_orb, (String)null, (String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    public static com.mivotro.vbroker.CosNamingExt.Cluster bind(org.omg.CORBA.ORB _orb, String _poaName) {
        return bind(_orb, _poaName, (String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    /**
     * Needs a com.mivotro.vbroker.CORBA.ORB, and any other ORB gets BAD_PARAM. The object is
     * located by repository id, and the result is narrowed unchecked.
     */
    public static com.mivotro.vbroker.CosNamingExt.Cluster bind(org.omg.CORBA.ORB _orb, String _poaName, String _svrAddress, com.mivotro.vbroker.CORBA.BindOptions _options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)_orb).bind(com.mivotro.vbroker.CosNamingExt.ClusterHelper.id(), _poaName, _svrAddress, _options);
        return com.mivotro.vbroker.CosNamingExt.ClusterHelper.narrow(obj, true);
    }

    public static com.mivotro.vbroker.CosNamingExt.Cluster bind(org.omg.CORBA.ORB _orb, String _poaName, byte[] _objectKey) {
        return bind(_orb, _poaName, _objectKey, (String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    /**
     * This binds by POA name and object key instead of repository id, with the same ORB type check
     * and unchecked narrow.
     */
    public static com.mivotro.vbroker.CosNamingExt.Cluster bind(org.omg.CORBA.ORB _orb, String _poaName, byte[] _objectKey, String _svrAddress, com.mivotro.vbroker.CORBA.BindOptions _options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)_orb).bind(_poaName, _objectKey, _svrAddress, _options);
        return com.mivotro.vbroker.CosNamingExt.ClusterHelper.narrow(obj, true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) { return com.mivotro.vbroker.CosNamingExt.ClusterHelper.read(in); }
    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object o) {
        // A non-Cluster argument is refused with BAD_PARAM before anything is written.
        if (!(o instanceof com.mivotro.vbroker.CosNamingExt.Cluster)) throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CosNamingExt.ClusterHelper.write(out, (com.mivotro.vbroker.CosNamingExt.Cluster)o);
    }
    public String get_id() { return id(); }
    public org.omg.CORBA.TypeCode get_type() { return type(); }
      /**
       * ORB.init() with no arguments is called each time a TypeCode is built.
       */
      private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
}
