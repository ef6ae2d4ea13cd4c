/*
 * Wraps an Operation array as a Streamable, delegating to OperationSequenceHelper. A null value is
 * rejected with BAD_PARAM when written.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationSequenceHolder implements org.omg.CORBA.portable.Streamable
{
	public OperationSequenceHolder()
	{}

	public OperationSequenceHolder(final Operation[] initial)
	{
		value = initial;
	}

	public Operation[] value;

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = OperationSequenceHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		OperationSequenceHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return OperationSequenceHelper.type();
	}
}
