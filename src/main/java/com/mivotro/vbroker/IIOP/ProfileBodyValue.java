/*
 * Abstract valuetype that adds host, port and tagged component values to the GIOP profile body
 * base; _read and _write handle them after the base fields. toString and equals guard against
 * cycles through per-thread tables created lazily on first use. An entry for the current thread
 * means this object is already being printed or compared on that thread, so the nested call stops
 * instead of recursing. Other threads use their own keys and proceed independently.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueListHelper;

import java.util.Hashtable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class ProfileBodyValue extends com.mivotro.vbroker.GIOP.ProfileBodyValue implements StreamableValue {
    public String host;
    public int port;
    public ComponentValue[] components;

    private transient Hashtable _printMap = null;
    public String toString() {
        StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.IIOP.ProfileBodyValue {");
        Thread currentThread = Thread.currentThread();
        boolean need_init = false;
        // Double-checked creation under this object's lock; need_init tells the creating thread
        // the table is still empty, letting it skip the lookup.
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    need_init = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // A re-entry on the same thread, for example from a component that prints this object,
        // appends ... in place of the fields.
        if (need_init || _printMap.get(currentThread) == null) {
            // protect against infinite recursion when printing recursive data
            // structure like union containing itself
            _printMap.put(currentThread, this);
            sb.append("\n");
            sb.append("java.lang.String host=");
            sb.append(host != null ? ('"'+host.toString()+'"') : null);
            sb.append(",\n");
            sb.append("int port=");
            sb.append(port);
            sb.append(",\n");
            sb.append("com.mivotro.vbroker.IOP.ComponentValue[] components=");
            {
                sb.append("{");
                // A null array prints as {null}.
                if (components == null) {
                    sb.append(components);
                }
                else {
                    for (int i = 0; i < components.length; i++) {
                        sb.append(components[i]);
                        if (i < components.length - 1)
                            sb.append(",");
                    }
                }
                sb.append("}");
            }
            sb.append("\n");
            _printMap.remove(currentThread);
        }
        else
            sb.append("...");
        sb.append("}");
        return sb.toString();
    }

    private transient Hashtable _cmpMap = null;
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        Thread currentThread = Thread.currentThread();
        boolean need_init = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    need_init = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // When a comparison is already in progress on this thread, the nested call answers true
        // only for the same object the outer call is comparing against. A cycle back to that pair
        // therefore counts as equal.
        if (! need_init) {
            Object prev = _cmpMap.get(currentThread);
            if (prev != null) {
                return other == prev;
            }
        }
        if (other instanceof ProfileBodyValue) {
            _cmpMap.put(currentThread, other);
            ProfileBodyValue other_inst = (ProfileBodyValue)other;
            boolean is_equal = true;
            // Fields are compared null-safely and in order, stopping at the first mismatch. A null
            // host equals only a null host. Components match when they are the same array, or
            // equal in length with each element pair equal or both null.
            is_equal = host == other_inst.host || (host != null && other_inst.host != null && host.equals(other_inst.host));
            if (is_equal) {
                is_equal = port == other_inst.port;
                if (is_equal) {
                    is_equal = components == other_inst.components || (components != null
                        && other_inst.components != null && components.length == other_inst.components.length);
                    if (is_equal && components != null) {
                        for (int i = 0; is_equal && i < components.length; i++) {
                            is_equal = components[i] == other_inst.components[i] || (components[i] != null && other_inst.components[i] != null && components[i].equals(other_inst.components[i]));
                        }
                    }
                }
            }
            // The thread's entry is removed before returning so the next comparison on this thread
            // starts fresh.
            _cmpMap.remove(currentThread);
            return is_equal;
        }
        return false;
    }

    public TypeCode _type() {
        return ProfileBodyValueHelper.type();
    }

    /**
     * Reads the base fields first, then host, port as an unsigned long, and the component list;
     * the order must match _write.
     */
    public void _read(InputStream r) {
        super._read(r);
        host = r.read_string();
        port = r.read_ulong();
        components = ComponentValueListHelper.read(r);
    }

    public void _write(OutputStream w) {
        super._write(w);
        w.write_string(host);
        w.write_ulong(port);
        ComponentValueListHelper.write(w, components);
    }

    private static String[] _truncatable_ids = {
        "IDL:mivotro.com/IIOP/ProfileBodyValue:1.0"
    };
    public String[] _truncatable_ids() { return _truncatable_ids; }
}
