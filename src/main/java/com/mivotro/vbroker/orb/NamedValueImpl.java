package com.mivotro.vbroker.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.NamedValue;

/**
 * A DII argument or result: name, value and ARG_IN/ARG_OUT/ARG_INOUT flags.
 */
public class NamedValueImpl extends NamedValue {
    private String _name;
    private Any _value;
    private int _flags;

    /**
     * No checks: name and value may be null, and any int is accepted as flags.
     */
    public NamedValueImpl(String name, Any value, int flags) {
        _name = name;
        _value = value;
        _flags = flags;
    }

    public String name() {
        return _name;
    }

    public Any value() {
        return _value;
    }

    public int flags() {
        return _flags;
    }

    public String toString() {
        return "NamedValue[name=" + _name + ",flags=" + _flags + ",value=" + _value + "]";
    }
}
