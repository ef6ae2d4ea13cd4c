package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * TargetAddressHolder holds a reference to a TargetAddress which must be passed by reference to methods of
 * IDL interfaces.
 */
public final class TargetAddressHolder
    implements Streamable {
    /**
     * May be null until it is set or read from a stream.
     */
    public TargetAddress value;

    public TargetAddressHolder() {
    }

    public TargetAddressHolder(TargetAddress p) {
        value = p;
    }

    /**
     * Replaces value with a newly decoded TargetAddress.
     */
    public void _read(InputStream inp) {
        value = TargetAddressHelper.read(inp);
    }

    public void _write(OutputStream out) {
        TargetAddressHelper.write(out, value);
    }

    public TypeCode _type() {
        return TargetAddressHelper.type();
    }
}
