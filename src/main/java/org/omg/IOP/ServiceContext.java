/*
 * Holds one ServiceContext struct, an integer context id plus a raw byte array, as a mutable value
 * with field-by-field toString and equals. Both methods guard against re-entry by the same thread
 * through a lazily created Hashtable keyed by the current Thread. The entry is added before the
 * fields are visited and removed afterwards, so a nested call from the same thread on the same
 * object short-circuits instead of recursing. The maps are transient, so they are left out when
 * the struct is serialized.
 */
package org.omg.IOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

/**
* A service context: a context id and its encoded context data.
*/
public final class ServiceContext implements IDLEntity {
    
    /**
     * Held as a Java int, but the helper reads and writes it as an unsigned long, so ids above
     * 2147483647 appear here as negative numbers.
     */
    public int context_id;
    /**
     * May be null: toString prints it as {null}, and equals treats it as equal only to another
     * null array.
     */
    public byte[] context_data;

    /**
    * To create the ServiceContext structure, use this constructor
    * and set the context_id and context_data
    */
    public ServiceContext () {
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * through this struct.
     */
    public ServiceContext(int _id, byte[] _data) {
        context_id = _id;
        context_data = _data;
    }
    
    /**
     * Marks which threads are currently inside toString for this object; it is created on first
     * use and shared by all threads.
     */
    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("struct org.omg.IOP.ServiceContext {");
        Thread cur_thread = Thread.currentThread();
        boolean _outap = false; // is outer reference
        // Double-checked creation under this object's lock. Only the thread that actually creates
        // the map sets _outap, and that thread skips the re-entry test because a fresh map cannot
        // hold its entry yet.
        if(_printMap == null) {
            synchronized(this) {
                if(_printMap == null) {
                    _outap = true;
                    _printMap = new Hashtable();
                }
            }
        }
        // A hit means this thread is already printing this object further up its stack, so it
        // returns the placeholder "...}" instead of recursing.
        if((!_outap) && (_printMap.get(cur_thread) != null)) {
            sb.append("...}");
            return sb.toString();
        }

        _printMap.put(cur_thread, this);
        
        sb.append("\n");

        sb.append("int context_id=");
        sb.append(context_id);
        sb.append(",\n");
        sb.append("byte[] context_data=");
        sb.append("{");
        // StringBuffer.append(Object) renders a null array as "null", giving context_data={null}.
        if(context_data == null) {
            sb.append(context_data);
        } else {
            for(int i=0; i < context_data.length; i++) {
                sb.append(context_data[i]);
                if(i < (context_data.length - 1)) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");
        sb.append("\n");

        // Removing the entry lets a later, non-nested call from the same thread print the full
        // text again.
        _printMap.remove(cur_thread);

        sb.append("}");
        return sb.toString();
    }

    private transient Hashtable _cmpMap = null;

    /**
     * Compares the id and then the bytes one by one. With id 5 and {1,2} against id 5 and {1,3},
     * the lengths match and the loop stops at index 1 with false.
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
        // When this thread is already comparing this object, the result is true only if obj is the
        // very object recorded for that outer comparison.
        if(!_outap) {
            Object other = _cmpMap.get(cur_thread);
            if(other != null) {
                return (obj == other);
            }
        }
        if(!(obj instanceof ServiceContext)) {
            return false;
        }

        _cmpMap.put(cur_thread, obj);

        ServiceContext other = (ServiceContext)obj;
        boolean result = true;
        result = result && (context_id == other.context_id);
        // A null array equals only another null array; non-null arrays compare by length and
        // content.
        result = result && ((context_data == null) ? (other.context_data == null)
                : (other.context_data != null && context_data.length == other.context_data.length));
        if(result && context_data != null) {
            for(int i=0; result && (i < context_data.length); i++) {
                result = result && (context_data[i] == other.context_data[i]);
            }
        }

        // Clears this thread's marker so later comparisons start fresh.
        _cmpMap.remove(cur_thread);

        return result;
    }

} // class ServiceContext
