/*
 * Wraps a Property array as a Streamable for use with Any values. Reading replaces the array with
 * one decoded by PropertySequenceHelper, and writing sends the current array through that helper,
 * so a null array or null element raises BAD_PARAM. Its type is the PropertySequence alias.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

final public class PropertySequenceHolder implements org.omg.CORBA.portable.Streamable
{

   public com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] value;

   public PropertySequenceHolder() { }

   public PropertySequenceHolder(com.mivotro.vbroker.ServerManager.ContainerPackage.Property[] initialValue) {
      value = initialValue;
   } // PropertySequenceHolder initialization constructor

   public void _read(org.omg.CORBA.portable.InputStream in) {
      // After reading a count of 0, value refers to the shared PropertySequenceHelper.EMPTY_LIST.
      value = com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.read(in);
   } // _read

   public void _write(org.omg.CORBA.portable.OutputStream out) {
      com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.write(out, value);
   } // _write

   public org.omg.CORBA.TypeCode _type() { return com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper.type(); }

} // class PropertySequenceHolder
