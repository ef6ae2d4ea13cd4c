package com.mivotro.vbroker.CORBA;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * The ORB's Any. Besides the standard operations it moves enums, abstract interfaces and holder
 * contents in and out without a trip through a stream.
 */
public abstract class Any extends org.omg.CORBA.Any {

    /**
     * Fills the holder with the value, which must be of the holder's type.
     */
    public abstract void extract_Streamable(Streamable holder);

    /**
     * The enum is stored by its int value under the given enum TypeCode, with no stream involved.
     */
    public abstract void insert_enum(int value, TypeCode type);

    public abstract int extract_enum(TypeCode type);

    public abstract void insert_Abstract(java.lang.Object value, TypeCode type);

    /**
     * Returns the value stored by insert_Abstract.
     */
    public abstract java.lang.Object extract_Abstract();

    /**
     * A new Any of the same type holding a copy of the value.
     */
    public abstract org.omg.CORBA.Any Clone();
}
