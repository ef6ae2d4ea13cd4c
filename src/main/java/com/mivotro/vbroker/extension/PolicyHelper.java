package com.mivotro.vbroker.extension;

public final class PolicyHelper {
        private static org.omg.CORBA.TypeCode _type;

        /** ORB that we are using */
        private static org.omg.CORBA.ORB _orb() {
                return org.omg.CORBA.ORB.init();
        }

        /** Flag to avoid recursion */
        private static boolean _initializing = false;

        /** Cached class used as the lock while building the type code */
        static Class typeCodeClass = null;

        /** Empty constructor not needed */
        public PolicyHelper() {
        }

        /** Read from the CDR stream */
        public static com.mivotro.vbroker.extension.Policy read (
            org.omg.CORBA.portable.InputStream in
        ) {
                // The enum travels as a CORBA long holding value(): 0 for SHARED_SERVER, 1 for
                // UNSHARED_SERVER.
                return com.mivotro.vbroker.extension.Policy.from_int(in.read_long());
        }

        /** Write the CDR stream */
        public static void write (
            org.omg.CORBA.portable.OutputStream out,
            com.mivotro.vbroker.extension.Policy value
        ) {
                // A null value is refused before writing; the exception text given is the one
                // passed.
                if (value == null) {
                        throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                }
                out.write_long(value.value());
        }

        /**
         * Insert an instance of the enum into the Any object.
         * @param any A java.lang.Object that implements the Any interface
         * @param value Policy to be inserted into the Any object
         */
        public static void insert (org.omg.CORBA.Any any, com.mivotro.vbroker.extension.Policy value) {
                // The VisiBroker Any stores an enum directly; any other Any is filled by writing
                // to a stream and reading it back with this typecode.
                if (any instanceof com.mivotro.vbroker.CORBA.Any) {
                        ((com.mivotro.vbroker.CORBA.Any) any).insert_enum(value.value(),type());
                } else {
                        org.omg.CORBA.portable.OutputStream out =
                                any.create_output_stream();
                        PolicyHelper.write(out,value);
                        any.read_value(out.create_input_stream(),PolicyHelper.type());
                }
        }

        /**
         * Extract an instance of the enum from the Any.
         * @param any A java.lang.Object that implements the Any interface
         * @return An instance of com.mivotro.vbroker.extension.Policy extracted from
         * the Any object
         */
        public static com.mivotro.vbroker.extension.Policy extract(org.omg.CORBA.Any any) {
                com.mivotro.vbroker.extension.Policy value;
                // Mirrors insert; an out-of-range number from the Any ends in BAD_PARAM from
                // from_int.
                if (any instanceof com.mivotro.vbroker.CORBA.Any) {
                        int i =
                                ((com.mivotro.vbroker.CORBA.Any) any).extract_enum(
                                        type()
                                );
                        value = com.mivotro.vbroker.extension.Policy.from_int(i) ;
                } else {
                        org.omg.CORBA.portable.InputStream input =
                                any.create_input_stream();
                        value = PolicyHelper.read(input);
                }
                return value;
        }

        /**
         * Return the TypeCode of the enum.
         * @return A TypeCode object that represents the enum.
         */
        public static org.omg.CORBA.TypeCode type() {
                if (_type == null) {
                        Class vClass;
                        if (typeCodeClass == null)
                                vClass = typeCodeClass =
                                        classForName("org.omg.CORBA.TypeCode");
                        else
                                vClass = typeCodeClass;
                        synchronized (vClass) {
                                if (_type == null) {
                                        // Labels must stay in numeric order, because an enum
                                        // typecode gives each label its position as its value.
                                        String[] labels = {"SHARED_SERVER", "UNSHARED_SERVER"};
                                        _type =
                                                _orb()
                                                        .create_enum_tc(
                                                                id(),
                                                                "Policy",
                                                                labels);
                                }
                        }
                }
                return _type;
        }

        /** Return the repository ID used for the enum */
        public static String id() {
                return "IDL:mivotro.com/extension/Policy:1.0";
        }

        static Class classForName(String path) {
                try {
                        return Class.forName(path);
                } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }
}
