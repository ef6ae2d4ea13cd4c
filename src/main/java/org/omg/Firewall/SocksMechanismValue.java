/*
 * Defines the abstract CORBA value type SocksMechanismValue with no data members, so marshalling
 * reads and writes nothing of its own and toString gives only the type name in braces.
 */
package org.omg.Firewall;

public abstract class SocksMechanismValue implements org.omg.CORBA.portable.StreamableValue, org.omg.Firewall.MechanismValue 
{

    public String toString()
    {
        StringBuffer result = new StringBuffer("valuetype org.omg.Firewall.SocksMechanismValue {");
        result.append("}");
        return result.toString();
    }


	public org.omg.CORBA.TypeCode _type() {
		return org.omg.Firewall.SocksMechanismValueHelper.type();
	}

	public void _read(org.omg.CORBA.portable.InputStream _input) {
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output) {
	}

/**
 * Holds only this type's own repository id.
 */
private static String [] _truncatable_ids  = {
	"IDL:org.omg/Firewall/SocksMechanismValue:1.0",
};

public String [] _truncatable_ids() {
	return _truncatable_ids ;
}
}// class SocksMechanismValue
