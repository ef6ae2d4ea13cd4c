/*
 * Holds one TaggedComponent struct, an integer tag plus raw component bytes, as a mutable value.
 * toString and equals compare and print it field by field. Each method records the current Thread
 * in its own lazily created, transient Hashtable for the duration of the call. A nested call from
 * the same thread on the same object then returns early, either with a placeholder string or with
 * an identity check, instead of recursing.
 */
package org.omg.IOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
* A tagged component has two fields - tag and data.
*/
public final class TaggedComponent implements IDLEntity {
    
    public int tag;
    /**
     * Stored by reference as given; null is allowed and is handled by both toString and equals.
     */
    public byte[] component_data;

    /**
    * To create TaggedComponent structure, use this constructor
    * and set tag and data.
    */
    public TaggedComponent () {
    }

    public TaggedComponent(int _tag, byte[] _data) {
        tag = _tag;
        component_data = _data;
    }

    /**
     * Set of threads currently inside toString for this object, created lazily under this object's
     * lock.
     */
    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("struct org.omg.IOP.TaggedComponent {");
        Thread cur_thread = Thread.currentThread();
        boolean _outap = false; // is outer reference
        // Only the thread that creates the map sets _outap, which lets it skip the lookup since
        // the new map is empty.
        if(_printMap == null) {
            synchronized(this) {
                if(_printMap == null) {
                    _outap = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // An entry for this thread means the call is nested inside an outer toString of this
        // object, so "...}" is returned.
        if((!_outap) && (_printMap.get(cur_thread) != null)) {
            sb.append("...}");
            return sb.toString();
        }

        _printMap.put(cur_thread, this);
        
        sb.append("\n");

        // With tag 3 and data {7,8}, the output ends in int tag=3,\nbyte[]
        // component_data={7,8}\n}.
        sb.append("int tag=");
        sb.append(tag);
        sb.append(",\n");
        sb.append("byte[] component_data=");
        sb.append("{");
        if(component_data == null) {
            sb.append(component_data);
        } else {
            for(int i=0; i < component_data.length; i++) {
                sb.append(component_data[i]);
                if(i < (component_data.length - 1)) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");
        sb.append("\n");

        // The entry is dropped before returning so that the next top-level call from this thread
        // is not mistaken for a nested one.
        _printMap.remove(cur_thread);

        sb.append("}");

        return sb.toString();
    }

    private transient Hashtable _cmpMap = null;

    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }

        Thread cur_thread = Thread.currentThread();
        boolean _outap = false; // is outer reference
        if(_cmpMap == null) {
            synchronized(this) {
                if(_cmpMap == null) {
                    _outap = true;
                    _cmpMap = new Hashtable();
                }
            }
        }
        // During a nested comparison by the same thread, equality falls back to reference identity
        // with the object recorded by the outer call.
        if(!_outap) {
            Object other = _cmpMap.get(cur_thread);
            if(other != null) {
                return (obj == other);
            }
        }
        if(!(obj instanceof TaggedComponent)) {
            return false;
        }

        _cmpMap.put(cur_thread, obj);

        TaggedComponent other = (TaggedComponent)obj;
        boolean result = true;
        // Tags must match before the data is examined; the && chain skips the rest once result is
        // false.
        result = result && (tag == other.tag);
        // Null component_data is equal only to null component_data.
        result = result && (component_data == other.component_data
                || (component_data != null && other.component_data != null
                    && component_data.length == other.component_data.length));
        if(result && component_data != null) {
            // This loop runs only when both arrays are non-null and of equal length. It stops at
            // the first differing byte, so {1,2,3} against {1,9,3} ends at index 1.
            for(int i=0; result && (i < component_data.length); i++) {
                result = result && (component_data[i] == other.component_data[i]);
            }
        }

        _cmpMap.remove(cur_thread);

        return result;
    }

} // class TaggedComponent
