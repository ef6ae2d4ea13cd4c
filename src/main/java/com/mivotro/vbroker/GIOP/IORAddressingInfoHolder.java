/*
 * Wraps one IORAddressingInfo so it can travel as a Streamable, for instance inside an Any;
 * reading, writing and the TypeCode all delegate to IORAddressingInfoHelper, and value stays null
 * until set or read.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class IORAddressingInfoHolder implements Streamable {
   public IORAddressingInfo value;

   public IORAddressingInfoHolder()
   {
   }

   public IORAddressingInfoHolder(IORAddressingInfo v)
   {
      value = v;
   }

   public void _read(org.omg.CORBA.portable.InputStream in)
   {
      value = IORAddressingInfoHelper.read(in);
   }

   public void _write(org.omg.CORBA.portable.OutputStream out)
   {
      IORAddressingInfoHelper.write(out, value);
   }

   public TypeCode _type()
   {
      return IORAddressingInfoHelper.type();
   }
}
