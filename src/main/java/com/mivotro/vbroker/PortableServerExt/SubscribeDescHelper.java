/*
 * Marshals the SubscribeDesc type, an alias over the byte sequence handled by
 * PublishSubscribeDescHelper. read and write delegate to that helper, and type() builds an alias
 * TypeCode over that helper's TypeCode once and then reuses it. insert wraps the bytes in a
 * SubscribeDescHolder inside an Any. extract takes them back through a holder when the Any is the
 * broker's own class, and otherwise decodes them from the Any's input stream.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class SubscribeDescHelper
{
  private static org.omg.CORBA.ORB _orb ()
  {
    return org.omg.CORBA.ORB.init ();
  }

  /**
   * Cached alias TypeCode, filled on the first type() call and returned as is afterwards.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  private static boolean _initializing = false;

  public static void insert (org.omg.CORBA.Any a, byte[] that)
  {
    a.type (type ());
    a.insert_Streamable (new com.mivotro.vbroker.PortableServerExt.SubscribeDescHolder (that));
  }

  public static byte[] extract (org.omg.CORBA.Any a)
  {
    // Only the broker's own Any class offers extract_Streamable, so any other Any is read from its
    // marshalled stream instead.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) {
        com.mivotro.vbroker.PortableServerExt.SubscribeDescHolder holder =
            new com.mivotro.vbroker.PortableServerExt.SubscribeDescHolder();
        ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(holder);
        return holder.value;
    } else {
        return read (a.create_input_stream ());
    }
  }

  /**
   * Cached Class object for org.omg.CORBA.TypeCode, used as the lock in type().
   */
  static Class typeCodeClass = null;

  public static org.omg.CORBA.TypeCode type ()
  {
    if (_type == null) {
      Class cls;
      if (typeCodeClass == null)
        {
          typeCodeClass = classForName ("org.omg.CORBA.TypeCode");
          cls = typeCodeClass;
        }
      else
        {
          cls = typeCodeClass;
        }
      // The null test is repeated inside the lock, so a thread that waited reuses the alias that
      // another thread has already built.
      synchronized (cls)
        {
          if (_type == null)
            {
              org.omg.CORBA.TypeCode original = com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.type ();
              // The alias carries this type's repository id and name and wraps the
              // PublishSubscribeDesc TypeCode, so both types share one wire form.
              _type = _orb ().create_alias_tc (id (), "SubscribeDesc", original);
            }
        }
    }
    return _type;
  }

  public static String id ()
  {
    return "IDL:mivotro.com/PortableServerExt/SubscribeDesc:1.0";
  }

  public static byte[] read (org.omg.CORBA.portable.InputStream istream)
  {
    byte value[]=null;

    value = com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.read(istream);

    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    com.mivotro.vbroker.PortableServerExt.PublishSubscribeDescHelper.write(ostream, value);
  }

  static Class classForName (java.lang.String className)
  {
    try {
        return Class.forName (className);
    }
    catch (ClassNotFoundException e) {
        // A missing class is rethrown as an Error carrying the same message, so callers need not
        // handle a checked exception.
        throw new NoClassDefFoundError (e.getMessage());
    }
  }
  public static final byte[] EMPTY_LIST = new byte[0];

}
