/*
 * Wraps one Fail as a Streamable: _read replaces value with a freshly decoded exception, and
 * _write and _type delegate to FailHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FailHolder implements Streamable {
    public Fail value;

    public FailHolder() {
    }

    public FailHolder(Fail initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = FailHelper.read(in);
    }

    public void _write(OutputStream out) {
        FailHelper.write(out, value);
    }

    public TypeCode _type() {
        return FailHelper.type();
    }

}
