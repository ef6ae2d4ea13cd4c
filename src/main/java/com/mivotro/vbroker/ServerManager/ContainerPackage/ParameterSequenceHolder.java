/*
 * Wraps a Parameter array as a Streamable so it can be used with Any values. Reading replaces the
 * array with one decoded by ParameterSequenceHelper, and writing sends the current array through
 * that helper, so a null array or a null element raises BAD_PARAM. Its type is the
 * ParameterSequence alias.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class ParameterSequenceHolder implements org.omg.CORBA.portable.Streamable
{

   public com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] value;

   public ParameterSequenceHolder() { }

   public ParameterSequenceHolder(com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter[] initialValue) {
      value = initialValue;
   } // ParameterSequenceHolder initialization constructor

   public void _read(org.omg.CORBA.portable.InputStream in) {
      // After reading a count of 0, value holds the shared ParameterSequenceHelper.EMPTY_LIST
      // rather than a fresh array.
      value = com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.read(in);
   } // _read

   public void _write(org.omg.CORBA.portable.OutputStream out) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.write(out, value);
   } // _write

   public org.omg.CORBA.TypeCode _type() { return com.mivotro.vbroker.ServerManager.ContainerPackage.ParameterSequenceHelper.type(); }

} // class ParameterSequenceHolder
