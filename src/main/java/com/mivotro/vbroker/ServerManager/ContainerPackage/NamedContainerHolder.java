/*
 * Wraps a NamedContainer as a Streamable so it can travel as an out or inout argument or inside an
 * Any. _read, _write and _type all delegate to NamedContainerHelper, and value stays null until it
 * is assigned or read.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NamedContainerHolder implements org.omg.CORBA.portable.Streamable
{
	public NamedContainerHolder()  {}
	
	public NamedContainerHolder(final NamedContainer initial)
	{
	
	    value = initial;
	
	}
	
	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
	
	    value = NamedContainerHelper.read(in);
	
	}
	
	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
	    NamedContainerHelper.write(out, value);
	}
	
	public org.omg.CORBA.TypeCode _type()
	{
	    return NamedContainerHelper.type();
	}
	
	public NamedContainer value;
}
