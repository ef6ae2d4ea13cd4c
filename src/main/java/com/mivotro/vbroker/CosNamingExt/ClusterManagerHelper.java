/*
 * Converts ClusterManager object references to and from Any values and portable streams, and
 * narrows generic references to ClusterManager. It also binds to ClusterManager objects through a
 * com.mivotro.vbroker ORB. type() creates the interface TypeCode once under a lock and caches it
 * for insert and get_type. read, extract and the bind methods all pass through the private narrow.
 * That method returns a reference that is already a ClusterManager or wraps the delegate in a new
 * _ClusterManagerStub.
 */
package com.mivotro.vbroker.CosNamingExt;

public final class ClusterManagerHelper {
    /**
     * Null until the first type() call, then shared by every later call.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;
    public static void insert(org.omg.CORBA.Any a, com.mivotro.vbroker.CosNamingExt.ClusterManager that) {
        a.insert_Object(that, type());
    }
    public static com.mivotro.vbroker.CosNamingExt.ClusterManager extract(org.omg.CORBA.Any a) {
        // The checked narrow is used, so an object whose _is_a(id()) is false causes BAD_PARAM; a
        // nil object yields null.
        return narrow(a.extract_Object());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // The TypeCode Class object is looked up once, cached in typeCodeClass, and locked on
            // while the TypeCode is built.
            Class clazz = (com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.typeCodeClass == null ?
            (com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.typeCodeClass = com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.lookupClass("org.omg.CORBA.TypeCode")) : com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.typeCodeClass);
            synchronized (clazz) {
                // The second check inside the lock keeps concurrent first callers from each
                // creating a TypeCode.
                if (_type == null) {
                    _type = com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper._orb().create_interface_tc(com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.id(),"ClusterManager");
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:omg.org/CosNamingExt/ClusterManager:1.0";
    }
    static Class typeCodeClass = null;
    /**
     * Filled on the first read with the stub class that read_Object instantiates.
     */
    static Class clusterManagerStubClass = null;
    static Class lookupClass(String _clazz) {
        try {
            return Class.forName(_clazz);
        } catch (ClassNotFoundException ex) {
            // A missing class surfaces as NoClassDefFoundError, so no checked exception reaches
            // callers.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    public static com.mivotro.vbroker.CosNamingExt.ClusterManager read(org.omg.CORBA.portable.InputStream in) {
        // The reference is narrowed unchecked, so reading a reference makes no _is_a call.
        org.omg.CORBA.Object tMp = in.read_Object((clusterManagerStubClass == null ? (clusterManagerStubClass = lookupClass("com.mivotro.vbroker.CosNamingExt._ClusterManagerStub")) : clusterManagerStubClass));
        return narrow(tMp, true);
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.CosNamingExt.ClusterManager that) {
        // Only null, written as nil, or an ObjectImpl is accepted; other implementations get
        // BAD_PARAM.
        if (that == null || that instanceof org.omg.CORBA.portable.ObjectImpl) out.write_Object(that);
        else throw new org.omg.CORBA.BAD_PARAM();
    }
    public static com.mivotro.vbroker.CosNamingExt.ClusterManager narrow(org.omg.CORBA.Object that) {
        // This checks _is_a(id()) before wrapping, which can involve a call to the remote object.
        return narrow(that, false);
    }
    public static com.mivotro.vbroker.CosNamingExt.ClusterManager unchecked_narrow(org.omg.CORBA.Object that) {
        // This skips the type check; a mismatch appears only when an operation is invoked.
        return narrow(that, true);
    }
    private static com.mivotro.vbroker.CosNamingExt.ClusterManager narrow(org.omg.CORBA.Object that, boolean isUnchecked) {
        if (that == null) return null;
        // An existing ClusterManager, such as a stub, is returned unchanged.
        if (that instanceof com.mivotro.vbroker.CosNamingExt.ClusterManager) return (com.mivotro.vbroker.CosNamingExt.ClusterManager)that;
        if (!isUnchecked && !that._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
        // This assumes any other reference is an ObjectImpl; a different kind fails here with
        // ClassCastException.
        org.omg.CORBA.portable.ObjectImpl	objectImpl	= (org.omg.CORBA.portable.ObjectImpl)that;
        com.mivotro.vbroker.CosNamingExt._ClusterManagerStub tMp = new com.mivotro.vbroker.CosNamingExt._ClusterManagerStub();
        // The stub takes over the delegate, so it reaches the same object as the original
        // reference.
        tMp._set_delegate(objectImpl._get_delegate());
        return tMp;
    }

    public static com.mivotro.vbroker.CosNamingExt.ClusterManager bind(org.omg.CORBA.ORB _orb) {
        // POA name, server address and options are left null for the ORB to decide.
        return bind(_orb, (String)null, (String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    public static com.mivotro.vbroker.CosNamingExt.ClusterManager bind(org.omg.CORBA.ORB _orb, String _poaName) {
        return bind(_orb, _poaName, (String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    /**
     * Any ORB other than com.mivotro.vbroker.CORBA.ORB is refused with BAD_PARAM. The bind is by
     * repository id, and the result is narrowed without _is_a.
     */
    public static com.mivotro.vbroker.CosNamingExt.ClusterManager bind(org.omg.CORBA.ORB _orb, String _poaName, String _svrAddress, com.mivotro.vbroker.CORBA.BindOptions _options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)_orb).bind(com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.id(), _poaName, _svrAddress, _options);
        return com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.narrow(obj, true);
    }

    public static com.mivotro.vbroker.CosNamingExt.ClusterManager bind(org.omg.CORBA.ORB _orb, String _poaName, byte[] _objectKey) {
        return bind(_orb, _poaName, _objectKey, (String)null, (com.mivotro.vbroker.CORBA.BindOptions)null);
    }

    /**
     * This locates the object by POA name and object key rather than by repository id; the ORB
     * check and unchecked narrow match the other bind.
     */
    public static com.mivotro.vbroker.CosNamingExt.ClusterManager bind(org.omg.CORBA.ORB _orb, String _poaName, byte[] _objectKey, String _svrAddress, com.mivotro.vbroker.CORBA.BindOptions _options) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)_orb).bind(_poaName, _objectKey, _svrAddress, _options);
        return com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.narrow(obj, true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream in) { return com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.read(in); }
    public void write_Object(org.omg.CORBA.portable.OutputStream out, Object o) {
        // Anything that is not a ClusterManager is refused with BAD_PARAM before it reaches write.
        if (!(o instanceof com.mivotro.vbroker.CosNamingExt.ClusterManager)) throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.write(out, (com.mivotro.vbroker.CosNamingExt.ClusterManager)o);
    }
    public String get_id() { return id(); }
    public org.omg.CORBA.TypeCode get_type() { return type(); }
      /**
       * Each call goes through ORB.init() with no arguments.
       */
      private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }
}
