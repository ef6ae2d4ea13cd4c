/*
 * Marshals an array of RequestInfo as a length-prefixed sequence and passes each element to
 * RequestInfoHelper. type() wraps an unbounded sequence of the RequestInfo TypeCode in an alias
 * TypeCode named RequestInfoSeq, built once under the TypeCode-class lock. insert sets the Any's
 * type to that alias before inserting the Holder.
 */
package org.omg.MessageRouting;

public final class RequestInfoSeqHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static org.omg.MessageRouting.RequestInfo[] read(org.omg.CORBA.portable.InputStream in) {
        // Element count; a negative value makes the array allocation throw
        // NegativeArraySizeException.
        int _len0 = in.read_long();
        org.omg.MessageRouting.RequestInfo [] _result0;
        if (_len0 != 0)
        {
            _result0 = new org.omg.MessageRouting.RequestInfo[_len0];
            for (int _o1 = 0; _o1 < _result0.length; ++_o1)
            {
                _result0[_o1] = org.omg.MessageRouting.RequestInfoHelper.read(in);
            }
        }
        else
        {
            // Empty sequences return the shared zero-length EMPTY_LIST, so all empty results are
            // the same instance.
            _result0 = EMPTY_LIST;
        }
        return _result0;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.MessageRouting.RequestInfo[] s) {
        if (s == null)
        {
            org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Null parameter");
            throw exc;
        }
        out.write_long(s.length);
        for (int _i0 = 0;_i0 < s.length; ++_i0)
        {
            // A null element stops the write with BAD_PARAM after the count and earlier elements
            // have already been written. Example: for {a, null}, the long 2 and a's encoding come
            // before the exception.
            if (s[_i0] == null)
            {
                org.omg.CORBA.BAD_PARAM exc = new org.omg.CORBA.BAD_PARAM("Invalid array length");
                throw exc;
            }
            org.omg.MessageRouting.RequestInfoHelper.write(out, s[_i0]);
        }
    }
    public static void insert(org.omg.CORBA.Any a, org.omg.MessageRouting.RequestInfo[] that) {
        a.type(type());
        a.insert_Streamable(new org.omg.MessageRouting.RequestInfoSeqHolder(that));
    }
    public static org.omg.MessageRouting.RequestInfo[] extract(org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            java.lang.Class theClass;
            if (typeCodeClass == null)
            {
                 theClass = lookupClass("org.omg.CORBA.TypeCode");
                 typeCodeClass = theClass;
            }
            else
            {
                theClass = typeCodeClass;
            }
            synchronized(theClass) {
                if (_type == null)
                {
                    // Bound 0 makes the sequence unbounded; this call also fills
                    // RequestInfoHelper's cached TypeCode.
                    org.omg.CORBA.TypeCode _recTC0 = _orb().create_sequence_tc(0, org.omg.MessageRouting.RequestInfoHelper.type());

                    _type = _orb().create_alias_tc(id(), "RequestInfoSeq", _recTC0);
                }
            }
        }
        return _type;
    }
    public static String id() {
        return _id;
    }
    private final static String _id = "IDL:omg.org/MessageRouting/RequestInfoSeq:1.0";
    /**
     * Shared zero-length result that read returns for empty sequences.
     */
    public final static org.omg.MessageRouting.RequestInfo[] EMPTY_LIST = new org.omg.MessageRouting.RequestInfo[0];
    static java.lang.Class typeCodeClass;
    static java.lang.Class lookupClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
}
