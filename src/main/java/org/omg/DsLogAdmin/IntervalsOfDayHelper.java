/*
 * Marshals IntervalsOfDay, an unbounded sequence of Time24Interval, as a 32-bit element count
 * followed by each element in order. Time24IntervalHelper encodes each element. insert sets the
 * Any's type and then stores the array through an IntervalsOfDayHolder, and extract decodes from
 * the Any's input stream. type() lazily builds an alias TypeCode over a sequence of the element
 * TypeCode and caches it.
 */
package org.omg.DsLogAdmin;

public final class IntervalsOfDayHelper {

  private static org.omg.CORBA.TypeCode _type;

  private static boolean _initializing;

  private static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  /**
   * Shared zero-length result of read, so every empty sequence that is read back is this same
   * instance.
   */
  public static final org.omg.DsLogAdmin.Time24Interval[] EMPTY_LIST = new org.omg.DsLogAdmin.Time24Interval[0];

  public static org.omg.DsLogAdmin.Time24Interval[] read(
      org.omg.CORBA.portable.InputStream istream) {
    org.omg.DsLogAdmin.Time24Interval[] value;

    int i0;
    i0 = istream.read_long();

    // For example, a count of 3 allocates three slots and reads three intervals, and a count of 0
    // skips allocation. A negative count makes the array allocation throw
    // NegativeArraySizeException.
    if (i0 != 0) {
      value = new org.omg.DsLogAdmin.Time24Interval[i0];
      {
        for (int i1 = 0; i1 < i0; ++i1) {
          value[i1] = org.omg.DsLogAdmin.Time24IntervalHelper
              .read(istream);

        }

      }
    } else {
      value = EMPTY_LIST;
    }

    return value;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream,
      org.omg.DsLogAdmin.Time24Interval[] val) {
    if (val == null) {
      throw new org.omg.CORBA.BAD_PARAM("Null parameter");
    }

    int i0;
    i0 = val.length;

    ostream.write_long(i0);

    {
      for (int i1 = 0; i1 < val.length; ++i1) {
        // A null element throws BAD_PARAM after the count and the earlier elements are already in
        // ostream.
        if (val[i1] == null) {
          throw new org.omg.CORBA.BAD_PARAM(
              "Invalid array length");
        }

        org.omg.DsLogAdmin.Time24IntervalHelper.write(ostream,
            val[i1]);

      }

    }
  }

  public static void insert(org.omg.CORBA.Any any,
      org.omg.DsLogAdmin.Time24Interval[] val) {
    any.type(type());
    any.insert_Streamable(new IntervalsOfDayHolder(val));
  }

  public static org.omg.DsLogAdmin.Time24Interval[] extract(
      org.omg.CORBA.Any any) {
    return read(any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (IntervalsOfDayHelper._type == null) {
      org.omg.CORBA.TypeCode type;
      Class cls;
      if (IntervalsOfDayHelper.typeCodeClass == null) {
        cls = IntervalsOfDayHelper
            .classForName("org.omg.CORBA.TypeCode");
        IntervalsOfDayHelper.typeCodeClass = cls;
      } else
        cls = IntervalsOfDayHelper.typeCodeClass;

      synchronized (cls) {
        if (IntervalsOfDayHelper._type == null) {
          type = Time24IntervalHelper.type();
          // A bound of 0 makes the sequence unbounded, and the alias then gives it the
          // IntervalsOfDay id and name.
          type = _orb().create_sequence_tc(0, type);
          IntervalsOfDayHelper._type = _orb().create_alias_tc(
              id(), "IntervalsOfDay", type);
        }
      }
    }

    return IntervalsOfDayHelper._type;
  }

  public static java.lang.String id() {
    return "IDL:omg.org/DsLogAdmin/IntervalsOfDay:1.0";
  }

  static Class typeCodeClass;

  static Class classForName(String cn) {
    try {
      return Class.forName(cn);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
