/*
 * Carries a TaggedComponent array for parameter passing and Any insertion. _read, _write and _type
 * all delegate to MultipleComponentProfileHelper, so writing a null value throws BAD_PARAM.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class MultipleComponentProfileHolder implements Streamable 
{

  public TaggedComponent[] value;

  public MultipleComponentProfileHolder() {
  }
  
  public MultipleComponentProfileHolder(TaggedComponent[] that) {
      value=that;
  }


  public void _read( InputStream in ) {
    value = com.mivotro.vbroker.IOP.MultipleComponentProfileHelper.read(in);
  }


  public void _write( OutputStream out ) {
    com.mivotro.vbroker.IOP.MultipleComponentProfileHelper.write(out, value);
  }

  public TypeCode _type() {
    return com.mivotro.vbroker.IOP.MultipleComponentProfileHelper.type();
  }
}
