/*
 * Wraps a Desc array as a Streamable, for use in Any values and out parameters: _read replaces
 * value with a freshly decoded array, and _write and _type delegate to DescSeqHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DescSeqHolder implements Streamable {
    public Desc[] value;

    public DescSeqHolder() {
    }

    public DescSeqHolder(Desc[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = DescSeqHelper.read(in);
    }

    public void _write(OutputStream out) {
        DescSeqHelper.write(out, value);
    }

    public TypeCode _type() {
        return DescSeqHelper.type();
    }

}
