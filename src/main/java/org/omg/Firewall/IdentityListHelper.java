/*
 * Marshals IdentityList, a sequence of Identity structs, as a count followed by each element
 * written through IdentityHelper. The Java form is an Identity array, and an empty sequence reads
 * back as the shared EMPTY_LIST. type() builds an alias of an unbounded sequence of the Identity
 * struct TypeCode and caches it, while insert and extract mirror IdentityHelper's holder handling.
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

public final class IdentityListHelper
{
  private static TypeCode _type;
  private static boolean _initializing;
  static Class typeCodeClass;

  private static ORB _orb()
  {
    return ORB.init();
  }

  public static Identity[] read(InputStream paramInputStream) {
    int i = paramInputStream.read_long();
    if (i < 0) {
      throw new MARSHAL("Invalid sequence length");
    }
    Identity[] arrayOfIdentity;
    if (i != 0) {
      // Initial capacity is capped at 16, so a large declared count allocates nothing big before
      // elements are actually read; the list grows as reads succeed.
      ArrayList localArrayList = new ArrayList(Math.min(i, 16));
      for (int j = 0; j < i; j++) {
        localArrayList.add(IdentityHelper.read(paramInputStream));
      }
      arrayOfIdentity = (Identity[])localArrayList.toArray(new Identity[localArrayList.size()]);
    }
    else {
      arrayOfIdentity = EMPTY_LIST;
    }
    return arrayOfIdentity;
  }

  public static void write(OutputStream paramOutputStream, Identity[] paramArrayOfIdentity) {
    if (paramArrayOfIdentity == null) {
      throw new BAD_PARAM("Null parameter");
    }
    paramOutputStream.write_long(paramArrayOfIdentity.length);
    for (int i = 0; i < paramArrayOfIdentity.length; i++) {
      if (paramArrayOfIdentity[i] == null) {
        // A null element throws BAD_PARAM after the count and the earlier elements have been
        // written.
        throw new BAD_PARAM("Invalid array length");
      }
      IdentityHelper.write(paramOutputStream, paramArrayOfIdentity[i]);
    }
  }

  public static void insert(Any paramAny, Identity[] paramArrayOfIdentity) {
    paramAny.type(type());
    paramAny.insert_Streamable(new IdentityListHolder(paramArrayOfIdentity));
  }

  /**
   * The vendor's Any subclass hands the value over through a holder, and any other Any is read
   * from its stream.
   */
  public static Identity[] extract(Any paramAny)
  {
    if ((paramAny instanceof com.mivotro.vbroker.CORBA.Any)) {
      IdentityListHolder localIdentityListHolder = new IdentityListHolder();
      ((com.mivotro.vbroker.CORBA.Any)paramAny).extract_Streamable(localIdentityListHolder);
      return localIdentityListHolder.value;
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
          TypeCode localTypeCode = _orb().create_sequence_tc(0, IdentityHelper.type());

          _type = _orb().create_alias_tc(id(), "IdentityList", localTypeCode);
        }
      }
    }
    return _type;
  }

  public static String id()
  {
    return "IDL:org.omg/Firewall/IdentityList:1.0";
  }

  static Class loadClass(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  /**
   * Returned for every empty sequence read, so callers share one zero-length array.
   */
  public static final Identity[] EMPTY_LIST = new Identity[0];
}
