/*
 * Holds one tagged component: an integer tag and its raw octet data, both public and filled in
 * directly by marshalling code. toString and equals each keep a lazily created Hashtable keyed by
 * the calling thread; an entry marks that this thread is already printing or comparing this
 * object, so a re-entrant call stops at once instead of recursing. The constructor stores the
 * array reference without copying, so the caller and this object share component_data.
 */
package com.mivotro.vbroker.IOP;

/**
* IOP structure TaggedComponent
**/
public final class TaggedComponent implements org.omg.CORBA.portable.IDLEntity {
    public int tag;
    public byte[] component_data;

    public TaggedComponent () {
    }

    public TaggedComponent (int tag, byte[] component_data) {
        this.tag = tag;
        this.component_data = component_data;
    }

    /**
     * Transient, so the guard map is never part of serialized state.
     */
    private transient java.util.Hashtable _printMap = null;

    public String toString () {
        StringBuffer _sb = new StringBuffer ("struct com.mivotro.vbroker.IOP.TaggedComponent {");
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
        // first covers the call that just created the map; otherwise an existing entry means this
        // thread is already inside toString for this object, and it gets the short ...} marker
        // instead.
        if (first || (_printMap.get(_current) == null)) {
            _printMap.put(_current, this);
            _sb.append("\n");
            _sb.append("int tag=");
            _sb.append(tag);
            _sb.append(",\n");
            _sb.append("byte[] component_data=");
            _sb.append("{");
            if (component_data == null) {
            _sb.append(component_data);
            } else {
            for (int i = 0; i < component_data.length; i++) {
                // Bytes widen to int and print as signed decimals: tag 5 with data {1,(byte)0xFF}
                // prints int tag=5 and component_data={1,-1}, while null data prints as {null}.
                _sb.append(component_data[i]);
                if (i < component_data.length-1) {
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
            // A stored object means this thread is already comparing this instance; the nested
            // call then succeeds only for that same object.
            java.lang.Object _other = _cmpMap.get(_current);
            if (_other != null) {
                return (_who == _other);
            }
        }
        if (_who instanceof com.mivotro.vbroker.IOP.TaggedComponent) {
            _cmpMap.put(_current, _who);
            com.mivotro.vbroker.IOP.TaggedComponent _tmp = (com.mivotro.vbroker.IOP.TaggedComponent)_who;
            boolean _result = true;
            _result = _result && (tag == _tmp.tag);
            // Passes when both arrays are the same reference, both null included, or are non-null
            // with equal lengths; only then does the loop compare byte by byte.
            _result = _result && (component_data == _tmp.component_data
                    || (component_data != null && _tmp.component_data != null
                        && component_data.length == _tmp.component_data.length));
            for (int i = 0; _result && component_data != null && (i < component_data.length); i++) {
                _result = _result && (component_data[i] == _tmp.component_data[i]);
            }
            _cmpMap.remove(_current);
            return _result;
        }
        return false;
    }
}
