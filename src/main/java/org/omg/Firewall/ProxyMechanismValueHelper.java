/*
 * Converts ProxyMechanismValue objects to and from CORBA streams and Any values, and builds their
 * value TypeCode once. Stream access requires the CORBA 2.3 stream subclasses, which marshal
 * values by the repository id that id() returns.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

//
// Helper for valuetype ProxyMechanismValue
//

public final class ProxyMechanismValueHelper
{
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type;

    private static boolean _initializing = false;

    public static ProxyMechanismValue read(org.omg.CORBA.portable.InputStream _is)
    {
        // Value marshalling needs read_value from the CORBA 2.3 subclass, so any other stream is
        // rejected with BAD_PARAM.
        if (! (_is instanceof org.omg.CORBA_2_3.portable.InputStream))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA_2_3.portable.InputStream is = (org.omg.CORBA_2_3.portable.InputStream ) _is;
        return (ProxyMechanismValue)is.read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os,ProxyMechanismValue _v)
    {
        if (! (_os instanceof org.omg.CORBA_2_3.portable.OutputStream))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA_2_3.portable.OutputStream os = (org.omg.CORBA_2_3.portable.OutputStream ) _os;
        os.write_value(_v, id());
    }

    public static void insert(org.omg.CORBA.Any any, ProxyMechanismValue value) {
        any.insert_Value(value, type());
    }

    public static ProxyMechanismValue extract(org.omg.CORBA.Any any) {
		// An Any whose TypeCode is not equivalent raises BAD_TYPECODE, and content that is not a
		// ProxyMechanismValue raises BAD_PARAM.
		if (!any.type().equivalent( type() ))
			throw new org.omg.CORBA.BAD_TYPECODE();
        java.io.Serializable valueResult = (java.io.Serializable)any.extract_Value();
        if (valueResult instanceof ProxyMechanismValue) {
            return (ProxyMechanismValue)valueResult;
        } else {
            throw new org.omg.CORBA.BAD_PARAM("error extracting org.omg.Firewall.ProxyMechanismValue from any");
        }
    }

    //  for class ProxyMechanismValue
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
            		// The lock on TypeCode.class is reentrant. If building the member TypeCodes
            		// calls back into type() on this thread, a recursive TypeCode referring to
            		// id() is returned instead of recursing without end.
            		if (_initializing) {
   						org.omg.CORBA.ORB orb = ORB.init();
        				return orb.create_recursive_tc(id());
            		}
                    _initializing = true;
                    int _memberCount = 1;
                    org.omg.CORBA.ValueMember _members[] = new org.omg.CORBA.ValueMember[_memberCount];

                    // The single member ior is public and typed by the IOR value TypeCode.
                    _members[0] = new org.omg.CORBA.ValueMember("ior",
                    	"IDL:org.omg/Firewall/ProxyMechanismValue/ior:1.0",
						id(), "1.0",
                    	com.mivotro.vbroker.IOP.IORValueHelper.type(), null,
            			org.omg.CORBA.PUBLIC_MEMBER.value);

                    org.omg.CORBA.ORB orb = ORB.init();
                    // VM_NONE with a null base builds a plain value type with no concrete base.
                    // _type is set before the flag is cleared, so later calls return it without
                    // taking the lock.
                    _type = orb.create_value_tc(id(),"ProxyMechanismValue",org.omg.CORBA.VM_NONE.value,null,_members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }//type

    //  for class ProxyMechanismValue
    public static String id() {
        return "IDL:org.omg/Firewall/ProxyMechanismValue:1.0";
    }//id
}// class ProxyMechanismValueHelper
