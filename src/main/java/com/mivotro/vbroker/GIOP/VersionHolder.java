package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * VersionHolder holds a reference to a Version which must be passed by reference to methods of
 * IDL interfaces.
 */
public final class VersionHolder
    implements Streamable {
    /**
     * May be null until it is set or read from a stream.
     */
    public Version value;

    public VersionHolder() {
    }

    public VersionHolder(Version p) {
        value = p;
    }

    /**
     * Replaces value with a newly decoded Version.
     */
    public void _read(InputStream inp) {
        value = VersionHelper.read(inp);
    }

    public void _write(OutputStream out) {
        VersionHelper.write(out, value);
    }

    public TypeCode _type() {
        return VersionHelper.type();
    }
}
