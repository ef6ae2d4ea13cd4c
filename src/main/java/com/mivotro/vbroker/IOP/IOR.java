/*
 * Plain data form of an IDL struct holding a repository type id and an array of tagged profiles,
 * with value-based toString and equals. Both methods cut recursion through nested members with a
 * lazily created Hashtable keyed by the current thread: re-entering on the same object in the same
 * thread yields a short "...}" text, or an identity answer in equals, instead of endless
 * recursion.
 */
package com.mivotro.vbroker.IOP;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class IOR implements IDLEntity {
    public IOR() {
        // The no-argument form leaves profiles null but starts type_id as an empty string.
        type_id = "";
    }

    public String type_id;
    public TaggedProfile[] profiles;

    public IOR(String s, TaggedProfile[] tp) {
        type_id = s;
        profiles = tp;
    }

    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.IOP.IOR {");

        java.lang.Thread current = java.lang.Thread.currentThread();

        boolean created = false;
        // created is true only on the call that made the map, which cannot be a nested call, so
        // the lookup below is skipped then.
        if(_printMap == null) {
            synchronized (this) {
                if(_printMap == null) {
                    created = true;
                    _printMap = new java.util.Hashtable();
                }
            }
        }

        // An entry means this thread is already printing this object further up the stack.
        if(!created && _printMap.get(current) != null) {
            sb.append("...}");
            return sb.toString();
        }


        _printMap.put(current, this);
        sb.append("\n");

        sb.append("java.lang.String type_id=");
        // A null type_id prints as the unquoted word null; otherwise it is quoted, as in
        // type_id="IDL:X:1.0".
        sb.append(type_id != null ? "\"" + type_id + "\"" : null);
        sb.append(",\n");

        sb.append("com.mivotro.vbroker.IOP.TaggedProfile[] profiles=");
        sb.append("{");
        // A null array prints as {null}; two profiles print as {p0,p1} using each profile's
        // toString.
        if(profiles == null) {
            sb.append(profiles);
        }
        else {
            for(int i = 0; i < profiles.length; i++) {
                sb.append(profiles[i]);
                if(i < profiles.length - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append("}");
        sb.append("\n");

        _printMap.remove(current);
        sb.append("}");
        return sb.toString();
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
        java.lang.Thread current = java.lang.Thread.currentThread();

        boolean created = false;
        if(_cmpMap == null) {
            synchronized (this) {
                if(_cmpMap == null) {
                    created = true;
                    _cmpMap = new java.util.Hashtable();
                }
            }
        }

        // During a nested comparison the other object counts as equal only if it is the very
        // object this thread is already comparing against.
        if(!created && (otherMapKey = _cmpMap.get(current)) != null) {
            return other == otherMapKey; // if yes then equals, if no then not.
        }

        if(other instanceof IOR) {
            _cmpMap.put(current, other);

            IOR rtTarget = (IOR) other;
            boolean equal = true;

            equal = equal && ((this.type_id == rtTarget.type_id) ||
                    (this.type_id != null && rtTarget.type_id != null && this.type_id.equals(rtTarget.type_id)));

            // Two null profiles arrays count as equal; a null array on only one side does not.
            equal = equal && ((this.profiles == rtTarget.profiles) ||
                    (this.profiles != null && rtTarget.profiles != null && this.profiles.length == rtTarget.profiles.length));
            // Runs only when the lengths matched, comparing profiles pairwise with equals and
            // stopping at the first difference.
            for(int i = 0; equal && profiles != null && i < profiles.length; i = i + 1) {
                equal = equal && ((this.profiles[i] == rtTarget.profiles[i]) ||
                        (this.profiles[i] != null && rtTarget.profiles[i] != null && this.profiles[i].equals(rtTarget.profiles[i])));
            }

            // Removed so the next top-level comparison on this thread starts fresh.
            _cmpMap.remove(current);
            return equal;
        }
        else {
            return false;
        }
    }
}
