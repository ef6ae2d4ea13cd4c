/*
 * Wraps a NamedContainer array as a Streamable, delegating _read, _write and _type to
 * NamedContainerSequenceHelper. Writing fails with BAD_PARAM while value is still null.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NamedContainerSequenceHolder implements org.omg.CORBA.portable.Streamable
{
	public NamedContainerSequenceHolder()
	{}
		
	public NamedContainerSequenceHolder(final NamedContainer[] initial)
	{
		value = initial;
	}
	
	public NamedContainer[] value;
	
	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = NamedContainerSequenceHelper.read(in);
	}
	
	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		NamedContainerSequenceHelper.write(out, value);
	}
	
	public org.omg.CORBA.TypeCode _type()
	{
		return NamedContainerSequenceHelper.type();
	}
}
