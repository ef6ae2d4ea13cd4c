/*
 * Reads the state of one RMI-IIOP value from a CORBA input stream into a Java object. init either
 * takes an existing instance or builds one: a wide string, an Externalizable made through its
 * no-arg constructor, a Serializable obtained from the field access helper, or an array. Each
 * built value is registered in an indirection table under its stream offset, so later
 * back-references resolve to it. callReadExternal and callReadObject consume the custom header,
 * then give the class's own code a java.io.ObjectInputStream from the factory, which calls back
 * into the read methods here. privateReadFields reads the declared fields in either the local
 * order or the sender's full value description order, and either keeps them in _data or writes
 * them into the instance. Indirection tables are shared per thread through a static map unless the
 * caller supplies one, and reset clears most per-value state so the reader can be reused.
 */
package com.mivotro.vbroker.rmi.CORBA;

import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.util.FieldDescriptor;
import com.mivotro.vbroker.util.IntMap;
import com.mivotro.vbroker.util.JavaVM;
import com.mivotro.vbroker.util.RepIdFunctions;
import com.mivotro.vbroker.util.TypeDescriptor;
import com.mivotro.vbroker.util.UnGuardedByteArrayOutputStream;

import java.io.EOFException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.ObjectInputValidation;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.rmi.CORBA.ClassDesc;
import javax.rmi.CORBA.Util;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.WStringValueHelper;
import org.omg.CORBA.portable.IndirectionException;
import org.omg.CORBA_2_3.portable.InputStream;
import org.omg.SendingContext.CodeBase;

/**
 * This class is used to deserialize the fields of values read by the
 * ObjectInputStream.
 */
public final class FieldReader implements CustomFormat {
  /**
   * Maps each Thread to its IntMap of offset-to-object entries. Every FieldReader on a thread that
   * gets no table from its caller shares this one, so an object recorded while reading an outer
   * value can be found by a nested read. Hashtable synchronizes each access because many threads
   * register here.
   */
  private static Hashtable _globalIndirectionTables = new Hashtable();

  /**
   * Maps stream offsets of values already read to the objects built for them; it stays null until
   * init binds it.
   */
  IntMap _indirectionTable = null;
  /**
   * Local type descriptor of the value being read; with a full value description it may be null,
   * and then only the description drives the reading.
   */
  TypeDescriptor _desc;
  /**
   * Target object whose fields are set, or the String or array built directly by init; when it is
   * null, field values go into _data instead.
   */
  Serializable _instance;
  /**
   * Read field values kept for GetFieldImpl, or for a value with no instance; its order is the
   * local field order or, in one case, the sender's member order.
   */
  Object[] _data;
  InputStream _stream;
  /**
   * Set once defaultReadObject has run; reset clears it.
   */
  boolean _defaultRead = false;
  boolean _calledDWO = false; // defaultWriteObject not called
  /**
   * Guards defaultReadObject: it starts true, and after one defaultReadObject it becomes false, so
   * a second call throws NotActiveException until callReadObject or reset sets it again.
   */
  boolean _inReadObject = true;
  /**
   * Code base of the sending side, as passed to init.
   */
  CodeBase _sender;

  /**
   * Becomes true once the custom header bytes have been consumed, so that privateReadFields does
   * not read them a second time after callReadObject or callReadExternal already did.
   */
  private boolean _customHeaderRead = false;
  private boolean _getField = false;   // gets GetField
  private boolean _useFVD = false;     // use the FVD
  private FullValueDescription _fvd = null;  // if _useFVD, then this is the FVD

  /**
   * Shared factory that lends ObjectInputStream instances wrapping a FieldReader and takes them
   * back afterwards.
   */
  private static Java2Factory _factory = Java2Factory.getFactory();
  /**
   * Shared helper that allocates instances and sets field values reflectively; the 1.4 paths cast
   * it to Java2FieldAccess for the bulk setters.
   */
  private static FieldAccess _fieldAccess = Java2FieldAccess.singleton;

  /**
   * Number of spaces printed before each trace line.
   */
  private static int _indent = 0;

  /**
   * Prints only when the configured warn level is at least the given level, so higher levels mark
   * more detailed messages.
   */
  private static final void trace(String str, int level) {
    if (UtilImpl._warnLevel >= level) {
      for (int i = 0; i < _indent; i++)
        System.out.print(' ');
      System.out.println(str);
    }
  }

  private static final void traceException(Throwable t, int level) {
    if (UtilImpl._warnLevel >= level)
      t.printStackTrace();
  }

  /**
   * Binds lazily to this thread's table, creating and registering one when the thread has none.
   * Because the key is the Thread object, the table lives until cleanFromGlobalIndirectionTable
   * removes it.
   */
  private final void initIndirectionTable() {
    if (_indirectionTable == null) {
      Thread thread = Thread.currentThread();
      _indirectionTable = (IntMap) _globalIndirectionTables.get(thread);
      if (_indirectionTable == null) {
        _indirectionTable = new IntMap();
        _globalIndirectionTables.put(thread, _indirectionTable);
      }
    }
  }

  /**
   * Drops one offset entry; does nothing when no table is bound.
   */
  final void cleanIndirectionTable(int index) {
    if (_indirectionTable != null)
      _indirectionTable.remove(index);
  }

  /**
   * Removes the thread's entry only when its table is empty, so entries still needed by an outer
   * read on the same thread keep the table alive.
   */
  final void cleanFromGlobalIndirectionTable() {
    if (_indirectionTable != null && _indirectionTable.isEmpty())
      _globalIndirectionTables.remove(Thread.currentThread());
  }

  /**
   * Clears per-value state so the reader can be pooled. _sender, _useFVD and _fvd are left as they
   * were, and each init sets them again.
   */
  public final void reset() {
    _customHeaderRead = false;
    _indirectionTable = null;
    _desc = null;
    _instance = null;
    _data = null;
    _stream = null;
    _defaultRead = false;
    _getField = false;
    _calledDWO = false;
    _inReadObject = true;
  }

  /**
   * Index is the stream offset at which this value starts, and it is the key under which the new
   * instance is registered. The descriptor flags are checked in order: string, then serial
   * (externalizable or not), then array.
   */
  public final void init(TypeDescriptor desc, int index, InputStream src, CodeBase cb,
                         boolean useFVD, FullValueDescription fvd, IntMap indir_table)
    throws InvalidClassException, IOException, ClassNotFoundException {

    _desc = desc;
    _stream = src;
    _sender = cb;
    _useFVD = useFVD;
    _fvd = fvd;

    // Use the caller's indirection table, otherwise the one of this thread.
    if (indir_table != null) _indirectionTable = indir_table;
    else initIndirectionTable();

    // If caller passed a null ClassDesc and we are using the FVD, then just return.
    if (desc == null && useFVD) return;

    // Need some special handling based on what this class represents
    if (_desc._string) _instance = _stream.read_wstring();
    else if (_desc._serial) {
      // getConstructor(null) looks up the public no-arg constructor, because a null parameter
      // array means an empty list. Any failure in lookup or construction reaches the caller as
      // MARSHAL carrying only the message.
      if (_desc._external) {
        try {
          Constructor con = _desc._clazz.getConstructor(null);
          con.setAccessible(true);
          _instance = (Serializable)con.newInstance(null);
        } catch (Exception ex) {
          if (UtilImpl._debug) ex.printStackTrace();
          throw new MARSHAL(ex.getMessage());
        }
      } else _instance = _fieldAccess.doAllocObject(_desc);
      // Registered before any field is read, so that a field referring back to this same object
      // through an indirection resolves to it rather than failing.
      _indirectionTable.put(index, _instance); // set indirection
    } else if (_desc._array) readArray(index);
  }

  /**
   * Variant for an instance that already exists: nothing is allocated, read or registered here; it
   * only binds the stream, descriptor and indirection table.
   */
  public final void init(TypeDescriptor desc, Serializable obj, InputStream src, CodeBase cb,
                         boolean useFVD, FullValueDescription fvd, IntMap indir_table) {
    _desc = desc;
    _stream = src;
    _instance = obj;
    _sender = cb;
    _useFVD = useFVD;
    _fvd = fvd;

    // Use the caller's indirection table, otherwise the one of this thread.
    if (indir_table != null) _indirectionTable = indir_table;
    else initIndirectionTable();
  }

  /**
   * Works out from the local descriptor and the sender's description which custom header bytes are
   * present. With no descriptor and a custom sender, the version octet is skipped unchecked and
   * the defaultWriteObject flag read. An Externalizable has only the version. A local custom class
   * reads version and flag unless the sender says non-custom. When only the sender is custom, both
   * bytes are consumed and dropped. Otherwise nothing is read and _calledDWO stays false. The null
   * check comes first because the later branches dereference _desc.
   */
  private void checkOrSkipCustom() {
    if (_desc == null && _useFVD) {
      // Skip the format version and read whether the sender called defaultWriteObject.
      if (_fvd.is_custom) {
        _stream.read_octet();
        checkDefaultWrite();
        _customHeaderRead = true;
      }
    } else if (_desc._external) {
      // We always call writeExternal, so read format version always.
      checkFormatVersion();
      _customHeaderRead = true;
    } else if (_desc._custom && (!_useFVD || _fvd.is_custom)) {
      // Read the format version and the defaultWriteObject flag.
      checkFormatVersion();
      checkDefaultWrite();
      _customHeaderRead = true;
    } else if (_useFVD && _fvd.is_custom) {
      // Skip past the format version and defaultWriteObject bytes.
      _stream.read_octet();
      _stream.read_boolean();
      _customHeaderRead = true;
    }
  }

  /*
   * Checks that the format version that was written is the
   * format version that we can read.
   */
  private void checkFormatVersion() {
    // read_octet is signed, so any byte other than 1 is rejected, including values above 127,
    // which arrive negative.
    int version = _stream.read_octet();
    if (version != 1) // Currently we only support format version 1.
      throw new MARSHAL("Custom format version(" + version + ") differs from expected version ("
        + 1 + ")");
  }

  private void checkDefaultWrite() {
    // True when the writer called defaultWriteObject; stored for the custom reading code to
    // consult.
    _calledDWO = _stream.read_boolean();
  }

  /**
   * The header is consumed before the stream is handed out, so readExternal starts at its first
   * data byte. ClassNotFoundException becomes MARSHAL, and the borrowed stream is returned in
   * finally; a failure to return it is printed and then ignored.
   */
  final void callReadExternal() throws IOException {
    checkOrSkipCustom();
    java.io.ObjectInputStream in = null;
    try {
      in = _factory.getInputStream(this);
      ((Externalizable)_instance).readExternal(in);
    } catch (ClassNotFoundException ex) {
      traceException(ex, 1);
      throw new MARSHAL(ex.getMessage());
    } finally {
      if (in != null)
        try {
          _factory.returnObjectInputStream((ObjectInputStream)in);
        } catch (Exception ex) {
          ex.printStackTrace();
          in = null;
        }
    }
  }

  /**
   * Re-arms defaultReadObject, then consumes the header before delegating to the class's
   * readObject through doReadObject. IOExceptions pass through unchanged; any other exception is
   * rethrown as a RuntimeException carrying its text.
   */
  final void callReadObject() throws IOException {
    _inReadObject = true;
    java.io.ObjectInputStream in = null;
    checkOrSkipCustom();
    try {
      in = _factory.getInputStream(this);
      _fieldAccess.doReadObject(in, _desc, _instance);
    } catch (IOException ioe) {
      throw ioe;
    } catch (Exception e) {
      if (UtilImpl._debug) e.printStackTrace();
      throw new RuntimeException("Exception while reading object : " + e.toString());
    } finally {
      if (in != null)
        try {
          _factory.returnObjectInputStream((ObjectInputStream)in);
        } catch (Exception ex) {
          ex.printStackTrace();
          in = null;
        }
    }
  }

  /**
   * For the vendor stream this is whatever its length() reports; for any other stream 1 is
   * returned whatever is left to read.
   */
  final int available() throws IOException {
    if (_stream instanceof com.mivotro.vbroker.CORBA.portable.InputStream)
      return ((com.mivotro.vbroker.CORBA.portable.InputStream)_stream).length();
    else return 1;
  }

  /**
   * Intentionally empty: the CORBA stream belongs to the caller and outlives this reader.
   */
  final void close() throws IOException {
  }

  /**
   * Reads the default fields once per readObject call; the flag ordering means an exception inside
   * privateReadFields leaves _inReadObject true.
   */
  final void defaultReadObject() throws IOException, ClassNotFoundException, NotActiveException {
    if (!_inReadObject) throw new NotActiveException("Not in readObject");
    _defaultRead = true;
    privateReadFields();
    _inReadObject = false;
  }

  /**
   * Always declines, whatever is requested.
   */
  final boolean enableResolveObject(boolean enable) throws SecurityException {
    return false; // resolveObject is performed internally
  }

  /**
   * Reads a 4-byte CDR long, not a single byte, and returns it as an int; MARSHAL errors surface
   * as IOException, as in the other primitive readers.
   */
  final int read() throws IOException {
    try {
      return _stream.read_long();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Always reports len bytes read, because read_octet_array either fills the whole range or fails.
   */
  final int read(byte[] bytes, int offset, int len) throws IOException {
    try {
      _stream.read_octet_array(bytes, offset, len);
      return len;
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  final boolean readBoolean() throws IOException {
    try {
      return _stream.read_boolean();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  final byte readByte() throws IOException {
    try {
      return _stream.read_octet();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Java chars are read as CDR wide characters here, unlike the field readers, which consult the
   * stream capability first.
   */
  final char readChar() throws IOException {
    try {
      return _stream.read_wchar();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  final double readDouble() throws IOException {
    try {
      return _stream.read_double();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * _getField is set and _data sized to the local field count before reading, so privateReadFields
   * takes the fill-data path and stores values by local field index even when an instance exists.
   */
  final java.io.ObjectInputStream.GetField readFields() throws IOException, ClassNotFoundException,
    NotActiveException {
    _getField = true; // initialize for GetFieldImpl
    int fields = _desc._fields.length;
    _data = new Object[fields];

    privateReadFields();

    return new GetFieldImpl(this);
  }

  /**
   * Reads every declared field of the value at the current stream position. The sender's
   * description, when used, fixes the stream order; otherwise the local descriptor does. Values go
   * to _data when GetField was asked for or there is no instance, and otherwise into the instance,
   * either field by field or, when JavaVM.isJava1_4() is true, as one packed primitive byte array
   * plus an object array.
   */
  final void privateReadFields() throws IOException, ClassNotFoundException, NotActiveException {
    if (!_customHeaderRead) checkOrSkipCustom();

    // True for readFields and for description-only reads with no instance; in both cases no object
    // field is set.
    boolean fillData = _getField || _instance == null;

    // Every sender member is read first, in the sender's order, before any value is matched to a
    // local field.
    if (_useFVD) {
      ValueMember[] members = _fvd.members;
      Object[] data = new Object[members.length];
      for (int i = 0; i < members.length; i++) {
        if (UtilImpl._debug) {
          System.out.println("FVD members[" + i + "]" + CodeBaseImpl.prettyPrint(members[i]));
        }
        data[i] = privateReadField(members[i]);
      }
      if (fillData) {
        // Matched by IDL name. Example: local fields x, y and sender members y, z give _data[1] =
        // y's value, leave _data[0] null, and drop z.
        if (_getField) {
          for (int j = 0; j < _desc._fields.length; j++) {
            for (int k = 0; k < members.length; k++) {
              if (members[k].name.equals(_desc._fields[j]._idlName)) {
                _data[j] = data[k];
                break;
              }
            }
          }
        } else
          _data = data;
      } else {
        // Each sender member that matches a local field by IDL name is written using the sender's
        // type kind; members with no local field are read but discarded.
        if (!JavaVM.isJava1_4()) { // JDK13
          for (int j = 0; j < members.length; j++) {
            int type = members[j].type.kind().value();
            String memberName = members[j].name;
            int k = 0;
            boolean found = false;
            for (; k < _desc._fields.length; k++) {
              if (memberName.equals(_desc._fields[k]._idlName)) {
                found = true;
                break;
              }
            }
            if (found) {
              insertJDK13Field(type, _desc._fields[k], data[j]);
            }
          }
        } else { // JDK14
          // The optimization to read the bytes for the primitive fields is done here.
          UnGuardedByteArrayOutputStream byteOut = (_desc._numPrimFields > 0) ?
            new UnGuardedByteArrayOutputStream() : null;
          Object[] objFields = (_desc._numObjFields > 0) ? new Object[_desc._numObjFields]
            : null;
          int objIndex = 0;
          for (int j = 0; j < _desc._fields.length; j++) {
            int type = _desc._fields[j]._type.kind().value();

            String idlName = _desc._fields[j]._idlName;
            int k = 0;
            boolean found = false;
            for (; k < members.length; k++) {
              if (members[k].name.equals(idlName)) {
                found = true;
                break;
              }
            }
            if (found) {
              if (_desc._fields[j]._field.getType().isPrimitive()) {
                // Conversion uses the local field's kind, so each primitive takes its fixed width.
                // Example: local int a, String s, short b with sender members a and s gives 4
                // bytes for a, then 2 zero bytes for b, and objFields = [s].
                convertToBytes(type, byteOut, data[k]);
              } else {
                objFields[objIndex++] = data[k];
              }
            } else {
              // Fields the sender did not send still get a zero or false slot, or a null
              // reference, so later fields keep their positions.
              if (_desc._fields[j]._field.getType().isPrimitive()) {
                convertToBytes(type, byteOut, null);
              } else {
                objFields[objIndex++] = null;
              }
            }
          }
          if (_desc._numPrimFields > 0) {
            ((Java2FieldAccess)_fieldAccess).setPrimFieldValues(_desc, _instance, byteOut
              .toByteArray());
          }
          if (_desc._numObjFields > 0) {
            ((Java2FieldAccess)_fieldAccess).setObjFieldValues(_desc, _instance, objFields);
          }
        }
      }
    } else {
      // Without a description, the stream order is exactly the local field order.
      if (fillData) {
        for (int i = 0; i < _desc._fields.length; i++) {
          FieldDescriptor field = _desc._fields[i];
          _data[i] = privateReadField(field._type, field._desc);
        }
        return;
      } else {
        if (!JavaVM.isJava1_4()) { // JDK13 version
          for (int i = 0; i < _desc._fields.length; i++) {
            FieldDescriptor field = _desc._fields[i];
            // Each value is read and written into the instance immediately, one reflective call
            // per field.
            privateReadInsertField(field._type.kind().value(), field);
          }
          return;
        } else { // JDK14 version.
          int objIndex = 0;
          // The optimization to read the bytes for the primitive fields is done here.
          UnGuardedByteArrayOutputStream byteOut = (_desc._numPrimFields > 0) ?
            new UnGuardedByteArrayOutputStream() : null;
          Object[] objFields = (_desc._numObjFields > 0) ? new Object[_desc._numObjFields]
            : null;
          for (int i = 0; i < _desc._fields.length; i++) {
            FieldDescriptor field = _desc._fields[i];
            int type = field._type.kind().value();
            // Reference kinds are read into objFields; every other kind goes to
            // privateReadInsertPrimField, which throws IOException for anything that is not a
            // primitive.
            switch (type) {
              case TCKind._tk_objref: {
                org.omg.CORBA.Object obj = _stream.read_Object(field._desc._clazz);
                objFields[objIndex++] = obj;
                break;
              }
              case TCKind._tk_alias:
              case TCKind._tk_value_box: {
                Object valObj = null;
                try {
                  // readField handles aliases and boxed values; a back-reference instead raises
                  // IndirectionException, which is answered from the table.
                  valObj = readField(field._type, field._desc);
                } catch (IndirectionException ex) {
                  valObj = resolveIndirection(ex);
                }
                objFields[objIndex++] = valObj; // Add only Java objects.
                break;
              }
              case TCKind._tk_abstract_interface: {
                Object abstractValObj = null;
                try {
                  Object obj = _stream.read_abstract_interface();
                  // An object reference read through an abstract interface is narrowed to the
                  // field's declared class; values pass through unchanged.
                  abstractValObj = toValueOrObjectRef(obj, field._desc._clazz);
                } catch (IndirectionException ex) {
                  abstractValObj = resolveIndirection(ex);
                }
                objFields[objIndex++] = abstractValObj; // Add only Java objects.
                break;
              }
              case TCKind._tk_value: {
                Serializable value = null;
                try {
                  value = _stream.read_value();
                } catch (IndirectionException ex) {
                  value = (Serializable )resolveIndirection(ex);
                }
                objFields[objIndex++] = value; // Add only Java objects.
                break;
              }
              default:
                privateReadInsertPrimField(type, byteOut);
                break;
            }
          }
          if (_desc._numPrimFields > 0) {
            ((Java2FieldAccess)_fieldAccess).setPrimFieldValues(_desc, _instance, byteOut
              .toByteArray());
          }
          if (_desc._numObjFields > 0) {
            ((Java2FieldAccess)_fieldAccess).setObjFieldValues(_desc, _instance, objFields);
          }
        }
      }
    }
  }

  /**
   * obj is the boxed value from privateReadField(ValueMember), and the cast must match the
   * sender's kind or a ClassCastException follows. Example: a tk_long member carries an Integer
   * written through setInteger. char and wchar both end in setChar, and unknown kinds raise
   * IOException.
   */
  private void insertJDK13Field(int type, FieldDescriptor field, Object obj)
    throws IOException, ClassNotFoundException {
    switch (type) {
      case TCKind._tk_short: {
        short val = ((Short)obj).shortValue();
        _fieldAccess.setShort(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_long: {
        int val = ((Integer)obj).intValue();
        _fieldAccess.setInteger(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_float: {
        float val = ((Float)obj).floatValue();
        _fieldAccess.setFloat(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_double: {
        double val = ((Double)obj).doubleValue();
        _fieldAccess.setDouble(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_boolean: {
        boolean val = ((Boolean)obj).booleanValue();
        _fieldAccess.setBoolean(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_octet: {
        byte val = ((Byte)obj).byteValue();
        _fieldAccess.setByte(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_longlong: {
        long val = ((Long)obj).longValue();
        _fieldAccess.setLong(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_char: {
        char val = ((Character)obj).charValue();
        _fieldAccess.setChar(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_wchar: {
        char val = ((Character)obj).charValue();
        _fieldAccess.setChar(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_objref: {
        _fieldAccess.setObject(_desc, _instance, field, obj);
        break;
      }
      case TCKind._tk_alias:
      case TCKind._tk_value:
      case TCKind._tk_value_box:
        _fieldAccess.setObject(_desc, _instance, field, obj);
        break;
      case TCKind._tk_abstract_interface:
        _fieldAccess.setObject(_desc, _instance, field, obj);
        break;
      default:
        throw new IOException("Invalid type");
    }
  }

  /**
   * Reads one value in the local field's kind and writes it into _instance straight away;
   * unsupported kinds raise IOException before anything is read.
   */
  private void privateReadInsertField(int type, FieldDescriptor field) throws IOException,
    ClassNotFoundException {
    switch (type) {
      case TCKind._tk_short: {
        short val = _stream.read_short();
        _fieldAccess.setShort(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_long: {
        int val = _stream.read_long();
        _fieldAccess.setInteger(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_float: {
        float val = _stream.read_float();
        _fieldAccess.setFloat(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_double: {
        double val = _stream.read_double();
        _fieldAccess.setDouble(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_boolean: {
        boolean val = _stream.read_boolean();
        _fieldAccess.setBoolean(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_octet: {
        byte val = _stream.read_octet();
        _fieldAccess.setByte(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_longlong: {
        long val = _stream.read_longlong();
        _fieldAccess.setLong(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_char: {
        char val = _stream.read_char();
        _fieldAccess.setChar(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_wchar: {
        // The capability test is made only on a CDRInputStream; any other stream fails the cast
        // and is read as wide characters.
        char val = ' ';
        boolean enabled;
        try {
          enabled = ((CDRInputStream)_stream).streamConfig()
            .getCapabilities().isEnabled(16);
        } catch (ClassCastException e) {
          enabled = true;
        }
        // With the capability off, the field is read as a single narrow character.
        if (!enabled) { // Expects an octet
          val = _stream.read_char();
        } else {
          val = _stream.read_wchar();
        }
        _fieldAccess.setChar(_desc, _instance, field, val);
        break;
      }
      case TCKind._tk_objref: {
        org.omg.CORBA.Object obj = _stream.read_Object(field._desc._clazz);
        _fieldAccess.setObject(_desc, _instance, field, obj);
        break;
      }
      case TCKind._tk_alias:
      case TCKind._tk_value_box: {
        Object valObj = null;
        try {
          valObj = readField(field._type, field._desc);
        } catch (IndirectionException ex) {
          valObj = resolveIndirection(ex);
        }
        _fieldAccess.setObject(_desc, _instance, field, valObj);
        break;
      }
      case TCKind._tk_abstract_interface: {
        Object abstractValObj = null;
        try {
          Object obj = _stream.read_abstract_interface();
          abstractValObj = toValueOrObjectRef(obj, field._desc._clazz);
        } catch (IndirectionException ex) {
          abstractValObj = resolveIndirection(ex);
        }
        _fieldAccess.setObject(_desc, _instance, field, abstractValObj);
        break;
      }
      case TCKind._tk_value: {
        Serializable value = null;
        try {
          value = _stream.read_value();
        } catch (IndirectionException ex) {
          value = (Serializable )resolveIndirection(ex);
        }
        _fieldAccess.setObject(_desc, _instance, field, value);
        break;
      }
      default:
        throw new IOException("Invalid type");
    }
  }

  /**
   * Turns an already boxed value into the fixed-width bytes of its kind, using zero or false when
   * the value is null. Widths: short 2, long 4, float 4, double 8, boolean 1, octet 1, longlong 8,
   * char 1 through write(int), wchar 2 as a short.
   */
  private void convertToBytes(int type, UnGuardedByteArrayOutputStream byteOut, Object obj)
    throws IOException {
    switch (type) {
      case TCKind._tk_short: {
        short val = 0;
        if (obj != null) {
          val = ((Short)obj).shortValue();
        }
        byteOut.write(Java2FieldAccess.shortToByteArray(val), 0, 2);
        break;
      }
      case TCKind._tk_long: {
        int val = 0;
        if (obj != null) {
          val = ((Integer)obj).intValue();
        }
        byteOut.write(Java2FieldAccess.intToByteArray(val), 0, 4);
        break;
      }
      case TCKind._tk_float: {
        float val = 0;
        if (obj != null) {
          val = ((Float)obj).floatValue();
        }
        byteOut.write(Java2FieldAccess.floatToByteArray(val), 0, 4);
        break;
      }
      case TCKind._tk_double: {
        double val = 0;
        if (obj != null) {
          val = ((Double)obj).doubleValue();
        }
        byteOut.write(Java2FieldAccess.doubleToByteArray(val), 0, 8);
        break;
      }
      case TCKind._tk_boolean: {
        boolean val = false;
        if (obj != null) {
          val = ((Boolean)obj).booleanValue();
        }
        byteOut.write(Java2FieldAccess.booleanToByteArray(val), 0, 1);
        break;
      }
      case TCKind._tk_octet: {
        byte val = 0;
        if (obj != null) {
          val = ((Byte)obj).byteValue();
        }
        byteOut.write(val);
        break;
      }
      case TCKind._tk_longlong: {
        long val = 0;
        if (obj != null) {
          val = ((Long)obj).longValue();
        }
        byteOut.write(Java2FieldAccess.longToByteArray(val), 0, 8);
        break;
      }
      case TCKind._tk_char: {
        char val = 0;
        if (obj != null) {
          val = ((Character)obj).charValue();
        }
        byteOut.write(val);
        break;
      }
      case TCKind._tk_wchar: {
        char val = 0;
        if (obj != null) {
          val = ((Character)obj).charValue();
        }
        byteOut.write(Java2FieldAccess.shortToByteArray((short)val), 0, 2);
        break;
      }
      default:
        throw new IOException("Invalid type");
    }
  }

  /**
   * Uses the same widths as convertToBytes but takes values from the stream. The value is always
   * consumed, even when byteOut is null, which happens only when the descriptor counts no
   * primitive fields.
   */
  private void privateReadInsertPrimField(int type, UnGuardedByteArrayOutputStream byteOut)
    throws IOException {
    switch (type) {
      case TCKind._tk_short: {
        short val = _stream.read_short();
        if (byteOut != null) byteOut.write(Java2FieldAccess.shortToByteArray(val), 0, 2);
        break;
      }
      case TCKind._tk_long: {
        int val = _stream.read_long();
        if (byteOut != null) byteOut.write(Java2FieldAccess.intToByteArray(val), 0, 4);
        break;
      }
      case TCKind._tk_float: {
        float val = _stream.read_float();
        if (byteOut != null) byteOut.write(Java2FieldAccess.floatToByteArray(val), 0, 4);
        break;
      }
      case TCKind._tk_double: {
        double val = _stream.read_double();
        if (byteOut != null) byteOut.write(Java2FieldAccess.doubleToByteArray(val), 0, 8);
        break;
      }
      case TCKind._tk_boolean: {
        boolean val = _stream.read_boolean();
        if (byteOut != null) byteOut.write(Java2FieldAccess.booleanToByteArray(val), 0, 1);
        break;
      }
      case TCKind._tk_octet: {
        byte val = _stream.read_octet();
        if (byteOut != null) byteOut.write(val);
        break;
      }
      case TCKind._tk_longlong: {
        long val = _stream.read_longlong();
        if (byteOut != null) byteOut.write(Java2FieldAccess.longToByteArray(val), 0, 8);
        break;
      }
      case TCKind._tk_char: {
        char val = _stream.read_char();
        if (byteOut != null) byteOut.write(val);
        break;
      }
      case TCKind._tk_wchar: {
        char val = ' ';
        boolean enabled;
        try {
          enabled = ((CDRInputStream)_stream).streamConfig()
            .getCapabilities().isEnabled(16);
        } catch (ClassCastException e) {
          enabled = true;
        }
        if (!enabled) { // Expects an octet
          val = _stream.read_char();
        } else {
          val = _stream.read_wchar();
        }
        if (byteOut != null) byteOut.write(Java2FieldAccess.shortToByteArray((short)val), 0, 2);
        break;
      }
      default:
        throw new IOException("Invalid type");
    }
  }

  /**
   * Reads one member described by the sender, boxing primitives. Object references and abstract
   * interfaces get their class from the member's repository id.
   */
  private Object privateReadField(ValueMember member) throws IOException, ClassNotFoundException {
    Object obj = null;
    switch (member.type.kind().value()) {
      case TCKind._tk_short: {
        short val = _stream.read_short();
        obj = new Short(val);
        break;
      }
      case TCKind._tk_long: {
        int val = _stream.read_long();
        obj = new Integer(val);
        break;
      }
      case TCKind._tk_float: {
        float val = _stream.read_float();
        obj = new Float(val);
        break;
      }
      case TCKind._tk_double: {
        double val = _stream.read_double();
        obj = new Double(val);
        break;
      }
      case TCKind._tk_boolean: {
        boolean val = _stream.read_boolean();
        obj = new Boolean(val);
        break;
      }
      case TCKind._tk_octet: {
        byte val = _stream.read_octet();
        obj = new Byte(val);
        break;
      }
      case TCKind._tk_longlong: {
        long val = _stream.read_longlong();
        obj = new Long(val);
        break;
      }
      case TCKind._tk_char: {
        char val = _stream.read_char();
        obj = new Character(val);
        break;
      }
      case TCKind._tk_wchar: {
        char val = ' ';
        boolean enabled;
        try {
          enabled = ((CDRInputStream)_stream).streamConfig()
            .getCapabilities().isEnabled(16);
        } catch (ClassCastException e) {
          enabled = true;
        }
        if (!enabled) { // Expects an octet
          val = _stream.read_char();
        } else {
          val = _stream.read_wchar();
        }
        obj = new Character(val);
        break;
      }
      case TCKind._tk_objref: {
        Class repClass = RepIdFunctions.classFromRepId(member.id);
        obj = _stream.read_Object(repClass);
        break;
      }
      case TCKind._tk_alias:
      case TCKind._tk_value_box: {
        try {
          obj = readField(member);
        } catch (IndirectionException ex) {
          obj = resolveIndirection(ex);
        }
        break;
      }
      case TCKind._tk_value: {
        Serializable value = null;
        try {
          value = _stream.read_value();
          obj = value;
        } catch (IndirectionException ex) {
          obj = (Serializable )resolveIndirection(ex);
        }
        break;
      }
      case TCKind._tk_abstract_interface: {
        try {
          Object valObj1 = _stream.read_abstract_interface();
          // The class is loaded by the repository id's class name with no code base; if it cannot
          // be found the value, already consumed from the stream, becomes null.
          obj = toValueOrObjectRef(valObj1, Util.loadClass(RepIdFunctions.fromRepId(member.id), null, null));
        } catch (ClassNotFoundException ex) {
          obj = null;
        } catch (IndirectionException ex) {
          obj = resolveIndirection(ex);
        }
        break;
      }
      default:
        throw new IOException("Invalid type");
    }

    return obj;
  }

  /**
   * Same reading as the member variant, but class information comes from the local descriptor
   * instead of a repository id.
   */
  private Object privateReadField(TypeCode type,
                                  TypeDescriptor desc) throws IOException, ClassNotFoundException {
    Object obj = null;

    switch (type.kind().value()) {
      case TCKind._tk_short: {
        short val = _stream.read_short();
        obj = new Short(val);
        break;
      }
      case TCKind._tk_long: {
        int val = _stream.read_long();
        obj = new Integer(val);
        break;
      }
      case TCKind._tk_float: {
        float val = _stream.read_float();
        obj = new Float(val);
        break;
      }
      case TCKind._tk_double: {
        double val = _stream.read_double();
        obj = new Double(val);
        break;
      }
      case TCKind._tk_boolean: {
        boolean val = _stream.read_boolean();
        obj = new Boolean(val);
        break;
      }
      case TCKind._tk_octet: {
        byte val = _stream.read_octet();
        obj = new Byte(val);
        break;
      }
      case TCKind._tk_longlong: {
        long val = _stream.read_longlong();
        obj = new Long(val);
        break;
      }
      case TCKind._tk_char: {
        char val = _stream.read_char();
        obj = new Character(val);
        break;
      }
      case TCKind._tk_wchar: {
        char val = ' ';
        boolean enabled;
        try {
          enabled = ((CDRInputStream)_stream).streamConfig()
            .getCapabilities().isEnabled(16);
        } catch (ClassCastException e) {
          enabled = true;
        }
        if (!enabled) { // Expects an octet
          val = _stream.read_char();
        } else {
          val = _stream.read_wchar();
        }
        obj = new Character(val);
        break;
      }
      case TCKind._tk_objref: {
        obj = _stream.read_Object(desc._clazz);
        break;
      }
      case TCKind._tk_alias:
      case TCKind._tk_value_box: {
        try {
          obj = readField(type, desc);
        } catch (IndirectionException ex) {
          obj = resolveIndirection(ex);
        }
        break;
      }
      case TCKind._tk_value: {
        Serializable value = null;
        try {
          value = _stream.read_value();
          obj = value;
        } catch (IndirectionException ex) {
          obj = (Serializable )resolveIndirection(ex);
        }
        break;
      }
      case TCKind._tk_abstract_interface: {
        try {
          Object valObj = _stream.read_abstract_interface();
          obj = toValueOrObjectRef(valObj, desc._clazz);
        } catch (IndirectionException ex) {
          obj = resolveIndirection(ex);
        }
        break;
      }
      default:
        throw new IOException("Invalid type");
    }

    return obj;
  }

  /**
   * ex.offset is the stream position the back-reference points to; that value must already have
   * been registered, otherwise the read fails with MARSHAL.
   */
  final Object resolveIndirection(IndirectionException ex) {
    Object indir = _indirectionTable.get(ex.offset);
    if (indir == null)
      throw new MARSHAL("Indirection not found [" + ex.offset + "]");
    return indir;
  }

  /**
   * null stays null. CORBA object references are narrowed to c, with any narrowing failure
   * reported as ClassCastException naming c; all other objects are returned as they are.
   */
  private final Object toValueOrObjectRef(Object obj, Class c) {
    if (obj == null) return null;
    if (obj instanceof org.omg.CORBA.Object) {
      try {
        return PortableRemoteObject.narrow(obj, c);
      } catch (Exception ex) {
        throw new ClassCastException("Could not narrow to "+c.getName());
      }
    } else
      return obj;
  }

  /**
   * Works in two stages. The first switch fully handles object references, abstract interfaces,
   * plain values, and aliases of object references or any. Other aliases and all boxed values fall
   * through to a switch on the content type, where a wide string is read with WStringValueHelper
   * and anything else as a value. BadKind from content_type becomes IOException.
   */
  private final Object readField(ValueMember member) throws IOException, ClassNotFoundException {
    trace("In readField(ValueMember)", 2);
    TypeCode type = member.type;
    try {
      switch (type.kind().value()) {
        case TCKind._tk_objref: {
          Class repClass = RepIdFunctions.classFromRepId(member.id);
          return _stream.read_Object(repClass);
        }
        case TCKind._tk_abstract_interface:
          return _stream.read_abstract_interface();
        case TCKind._tk_value:
          return _stream.read_value();
        case TCKind._tk_alias: {
          TypeCode contentType = type.content_type();
          switch (contentType.kind().value()) {
            case TCKind._tk_objref: {
              Class repClass = RepIdFunctions.classFromRepId(member.id);
              return _stream.read_Object(repClass);
            }
            case TCKind._tk_any:
              return Util.readAny(_stream);
            default:
              break;
          }
          break;
        }
        case TCKind._tk_value_box:
          break;
        default:
          throw new IOException("Invalid type");
      }
      // Boxed values and remaining aliases: strings or other values
      switch (type.content_type().kind().value()) {
        case TCKind._tk_wstring:
          return WStringValueHelper.read(_stream);
        default:
          return _stream.read_value();
      }
    } catch (BadKind ex) {
      throw new IOException("Invalid type");
    }
  }

  /**
   * Same two-stage dispatch as readField(ValueMember), but object references use the descriptor's
   * class.
   */
  private final Object readField(TypeCode type,
                                 TypeDescriptor desc) throws IOException, ClassNotFoundException {
    try {
      switch (type.kind().value()) {
        case TCKind._tk_objref:
          return _stream.read_Object(desc._clazz);
        case TCKind._tk_abstract_interface:
          return _stream.read_abstract_interface();
        case TCKind._tk_value:
          return _stream.read_value();
        case TCKind._tk_alias: {
          TypeCode contentType = type.content_type();
          switch (contentType.kind().value()) {
            case TCKind._tk_objref:
              return _stream.read_Object(desc._clazz);
            case TCKind._tk_any:
              return Util.readAny(_stream);
            default:
              break;
          }
          break;
        }
        case TCKind._tk_value_box:
          break;
        default:
          throw new IOException("Invalid type");
      }
      // Boxed values and remaining aliases: strings or other values
      switch (type.content_type().kind().value()) {
        case TCKind._tk_wstring:
          return WStringValueHelper.read(_stream);
        default:
          return _stream.read_value();
      }
    } catch (BadKind ex) {
      throw new IOException("Invalid type");
    }
  }

  /**
   * The length is a CDR unsigned long held in a Java int, so a wire value above Integer.MAX_VALUE
   * arrives negative and checkArrayLength rejects it. Primitive element kinds are filled with one
   * bulk read; other kinds build the array reflectively and read each element.
   */
  final void readArray(int index) throws InvalidClassException, IOException,
    ClassNotFoundException {
    if (!_desc._array)
      throw new InvalidClassException(_desc._fullName + " is not an array");
    int length = (int)_stream.read_ulong(); // length
    checkArrayLength(length);

    try {
      TypeCode type = _desc._typeCode.content_type();
      switch (type.kind().value()) {
        case TCKind._tk_short: {
          short[] a = new short[length];
          _stream.read_short_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_long: {
          int[] a = new int[length];
          _stream.read_long_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_float: {
          float[] a = new float[length];
          _stream.read_float_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_double: {
          double[] a = new double[length];
          _stream.read_double_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_boolean: {
          boolean[] a = new boolean[length];
          _stream.read_boolean_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_octet: {
          byte[] a = new byte[length];
          _stream.read_octet_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_longlong: {
          long[] a = new long[length];
          _stream.read_longlong_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_char: {
          char[] a = new char[length];
          _stream.read_char_array(a, 0, length);
          _instance = a;
          break;
        }
        case TCKind._tk_wchar: {
          char[] a;
          boolean enabled;
          try {
            enabled = ((CDRInputStream)_stream).streamConfig()
              .getCapabilities().isEnabled(16);
          } catch (ClassCastException e) {
            enabled = true;
          }
          // Chooses between narrow and wide characters by the same capability check as the wchar
          // field readers.
          if (!enabled) { // Expects an octet
            a = new char[length];
            _stream.read_char_array(a, 0, length);
          } else { // Expects a wide character
            a = new char[length];
            _stream.read_wchar_array(a, 0, length);
          }
          _instance = a;
          break;
        }
        default: {
          // Arrays are Serializable, so the cast holds; the array is registered before its
          // elements are read, so an element pointing back to the array resolves to it.
          _instance = (Serializable)Array.newInstance(_desc._componentType, length);
          _indirectionTable.put(index, _instance);
          for (int i = 0; i < length; i++) {
            Object obj;
            try {
              // Each element is read with the component kind from the array's type code and the
              // component descriptor; back-references are resolved from the table.
              obj = readField(type, _desc._componentDesc);
            } catch (IndirectionException ex) {
              obj = resolveIndirection(ex);
            }
            Array.set(_instance, i, obj);
          }
          break;
        }
      }
    } catch (BadKind ex) {
      throw new IOException("Invalid type");
    }
  }

  /*
   * Every array element occupies at least one octet in the stream, so the
   * announced length can neither be negative nor exceed the stream length.
   */
  private void checkArrayLength(int length) {
    if (length < 0)
      throw new MARSHAL("Invalid array length (" + length + ")");
    // Only the vendor stream exposes length(); other streams get just the negative-length check.
    // Example: a length of 1000 against a reported length of 200 raises MARSHAL before any
    // allocation.
    if (_stream instanceof com.mivotro.vbroker.CORBA.portable.InputStream
        && length > ((com.mivotro.vbroker.CORBA.portable.InputStream)_stream).length())
      throw new MARSHAL("Invalid array length (" + length + ")");
  }

  final float readFloat() throws IOException {
    try {
      return _stream.read_float();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Fills the whole array or fails; a stream error becomes IOException.
   */
  final void readFully(byte[] bytes) throws IOException {
    try {
      _stream.read_octet_array(bytes, 0, bytes.length);
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Clamps the count to the room left in the array. Example: length 10, offset 4, len 8 reads only
   * 6 bytes, and the caller is not told.
   */
  final void readFully(byte[] bytes, int offset, int len) throws IOException {
    try {
      if (bytes.length - offset < len)
        _stream.read_octet_array(bytes, offset, bytes.length - offset);
      else
        _stream.read_octet_array(bytes, offset, len);
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  final int readInt() throws IOException {
    try {
      return _stream.read_long();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Reads narrow characters until newline, carriage return or NUL; the terminator is consumed but
   * not returned. For "\r\n" the read stops at the carriage return, leaving the newline for the
   * next read.
   */
  final String readLine() throws IOException {
    StringBuffer sb = new StringBuffer();
    char c = _stream.read_char();
    while (c != '\n' && c != '\r' && c != 0) {
      sb.append(c);
      c = _stream.read_char();
    }
    return sb.toString();
  }

  final long readLong() throws IOException {
    try {
      return _stream.read_longlong();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Objects written by the class's own writeObject are read as abstract interfaces; a
   * back-reference is answered from the indirection table.
   */
  final Object readObject() throws OptionalDataException, ClassNotFoundException, IOException {
    //must read value according to RMI's rules - consult RMI/IIOP spec
    Object obj = null;
    Object corbaObj = null;
    try {
      corbaObj = _stream.read_abstract_interface();
    } catch (IndirectionException ex) {
      corbaObj = resolveIndirection(ex);
    }

    return corbaObj;
  }

  final short readShort() throws IOException {
    try {
      return _stream.read_short();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * No Java serialization stream header exists in the CDR encoding, so there is nothing to
   * consume.
   */
  final void readStreamHeader() throws IOException, StreamCorruptedException {}

  final String readUTF() throws IOException {
    try {
      return _stream.read_wstring();
    } catch (MARSHAL m) {
      traceException(m, 1);
      throw new IOException(m.getMessage());
    }
  }

  /**
   * read_octet returns a signed byte, so it is masked to give values from 0 to 255.
   */
  final int readUnsignedByte() throws IOException {
    try {
      return _stream.read_octet() & 0xFF;
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * The mask keeps the result between 0 and 65535 even though read_ushort returns a signed short.
   */
  final int readUnsignedShort() throws IOException {
    try {
      return _stream.read_ushort() & 0xFFFF;
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Reads a plain object reference with no class to narrow to.
   */
  final Object readIOR() throws IOException {
    try {
      return _stream.read_Object();
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Accepts registrations and keeps none, so no validation callback runs for values read here.
   */
  final synchronized void registerValidation(ObjectInputValidation obj, int prio)
    throws NotActiveException, InvalidObjectException {
    // Validation callbacks are not registered here.
  }

  /**
   * The ObjectStreamClass argument is ignored; the class comes from a ClassDesc value read from
   * the stream, and a null ClassDesc yields null.
   */
  final Class resolveClass(ObjectStreamClass v) throws IOException, ClassNotFoundException {
    trace("resolveClass", 1);
    Class result = null;
    try {
      ClassDesc classDesc = (ClassDesc)_stream.read_value();
      if (classDesc != null) {
        result = getClass(classDesc);
        trace(result.getName(), 4);
      }
      return result;
    } catch (MARSHAL m) {
      throw new IOException(m.getMessage());
    }
  }

  /**
   * Applies the class's readResolve method when its descriptor has one, and otherwise returns the
   * object unchanged. The static variant receives the object as its argument, while the instance
   * variant is invoked on it. Failures of lookup or invocation are rethrown as IOException with
   * the message.
   */
  static final Object resolveObject(Object obj) throws IOException {
    try {
      TypeDescriptor desc = TypeDescriptor.get(obj.getClass(), true);
      if (desc._readResolve == null) return obj;
      if (desc._staticReadResolve) {
        return desc._readResolve.invoke(null, new Object[]{obj});
      } else {
        return desc._readResolve.invoke(obj, null);
      }
    } catch (MARSHAL m) {
      traceException(m, 1);
      throw new IOException(m.getMessage());
    } catch (InvocationTargetException ex) {
      traceException(ex, 1);
      throw new IOException(ex.getMessage());
    } catch (IllegalAccessException ex) {
      traceException(ex, 1);
      throw new IOException(ex.getMessage());
    }
  }

  /**
   * Reads and discards byteCount octets through a temporary array and reports byteCount; a stream
   * error becomes EOFException.
   */
  final int skipBytes(int byteCount) throws IOException {
    try {
      byte[] bytes = new byte[byteCount];
      _stream.read_octet_array(bytes, 0, byteCount);
      return byteCount;
    } catch (MARSHAL m) {
      throw new EOFException();
    }
  }

  /**
   * GetField view over the owning reader's _data, indexed by local field position; it is
   * meaningful only after readFields has filled _data.
   */
  static final class GetFieldImpl extends java.io.ObjectInputStream.GetField {
    private final FieldReader outer;

    GetFieldImpl(FieldReader reader) {
      outer = reader;
    }

    /**
     * _fieldList maps a field name to its Integer index in _fields and _data.
     */
    int getFieldIndex(String name) { // returns -1 for failures
      Integer index = (Integer)outer._desc._fieldList.get(name);
      return (index != null) ? index.intValue() : -1;
    }

    //  Checks that the index parameter is valid,
    //  and that the expected fields matches the stored Type
    FieldDescriptor checkField(int index, Class expectedType) throws IllegalArgumentException {
      // Returns null for an unknown name, which makes the getters return the caller's default. A
      // field whose class differs from the requested type throws IllegalArgumentException, unless
      // the class declares serialPersistentFields.
      if (index != -1) { // Constant invalid.
        FieldDescriptor field = outer._desc._fields[index];
        if (field != null) {
          // The type is only checked when there are no serialPersistentFields.
          if (expectedType != null && field._class != expectedType && !outer._desc._hasSerialPF)
            throw new IllegalArgumentException("field type incorrect[" + field._name + "]");
          return field;
        }
      }
      return null;
    }

    public ObjectStreamClass getObjectStreamClass() {
      return outer._desc._oclazz;
    }

    /**
     * True only for names the local descriptor does not list; a listed field that the sender did
     * not send is not reported as defaulted.
     */
    public boolean defaulted(String name) throws IOException, IllegalArgumentException {
      return checkField(getFieldIndex(name), null) == null;
    }

    public boolean get(String name, boolean def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, boolean.class);
      // _data holds the boxed values from privateReadField, so each getter unboxes its own wrapper
      // type.
      return (field == null) ? def : ((Boolean)outer._data[index]).booleanValue();
    }

    public char get(String name, char def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, char.class);
      return (field == null) ? def : ((Character)outer._data[index]).charValue();
    }

    public byte get(String name, byte def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, byte.class);
      return (field == null) ? def : ((Byte)outer._data[index]).byteValue();
    }

    public short get(String name, short def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, short.class);
      return (field == null) ? def : ((Short)outer._data[index]).shortValue();
    }

    public int get(String name, int def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, int.class);
      return (field == null) ? def : ((Integer)outer._data[index]).intValue();
    }

    public long get(String name, long def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, long.class);
      return (field == null) ? def : ((Long)outer._data[index]).longValue();
    }

    public float get(String name, float def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, float.class);
      return (field == null) ? def : ((Float)outer._data[index]).floatValue();
    }

    public double get(String name, double def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, double.class);
      return (field == null) ? def : ((Double)outer._data[index]).doubleValue();
    }

    public Object get(String name, Object def) throws IOException, IllegalArgumentException {
      int index = getFieldIndex(name);
      FieldDescriptor field = checkField(index, Object.class);
      return (field == null) ? def : outer._data[index];
    }
  }

  /**
   * Reads the repository id and code base out of the ClassDesc reflectively, through field handles
   * that initClassDesc prepares. It then loads the class named by the repository id from that code
   * base.
   */
  public static final Class getClass(ClassDesc desc) throws ClassNotFoundException {
    UtilImpl.initClassDesc();

    String repId = (String)_fieldAccess.getObject(UtilImpl._classDesc, desc, UtilImpl._repid);

    String codeBase = (String)_fieldAccess.getObject(UtilImpl._classDesc, desc,
      UtilImpl._codebase);

    return Util.loadClass(RepIdFunctions.fromRepId(repId), codeBase, null);
  }

}
