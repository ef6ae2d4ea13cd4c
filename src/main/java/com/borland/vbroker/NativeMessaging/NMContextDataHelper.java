/*
 * Marshals the NMContextData union, whose short discriminator selects one of four members: 0
 * request info, 1 wait timeout, 2 poller object and 3 replier name. read and write mirror each
 * other, handling the discriminator first and then only the chosen member's body. Any other
 * discriminator maps to the default state with no body. The union TypeCode is built once under a
 * lock and guards against recursion, and NMContextDataHolder connects these pieces to Any
 * insertion and extraction.
 */
package com.borland.vbroker.NativeMessaging;

public final class NMContextDataHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static NMContextData read(org.omg.CORBA.portable.InputStream ostream) {
        NMContextData result = new NMContextData();
        // The discriminator always precedes the body, so it decides which reader runs; for
        // example, bytes holding short 1 then ulong 5000 give a union with wait_timeout 5000.
        short disc = ostream.read_short();

        switch (disc) {
        case (short) 0:
        {
            RequestInfo value = RequestInfoHelper.read(ostream);
            result.req_info(value);
        }
        break;
        case (short) 1:
        {
            // IDL ulong maps to Java int, so timeouts above 2147483647 arrive negative; for
            // example, 4294967295 reads as -1.
            int value = ostream.read_ulong();
            result.wait_timeout(value);
        }
        break;
        case (short) 2:
        {
            org.omg.CORBA.Object value = ostream.read_Object();
            result.the_poller(value);
        }
        break;
        case (short) 3:
        {
            java.lang.String value = ostream.read_string();
            result.replier_name(value);
        }
        break;
        default:
            // An unknown discriminator such as 7 is recorded through __default, and no member is
            // read.
            result.__default(disc);
        }

        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, NMContextData value) {
        // A null union, or one whose member was never set, cannot be written; both checks run
        // before anything reaches the stream.
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");

        if (!value._initialized)
            throw new org.omg.CORBA.BAD_OPERATION("union not initialized");

        ostream.write_short(value.discriminator());

        // A union in its default state has no member, so nothing follows the discriminator.
        if (value._defaultState) return;

        switch (value.discriminator()) {
        case (short) 0:
        {
            RequestInfo tmp = value.req_info();
            // Only the request info member is null-checked here; the other branches pass their
            // values to the stream as they are.
            if (tmp == null)
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");

            RequestInfoHelper.write(ostream, tmp);
        }
        break;
        case (short) 1:
        {
            ostream.write_ulong(value.wait_timeout());
        }
        break;
        case (short) 2:
        {
            ostream.write_Object(value.the_poller());
        }
        break;
        case (short) 3:
        {
            ostream.write_string(value.replier_name());
        }
        break;
        }
    }

    public static void insert(org.omg.CORBA.Any any, NMContextData value) {
        any.insert_Streamable(new NMContextDataHolder (value));
    }

    public static NMContextData extract(org.omg.CORBA.Any any) {
        NMContextData value;
        // The broker's own Any subclass fills a holder directly; other Any types are decoded by
        // read from their input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            NMContextDataHolder indirHolder = new NMContextDataHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(indirHolder);
            value = indirHolder.value;
        }
        else {
            value = read(any.create_input_stream());
        }
        return value;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            java.lang.Class _tc = typeCodeClass;
            if (_tc == null)
                _tc = typeCodeClass = classForName("org.omg.CORBA.TypeCode");
           // Synchronizes on the TypeCode class and re-checks _type so that only one thread builds
           // the union TypeCode.
           synchronized (_tc)
           {
            if (_type == null) {
                // The lock is reentrant. If building a member TypeCode calls back into type() on
                // this thread, a recursive TypeCode for this repository id is returned instead of
                // looping.
                if (_initializing) {

                    return (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).create_recursive_tc(NMContextDataHelper.id());

                }
                _initializing = true;
                {
                    // Each member's label is an Any holding the same short value that read and
                    // write switch on, and the array order 0 to 3 matches those labels.
                    org.omg.CORBA.UnionMember[] members = new org.omg.CORBA.UnionMember[4];
                    {
                        org.omg.CORBA.Any any = (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).create_any();
                        any.insert_short((short) 0);
                        members[ 0 ] = new org.omg.CORBA.UnionMember("req_info", any, RequestInfoHelper.type(), null);
                    }
                    {
                        org.omg.CORBA.Any any = (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).create_any();
                        any.insert_short((short) 1);
                        members[ 1 ] = new org.omg.CORBA.UnionMember("wait_timeout", any, (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
                    }
                    {
                        org.omg.CORBA.Any any = (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).create_any();
                        any.insert_short((short) 2);
                        members[ 2 ] = new org.omg.CORBA.UnionMember("the_poller", any, RequestHelper.type(), null);
                    }
                    {
                        org.omg.CORBA.Any any = (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).create_any();
                        any.insert_short((short) 3);
                        members[ 3 ] = new org.omg.CORBA.UnionMember("replier_name", any, (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                    }
                    _type = (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).create_union_tc(NMContextDataHelper.id(), "NMContextData", (com.borland.vbroker.NativeMessaging.NMContextDataHelper._orb()).get_primitive_tc(org.omg.CORBA.TCKind.tk_short), members);
                }
                _initializing = false;
            }
           }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/NMContextData:1.0";
    }

    static java.lang.Class typeCodeClass;
    static java.lang.Class classForName(java.lang.String string) {
        try {
            return java.lang.Class.forName(string);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

    public NMContextDataHelper() {
    }
}
