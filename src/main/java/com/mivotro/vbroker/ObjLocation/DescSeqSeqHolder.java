/*
 * Wraps a two-level Desc array as a Streamable: _read replaces value with a freshly decoded array
 * of arrays, and _write and _type delegate to DescSeqSeqHelper.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DescSeqSeqHolder implements Streamable {
    public Desc[][] value;

    public DescSeqSeqHolder() {
    }

    public DescSeqSeqHolder(Desc[][] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = DescSeqSeqHelper.read(in);
    }

    public void _write(OutputStream out) {
        DescSeqSeqHelper.write(out, value);
    }

    public TypeCode _type() {
        return DescSeqSeqHelper.type();
    }

}
