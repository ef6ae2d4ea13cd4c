/*
 * Holds the LIOP profile fields host, pid, unique_id and a component list on top of the inherited
 * GIOP profile body, and moves them through CORBA value streams. _write and _read handle the
 * inherited part first, then the four fields in a fixed order that ProfileBodyValueHelper.type()
 * also lists. toString and equals each keep a per-instance map keyed by the current thread, so a
 * value graph that loops back to this object stops instead of recursing forever.
 */
package com.mivotro.vbroker.LIOP;

public abstract class ProfileBodyValue extends com.mivotro.vbroker.GIOP.ProfileBodyValue implements org.omg.CORBA.portable.StreamableValue 
{
    public java.lang.String host;
    /**
     * pid and unique_id travel as IDL unsigned longs but are held in Java ints, so wire values
     * above 2147483647 read back as negative numbers.
     */
    public int pid;
    public int unique_id;
    public com.mivotro.vbroker.IOP.ComponentValue[] components;

    public ProfileBodyValue() 
    {
    }

    /** per-thread marker that guards toString against cycles */
    private transient java.util.Hashtable _printMap = null;

    public java.lang.String toString( ) 
    {
        StringBuffer sb = new StringBuffer("valuetype com.mivotro.vbroker.LIOP.ProfileBodyValue {");

        // The current thread is the map key, so concurrent calls from different threads on the
        // same object don't see each other's in-progress marker.
        Thread t = Thread.currentThread();
        boolean firstTime = false;

        //create the map only once, locking on this instance
        if (_printMap == null)
        synchronized (this) 
        {
            // Checked again under the lock so only one thread creates the map; the thread that
            // creates it skips the cycle test below, since a fresh map can't yet hold its marker.
            if (_printMap == null)
            {
                firstTime = true;
                _printMap = new java.util.Hashtable();
            }
        }

        // An entry for this thread means toString is already running higher up the same stack and
        // was reached again through a component that refers back here, so the output ends with
        // ...} instead of recursing.
        if (!firstTime && _printMap.get(t) != null) 
        {
            //we are probably looping
            sb.append("...}");
            return sb.toString();
        }

        _printMap.put(t,this);

        sb.append("\n");
        //inline java.lang.String
        sb.append("java.lang.String host=");
        // A null host is printed as the bare word null, a non-null one in double quotes, e.g.
        // host="a".
        sb.append(host != null ? ('"' + host + '"') : null);
        sb.append(",\n");


        //inline integer- or character-like
        sb.append("int pid=");
        sb.append(pid);
        sb.append(",\n");


        //inline integer- or character-like
        sb.append("int unique_id=");
        sb.append(unique_id);
        sb.append(",\n");


        //an array...


        sb.append("com.mivotro.vbroker.IOP.ComponentValue[] components=");

        sb.append("{");

        if (components == null) 
        {
            // A null array appends the word null, giving components={null}.
            sb.append(components);
        } 
        else 
        {
            for (int i1 = 0; i1 < components.length; i1++) 
            {
                // Each element prints through its own toString, which is where a cycle back to
                // this object can re-enter.
                sb.append(components[i1]);
                if (i1 < components.length - 1) 
                {
                    sb.append(",");
                }
            }
        }

        sb.append("}");



        sb.append("\n");

        // Removed before returning so a later, non-cyclic call on this thread prints the full
        // value again.
        _printMap.remove(t);

        sb.append("}");

        return sb.toString();
    }

    /** for caching equals */
    private transient java.util.Hashtable _cmpMap = null;

    /** for equality */
    public boolean equals(Object obj)
    {
        if (this == obj) return true;  //fail early

        if (obj == null) return false;  //fail early

        // Same per-thread scheme as toString, but the map stores the object this one is currently
        // being compared against.
        Thread t = Thread.currentThread();
        boolean firstTime = false;

        //protect against creating _cmpMap more than once
        if (_cmpMap == null)
        synchronized (this) {
            if (_cmpMap == null)
            {
                firstTime = true;
                _cmpMap = new java.util.Hashtable();
            }
        }

        //check if CYCLIC and short-circuit
        if (!firstTime) {
            Object o = _cmpMap.get(t);

            if (o != null) {
                //if we are comparing against the 'original object'
                //then we have reached this graph via a CYCLE, hence
                //return true. If not, then we are possibly comparing
                //two non-directed cyclic graphs
                return obj == o;
            }
        }

        if (obj instanceof ProfileBodyValue) 
        {
            // Recording obj lets a recursive comparison that reaches this object again answer by
            // identity instead of comparing fields again.
            _cmpMap.put(t,obj);
 
            boolean eq = true;

            ProfileBodyValue that = (ProfileBodyValue)obj; 

            // Fields are compared in the order host, pid, unique_id, components, and each step
            // runs only while all earlier ones matched; only fields declared in this class take
            // part, and two null hosts count as equal.
            eq = (this.host == that.host || (this.host != null && that.host != null && this.host.equals(that.host)));

            if (eq) 
            {
                eq = (this.pid == that.pid);
            }

            if (eq) 
            {
                eq = (this.unique_id == that.unique_id);
            }

            if (eq) 
            {

                eq = (this.components.length == that.components.length);

                for (int i1 = 0; eq && i1 < this.components.length; i1++) 
                {
                    // Elements match if both are the same reference, including both null, or if
                    // equals says so, checked in index order.
                    eq = (this.components[i1] == that.components[i1] || (this.components[i1] != null && that.components[i1] != null && this.components[i1].equals(that.components[i1])));
                }
            }


            // Cleared before returning so the next comparison on this thread starts without a
            // cycle marker.
            _cmpMap.remove(t);

            return eq;
        } 
        else 
        {
            return false;
        }
    }

    public org.omg.CORBA.TypeCode _type( ) 
    {
        return ProfileBodyValueHelper.type();
    }
    public void _read( org.omg.CORBA.portable.InputStream is)
    {
        // super._read must come first because the stream carries the inherited members ahead of
        // these four; this order mirrors _write and the member list in
        // ProfileBodyValueHelper.type().
        super._read(is);
        this.host = is.read_string();
        this.pid = is.read_ulong();
        this.unique_id = is.read_ulong();
        this.components = com.mivotro.vbroker.IOP.ComponentValueListHelper.read(is);
    }
    public void _write( org.omg.CORBA.portable.OutputStream os)
    {
        super._write(os);
        os.write_string(this.host);
        os.write_ulong(this.pid);
        os.write_ulong(this.unique_id);
        com.mivotro.vbroker.IOP.ComponentValueListHelper.write(os,this.components);
    }

    /**
     * Lists only this type's own repository id, the same one ProfileBodyValueHelper.id() returns.
     */
    private static String[] _truncatable_ids = { "IDL:LIOP/ProfileBodyValue:1.0" };
    public String[] _truncatable_ids() {
        return _truncatable_ids;
    }

}
