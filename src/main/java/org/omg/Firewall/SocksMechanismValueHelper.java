/*
 * Converts SocksMechanismValue objects to and from CORBA 2.3 streams and Any values by repository
 * id. It builds a memberless value TypeCode once, guarded against recursion while that TypeCode is
 * being built.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

//
// Helper for valuetype SocksMechanismValue
//

public final class SocksMechanismValueHelper
{
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type;

    private static boolean _initializing = false;

    public static SocksMechanismValue read(org.omg.CORBA.portable.InputStream _is)
    {
        // Only the CORBA 2.3 stream subclass offers read_value, so any other stream raises
        // BAD_PARAM.
        if (! (_is instanceof org.omg.CORBA_2_3.portable.InputStream))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA_2_3.portable.InputStream is = (org.omg.CORBA_2_3.portable.InputStream ) _is;
        return (SocksMechanismValue)is.read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os,SocksMechanismValue _v)
    {
        if (! (_os instanceof org.omg.CORBA_2_3.portable.OutputStream))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }
        org.omg.CORBA_2_3.portable.OutputStream os = (org.omg.CORBA_2_3.portable.OutputStream ) _os;
        os.write_value(_v, id());
    }

    public static void insert(org.omg.CORBA.Any any, SocksMechanismValue value) {
        any.insert_Value(value, type());
    }

    public static SocksMechanismValue extract(org.omg.CORBA.Any any) {
		// An Any with a non-equivalent TypeCode raises BAD_TYPECODE, and content of another class
		// raises BAD_PARAM.
		if (!any.type().equivalent( type() ))
			throw new org.omg.CORBA.BAD_TYPECODE();
        java.io.Serializable valueResult = (java.io.Serializable)any.extract_Value();
        if (valueResult instanceof SocksMechanismValue) {
            return (SocksMechanismValue)valueResult;
        } else {
            throw new org.omg.CORBA.BAD_PARAM("error extracting org.omg.Firewall.SocksMechanismValue from any");
        }
    }

    //  for class SocksMechanismValue
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
            		// Returns a recursive TypeCode if type() is re-entered on the same thread
            		// during construction, since the synchronized lock does not block the thread
            		// that holds it.
            		if (_initializing) {
   						org.omg.CORBA.ORB orb = ORB.init();
        				return orb.create_recursive_tc(id());
            		}
                    _initializing = true;
                    int _memberCount = 0;
                    // An empty member array gives a value TypeCode with zero members, matching the
                    // empty _read and _write.
                    org.omg.CORBA.ValueMember _members[] = new org.omg.CORBA.ValueMember[_memberCount];
                    org.omg.CORBA.ORB orb = ORB.init();
                    // VM_NONE with a null base makes this a plain value type without a concrete
                    // base.
                    _type = orb.create_value_tc(id(),"SocksMechanismValue",org.omg.CORBA.VM_NONE.value,null,_members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }//type

    //  for class SocksMechanismValue
    public static String id() {
        return "IDL:org.omg/Firewall/SocksMechanismValue:1.0";
    }//id
}// class SocksMechanismValueHelper
