/*
 * Marshals TimerEventT values field by field, utc first and then event_data, and builds the struct
 * type code lazily. insert and extract move values through a holder so an Any can stream them;
 * extraction uses the broker's own Any when given one and otherwise reads the Any's encoded
 * stream.
 */
package org.omg.CosTimerEvent;

public final class TimerEventTHelper {
    private static boolean _inited = false;
    private static boolean _initing = false;
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.CosTimerEvent.TimerEventT read(org.omg.CORBA.portable.InputStream in) {
        org.omg.CosTimerEvent.TimerEventT result = new org.omg.CosTimerEvent.TimerEventT();
        result.utc = org.omg.TimeBase.UtcTHelper.read(in);
        result.event_data = in.read_any();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CosTimerEvent.TimerEventT s) {
        // A null utc is rejected before anything is written, so no partial struct reaches the
        // stream.
        if (s.utc == null) {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        }

        org.omg.TimeBase.UtcTHelper.write(out, s.utc);
        out.write_any(s.event_data);
    }

    public static void insert(org.omg.CORBA.Any any, org.omg.CosTimerEvent.TimerEventT s) {
        any.insert_Streamable(new org.omg.CosTimerEvent.TimerEventTHolder(s));
    }

    public static org.omg.CosTimerEvent.TimerEventT extract(org.omg.CORBA.Any any) {
        // The broker's Any fills a holder through extract_Streamable; any other Any is decoded by
        // reading its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            org.omg.CosTimerEvent.TimerEventTHolder _holder = new org.omg.CosTimerEvent.TimerEventTHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(_holder);
            return _holder.value;
        } else {
            return read(any.create_input_stream());
        }
    }

    private static boolean _initializing = false;
    static Class typeCodeClass;

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass)) {
                if (_type == null) {
                    // re-entered while building the type code: hand out a recursive reference
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }

                    // Set before member type codes are built, so a re-entrant call on this thread,
                    // which the held monitor admits, gets a recursive reference instead of
                    // looping.
                    _initializing = true;
                    org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[2];
                    _members[0] = new org.omg.CORBA.StructMember("utc", org.omg.TimeBase.UtcTHelper.type(), null);
                    _members[1] = new org.omg.CORBA.StructMember("event_data", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
                    _type = _orb().create_struct_tc(id(), "TimerEventT", _members);
                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CosTimerEvent/TimerEventT:1.0";
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
