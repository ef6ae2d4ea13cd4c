/*
 * Enum-style class with two shared instances, SHARED_SERVER for value 0 and UNSHARED_SERVER for
 * value 1. PolicyHelper writes value() as a CORBA long and reads it back through from_int.
 */
package com.mivotro.vbroker.extension;

final public class Policy implements org.omg.CORBA.portable.IDLEntity
{
    private        int __value;

    public static final int _SHARED_SERVER = 0;
    public static final Policy SHARED_SERVER = new Policy(_SHARED_SERVER);
    public static final int _UNSHARED_SERVER = 1;
    public static final Policy UNSHARED_SERVER = new Policy(_UNSHARED_SERVER);

    protected Policy(int value) {
        __value = value;
    } // ctor

    public int value () {
        return __value;
    } // value

    /**
     * Maps a wire value to its shared instance, so 1 gives UNSHARED_SERVER. Any value other than 0
     * or 1 raises BAD_PARAM.
     */
    public static Policy from_int (int value) {
        switch (value) {
        case _SHARED_SERVER:
            return SHARED_SERVER;
        case _UNSHARED_SERVER:
            return UNSHARED_SERVER;
        default:
            throw new org.omg.CORBA.BAD_PARAM(); 
        }
    } // from_int

    public String toString() {
        // An instance built in this package with another value through the protected constructor
        // throws BAD_PARAM here instead of printing.
        switch (__value) {
        case _SHARED_SERVER:
            return "SHARED_SERVER";
        case _UNSHARED_SERVER:
            return "UNSHARED_SERVER";
        default:
            throw new org.omg.CORBA.BAD_PARAM();
        }
    } // toString

    public boolean equals (Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (obj instanceof Policy)
            return (__value == ((Policy) obj).__value);
        else
            return false;
    } // equals
} // enum com.mivotro.vbroker.extension.Policy
