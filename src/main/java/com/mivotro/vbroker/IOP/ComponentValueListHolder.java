/*
 * Streamable wrapper that carries a ComponentValue array through an Any, delegating marshalling
 * and the TypeCode to ComponentValueListHelper; _read replaces the whole array.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ComponentValueListHolder implements Streamable {
    /**
     * If left null, _write ends in BAD_PARAM from the helper.
     */
    public ComponentValue[] value;

    public ComponentValueListHolder() {
    }

    public ComponentValueListHolder(ComponentValue[] value) {
        this.value = value;
    }

    public void _read(InputStream in) {
        this.value = ComponentValueListHelper.read(in);
    }

    public void _write(OutputStream out) {
        ComponentValueListHelper.write(out, this.value);
    }

    public TypeCode _type() {
        return ComponentValueListHelper.type();
    }
}
