/*
 * Marshals a CodeSetComponent as a ulong native code set, then a long count, then that many ulong
 * conversion ids. insert and extract pass the value through a CodeSetComponentHolder. type()
 * builds a struct TypeCode whose fields use CodeSetIdHelper's alias TypeCode. The _initializing
 * flag gives a nested call made during construction a recursive TypeCode for this id instead of
 * starting the build again.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CodeSetComponentHelper {

  private static boolean _inited = false;

  private static boolean _initing = false;

  private static ORB _orb() {
    return ORB.init();
  }

  public static CodeSetComponent read(InputStream istream) {
    CodeSetComponent value = new CodeSetComponent();
    value.native_code_set = istream.read_ulong();
    int _len0 = istream.read_long();
    // A negative count is rejected as MARSHAL before any buffer is sized.
    if (_len0 < 0)
      throw new MARSHAL("Invalid array length");
    // The buffer starts at no more than 64 entries and doubles only as data is read. For a count
    // of 200, it reads 64, grows to 128 and reads 64 more, then grows to min(200,256)=200 and
    // reads the last 72.
    int[] codeSets = new int[Math.min(_len0, 64)];
    int _read0 = 0;
    while (_read0 < _len0) {
      if (_read0 == codeSets.length) {
        codeSets = java.util.Arrays.copyOf(codeSets,
            (int) Math.min((long) _len0, 2L * codeSets.length));
      }
      // Each pass fills whatever is left of the current buffer.
      int _n0 = codeSets.length - _read0;
      istream.read_ulong_array(codeSets, _read0, _n0);
      _read0 += _n0;
    }
    value.conversion_code_sets = codeSets;
    return value;
  }

  public static void write(OutputStream ostream, CodeSetComponent value) {
    ostream.write_ulong(value.native_code_set);
    // A null list throws BAD_PARAM after the native id is already in the stream.
    if (value.conversion_code_sets == null)
      throw new BAD_PARAM("Null parameter");

    ostream.write_long(value.conversion_code_sets.length);
    ostream.write_ulong_array(value.conversion_code_sets, 0, value.conversion_code_sets.length);
  }

  public static void insert(Any any, CodeSetComponent value) {
    any.insert_Streamable(new CodeSetComponentHolder(value));
  }

  public static CodeSetComponent extract(Any any) {
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      CodeSetComponentHolder holder = new CodeSetComponentHolder();
      ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable((org.omg.CORBA.portable.Streamable) holder);
      return holder.value;
    } else {
      return read(any.create_input_stream());
    }
  }

  private static TypeCode _type;

  private static boolean _initializing;

  static Class typeCodeClass;

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      Class cls = typeCodeClass;
      if (cls == null) {
        typeCodeClass = cls =
            classForName("org.omg.CORBA.TypeCode");
      }
      synchronized (cls) {
        if (_type == null) {
          // Because the monitor is reentrant, a call from this same thread while the struct is
          // being built reaches this branch and receives a recursive reference.
          if (_initializing) {
            return _orb().create_recursive_tc(_id);
          } else {
            _initializing = true;
            StructMember[] _members = new StructMember[2];
            _members[0] = new StructMember("native_code_set", com.mivotro.vbroker.CONV_FRAME.CodeSetIdHelper.type(), null);
            // The conversion list is an unbounded sequence (bound 0) of CodeSetId.
            TypeCode _tmp1type =
                _orb().create_sequence_tc( 0, com.mivotro.vbroker.CONV_FRAME.CodeSetIdHelper.type());
            _members[1] = new StructMember("conversion_code_sets", _tmp1type, null);
            _type = _orb().create_struct_tc(id(), "CodeSetComponent", _members);
            // The flag is cleared only after _type is set, so later callers take the cached path.
            _initializing = false;
          }
        }
      }
    }
    return _type;
  }

  public static String id() {
    return _id;
  }

  private final static String _id =
      "IDL:mivotro.com/CONV_FRAME/CodeSetComponent:1.0";

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
