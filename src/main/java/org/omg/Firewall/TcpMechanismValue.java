package org.omg.Firewall;

/**
 * Streamable valuetype for the TCP firewall mechanism: the host and port of the TCP firewall and
 * the components (HIOP, SSL) reachable through it.
 */
public abstract class TcpMechanismValue implements org.omg.CORBA.portable.StreamableValue, org.omg.Firewall.MechanismValue 
{

	public java.lang.String host;
	/**
	 * The port is an unsigned short held in a Java short. Port 50000 is stored and printed as
	 * -15536, and 50000 & 0xFFFF recovers it.
	 */
	public short port;
	public com.mivotro.vbroker.IOP.ComponentValue[] components;

    public String toString()
    {
        StringBuffer result = new StringBuffer("valuetype org.omg.Firewall.TcpMechanismValue {");
        result.append("\n");
        // A null host prints as null without quotes; any other host is printed inside double
        // quotes.
        result.append("java.lang.String host=").append(host != null? '"'+host+'"'  : null).append(",");
        result.append("\n");
        result.append("short port=").append(port).append(",");
        result.append("\n");
        result.append("com.mivotro.vbroker.IOP.ComponentValue[] components=");
        result.append("{");
        // A null array prints as {null} and an empty one as {}.
        if (components == null) {
            result.append((java.lang.Object)components);
        } else {
            for(int count = 0; count < components.length; count++) {
                result.append((Object)components[count]);
                if (count < (components.length -1)) {
                    result.append(",");
                }
            }
        }
        result.append("}");
        result.append("\n");
        result.append("}");
        return result.toString();
    }

	public org.omg.CORBA.TypeCode _type() {
		return org.omg.Firewall.TcpMechanismValueHelper.type();
	}

	/**
	 * The port travels as an unsigned short; the order is host, port, components.
	 */
	public void _read(org.omg.CORBA.portable.InputStream _input) {
		this.host=_input.read_string();
		this.port=_input.read_ushort();
		// The read order host, port, components must match _write and the member order in
		// TcpMechanismValueHelper.
		this.components=com.mivotro.vbroker.IOP.ComponentValueListHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output) {
		_output.write_string(this.host);
		// The same 16 bits go out as were read in, so a negative Java port round-trips unchanged.
		_output.write_ushort(this.port);
		com.mivotro.vbroker.IOP.ComponentValueListHelper.write(_output,this.components);
	}

private static String [] _truncatable_ids  = {
	"IDL:org.omg/Firewall/TcpMechanismValue:1.0",
};

/**
 * Returns the shared static array, not a copy.
 */
public String [] _truncatable_ids() {
	return _truncatable_ids ;
}
}// class TcpMechanismValue
