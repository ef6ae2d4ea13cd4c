/*
 * Holds one TaggedProfile struct, a profile tag plus the raw profile bytes, as a mutable value
 * with field-wise toString and equals. Both methods put the current Thread into a lazily built,
 * transient Hashtable while they run and remove it at the end. If the same thread re-enters on the
 * same object, toString returns "...}" and equals falls back to reference identity.
 */
package org.omg.IOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
* A tagged profile: a profile tag with its profile data.
*/
public final class TaggedProfile implements IDLEntity {
    
    public int tag;
    /**
     * Kept by reference; may be null, which prints as {null} and equals only another null array.
     */
    public byte[] profile_data;

    /**
    * To create TaggedProfile structure, use this constructor
    * and set tag and data.
    */
    public TaggedProfile () {
    }

    /**
     * Stores both arguments directly, without copying the array.
     */
    public TaggedProfile(int _tag, byte[] _data) {
        tag = _tag;
        profile_data = _data;
    }

    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("struct org.omg.IOP.TaggedProfile {");
        Thread cur_thread = Thread.currentThread();
        boolean _outap = false; // is outer reference
        // Created once under this object's lock. Only the creating thread sets _outap, and that
        // thread skips the re-entry lookup.
        if(_printMap == null) {
            synchronized(this) {
                if(_printMap == null) {
                    _outap = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // This thread already has an entry, so this is a nested call and a short placeholder is
        // returned instead.
        if((!_outap) && (_printMap.get(cur_thread) != null)) {
            sb.append("...}");
            return sb.toString();
        }

        _printMap.put(cur_thread, this);
        
        sb.append("\n");

        sb.append("int tag=");
        sb.append(tag);
        sb.append(",\n");
        sb.append("byte[] profile_data=");
        sb.append("{");
        if(profile_data == null) {
            sb.append(profile_data);
        } else {
            // Bytes print as signed decimal values separated by commas, so {1,-1} prints exactly
            // that way.
            for(int i=0; i < profile_data.length; i++) {
                sb.append(profile_data[i]);
                if(i < (profile_data.length - 1)) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");
        sb.append("\n");

        // The entry must be removed before returning, or every later call from this thread would
        // print only the placeholder.
        _printMap.remove(cur_thread);

        sb.append("}");

        return sb.toString();
    }

    private transient Hashtable _cmpMap = null;

    /**
     * With tag 1 and {4,5} against tag 1 and {4,5}, the tags match, the lengths match, and both
     * loop steps succeed, giving true.
     */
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
        if(!_outap) {
            Object other = _cmpMap.get(cur_thread);
            if(other != null) {
                return (obj == other);
            }
        }
        if(!(obj instanceof TaggedProfile)) {
            return false;
        }

        // Records which object this thread is comparing against, for use by any nested equals call
        // on this object.
        _cmpMap.put(cur_thread, obj);

        TaggedProfile other = (TaggedProfile)obj;
        boolean result = true;
        result = result && (tag == other.tag);
        // Null profile_data matches only null profile_data.
        result = result && ((profile_data == null) ? (other.profile_data == null)
                : (other.profile_data != null && profile_data.length == other.profile_data.length));
        // The loop needs both arrays non-null and equal in length, which the preceding check
        // guarantees when result is true.
        if(result && (profile_data != null)) {
            for(int i=0; result && (i < profile_data.length); i++) {
                result = result && (profile_data[i] == other.profile_data[i]);
            }
        }

        _cmpMap.remove(cur_thread);

        return result;
    }

} // class TaggedProfile
