/*
 * Wraps a BiDirHIOPServiceContext in a Streamable so it can be passed by reference or carried in
 * an Any. Reading, writing and the TypeCode all go through BiDirHIOPServiceContextHelper.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BiDirHIOPServiceContextHolder implements Streamable {
    public BiDirHIOPServiceContext value;

    public BiDirHIOPServiceContextHolder() {
    }

    public BiDirHIOPServiceContextHolder(BiDirHIOPServiceContext p) {
        value = p;
    }

    public void _read(InputStream inp) {
        value = BiDirHIOPServiceContextHelper.read(inp);
    }

    public void _write(OutputStream out) {
        BiDirHIOPServiceContextHelper.write(out, value);
    }

    public TypeCode _type() {
        return BiDirHIOPServiceContextHelper.type();
    }
}
