/*
 * Wraps one Parameter as a Streamable so it can go into or come out of an Any; reading, writing
 * and the TypeCode all delegate to ParameterHelper.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class ParameterHolder implements org.omg.CORBA.portable.Streamable
{

   public Parameter value;

   public ParameterHolder() { }

   public ParameterHolder(Parameter initialValue) {
      value = initialValue;
   } // ParameterHolder initialization constructor

   public void _read(org.omg.CORBA.portable.InputStream in) {
      // Replaces value with a new Parameter decoded from the stream.
      value = ParameterHelper.read(in);
   } // _read

   public void _write(org.omg.CORBA.portable.OutputStream out) {
      ParameterHelper.write(out, value);
   } // _write

   public org.omg.CORBA.TypeCode _type() { return ParameterHelper.type(); }

} // class ParameterHolder
