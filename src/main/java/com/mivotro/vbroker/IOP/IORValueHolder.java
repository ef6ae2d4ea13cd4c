package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Streamable holder for IORValue, delegating to IORValueHelper.
 */
public final class IORValueHolder implements Streamable {
    /**
     * Null until set or read; _write passes it to IORValueHelper as it is.
     */
    public IORValue value;

    public IORValueHolder() {
    }

    public IORValueHolder(IORValue value) {
        this.value = value;
    }

    /**
     * Replaces any earlier value with the one read from the stream.
     */
    public void _read(InputStream in) {
        this.value = IORValueHelper.read(in);
    }

    public void _write(OutputStream out) {
        IORValueHelper.write(out, this.value);
    }

    public TypeCode _type() {
        return IORValueHelper.type();
    }
}
