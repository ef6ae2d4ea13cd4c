package org.omg.Firewall;

/**
 * Constant with the value 4, declared as a short.
 */
public interface SSL 
{

	//      constant declarations
	final short value = (short)4;

} // interface SSL
