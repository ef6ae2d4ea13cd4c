package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

//
// Helper for valuetype ComponentValue
//

public final class ComponentValueHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static boolean _initializing = false;

    //  for class ComponentValue
    public static org.omg.CORBA.TypeCode type() {
        // The TypeCode is built lazily and checked twice. The lock is TypeCode.class, which other
        // helpers also take, and a thread that already holds it can re-enter.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
            		// If a member's TypeCode calls back into type() during construction, it gets a
            		// recursive placeholder by id instead of looping forever. _type stays null
            		// until the outer build finishes.
            		if (_initializing) {
   						org.omg.CORBA.ORB orb = ORB.init();
        				return orb.create_recursive_tc(id());
            		}
                    // This is set before the members are built, so any callback from
                    // MechanismValueListHelper.type() takes the recursive branch.
                    _initializing = true;
                    org.omg.CORBA.ValueMember _members[] = new org.omg.CORBA.ValueMember[1];

                    _members[0] = new org.omg.CORBA.ValueMember("mechanisms",
                    	"IDL:org.omg/Firewall/ComponentValue/mechanisms:1.0",
						id(), "1.0",
                    	MechanismValueListHelper.type(), null,
            			org.omg.CORBA.PUBLIC_MEMBER.value);

                    org.omg.CORBA.ORB orb = ORB.init();
                    _type = orb.create_value_tc(id(),"ComponentValue",org.omg.CORBA.VM_NONE.value,null,_members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }//type

    //  for class ComponentValue
    public static String id() {
        return "IDL:org.omg/Firewall/ComponentValue:1.0";
    }//id
}// class ComponentValueHelper
