/*
 * Streamable wrapper used by IORHelper.insert and extract to carry an IOR through an Any,
 * delegating reading, writing and the TypeCode to IORHelper.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class IORHolder implements Streamable {
    public IOR value;

    public IORHolder() {
    }

    public IORHolder(IOR value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        this.value = IORHelper.read(in);
    }

    public void _write(OutputStream out) {
        IORHelper.write(out, this.value);
    }

    public TypeCode _type() {
        return IORHelper.type();
    }
}
