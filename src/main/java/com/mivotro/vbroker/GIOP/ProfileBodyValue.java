/*
 * Holds a GIOP version and object key as a CORBA valuetype that reads and writes itself field by
 * field, version first and object key second. toString and equals each keep a per-instance map
 * from thread to object, created on first use, that marks a call already running on that thread
 * and so stops endless recursion through cyclic value graphs.
 */
package com.mivotro.vbroker.GIOP;

import java.util.Hashtable;

public abstract class ProfileBodyValue
    implements org.omg.CORBA.portable.StreamableValue, com.mivotro.vbroker.IOP.ProfileValue
{
    public abstract void dirty();

    /**
     * Returns the string representation of the state of this object.
     * @return the string representation of the state of this object
     */

    public String toString()
    {
        // A thread already found in _printMap is printing this object further up its own stack, so
        // the nested call appends "..." in place of the fields and the outer call completes the
        // output.
        StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.GIOP.ProfileBodyValue {");
        Thread thisThread = Thread.currentThread();
        boolean firstUsage = false;
        // The map is created under a lock on this object with a second null check, so concurrent
        // first calls make only one map; the thread that creates it knows it holds no entry yet.
        if (_printMap == null) {
            synchronized (this) {
                if(_printMap == null) {
                    firstUsage = true;
                    _printMap = new Hashtable();
                }
            }
        }
        if (firstUsage || _printMap.get(thisThread) == null) {
            _printMap.put(thisThread, this);
            sb.append("\n");
            sb.append("com.mivotro.vbroker.GIOP.Version version=");
            sb.append(version);
            sb.append(",\n");
            sb.append("com.mivotro.vbroker.GIOP.ObjectKey object_key=");
            sb.append(object_key);
            sb.append("\n");
            _printMap.remove(thisThread);
        }
        else {
            sb.append("...");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Determines equality between two objects of this type
     */
    

    public boolean equals(Object rhs)
    {
        if(this == rhs) return true;
        if(rhs == null) return false;
        Thread currentThread = Thread.currentThread();
        boolean firstUsage = false;
        if (_cmpMap == null) {
            synchronized (this) {
                if(_cmpMap == null) {
                    firstUsage = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // An entry for this thread means an equals on this object is already running. The nested
        // call then counts as equal only if rhs is the very object the outer call is comparing
        // against, which ends the recursion.
        if (!firstUsage) {
            Object cmpInProgress = (Object)_cmpMap.get(currentThread);
            if (cmpInProgress != null) {
                return (rhs == cmpInProgress);
            }
        }

        if(!(rhs instanceof ProfileBodyValue)) {
            return false;
        }

        // The entry is registered only after the type check, so a mismatched type never leaves an
        // entry behind.
        _cmpMap.put(currentThread, rhs);
        ProfileBodyValue _rhs = (ProfileBodyValue)rhs;
        boolean _result = true;
        // A field matches when both sides are the same reference, including both null, or when
        // both are non-null and equal. The object key is checked only if the versions matched.
        _result = (version == _rhs.version) ||
            (version != null) && (_rhs.version != null) &&
            version.equals(_rhs.version);
        if(_result) {
            _result = (object_key == _rhs.object_key) ||
                (object_key != null) && (_rhs.object_key != null) &&
                object_key.equals(_rhs.object_key);
        }
        _cmpMap.remove(currentThread);
        return _result;
    }

    public org.omg.CORBA.TypeCode _type() {
        return ProfileBodyValueHelper.type();
    }

    public void _read(org.omg.CORBA.portable.InputStream _input) {
        version = VersionHelper.read(_input);
        object_key = ObjectKeyHelper.read(_input);
    }
    public void _write(org.omg.CORBA.portable.OutputStream _output) {
        // A null version is refused with BAD_PARAM before anything is written. A null object key
        // is passed to its helper unchecked.
        if (version == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        VersionHelper.write(_output, version);
        ObjectKeyHelper.write(_output, object_key);
    }
    private static String[] _truncatable_ids = {
        "IDL:mivotro.com/GIOP/ProfileBodyValue:1.0"
    };
    public String[] _truncatable_ids() { return _truncatable_ids; }

    public com.mivotro.vbroker.GIOP.Version version;
    public com.mivotro.vbroker.GIOP.ObjectKey object_key;


    private transient Hashtable _printMap = null;
    private transient Hashtable _cmpMap = null;

}
