/*
 * Abstract value type mirroring the IOR struct with ProfileValue entries, marshalled as a CDR
 * string followed by a ProfileValue sequence. Subclasses supply conversion to an IOR or object
 * reference, printing, copying and template matching; this class keeps the shared state, its wire
 * format and value-based toString and equals. Those two use per-thread Hashtables, created lazily,
 * to cut recursion: a nested visit to the same object in the same thread prints "...}" or compares
 * by identity.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.StreamableValue;

public abstract class IORValue implements StreamableValue {
    public IORValue() {
    }

    public String type_id;
    public ProfileValue[] profiles;

    public abstract IOR toIOR();

    public abstract org.omg.CORBA.Object toObject();

    public abstract String prettyPrint();

    public abstract IORValue copy2(boolean useNestedComponentValues);

    public abstract IORValue copy();

    public abstract boolean matchesTemplate(IORValue template);

    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer _sbuffer = new StringBuffer("valuetype com.mivotro.vbroker.IOP.IORValue {");

        java.lang.Thread _current = java.lang.Thread.currentThread();

        boolean created = false;
        if(_printMap == null) {
            synchronized (this) {
                if(_printMap == null) {
                    created = true;
                    _printMap = new java.util.Hashtable();
                }
            }
        }

        // On the call that just created the map no nested visit can be under way, so the check is
        // skipped.
        if(created == false &&
                _printMap.get(_current) != null) {
            _sbuffer.append("...}");
            return _sbuffer.toString();
        }


        _printMap.put(_current, this);
        _sbuffer.append("\n");

        _sbuffer.append("java.lang.String type_id=");
        // A null type_id is appended as the unquoted word null.
        _sbuffer.append(type_id != null ? "\"" + type_id +
                "\""
                : null);
        _sbuffer.append(",\n");

        _sbuffer.append("com.mivotro.vbroker.IOP.ProfileValue[] profiles=");
        _sbuffer.append("{");
        // A null array prints as {null}; otherwise elements are joined by commas with no spaces,
        // as in {a,b}.
        if(profiles == null) {
            _sbuffer.append(profiles);
        }
        else {
            for(int i = 0; i < profiles.length; i++) {
                _sbuffer.append(profiles[i]);
                if(i < profiles.length - 1) {
                    _sbuffer.append(",");
                }
            }
        }
        _sbuffer.append("}");
        _sbuffer.append("\n");

        _printMap.remove(_current);
        _sbuffer.append("}");
        return _sbuffer.toString();
    }

    private transient Hashtable _cmpMap = null;

    public boolean equals(Object other) {

        // Do an easy check
        if(this == other) {
            return true;
        }

        // Other can't be null
        if(other == null) {
            return false;
        }

        java.lang.Object otherMapKey;
        java.lang.Thread _current = java.lang.Thread.currentThread();

        boolean created = false;
        if(_cmpMap == null) {
            synchronized (this) {
                if(_cmpMap == null) {
                    created = true;
                    _cmpMap = new java.util.Hashtable();
                }
            }
        }

        // The entry is the object this thread is already comparing this one with further up the
        // stack; only that same object counts as equal, which ends cycles.
        if(created == false &&
                (otherMapKey = _cmpMap.get(_current)) != null) {
            return other == otherMapKey;
        }

        if(other instanceof IORValue) {
            _cmpMap.put(_current, other);

            IORValue rtTarget = (IORValue) other;
            boolean _equal = true;

            _equal = _equal && ((this.type_id == rtTarget.type_id) ||
                    (this.type_id != null && rtTarget.type_id != null && this.type_id.equals(rtTarget.type_id)));

            // Two null arrays match; a null array on only one side, or arrays of different
            // lengths, fail here and skip the element loop.
            _equal = _equal && ((this.profiles == rtTarget.profiles) ||
                    (this.profiles != null && rtTarget.profiles != null && this.profiles.length == rtTarget.profiles.length));
            for(int i = 0; _equal && profiles != null && i < profiles.length; i = i + 1) {
                _equal = _equal && ((this.profiles[i] == rtTarget.profiles[i]) ||
                        (this.profiles[i] != null && rtTarget.profiles[i] != null && this.profiles[i].equals(rtTarget.profiles[i])));
            }

            // Cleared before returning so later top-level comparisons on this thread are not
            // treated as nested.
            _cmpMap.remove(_current);
            return _equal;
        }
        else {
            return false;
        }
    }

    public TypeCode _type() {
        return IORValueHelper.type();
    }

    public void _read(InputStream _input) {
        // Order must match _write and the members declared in IORValueHelper.type(): type_id
        // first, then profiles.
        type_id = _input.read_string();
        profiles = ProfileValueSeqHelper.read(_input);
    }

    public void _write(OutputStream _output) {
        _output.write_string(type_id);
        ProfileValueSeqHelper.write(_output, profiles);
    }

    /**
     * The only truncatable id listed is this type's own repository id.
     */
    private static String _truncatable_ids[] = {
            IORValueHelper.id()
    };

    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }
}
