/*
 * Wraps one StateChange so it can travel as a Streamable, passing reading, writing and the
 * TypeCode to StateChangeHelper.
 */
package org.omg.DsLogNotification;

public final class StateChangeHolder
  implements org.omg.CORBA.portable.Streamable
{

  public StateChange value;
  
  public StateChangeHolder()
  {
  }

  public StateChangeHolder(org.omg.DsLogNotification.StateChange value)
  {
    this.value = value;
  }
  
  public void _read(org.omg.CORBA.portable.InputStream _in)
  {
    value = org.omg.DsLogNotification.StateChangeHelper.read(_in);
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream _out)
  {
    // If value was left null by the empty constructor, this throws NullPointerException inside the
    // helper.
    org.omg.DsLogNotification.StateChangeHelper.write(_out,value);
  }
  
  public org.omg.CORBA.TypeCode _type()
  {
    return org.omg.DsLogNotification.StateChangeHelper.type();
  }

}
