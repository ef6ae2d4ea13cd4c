package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

//
// Helper for valuetype TcpMechanismValue
//

public final class TcpMechanismValueHelper
{
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type;

    private static boolean _initializing = false;

    //  for class TcpMechanismValue
    public static org.omg.CORBA.TypeCode type() {
        // The TypeCode is built lazily and checked twice under the TypeCode.class lock. Other
        // helpers use the same lock, and nested type() calls from one thread can re-enter it.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
            		// This is the re-entry guard: a callback while the members are being built
            		// gets a recursive TypeCode by id.
            		if (_initializing) {
   						org.omg.CORBA.ORB orb = ORB.init();
        				return orb.create_recursive_tc(id());
            		}
                    _initializing = true;
                    // The members must follow the order host, port, components, the same order
                    // _read and _write use.
                    org.omg.CORBA.ValueMember _members[] = new org.omg.CORBA.ValueMember[3];

                    _members[0] = new org.omg.CORBA.ValueMember("host",
                    	"IDL:org.omg/Firewall/TcpMechanismValue/host:1.0",
						id(), "1.0",
                    	_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null,
            			org.omg.CORBA.PUBLIC_MEMBER.value);
                    // The port is declared tk_ushort to match write_ushort in _write.
                    _members[1] = new org.omg.CORBA.ValueMember("port",
                    	"IDL:org.omg/Firewall/TcpMechanismValue/port:1.0",
						id(), "1.0",
                    	_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null,
            			org.omg.CORBA.PUBLIC_MEMBER.value);
                    // The list helper's type() is called while _initializing is true, so any call
                    // back here gets the recursive TypeCode.
                    _members[2] = new org.omg.CORBA.ValueMember("components",
                    	"IDL:org.omg/Firewall/TcpMechanismValue/components:1.0",
						id(), "1.0",
                    	com.mivotro.vbroker.IOP.ComponentValueListHelper.type(), null,
            			org.omg.CORBA.PUBLIC_MEMBER.value);

                    org.omg.CORBA.ORB orb = ORB.init();
                    _type = orb.create_value_tc(id(),"TcpMechanismValue",org.omg.CORBA.VM_NONE.value,null,_members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }//type

    //  for class TcpMechanismValue
    public static String id() {
        return "IDL:org.omg/Firewall/TcpMechanismValue:1.0";
    }//id
}// class TcpMechanismValueHelper
