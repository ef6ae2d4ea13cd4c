/*
 * Holds a list of listen points as an IDL struct and gives it a printable form and field-wise
 * equality. Both toString and equals keep a map keyed by the current thread. This map shows when a
 * call is re-entered on the same thread while still running, so nested or cyclic values end
 * instead of recursing forever.
 */
package com.mivotro.vbroker.HIOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class BiDirHIOPServiceContext implements IDLEntity {
    public ListenPoint[] listen_points;

    public BiDirHIOPServiceContext() {
    }

    public BiDirHIOPServiceContext(ListenPoint[] p) {
        listen_points = p;
    }

    /**
     * Maps each thread that is printing this object to the object. It is created lazily under a
     * lock on this.
     */
    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer buf = new StringBuffer("struct com.mivotro.vbroker.HIOP.BiDirHIOPServiceContext {");
        Thread self = Thread.currentThread();
        boolean first = false;
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    first = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // Unless this call has just created the map, a thread already in the map is printing this
        // object further up its stack, so the output is cut short with "...}".
        if (!first && _printMap.get(self) != null) {
            buf.append("...}");
            return buf.toString();
        }
        _printMap.put(self, this);
        buf.append("\n");
        buf.append("com.mivotro.vbroker.HIOP.ListenPoint[] listen_points=");
        buf.append("{");
        if (listen_points == null) {
            buf.append(listen_points);
        } else {
            for (int i = 0; i < listen_points.length; i++) {
                buf.append(listen_points[i]);
                if (i < listen_points.length - 1) buf.append(",");
            }
        }
        buf.append("}");
        buf.append("\n");
        _printMap.remove(self);
        buf.append("}");
        return buf.toString();
    }

    private transient Hashtable _cmpMap = null;

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        Thread self = Thread.currentThread();
        boolean first = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    first = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // On re-entry from the same thread, the result is identity with the object that the outer
        // call recorded.
        if (!first) {
            Object other = _cmpMap.get(self);
            if (other != null) return obj == other;
        }
        if (obj instanceof BiDirHIOPServiceContext) {
            _cmpMap.put(self, obj);
            BiDirHIOPServiceContext that = (BiDirHIOPServiceContext) obj;
            boolean result = true;
            // The arrays match when they are the same reference, or both non-null and of equal
            // length. The loop then compares elements and treats two nulls as equal. For example,
            // two null arrays are equal, but a null array and an empty one are not.
            result = listen_points == that.listen_points || (listen_points != null &&
                that.listen_points != null && listen_points.length == that.listen_points.length);
            for (int i = 0; result && listen_points != null && i < listen_points.length; i++) {
                result = listen_points[i] == that.listen_points[i] ||
                    (listen_points[i] != null && that.listen_points[i] != null &&
                    listen_points[i].equals(that.listen_points[i]));
            }
            _cmpMap.remove(self);
            return result;
        } else {
            return false;
        }
    }
}
