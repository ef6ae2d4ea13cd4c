/*
 * Marshals MechanismValueList, a sequence of MechanismValue values, as a count and then each
 * element through MechanismValueHelper, so every element goes through the CORBA 2.3 value stream
 * methods. Empty sequences read back as the shared EMPTY_LIST, and type() aliases an unbounded
 * sequence of the value TypeCode. insert wraps the array in a holder. extract takes the holder
 * path for the vendor's Any subclass and reads the stream otherwise.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class MechanismValueListHelper
{
  private static TypeCode _type;
  private static boolean _initializing;
  static Class typeCodeClass;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static MechanismValue[] read(InputStream paramInputStream) {
    // A negative count is rejected as MARSHAL, and a count of 0 skips the loop and returns
    // EMPTY_LIST.
    int i = paramInputStream.read_long();
    if (i < 0) {
      throw new MARSHAL("Invalid sequence length");
    }
    MechanismValue[] arrayOfMechanismValue;
    if (i != 0) {
      // Capacity starts at no more than 16, for example 3 for a count of 3 and 16 for a count of
      // 1000, and grows as elements arrive.
      ArrayList localArrayList = new ArrayList(Math.min(i, 16));
      for (int j = 0; j < i; j++) {
        localArrayList.add(MechanismValueHelper.read(paramInputStream));
      }
      arrayOfMechanismValue = (MechanismValue[])localArrayList.toArray(new MechanismValue[localArrayList.size()]);
    }
    else {
      arrayOfMechanismValue = EMPTY_LIST;
    }
    return arrayOfMechanismValue;
  }

  public static void write(OutputStream paramOutputStream, MechanismValue[] paramArrayOfMechanismValue) {
    // Only the array itself is checked for null here; each element is handed to the value writer
    // as it is.
    if (paramArrayOfMechanismValue == null) {
      throw new BAD_PARAM("Null parameter");
    }
    paramOutputStream.write_long(paramArrayOfMechanismValue.length);
    for (int i = 0; i < paramArrayOfMechanismValue.length; i++) {
      MechanismValueHelper.write(paramOutputStream, paramArrayOfMechanismValue[i]);
    }
  }

  public static void insert(Any paramAny, MechanismValue[] paramArrayOfMechanismValue) {
    paramAny.type(type());
    paramAny.insert_Streamable(new MechanismValueListHolder(paramArrayOfMechanismValue));
  }

  public static MechanismValue[] extract(Any paramAny)
  {
    if ((paramAny instanceof com.mivotro.vbroker.CORBA.Any)) {
      MechanismValueListHolder localMechanismValueListHolder = new MechanismValueListHolder();
      ((com.mivotro.vbroker.CORBA.Any)paramAny).extract_Streamable(localMechanismValueListHolder);
      return localMechanismValueListHolder.value;
    }
    return read(paramAny.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null) {
      Class localClass = typeCodeClass == null ? (typeCodeClass = loadClass("org.omg.CORBA.TypeCode")) : typeCodeClass;
      synchronized (localClass) {
        if (_type == null)
        {
          TypeCode localTypeCode = _orb().create_sequence_tc(0, MechanismValueHelper.type());

          _type = _orb().create_alias_tc(id(), "MechanismValueList", localTypeCode);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/MechanismValueList:1.0";
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  /**
   * Shared zero-length array returned for every empty read.
   */
  public static final MechanismValue[] EMPTY_LIST = new MechanismValue[0];
}
