/*
 * Adapts the java.io.ObjectOutputStream API onto a FieldWriter, forwarding every write, flush,
 * reset and protocol call so code using standard Java serialization writes into the ORB's CDR
 * output. The no-arg superclass constructor puts the JDK stream in override mode, so the final
 * writeObject calls writeObjectOverride and the JDK writes no header of its own. init must run
 * before use, and resetState unbinds the writer afterward.
 */
package com.mivotro.vbroker.rmi.CORBA;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * Object output stream that delegates all writing to a FieldWriter.
 */


public final class ObjectOutputStream extends java.io.ObjectOutputStream
{
  FieldWriter _writer;
  /**
   * Taken from the writer's own _stream at init so both refer to the same CDR stream; cleared
   * together with _writer.
   */
  OutputStream _stream;

  ObjectOutputStream() throws IOException {
    super();
  }

  /**
   * The writer is stored first because the next line reads its stream; a null writer fails there
   * with NullPointerException.
   */
  public final void init(FieldWriter writer) throws IOException
  {
    _writer = writer;
    _stream = _writer._stream;
  }

  /**
   * Unbinds both references so the instance can be initialized again; this is distinct from reset,
   * which is forwarded to the writer.
   */
  public final void resetState() throws IOException, IllegalAccessException, InvocationTargetException
  {
    _writer = null;
    _stream = null;
  }

  protected final void annotateClass(Class cl) throws IOException
  {
    _writer.annotateClass( cl);
  }

  public final void close() throws IOException
  {
    _writer.close();
  }

  public final void defaultWriteObject() throws IOException
  {
    _writer.defaultWriteObject();
  }

  protected final void drain() throws IOException
  {
    _writer.drain();
  }

  protected final boolean enableReplaceObject( boolean enable) throws SecurityException
  {
    return _writer.enableReplaceObject( enable);
  }

  public final void flush() throws IOException
  {
    _writer.flush();
  }

  public final PutField putFields() throws IOException
  {
      return _writer.putFields();
  }

  /**
   * Calls FieldWriter's static method, so it needs no bound writer.
   */
  protected final Object replaceObject( Object obj) throws IOException
  {
    return FieldWriter.replaceObject( obj);
  }

  public final void reset() throws IOException
  {
    _writer.reset();
  }

  public final void useProtocolVersion(int version) throws IOException
  {
    _writer.useProtocolVersion( version);
  }

  public final void write(int b) throws IOException
  {
    _writer.write( b);
  }

  public final void write(byte[] buf) throws IOException
  {
    _writer.write( buf);
  }

  public final void write(byte[] buf, int off, int len) throws IOException
  {
    _writer.write( buf, off, len);
  }

  public final void writeBoolean(boolean data) throws IOException
  {
    _writer.writeBoolean( data);
  }

  public final void writeByte(int data) throws IOException
  {
    _writer.writeByte( data);
  }

  public final void writeBytes(String data) throws IOException
  {
    _writer.writeBytes( data);
  }

  public final void writeChar(int data) throws IOException
  {
    _writer.writeChar( data);
  }

  public final void writeChars(String data) throws IOException
  {
    _writer.writeChars( data);
  }

  public final void writeDouble(double data) throws IOException
  {
    _writer.writeDouble( data);
  }

  public final void writeFields() throws IOException
  {
      _writer.writeFields();
  }

  public final void writeFloat(float data) throws IOException
  {
    _writer.writeFloat( data);
  }

  public final void writeInt(int data) throws IOException
  {
    _writer.writeInt( data);
  }

  public final void writeLong(long data) throws IOException
  {
    _writer.writeLong( data);
  }

  /**
   * Reached through the inherited final writeObject because of override mode.
   */
  protected final void writeObjectOverride(Object data) throws IOException
  {
    _writer.writeObject( data);
  }

  public final void writeShort(int data) throws IOException
  {
    _writer.writeShort( data);
  }

  protected final void writeStreamHeader() throws IOException
  {
    _writer.writeStreamHeader();
  }

  public final void writeUTF(String data) throws IOException
  {
    _writer.writeUTF( data);
  }

  /**
   * Extra entry point, not part of java.io, that writes an object reference in IOR form.
   */
  public final void writeIOR(Object ior) throws IOException {
    _writer.writeIOR(ior);
  }
}
