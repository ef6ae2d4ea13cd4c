/*
 * Holds one tagged profile: an integer tag plus its raw octet payload, both public and assigned
 * directly by marshalling code. toString and equals each create a Hashtable on first use and key
 * it by the calling thread; an entry marks that this thread is already printing or comparing this
 * object, so a re-entrant call ends at once rather than recursing. The constructor keeps the
 * caller's array reference, so profile_data is shared rather than copied.
 */
package com.mivotro.vbroker.IOP;

/**
* IOP structure TaggedProfile
**/
public final class TaggedProfile implements org.omg.CORBA.portable.IDLEntity {
    public int tag;
    public byte[] profile_data;

    public TaggedProfile () {
    }

    public TaggedProfile (int tag, byte[] profile_data) {
        this.tag = tag;
        this.profile_data = profile_data;
    }

    /**
     * Transient, so the guard map is left out of serialized state.
     */
    private transient java.util.Hashtable _printMap = null;

    public String toString () {
        StringBuffer _sb = new StringBuffer ("struct com.mivotro.vbroker.IOP.TaggedProfile {");
        Thread _current = Thread.currentThread();
        boolean first = false;
        if (_printMap == null) {
            synchronized (this) {
                if (_printMap == null) {
                    _printMap = new java.util.Hashtable();
                    first = true;
                }
            }
        }
        // first covers the call that just made the map; otherwise an existing entry means this
        // thread is already printing this object, and the nested call appends only ...}.
        if (first || (_printMap.get(_current) == null)) {
            _printMap.put(_current, this);
            _sb.append("\n");
            _sb.append("int tag=");
            _sb.append(tag);
            _sb.append(",\n");
            _sb.append("byte[] profile_data=");
            _sb.append("{");
            if (profile_data == null) {
            _sb.append(profile_data);
            } else {
            for (int i = 0; i < profile_data.length; i++) {
                // Each byte widens to int and prints signed: tag 0 with data {7,(byte)0x80} prints
                // int tag=0 and profile_data={7,-128}, while null data prints {null}.
                _sb.append(profile_data[i]);
                if (i < profile_data.length-1) {
                _sb.append(",");
                }
            }
            }
            _sb.append("}");
            _sb.append("\n");
            _printMap.remove(_current);
            _sb.append("}");
        } else {
            _sb.append("...}");
        }
        return _sb.toString();
    }

    private transient java.util.Hashtable _cmpMap = null;

    public boolean equals (java.lang.Object _who) {
        if (this == _who) {
            return true;
        }
        if (_who == null) {
            return false;
        }
        Thread _current = Thread.currentThread();
        if (_cmpMap == null) {
            synchronized (this) {
                if (_cmpMap == null) {
                    _cmpMap = new java.util.Hashtable();
                } else {
                    java.lang.Object _other = _cmpMap.get(_current);
                    if (_other != null) {
                        return (_who == _other);
                    }
                }
            }
        } else {
            // A stored object means this thread is already in equals on this instance; the nested
            // call returns true only for that same object.
            java.lang.Object _other = _cmpMap.get(_current);
            if (_other != null) {
                return (_who == _other);
            }
        }
        if (_who instanceof com.mivotro.vbroker.IOP.TaggedProfile) {
            _cmpMap.put(_current, _who);
            com.mivotro.vbroker.IOP.TaggedProfile _tmp = (com.mivotro.vbroker.IOP.TaggedProfile)_who;
            boolean _result = true;
            _result = _result && (tag == _tmp.tag);
            // True when both arrays are the same reference, both null included, or are non-null
            // with equal lengths; only then does the loop compare the bytes one by one.
            _result = _result && (profile_data == _tmp.profile_data
                    || (profile_data != null && _tmp.profile_data != null
                        && profile_data.length == _tmp.profile_data.length));
            for (int i = 0; _result && profile_data != null && (i < profile_data.length); i++) {
                _result = _result && (profile_data[i] == _tmp.profile_data[i]);
            }
            _cmpMap.remove(_current);
            return _result;
        }
        return false;
    }
}
