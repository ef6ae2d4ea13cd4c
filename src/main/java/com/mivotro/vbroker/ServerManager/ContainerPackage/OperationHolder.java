/*
 * Wraps an Operation as a Streamable for out and inout arguments or Any contents, with every call
 * delegated to OperationHelper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationHolder implements org.omg.CORBA.portable.Streamable
{
	public OperationHolder()
	{}

	public OperationHolder(final Operation initial)
	{

	    value = initial;

	}

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{

	    value = OperationHelper.read(in);

	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
	    OperationHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
	    return OperationHelper.type();
	}

	public Operation value;
}
