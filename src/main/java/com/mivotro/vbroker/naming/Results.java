package com.mivotro.vbroker.naming;

/**
 * One SoftCache entry: the binding type, the stored reference string (an IOR, or a decimal
 * index for types 3 and -1) and the object it stands for.
 */
public class Results {
    /**
     * Codes follow C_TYPE of the graph table in Schema.
     */
    int                  _refType;
    String               _ref;
    org.omg.CORBA.Object _obj;

    public Results(int refType, String ref, org.omg.CORBA.Object obj) {
        _refType = refType;
        _ref     = ref;
        _obj     = obj;
    }
}
