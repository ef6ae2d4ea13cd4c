/*
 * Helper for the remote Container interface: it turns generic references into Container
 * references, binds through the vendor ORB, moves references through streams and Anys, and builds
 * the interface TypeCode lazily. Every conversion goes through the private narrow(obj, is_a). When
 * is_a is true it skips the remote _is_a check; unchecked_narrow, read and both full bind
 * overloads pass true, while narrow and extract pass false. References that do not already
 * implement Container are wrapped in a new _ContainerStub that shares the original's delegate.
 */
package com.mivotro.vbroker.ServerManager;

public final class ContainerHelper {
    public ContainerHelper() {
    }

    public static com.mivotro.vbroker.ServerManager.Container narrow(org.omg.CORBA.Object visibroker$anyStub$var) {
        return narrow(visibroker$anyStub$var, false);
    }

    public static com.mivotro.vbroker.ServerManager.Container unchecked_narrow(org.omg.CORBA.Object visibroker$anyStub$var) {
        return narrow(visibroker$anyStub$var, true);
    }

    /**
     * Order matters: null returns null, an existing Container is returned as is, and only then is
     * the type optionally checked and a stub built.
     */
    private static com.mivotro.vbroker.ServerManager.Container narrow(org.omg.CORBA.Object visibroker$anyStub$var, boolean is_a) {
        if (visibroker$anyStub$var == null)
            return null;
        if (visibroker$anyStub$var instanceof com.mivotro.vbroker.ServerManager.Container)
            return (com.mivotro.vbroker.ServerManager.Container) visibroker$anyStub$var;
        // _is_a may need a remote call, which the unchecked callers avoid.
        if (!is_a && !visibroker$anyStub$var._is_a(id())) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        // The cast assumes a portable ObjectImpl; any other object throws ClassCastException here.
        org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) visibroker$anyStub$var;
        com.mivotro.vbroker.ServerManager._ContainerStub stub = new com.mivotro.vbroker.ServerManager._ContainerStub();
        // Sharing the delegate makes the new stub refer to the same target as the original
        // reference.
        stub._set_delegate(obj._get_delegate());
        return stub;
    }

    public static com.mivotro.vbroker.ServerManager.Container bind(org.omg.CORBA.ORB orb) {
        return bind(orb, null, null, null);
    }

    public static com.mivotro.vbroker.ServerManager.Container bind(org.omg.CORBA.ORB orb, String unknown) {
        return bind(orb, unknown, null, null);
    }

    public static com.mivotro.vbroker.ServerManager.Container bind(org.omg.CORBA.ORB orb, String unknown, String host, com.mivotro.vbroker.CORBA.BindOptions defaultbindoptions) {
        // Binding needs the vendor ORB's bind method, so any other ORB is rejected with BAD_PARAM
        // before binding.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.ORB vboc_orb = (com.mivotro.vbroker.CORBA.ORB) orb;
        // Binds by this interface's repository id, then wraps the result without a second type
        // check.
        return narrow(vboc_orb.bind(id(), unknown, host, defaultbindoptions), true);
    }

    public static com.mivotro.vbroker.ServerManager.Container bind(org.omg.CORBA.ORB orb, String unknown, byte[] object_key) {
        return bind(orb, unknown, object_key, null, null);
    }

    public static com.mivotro.vbroker.ServerManager.Container bind(org.omg.CORBA.ORB orb, String unknown, byte[] object_key, String host, com.mivotro.vbroker.CORBA.BindOptions defaultbindoptions) {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.ORB vboc_orb = (com.mivotro.vbroker.CORBA.ORB) orb;
        // This overload binds by object key, not by repository id, yet still skips the type check.
        return narrow(vboc_orb.bind(unknown, object_key, host, defaultbindoptions), true);
    }

    public Object read_Object(org.omg.CORBA.portable.InputStream $is) {
        // The instance stream methods delegate to the static read and write; write_Object first
        // rejects values that are not Containers.
        return read($is);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream $os, Object value) {
        if (!(value instanceof com.mivotro.vbroker.ServerManager.Container))
            throw new org.omg.CORBA.BAD_PARAM();
        write($os, (com.mivotro.vbroker.ServerManager.Container) value);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static com.mivotro.vbroker.ServerManager.Container read(org.omg.CORBA.portable.InputStream $is) {
        // The stub class is resolved on first use and cached, then passed to read_Object; the
        // result goes through narrow with the check skipped.
        return narrow($is.read_Object(
            (containerStubClass == null) ?
            (containerStubClass = classForName("com.mivotro.vbroker.ServerManager._ContainerStub")) :
            containerStubClass
        ), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream $os, com.mivotro.vbroker.ServerManager.Container value) {
        // Null passes through to the stream; a non-null value must be an ObjectImpl, or BAD_PARAM
        // is raised.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl)) {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        $os.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any visibroker$anyStub$var, com.mivotro.vbroker.ServerManager.Container value) {
        visibroker$anyStub$var.insert_Object(value, type());
    }

    public static com.mivotro.vbroker.ServerManager.Container extract(org.omg.CORBA.Any visibroker$anyStub$var) {
        // Unlike read, extract uses the checked narrow, so a reference that is not yet a Container
        // may cost an _is_a call.
        return narrow(visibroker$anyStub$var.extract_Object());
    }
    private static org.omg.CORBA.TypeCode _type = null;
    private static boolean _initializing = false;

    static Class containerStubClass;
    static Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class var;
            // Same double-checked creation as the other helpers, locked on the TypeCode Class
            // object; this one uses the standard ORB method, so no vendor cast is needed.
            synchronized((var = (typeCodeClass == null) ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "Container");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container:1.0";
    }

    static Class classForName(String clName) {
        // Turns ClassNotFoundException into NoClassDefFoundError, so the lazy class caching in
        // read needs no checked-exception handling.
        try { return Class.forName(clName); }
        catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
