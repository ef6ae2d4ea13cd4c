/*
 * Declares native hooks that read or write a named field of a Serializable object as seen from a
 * given class, one getter and setter per primitive type plus Object variants that take an extra
 * signature string, and that run a class's serialization read or write against a stream and
 * allocate an instance from a pair of classes.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * All members are static and package-private, so only classes in this package can reach them, and
 * any call fails with UnsatisfiedLinkError unless the native library that supplies them has been
 * loaded.
 */
class NativeAccess {
  static native  int     getInteger( Class  c, Serializable s, String fld);
  static native  byte    getByte   ( Class  c, Serializable s, String fld);
  static native  long    getLong   ( Class  c, Serializable s, String fld);
  static native  float   getFloat  ( Class  c, Serializable s, String fld);
  static native  double  getDouble ( Class  c, Serializable s, String fld);
  static native  short   getShort  ( Class  c, Serializable s, String fld);
  static native  char    getChar   ( Class  c, Serializable s, String fld);
  static native  boolean getBoolean( Class  c, Serializable s, String fld);
  static native  Object  getObject ( Class  c, Serializable s, String fld, String sig);

  static native  void    setInteger( Class  c, Serializable s, String fld, int     val);
  static native  void    setByte   ( Class  c, Serializable s, String fld, byte    val);
  static native  void    setLong   ( Class  c, Serializable s, String fld, long    val);
  static native  void    setFloat  ( Class  c, Serializable s, String fld, float   val);
  static native  void    setDouble ( Class  c, Serializable s, String fld, double  val);
  static native  void    setShort  ( Class  c, Serializable s, String fld, short   val);
  static native  void    setChar   ( Class  c, Serializable s, String fld, char    val);
  static native  void    setBoolean( Class  c, Serializable s, String fld, boolean val);
  static native  void    setObject ( Class  c, Serializable s, String fld, Object  val, String sig);

  static native  void          doWriteObject( OutputStream o, Class c, Serializable ser);
  static native  void          doReadObject ( InputStream  i, Class c, Serializable ser);
  static native  Serializable  doAllocObject( Class  superc, Class c);
}
