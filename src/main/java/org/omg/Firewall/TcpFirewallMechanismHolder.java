/*
 * Wraps a TcpFirewallMechanism as a Streamable, the form the helper's Any insert and extract use.
 * It delegates reading, writing and its TypeCode to TcpFirewallMechanismHelper.
 */
package org.omg.Firewall;

public final class TcpFirewallMechanismHolder implements org.omg.CORBA.portable.Streamable
{
	public TcpFirewallMechanism value;
	
	public TcpFirewallMechanismHolder() {
	}

	public TcpFirewallMechanismHolder(TcpFirewallMechanism value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream is) {
		value = TcpFirewallMechanismHelper.read(is);
	}

	public void _write(org.omg.CORBA.portable.OutputStream os) {
		TcpFirewallMechanismHelper.write(os, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return TcpFirewallMechanismHelper.type();
	}
}// class TcpFirewallMechanismHolder
