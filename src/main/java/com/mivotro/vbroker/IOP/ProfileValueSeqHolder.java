/*
 * Holds a ProfileValue array for parameter passing and Any insertion, delegating encoding,
 * decoding and the TypeCode to ProfileValueSeqHelper, which refuses a null value with BAD_PARAM on
 * write.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ProfileValueSeqHolder implements Streamable 
{

  public ProfileValue[] value;

  public ProfileValueSeqHolder() {
  }
  
  public ProfileValueSeqHolder(ProfileValue[] that) {
      value=that;
  }


  public void _read( InputStream in ) {
    value = com.mivotro.vbroker.IOP.ProfileValueSeqHelper.read(in);
  }


  public void _write( OutputStream out ) {
    com.mivotro.vbroker.IOP.ProfileValueSeqHelper.write(out, value);
  }

  public TypeCode _type() {
    return com.mivotro.vbroker.IOP.ProfileValueSeqHelper.type();
  }
}
