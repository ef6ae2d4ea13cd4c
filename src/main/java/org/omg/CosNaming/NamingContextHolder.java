/*
 * Carries a NamingContext reference as an out or inout parameter and moves it to and from CDR
 * streams. Reading narrows the incoming reference with the checked NamingContextHelper narrow, and
 * writing sends the stored reference unchanged.
 */
package org.omg.CosNaming;

public final class NamingContextHolder
  implements org.omg.CORBA.portable.Streamable
{
  public NamingContext value;
  
  public NamingContextHolder()
  {
    this(null);
  }
  
  public NamingContextHolder(NamingContext initialValue)
  {
    this.value = initialValue;
  }
  
  public void _write(org.omg.CORBA.portable.OutputStream output)
  {
    output.write_Object(this.value);
  }
  
  public void _read(org.omg.CORBA.portable.InputStream input)
  {
    this.value = NamingContextHelper.narrow(input.read_Object());
  }
  
  public org.omg.CORBA.TypeCode _type()
  {
    return NamingContextHelper.type();
  }
}
