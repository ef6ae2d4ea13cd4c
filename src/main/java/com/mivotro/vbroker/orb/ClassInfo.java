package com.mivotro.vbroker.orb;

import org.omg.CORBA.portable.ValueFactory;

/**
 * Entry of the ORB's repository id table: the value factory registered for the id.
 */
final class ClassInfo {
    /**
     * Set directly by package code; a new entry starts with null.
     */
    ValueFactory _valueFactory;
}
