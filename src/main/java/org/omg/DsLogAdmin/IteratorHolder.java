/*
 * Streamable wrapper around an Iterator reference that hands reading, writing and TypeCode lookup
 * to IteratorHelper.
 */
package org.omg.DsLogAdmin;

final public class IteratorHolder implements org.omg.CORBA.portable.Streamable {

    public Iterator value;

    public IteratorHolder() {
    }

    public IteratorHolder(Iterator initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = IteratorHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        IteratorHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return IteratorHelper.type();
    }
}
