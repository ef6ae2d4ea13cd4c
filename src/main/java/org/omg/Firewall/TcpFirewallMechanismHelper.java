/*
 * Marshals TcpFirewallMechanism as a string host, an unsigned short port and a length-prefixed
 * sequence of tagged components, and builds its struct TypeCode once. Any insertion wraps the
 * struct in a TcpFirewallMechanismHolder. Extraction either fills a holder or reads the struct
 * back from the Any's stream.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

//
// Helper for struct TcpFirewallMechanism
//

public final class TcpFirewallMechanismHelper
{
    private static boolean _inited = false;
    private static boolean _initing = false;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type;

    public static TcpFirewallMechanism read(org.omg.CORBA.portable.InputStream is)
    {
    	TcpFirewallMechanism value = new TcpFirewallMechanism();
		value.host = is.read_string();
		// The unsigned port goes into a Java short, so 65535 becomes -1.
		value.port = is.read_ushort();
        {
            // Reads the element count as a 32-bit long ahead of the elements.
            int _componentsLen = is.read_long();
            if (_componentsLen != 0) {
                value.components = new com.mivotro.vbroker.IOP.TaggedComponent[_componentsLen];
    
                for(int _idx=0;_idx<_componentsLen;_idx++) {
                    value.components[_idx] = com.mivotro.vbroker.IOP.TaggedComponentHelper.read(is);
                }
            } else {
                // A zero count assigns MultipleComponentProfileHelper.EMPTY_LIST rather than
                // allocating a new array.
                value.components = com.mivotro.vbroker.IOP.MultipleComponentProfileHelper.EMPTY_LIST;
            }
        }
        
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os,TcpFirewallMechanism value)
    {
        // The field order host, port, components must match read exactly.
        os.write_string(value.host);
        os.write_ushort(value.port);
        {
            // A null components array, or any null element, raises BAD_PARAM. By then the host and
            // port, and any earlier elements, are already on the stream.
            if (value.components == null) {
                throw new org.omg.CORBA.BAD_PARAM("Null parameter");
            }
            os.write_long(value.components.length);
            for(int _idx=0;_idx<value.components.length;_idx++) {
                if (value.components[_idx] == null) {
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                }
                com.mivotro.vbroker.IOP.TaggedComponentHelper.write(os,value.components[_idx]);
            }
        }
        
    }

    public static void insert(org.omg.CORBA.Any any, TcpFirewallMechanism value) {
        // The holder's _write and _type delegate back to this helper, so the Any marshals the
        // struct through it.
        any.insert_Streamable(new TcpFirewallMechanismHolder(value));
    }

    public static TcpFirewallMechanism extract(org.omg.CORBA.Any any) {
    	// The specialized Any fills a holder directly; any other Any is decoded by read from its
    	// input stream.
    	if (any instanceof com.mivotro.vbroker.CORBA.Any) {
    		TcpFirewallMechanismHolder holder = new TcpFirewallMechanismHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
			return holder.value;
    	}
    	else {
			org.omg.CORBA.portable.InputStream is = any.create_input_stream();
			return read(is);
		}
    }

   //  for class TcpFirewallMechanism
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
            		// Returns a recursive TypeCode when type() is re-entered on the same thread
            		// during construction, because the lock is reentrant.
            		if (_initializing) {
   						org.omg.CORBA.ORB orb = ORB.init();
        				return orb.create_recursive_tc(id());
            		}
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
                    _members[0] = new org.omg.CORBA.StructMember("host",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
                    _members[1] = new org.omg.CORBA.StructMember("port",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),null);
                    // A bound of 0 makes components an unbounded sequence of TaggedComponent.
                    _members[2] = new org.omg.CORBA.StructMember("components",_orb().create_sequence_tc(0,com.mivotro.vbroker.IOP.TaggedComponentHelper.type()),null);
                    org.omg.CORBA.ORB orb = ORB.init();
                    _type = orb.create_struct_tc(id(),"TcpFirewallMechanism",_members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }//type

    //  for class TcpFirewallMechanism
    public static String id() {
        return "IDL:org.omg/Firewall/TcpFirewallMechanism:1.0";
    }//id
}// class TcpFirewallMechanismHelper
