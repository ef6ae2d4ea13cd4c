package com.mivotro.vbroker.ds;

import org.omg.CORBA.MARSHAL;

/**
 * Holds a local object so that it can sit in a DSSet or DSDictionary; two wrappers are equal when
 * they hold the same object. It stays in this process: it has no wire form.
 */
public class DSWrapper extends DSResource {
    private Object _obj;

    public DSWrapper() {
    }

    public DSWrapper(Object obj) {
        _obj = obj;
    }

    public Object obj() {
        return _obj;
    }

    public void read(IStream in) {
        // Any attempt to marshal a set or dictionary holding a wrapper fails here with MARSHAL.
        throw new MARSHAL("DSWrapper is not transmissible");
    }

    public void write(OStream out) {
        throw new MARSHAL("DSWrapper is not transmissible");
    }

    public boolean equals(Object o) {
        // Identity, not equals(): two distinct but equal objects give distinct wrappers. Two
        // wrappers of null are equal.
        return o instanceof DSWrapper && ((DSWrapper) o)._obj == _obj;
    }

    public int hashCode() {
        return System.identityHashCode(_obj);
    }
}
