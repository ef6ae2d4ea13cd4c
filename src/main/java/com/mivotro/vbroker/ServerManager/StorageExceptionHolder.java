/*
 * A Streamable wrapper that lets a StorageException travel inside an Any or as an out parameter.
 * Reading, writing and the TypeCode all delegate to StorageExceptionHelper.
 */
package com.mivotro.vbroker.ServerManager;

public final class StorageExceptionHolder
        implements org.omg.CORBA.portable.Streamable {
    public StorageException value;

    public StorageExceptionHolder() {
    }

    public StorageExceptionHolder(StorageException _value) {
        this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = StorageExceptionHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        StorageExceptionHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return StorageExceptionHelper.type();
    }
}
