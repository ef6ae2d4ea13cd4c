/*
 * Wraps one Property as a Streamable for storing in an Any; reading, writing and the TypeCode are
 * all handled by PropertyHelper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class PropertyHolder implements org.omg.CORBA.portable.Streamable
{

   public Property value;

   public PropertyHolder() { }

   public PropertyHolder(Property initialValue) {
      value = initialValue;
   } // PropertyHolder initialization constructor

   public void _read(org.omg.CORBA.portable.InputStream in) {
      // Replaces value with a new Property decoded field by field from the stream.
      value = PropertyHelper.read(in);
   } // _read

   public void _write(org.omg.CORBA.portable.OutputStream out) {
      PropertyHelper.write(out, value);
   } // _write

   public org.omg.CORBA.TypeCode _type() { return PropertyHelper.type(); }

} // class PropertyHolder
