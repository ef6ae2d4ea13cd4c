/*
 * Marshals CodeSetContext as two CDR ulongs, char_data then wchar_data, in a fixed order that read
 * and write share. insert and extract pass the value through a CodeSetContextHolder. type() lazily
 * builds a struct TypeCode whose two members are both typed with the CodeSetId alias. It uses the
 * same double-checked lock and re-entry flag as the other struct helpers.
 */
package com.mivotro.vbroker.CONV_FRAME;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CodeSetContextHelper {

  private static boolean _inited = false;

  private static boolean _initing = false;

  private static ORB _orb() {
    return ORB.init();
  }

  public static CodeSetContext read(InputStream istream) {
    CodeSetContext value = new CodeSetContext();
    // The field order must match write: char_data first, then wchar_data.
    value.char_data = istream.read_ulong();
    value.wchar_data = istream.read_ulong();
    return value;
  }

  public static void write(OutputStream ostream, CodeSetContext value) {
    ostream.write_ulong(value.char_data);
    ostream.write_ulong(value.wchar_data);
  }

  public static void insert(Any any, CodeSetContext value) {
    any.insert_Streamable(new CodeSetContextHolder(value));
  }

  public static CodeSetContext extract(Any any) {
    if (any instanceof com.mivotro.vbroker.CORBA.Any) {
      CodeSetContextHolder holder = new CodeSetContextHolder();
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
          // Re-entry on this thread during the build gets a recursive TypeCode by id.
          if (_initializing) {
            return _orb().create_recursive_tc(_id);
          } else {
            _initializing = true;
            StructMember[] _members = new StructMember[2];
            // Both members share the CodeSetId alias TypeCode.
            _members[0] = new StructMember("char_data", CodeSetIdHelper.type(), null);
            _members[1] = new StructMember("wchar_data", CodeSetIdHelper.type(), null);
            _type = _orb().create_struct_tc(id(), "CodeSetContext", _members);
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
      "IDL:mivotro.com/CONV_FRAME/CodeSetContext:1.0";

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
