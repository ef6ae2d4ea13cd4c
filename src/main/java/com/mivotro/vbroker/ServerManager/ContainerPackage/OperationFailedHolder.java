/*
 * Wraps an OperationFailed as a Streamable, delegating _read, _write and _type to
 * OperationFailedHelper, so that the id check in read applies here too.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationFailedHolder implements org.omg.CORBA.portable.Streamable
{
	
	public OperationFailedHolder()
   {
   }
	
   public OperationFailedHolder(OperationFailed initial)
   {
      value = initial;
   }
	
   public OperationFailed value;
	
   public void _read(org.omg.CORBA.portable.InputStream in)
   {
      value = OperationFailedHelper.read(in);
   }
	
   public void _write(org.omg.CORBA.portable.OutputStream out)
   {
      OperationFailedHelper.write(out,value);
   }
	
   public org.omg.CORBA.TypeCode _type()
   {
      return OperationFailedHelper.type();
   }
}
