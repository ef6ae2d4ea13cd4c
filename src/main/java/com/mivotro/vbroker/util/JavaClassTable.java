package com.mivotro.vbroker.util;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * The classes and TypeCodes that TypeDescriptor compares against and hands out again and again,
 * resolved once by init(). Classes that may be absent (the EJB interfaces, LocalInterface) are
 * null when they cannot be loaded.
 */
public class JavaClassTable
{
    /**
     * The singleton ORB, which makes the TypeCodes of the mapped Java types.
     */
    public static org.omg.CORBA.ORB orb;

    /**
     * Every field is null until init() runs.
     */
    public static Class _object;
    public static Class _serializable;
    public static Class _externalizable;
    public static Class _stringClass;
    public static Class _classClass;
    public static Class _classDesc;
    public static Class _any;
    public static Class _typecodeClass;
    public static Class _rmiRemote;
    public static Class _rmiRemoteObject;
    public static Class _rmiRemoteException;
    public static Class _corbaObject;
    public static Class _corbaLocalObject;
    public static Class _corbaLocalInterface;
    public static Class _idlEntity;
    public static Class _corbaValue;
    public static Class _streamableValue;
    public static Class _customValue;
    public static Class _systemException;
    public static Class _runtimeException;
    public static Class _IOException;
    public static Class _Exception;
    public static Class _Throwable;
    public static Class _ejbObject;
    public static Class _ejbHome;
    public static Class _ejbLocalObject;
    public static Class _ejbLocalHome;

    /**
     * Parameter types of the serialization hooks looked up by name.
     */
    public static Class[] writeObjectArgs;
    public static Class[] readObjectArgs;
    public static Class[] writeReplaceArgs;
    public static Class[] readResolveArgs;

    /**
     * Java-to-IDL: java.lang.Object, Serializable and Externalizable map to any, String to the
     * boxed wstring WStringValue, java.rmi.Remote and CORBA objects to Object, char to wchar, int
     * to long and long to long long.
     */
    public static TypeCode _nullTc;
    public static TypeCode _anyTc;
    public static TypeCode _objectTc;
    public static TypeCode _serializableTc;
    public static TypeCode _externalizableTc;
    public static TypeCode _stringTc;
    public static TypeCode _typeCodeTc;
    public static TypeCode _remoteTc;
    public static TypeCode _corbaObjectTc;
    public static TypeCode _longTc;
    public static TypeCode _shortTc;
    public static TypeCode _longlongTc;
    public static TypeCode _floatTc;
    public static TypeCode _doubleTc;
    public static TypeCode _booleanTc;
    public static TypeCode _octetTc;
    public static TypeCode _wcharTc;

    private static boolean _inited = false;

    private JavaClassTable() { }

    /**
     * Resolves the table once; later calls do nothing.
     */
    public static synchronized void init()
    {
        if (_inited)
            return;
        _inited = true;

        _object              = Object.class;
        _serializable        = java.io.Serializable.class;
        _externalizable      = java.io.Externalizable.class;
        _stringClass         = String.class;
        _classClass          = Class.class;
        _classDesc           = javax.rmi.CORBA.ClassDesc.class;
        _any                 = org.omg.CORBA.Any.class;
        _typecodeClass       = org.omg.CORBA.TypeCode.class;
        _rmiRemote           = java.rmi.Remote.class;
        _rmiRemoteObject     = java.rmi.server.RemoteObject.class;
        _rmiRemoteException  = java.rmi.RemoteException.class;
        _corbaObject         = org.omg.CORBA.Object.class;
        _corbaLocalObject    = org.omg.CORBA.LocalObject.class;
        // Loaded by name because it may be absent; callers must check for null.
        _corbaLocalInterface = load("org.omg.CORBA.LocalInterface");
        _idlEntity           = org.omg.CORBA.portable.IDLEntity.class;
        _corbaValue          = org.omg.CORBA.portable.ValueBase.class;
        _streamableValue     = org.omg.CORBA.portable.StreamableValue.class;
        _customValue         = org.omg.CORBA.portable.CustomValue.class;
        _systemException     = org.omg.CORBA.SystemException.class;
        _runtimeException    = RuntimeException.class;
        _IOException         = java.io.IOException.class;
        _Exception           = Exception.class;
        _Throwable           = Throwable.class;
        // Loaded by name so the table also works with no EJB classes on the class path.
        _ejbObject           = load("javax.ejb.EJBObject");
        _ejbHome             = load("javax.ejb.EJBHome");
        _ejbLocalObject      = load("javax.ejb.EJBLocalObject");
        _ejbLocalHome        = load("javax.ejb.EJBLocalHome");

        // The standard Java serialization hooks: writeObject(ObjectOutputStream),
        // readObject(ObjectInputStream), and writeReplace() and readResolve(), which take no
        // parameters.
        writeObjectArgs  = new Class[] { java.io.ObjectOutputStream.class };
        readObjectArgs   = new Class[] { java.io.ObjectInputStream.class };
        writeReplaceArgs = new Class[0];
        readResolveArgs  = new Class[0];

        // The ORB must exist before the TypeCodes below, which it creates.
        orb = org.omg.CORBA.ORB.init();

        _nullTc           = orb.get_primitive_tc(TCKind.tk_null);
        _anyTc            = orb.get_primitive_tc(TCKind.tk_any);
        // These three share one any TypeCode object, so an identity comparison cannot tell Object,
        // Serializable and Externalizable apart.
        _objectTc         = _anyTc;
        _serializableTc   = _anyTc;
        _externalizableTc = _anyTc;
        // A wstring bound of 0 means unbounded.
        _stringTc         = orb.create_value_box_tc("IDL:omg.org/CORBA/WStringValue:1.0", "WStringValue",
                                                    orb.create_wstring_tc(0));
        _typeCodeTc       = orb.get_primitive_tc(TCKind.tk_TypeCode);
        _corbaObjectTc    = orb.create_interface_tc("IDL:omg.org/CORBA/Object:1.0", "Object");
        // Remote and CORBA objects share one interface TypeCode object, as with _objectTc above.
        _remoteTc         = _corbaObjectTc;
        // Fields are named after the IDL kind, not the Java type: _longTc is for Java int, and
        // _longlongTc is for Java long.
        _longTc           = orb.get_primitive_tc(TCKind.tk_long);
        _shortTc          = orb.get_primitive_tc(TCKind.tk_short);
        _longlongTc       = orb.get_primitive_tc(TCKind.tk_longlong);
        _floatTc          = orb.get_primitive_tc(TCKind.tk_float);
        _doubleTc         = orb.get_primitive_tc(TCKind.tk_double);
        _booleanTc        = orb.get_primitive_tc(TCKind.tk_boolean);
        _octetTc          = orb.get_primitive_tc(TCKind.tk_octet);
        _wcharTc          = orb.get_primitive_tc(TCKind.tk_wchar);
    }

    private static Class load(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (Throwable e) {
            return null;
        }
    }
}
