/*
 * Turns generic CORBA references into Agent references and moves Agents through CORBA streams and
 * Any values. Narrowing gives back null for null and the object itself if it already is an Agent.
 * Otherwise it checks the type with _is_a, unless the call is unchecked, and wraps the reference's
 * delegate in a new _AgentStub. The bind methods ask the product ORB for a reference and narrow it
 * unchecked. read, write, insert and extract share one lazily built TypeCode and a cached stub
 * Class.
 */
package com.mivotro.vbroker.ObjLocation;

public final class AgentHelper {
    
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    /**
     * Checked narrowing, so an object that is not already an Agent gets an _is_a test against id()
     * before it is wrapped.
     */
    public static Agent narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    /**
     * Skips the _is_a test, so a wrong reference is only found out when an operation is invoked on
     * it.
     */
    public static Agent unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    private static Agent narrow(org.omg.CORBA.Object obj, boolean unchecked) {
        // A null or nil reference passes through as null, for example when extract finds no object
        // in the Any.
        if (obj == null) return null;
        // Local servant references and existing stubs are returned as they are, without building a
        // new stub.
        if (obj instanceof Agent) return (Agent)obj;

        // The _is_a call may reach the remote object; a false answer becomes BAD_PARAM.
        if (!unchecked && !obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();
    
        // The new stub takes over the delegate of obj, so calls through it travel the same path as
        // calls on obj.
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _AgentStub stub = new _AgentStub();
        stub._set_delegate(impl._get_delegate());
        return stub;
    }

    public static Agent bind(org.omg.CORBA.ORB _orb) {
        return bind(_orb, null, null, null);
    }

    public static Agent bind(org.omg.CORBA.ORB _orb, String svcname) {
        return bind(_orb, svcname, null, null);
    }

    public static Agent bind(org.omg.CORBA.ORB _orb, String svcname, String host, com.mivotro.vbroker.CORBA.BindOptions opts) {
    
        // Only the product ORB subclass offers bind, so any other ORB is refused with BAD_PARAM.
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.ORB obj =  (com.mivotro.vbroker.CORBA.ORB)_orb;
        // Narrowed unchecked because the ORB was asked for this very repository id.
        return narrow (obj.bind(id(), svcname, host, opts), true);
    }

    public static Agent bind(org.omg.CORBA.ORB _orb, String name, byte[] obj_key) {
        return bind(_orb, name, obj_key, null, null);
    }

    /**
     * Binds by object name and key instead of by repository id, and does no type check on the
     * result.
     */
    public static Agent bind(org.omg.CORBA.ORB _orb, String name, byte[] obj_key, String host, com.mivotro.vbroker.CORBA.BindOptions opts) {
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new org.omg.CORBA.BAD_PARAM();

        com.mivotro.vbroker.CORBA.ORB obj =  (com.mivotro.vbroker.CORBA.ORB)_orb;
        return narrow(obj.bind(name, obj_key, host, opts), true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in) {
        return AgentHelper.read(_in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream _out,
       java.lang.Object _obj) {
        // Refuses anything that is not an Agent before the static write is reached.
        if (!(_obj instanceof Agent))
            throw new org.omg.CORBA.BAD_PARAM();
        AgentHelper.write(_out, (Agent)_obj);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * ORB.init() with no arguments returns the singleton ORB, which here only builds the TypeCode.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * The stub Class is loaded on the first read and then reused, so read_Object can build an
     * _AgentStub directly.
     */
    public static Agent read(org.omg.CORBA.portable.InputStream in) {
        return narrow(in.read_Object(agentStubClass == null ?
                (agentStubClass = loadClass("com.mivotro.vbroker.ObjLocation._AgentStub")) :
                 agentStubClass), true);

    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Agent val) {
        // A null Agent is written as a nil reference; any other value that is not an ObjectImpl
        // gets BAD_PARAM.
        if ((val!=null) && (!(val instanceof org.omg.CORBA.portable.ObjectImpl)))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(val);
    }

    public static void insert(org.omg.CORBA.Any a, Agent that) {
        // The Any gets the shared interface TypeCode from type().
        a.insert_Object(that, type());
    }

    public static Agent extract(org.omg.CORBA.Any a) {
        // Extraction is narrowed checked, unlike read.
        return narrow(a.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            Class clz;
            if (typeCodeClass == null)
              clz = typeCodeClass = loadClass("org.omg.CORBA.TypeCode");
            else
              clz = typeCodeClass;

            // _type is checked again under the lock, so threads that both passed the first check
            // don't build it twice.
            synchronized (clz) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "Agent");
            }
        }
        return _type;
    }

    /**
     * Cached stub Class for read, filled on its first call.
     */
    static Class agentStubClass;
  static Class typeCodeClass;


    /**
     * The single repository id used by _is_a, the bind by id and the TypeCode.
     */
    public static String id() {
        return "IDL:visigenic.com/ObjLocation/Agent:1.0";
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Rethrown as an Error, so callers need not handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
