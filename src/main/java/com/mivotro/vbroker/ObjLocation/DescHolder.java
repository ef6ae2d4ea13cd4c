/*
 * Wraps one Desc as a Streamable, so it can travel in an Any or serve as an out parameter: _read
 * replaces value with a newly decoded Desc, and _write and _type delegate to DescHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DescHolder implements Streamable {
    public Desc value;

    public DescHolder() {
    }

    public DescHolder(Desc initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = DescHelper.read(in);
    }

    public void _write(OutputStream out) {
        DescHelper.write(out, value);
    }

    public TypeCode _type() {
        return DescHelper.type();
    }

}
