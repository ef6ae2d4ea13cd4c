package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.TypeDescriptor;

import java.io.Externalizable;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

import javax.rmi.CORBA.ClassDesc;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA_2_3.portable.OutputStream;

/**
 * This class is used to serialize the fields of values written by the
 * ObjectOutputStream; it writes exactly what FieldReader reads.
 */
public final class FieldWriter implements CustomFormat {
  /**
   * These are set by init for one value and reset by clear; every write below assumes they are
   * set.
   */
  TypeDescriptor _desc;
  Serializable _instance;
  OutputStream _stream;

  /**
   * Set while the class's writeObject runs; defaultWriteObject and writeFields are legal only
   * then.
   */
  private boolean _inWriteObject = false;

  /**
   * After the format version of a writeObject value, the defaultWriteObject flag is still to be
   * written: true if defaultWriteObject (or writeFields) comes first, false before any other
   * data.
   */
  private boolean _customHeaderPending = false;

  private PutFieldImpl _putFields = null;

  /**
   * getOutputStream lends an ObjectOutputStream bound to this writer. It is handed back after each
   * writeExternal or writeObject.
   */
  private static Java2Factory _factory = Java2Factory.getFactory();
  private static FieldAccess _fieldAccess = Java2FieldAccess.singleton;

  /**
   * Clears per-value state so the writer can be reused.
   */
  final void clear() {
    _desc = null;
    _instance = null;
    _stream = null;
    _inWriteObject = false;
    _customHeaderPending = false;
    _putFields = null;
  }

  /**
   * Strings and arrays are written here at once; other values by the caller's next step
   * (writeFields, callWriteObject or callWriteExternal).
   */
  public final void init(TypeDescriptor desc, Object obj, OutputStream dest) throws IOException {
    _desc = desc;
    _instance = (Serializable)obj;
    _stream = dest;

    // A String is complete after this wide string and has no fields; an array is complete after
    // writeArray.
    if (_desc._string) _stream.write_wstring((String)obj);
    else if (_desc._array) writeArray();
  }

  private boolean wideChars() {
    try {
      return ((CDROutputStream)_stream).streamConfig().getCapabilities().isEnabled(16);
    } catch (ClassCastException e) {
      // A stream that is not a CDROutputStream is assumed to carry wide chars.
      return true;
    }
  }

  /**
   * Writes the defaultWriteObject flag as false if it is still pending, before other data.
   */
  private void data() {
    if (_customHeaderPending) {
      // False tells the reader that defaultWriteObject was not called, so the bytes that follow
      // are custom data.
      _stream.write_boolean(false);
      _customHeaderPending = false;
    }
  }

  final void callWriteExternal() throws IOException {
    // An Externalizable gets only the version octet before its own data, with no
    // defaultWriteObject flag.
    _stream.write_octet(FORMAT_VERSION);
    java.io.ObjectOutputStream out = null;
    try {
      out = _factory.getOutputStream(this);
      ((Externalizable)_instance).writeExternal(out);
    } finally {
      // The stream is handed back even when writeExternal throws. A failure in handing it back is
      // only printed, so the original exception is kept.
      if (out != null)
        try {
          _factory.returnObjectOutputStream((ObjectOutputStream)out);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
  }

  final void callWriteObject() throws IOException {
    _stream.write_octet(FORMAT_VERSION);
    // Set before the class's writeObject runs, so that its first write decides whether the flag is
    // true or false.
    _customHeaderPending = true;
    _inWriteObject = true;
    java.io.ObjectOutputStream out = null;
    try {
      out = _factory.getOutputStream(this);
      _fieldAccess.doWriteObject(out, _desc, _instance);
      // a writeObject that wrote nothing still owes the flag
      data();
    } finally {
      // Cleared in finally, so a writeObject that throws leaves defaultWriteObject and putFields
      // illegal afterwards.
      _inWriteObject = false;
      if (out != null)
        try {
          _factory.returnObjectOutputStream((ObjectOutputStream)out);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
  }

  final void defaultWriteObject() throws IOException {
    // Allowed only while callWriteObject runs the class's writeObject, as java.io requires.
    if (!_inWriteObject) throw new NotActiveException("Not in writeObject");
    if (_customHeaderPending) {
      // Only the first call writes the flag; later calls write just the fields.
      _stream.write_boolean(true);
      _customHeaderPending = false;
    }
    writeInstanceFields();
  }

  /**
   * The fields given through putFields() when inside writeObject; otherwise all fields of the
   * instance.
   */
  final void writeFields() throws IOException {
    // Without putFields this writes every instance field, and it is allowed outside writeObject
    // too.
    if (_putFields == null) {
      writeInstanceFields();
      return;
    }
    if (!_inWriteObject) throw new NotActiveException("Not in writeObject");
    if (_customHeaderPending) {
      _stream.write_boolean(true);
      _customHeaderPending = false;
    }
    Object[] data = _putFields._data;
    // Cleared so that the next putFields starts with all values unset.
    _putFields = null;
    for (int i = 0; i < _desc._fields.length; i++) {
      FieldDescriptor field = _desc._fields[i];
      // The slots follow _desc._fields, the same order writeInstanceFields uses.
      writeBoxedField(field, data[i]);
    }
  }

  final java.io.ObjectOutputStream.PutField putFields() throws IOException {
    if (!_inWriteObject) throw new NotActiveException("Not in writeObject");
    // Repeated calls within one writeObject return the same object, so earlier puts are kept.
    if (_putFields == null) _putFields = new PutFieldImpl(this);
    return _putFields;
  }

  /**
   * The fields in the order of the local descriptor, as FieldReader reads them.
   */
  private void writeInstanceFields() throws IOException {
    for (int i = 0; i < _desc._fields.length; i++) {
      FieldDescriptor field = _desc._fields[i];
      // Java int is written as CORBA long and Java long as longlong; objects and values go to
      // writeField.
      switch (field._type.kind().value()) {
        case TCKind._tk_short:
          _stream.write_short(_fieldAccess.getShort(_desc, _instance, field));
          break;
        case TCKind._tk_long:
          _stream.write_long(_fieldAccess.getInteger(_desc, _instance, field));
          break;
        case TCKind._tk_float:
          _stream.write_float(_fieldAccess.getFloat(_desc, _instance, field));
          break;
        case TCKind._tk_double:
          _stream.write_double(_fieldAccess.getDouble(_desc, _instance, field));
          break;
        case TCKind._tk_boolean:
          _stream.write_boolean(_fieldAccess.getBoolean(_desc, _instance, field));
          break;
        case TCKind._tk_octet:
          _stream.write_octet(_fieldAccess.getByte(_desc, _instance, field));
          break;
        case TCKind._tk_longlong:
          _stream.write_longlong(_fieldAccess.getLong(_desc, _instance, field));
          break;
        case TCKind._tk_char:
          _stream.write_char(_fieldAccess.getChar(_desc, _instance, field));
          break;
        case TCKind._tk_wchar:
          writeWchar(_fieldAccess.getChar(_desc, _instance, field));
          break;
        default:
          writeField(field._type, field._desc, _fieldAccess.getObject(_desc, _instance, field));
      }
    }
  }

  /**
   * On a stream without wide char support a wchar field goes out as a narrow char.
   */
  private void writeWchar(char value) {
    if (wideChars()) _stream.write_wchar(value);
    else _stream.write_char(value);
  }

  /**
   * A field value given through PutField; a field never put is written as zero, false or null.
   */
  private void writeBoxedField(FieldDescriptor field, Object value) throws IOException {
    switch (field._type.kind().value()) {
      case TCKind._tk_short:
        // A box of the wrong type throws ClassCastException; for example, put(name, int) on a
        // short field stores an Integer.
        _stream.write_short(value == null ? 0 : ((Short)value).shortValue());
        break;
      case TCKind._tk_long:
        _stream.write_long(value == null ? 0 : ((Integer)value).intValue());
        break;
      case TCKind._tk_float:
        _stream.write_float(value == null ? 0 : ((Float)value).floatValue());
        break;
      case TCKind._tk_double:
        _stream.write_double(value == null ? 0 : ((Double)value).doubleValue());
        break;
      case TCKind._tk_boolean:
        _stream.write_boolean(value != null && ((Boolean)value).booleanValue());
        break;
      case TCKind._tk_octet:
        _stream.write_octet(value == null ? 0 : ((Byte)value).byteValue());
        break;
      case TCKind._tk_longlong:
        _stream.write_longlong(value == null ? 0 : ((Long)value).longValue());
        break;
      case TCKind._tk_char:
        _stream.write_char(value == null ? 0 : ((Character)value).charValue());
        break;
      case TCKind._tk_wchar:
        writeWchar(value == null ? 0 : ((Character)value).charValue());
        break;
      default:
        writeField(field._type, field._desc, value);
    }
  }

  /**
   * Object references, abstract interfaces, values, aliases and boxed values, the inverse of
   * FieldReader.readField(TypeCode, TypeDescriptor).
   */
  private void writeField(TypeCode type, TypeDescriptor desc, Object value) throws IOException {
    try {
      switch (type.kind().value()) {
        case TCKind._tk_objref:
          // The value must be a remote object or null for Util to write it as a reference.
          Util.writeRemoteObject(_stream, value);
          return;
        case TCKind._tk_abstract_interface:
          Util.writeAbstractObject(_stream, value);
          return;
        case TCKind._tk_value:
          _stream.write_value((Serializable)value);
          return;
        case TCKind._tk_alias: {
          // Aliases of object references and of any are written here; other aliases fall through
          // to the string-or-value switch below.
          switch (type.content_type().kind().value()) {
            case TCKind._tk_objref:
              Util.writeRemoteObject(_stream, value);
              return;
            case TCKind._tk_any:
              Util.writeAny(_stream, value);
              return;
            default:
              break;
          }
          break;
        }
        case TCKind._tk_value_box:
          // Boxed values are written by the second switch.
          break;
        default:
          // Every other kind, including the primitive kinds handled elsewhere, is refused.
          throw new IOException("Invalid type");
      }
      // Boxed values and remaining aliases: strings or other values
      switch (type.content_type().kind().value()) {
        case TCKind._tk_wstring:
          // A boxed wide string goes out as a WStringValue value, not as a bare wstring.
          WStringValueHelper.write(_stream, (String)value);
          return;
        default:
          _stream.write_value((Serializable)value);
      }
    } catch (BadKind ex) {
      // content_type raises BadKind for a TypeCode kind without content; that is reported as
      // IOException.
      throw new IOException("Invalid type");
    }
  }

  private void writeArray() throws IOException {
    int length = Array.getLength(_instance);
    // The length comes before the elements, so an empty array writes only a 0.
    _stream.write_ulong(length);
    try {
      TypeCode type = _desc._typeCode.content_type();
      switch (type.kind().value()) {
        case TCKind._tk_short:
          _stream.write_short_array((short[])_instance, 0, length);
          break;
        case TCKind._tk_long:
          _stream.write_long_array((int[])_instance, 0, length);
          break;
        case TCKind._tk_float:
          _stream.write_float_array((float[])_instance, 0, length);
          break;
        case TCKind._tk_double:
          _stream.write_double_array((double[])_instance, 0, length);
          break;
        case TCKind._tk_boolean:
          _stream.write_boolean_array((boolean[])_instance, 0, length);
          break;
        case TCKind._tk_octet:
          _stream.write_octet_array((byte[])_instance, 0, length);
          break;
        case TCKind._tk_longlong:
          _stream.write_longlong_array((long[])_instance, 0, length);
          break;
        case TCKind._tk_char:
          _stream.write_char_array((char[])_instance, 0, length);
          break;
        case TCKind._tk_wchar:
          if (wideChars()) _stream.write_wchar_array((char[])_instance, 0, length);
          else _stream.write_char_array((char[])_instance, 0, length);
          break;
        default:
          // Element kinds with no bulk write are written one at a time, using the component
          // descriptor.
          for (int i = 0; i < length; i++)
            writeField(type, _desc._componentDesc, Array.get(_instance, i));
      }
    } catch (BadKind ex) {
      throw new IOException("Invalid type");
    }
  }

  //
  // java.io.ObjectOutputStream operations, each the inverse of FieldReader's read operation
  //

  final void annotateClass(Class cl) throws IOException {
    // Each data write first settles a pending defaultWriteObject flag as false.
    data();
    _stream.write_value(getClassDesc(cl));
  }

  final void close() throws IOException {
  }

  final void drain() throws IOException {
  }

  final boolean enableReplaceObject(boolean enable) throws SecurityException {
    return false; // replaceObject is performed internally
  }

  final void flush() throws IOException {
  }

  /**
   * There is no table of written objects to forget: value indirections belong to the CORBA
   * stream.
   */
  final void reset() throws IOException {
  }

  final void useProtocolVersion(int version) throws IOException {
  }

  /**
   * Written as a 4-byte CORBA long, which is what FieldReader.read() expects.
   */
  final void write(int b) throws IOException {
    data();
    _stream.write_long(b);
  }

  final void write(byte[] buf) throws IOException {
    // A null buf throws NullPointerException before anything is written.
    write(buf, 0, buf.length);
  }

  final void write(byte[] buf, int off, int len) throws IOException {
    data();
    _stream.write_octet_array(buf, off, len);
  }

  final void writeBoolean(boolean v) throws IOException {
    data();
    _stream.write_boolean(v);
  }

  final void writeByte(int v) throws IOException {
    data();
    _stream.write_octet((byte)v);
  }

  /**
   * One char per character, ended by a NUL, as FieldReader.readLine reads it.
   */
  final void writeBytes(String s) throws IOException {
    data();
    // Only the low 8 bits of each character are written: U+00E9 stays 0xE9, and U+0141 becomes
    // 0x41.
    for (int i = 0; i < s.length(); i++)
      _stream.write_char((char)(s.charAt(i) & 0xff));
    _stream.write_char((char)0);
  }

  final void writeChar(int v) throws IOException {
    data();
    // One wide char, whereas writeBytes writes narrow chars.
    _stream.write_wchar((char)v);
  }

  final void writeChars(String s) throws IOException {
    data();
    // No length or terminator is written, so the reader must know how many chars to read.
    for (int i = 0; i < s.length(); i++)
      _stream.write_wchar(s.charAt(i));
  }

  final void writeDouble(double v) throws IOException {
    data();
    _stream.write_double(v);
  }

  final void writeFloat(float v) throws IOException {
    data();
    _stream.write_float(v);
  }

  final void writeInt(int v) throws IOException {
    data();
    _stream.write_long(v);
  }

  final void writeLong(long v) throws IOException {
    data();
    _stream.write_longlong(v);
  }

  /**
   * Every object is written as an abstract interface, so values and remote objects are both
   * accepted.
   */
  final void writeObject(Object obj) throws IOException {
    data();
    Util.writeAbstractObject(_stream, obj);
  }

  final void writeShort(int v) throws IOException {
    data();
    _stream.write_short((short)v);
  }

  /**
   * The CORBA stream carries no Java serialization header, so there is nothing to write.
   */
  final void writeStreamHeader() throws IOException {
  }

  /**
   * UTF strings travel as CORBA wide strings, not modified UTF-8.
   */
  final void writeUTF(String s) throws IOException {
    data();
    _stream.write_wstring(s);
  }

  final void writeIOR(Object ior) throws IOException {
    data();
    // Anything that is not a CORBA object throws ClassCastException.
    _stream.write_Object((org.omg.CORBA.Object)ior);
  }

  /**
   * Applies writeReplace when the class declares one; the static form receives the object as its
   * single argument. Failures become IOException.
   */
  static final Object replaceObject(Object obj) throws IOException {
    // A null is written as it is; only non-null objects can be replaced.
    if (obj == null) return null;
    try {
      TypeDescriptor desc = TypeDescriptor.get(obj.getClass(), true);
      if (desc._writeReplace == null) return obj;
      if (desc._staticWriteReplace) {
        // The static form has no target and takes the object as its only argument.
        return desc._writeReplace.invoke(null, new Object[]{obj});
      } else {
        // The instance form is called on the object with no arguments.
        return desc._writeReplace.invoke(obj, null);
      }
    } catch (MARSHAL m) {
      // Each failure becomes an IOException that carries only the message; the cause is not
      // attached.
      throw new IOException(m.getMessage());
    } catch (InvocationTargetException ex) {
      throw new IOException(ex.getMessage());
    } catch (IllegalAccessException ex) {
      throw new IOException(ex.getMessage());
    }
  }

  /**
   * The ClassDesc value standing for a Class: its repository id and codebase.
   */
  public static final ClassDesc getClassDesc(Class cl) {
    // Sets up the UtilImpl fields used below before they are read.
    UtilImpl.initClassDesc();
    ClassDesc desc = new ClassDesc();
    // ClassDesc's fields are filled in through field access, not through a constructor.
    _fieldAccess.setObject(UtilImpl._classDesc, desc, UtilImpl._repid,
                           TypeDescriptor.get(cl, true)._repId);
    _fieldAccess.setObject(UtilImpl._classDesc, desc, UtilImpl._codebase, Util.getCodebase(cl));
    return desc;
  }

  /**
   * PutField view storing values by the positions in the local descriptor's field list.
   */
  static final class PutFieldImpl extends java.io.ObjectOutputStream.PutField {
    private final FieldWriter outer;
    final Object[] _data;

    PutFieldImpl(FieldWriter writer) {
      outer = writer;
      // There is one slot per descriptor field, and each stays null until put, so unset fields are
      // written as zero, false or null.
      _data = new Object[writer._desc._fields.length];
    }

    private void set(String name, Object value) {
      Integer index = (Integer)outer._desc._fieldList.get(name);
      // Names are matched exactly against the local descriptor, so an unknown name fails at put,
      // not at write.
      if (index == null)
        throw new IllegalArgumentException("no such field [" + name + "]");
      _data[index.intValue()] = value;
    }

    public void put(String name, boolean value) {
      set(name, Boolean.valueOf(value));
    }

    public void put(String name, byte value) {
      set(name, Byte.valueOf(value));
    }

    public void put(String name, char value) {
      set(name, Character.valueOf(value));
    }

    public void put(String name, short value) {
      set(name, Short.valueOf(value));
    }

    public void put(String name, int value) {
      set(name, Integer.valueOf(value));
    }

    public void put(String name, long value) {
      set(name, Long.valueOf(value));
    }

    public void put(String name, float value) {
      set(name, Float.valueOf(value));
    }

    public void put(String name, double value) {
      set(name, Double.valueOf(value));
    }

    public void put(String name, Object value) {
      set(name, value);
    }

    public void write(java.io.ObjectOutput out) throws IOException {
      // This is the same as writeFields: it must run inside writeObject, and it clears the put
      // values afterwards.
      outer.writeFields();
    }
  }
}
