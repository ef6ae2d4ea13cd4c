/*
 * Adapts the java.io.ObjectInputStream API onto a FieldReader, so code written for standard Java
 * serialization can read from the ORB's value streams. The no-arg superclass constructor puts the
 * JDK stream in override mode, so the inherited final readObject calls readObjectOverride and the
 * JDK does no decoding of its own. Every read, validation and class-resolution call goes to the
 * reader installed by init. The expected sequence is init, then reads, then resetState.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.ObjectInputValidation;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;

/**
 * Object input stream that delegates all reading to a FieldReader.
 */


public final class ObjectInputStream extends java.io.ObjectInputStream
{
  /**
   * Set by init and cleared by resetState; while it is null every forwarding method below throws
   * NullPointerException.
   */
  FieldReader _reader;

  /**
   * When a security manager is installed, the protected no-arg JDK constructor checks the
   * permission needed for subclass implementations.
   */
  ObjectInputStream() throws StreamCorruptedException, IOException {
    super();
  }

  void init(FieldReader reader) {
    _reader = reader;
  }


  /**
   * Drops the reader so the instance can be bound again with init; this body throws none of the
   * declared reflective exceptions.
   */
  public final void resetState() throws IOException, IllegalAccessException, InvocationTargetException
  {
    _reader = null;
  }

  public final int available() throws IOException
  {
    return _reader.available();
  }

  public final void close() throws IOException
  {
    _reader.close();
  }

  public final void defaultReadObject() throws IOException, ClassNotFoundException, NotActiveException
  {
    _reader.defaultReadObject();
  }

  protected final boolean enableResolveObject(boolean enable) throws SecurityException
  {
    return _reader.enableResolveObject(enable);
  }

  public final int read() throws IOException
  {
    return _reader.read();
  }

  public final int read( byte[] buf, int off, int len) throws IOException
  {
    return _reader.read( buf, off, len);
  }

  public final boolean readBoolean() throws IOException
  {
    return _reader.readBoolean();
  }

  public final byte readByte() throws IOException
  {
    return _reader.readByte();
  }

  public final char readChar() throws IOException
  {
    return _reader.readChar();
  }

  public final double readDouble() throws IOException
  {
    return _reader.readDouble();
  }

  public final ObjectInputStream.GetField readFields() throws IOException, ClassNotFoundException, NotActiveException
  {
      return _reader.readFields();
  }

  public final float readFloat() throws IOException
  {
    return _reader.readFloat();
  }

  public final void readFully(byte[] buf) throws IOException
  {
    _reader.readFully( buf );
  }

  public final void readFully(byte[] buf, int off, int len) throws IOException
  {
    _reader.readFully( buf, off, len);
  }

  public final int  readInt() throws IOException
  {
    return _reader.readInt();
  }

  public final String readLine() throws IOException
  {
    return _reader.readLine();
  }

  public final long readLong() throws IOException
  {
    return _reader.readLong();
  }

  /**
   * Reached through the inherited final readObject, which in override mode calls this instead of
   * the JDK's own decoding.
   */
  protected final Object readObjectOverride() throws OptionalDataException, ClassNotFoundException, IOException
  {
    return _reader.readObject();
  }

  public final short readShort() throws IOException
  {
    return _reader.readShort();
  }

  protected final void readStreamHeader() throws IOException, StreamCorruptedException
  {
    _reader.readStreamHeader();
  }

  public final String readUTF() throws IOException
  {
    return _reader.readUTF();
  }

  public final int readUnsignedByte() throws IOException
  {
    return _reader.readUnsignedByte();
  }

  public final int readUnsignedShort() throws IOException
  {
    return _reader.readUnsignedShort();
  }

  /**
   * Extra entry point, not part of java.io, that reads an object reference in IOR form through the
   * reader.
   */
  public final Object readIOR() throws IOException
  {
    return _reader.readIOR();
  }

  public final synchronized void registerValidation(ObjectInputValidation obj, int prio) throws NotActiveException, InvalidObjectException
  {
    _reader.registerValidation( obj, prio);
  }

  protected final Class resolveClass( ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    return _reader.resolveClass( desc);
  }

  /**
   * Calls FieldReader's static method, so unlike the other members it works even when no reader is
   * bound.
   */
  protected final Object resolveObject( Object obj) throws IOException
  {
    return FieldReader.resolveObject( obj);
  }

  public final int skipBytes( int len) throws IOException
  {
    return _reader.skipBytes( len);
  }



}
