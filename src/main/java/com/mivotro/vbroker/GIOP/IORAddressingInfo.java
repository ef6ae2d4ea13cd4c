/*
 * Pairs an IOR with the index of the profile chosen within it and gives value-style toString and
 * equals. Both methods guard against re-entry on the same thread with a lazily created
 * per-instance Hashtable keyed by the current Thread. toString prints "...}" when the thread is
 * already printing this object, and equals on re-entry only checks identity with the object
 * already being compared.
 */
package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IOR;

import java.util.Hashtable;

public final class IORAddressingInfo implements org.omg.CORBA.portable.IDLEntity
{
    public IORAddressingInfo()
    {
        selected_profile_index = 0;
    }

    public IORAddressingInfo(int selected_profile_index, IOR ior)
    {
        this.selected_profile_index = selected_profile_index;
        this.ior = ior;
    }

    public int selected_profile_index;
    public IOR ior;


    private transient Hashtable _printMap = null;

    public String toString()
    {
        StringBuffer str = new StringBuffer("struct com.mivotro.vbroker.GIOP.IORAddressingInfo {");

        Thread me = Thread.currentThread();

        boolean initialized = false;
        // The map is created under the instance lock, and the creating thread skips the re-entry
        // check because the fresh map is empty.
        if( _printMap == null ) {
            synchronized( this ) {
                if( _printMap == null ) {
                    initialized = true;
                    _printMap = new Hashtable();
                }
            }
        }

        if( !initialized && _printMap.get( me ) != null ) {
            str.append("...}");
            return str.toString();
        }

        // Marks this thread as printing before ior is appended, so a cycle back to this object
        // ends in "...}" instead of recursing without end.
        _printMap.put( me, this );

        str.append("\n");
        str.append("int selected_profile_index=");
        str.append(selected_profile_index);
        str.append(",\n");
        str.append("com.mivotro.vbroker.IOP.IOR ior=");
        str.append(ior);
        str.append("\n");

        _printMap.remove( me );
        str.append("}");
        return str.toString();
    }


    private transient Hashtable _cmpMap = null;

    public boolean equals(Object x) {

    boolean retval = false;

    if( this == x )
        return true;

    if( x == null )
        return false;

    Thread me = Thread.currentThread();

    boolean initialized = false;
    if( _cmpMap == null ) {
        synchronized( this ) {
            if( _cmpMap == null ) {
                initialized = true;
                _cmpMap = new Hashtable();
            }
        }
    }

    // On re-entry from this thread, only the object already under comparison counts as equal; any
    // other argument gives false with no field checks.
    if( !initialized ) {
        Object obj = _cmpMap.get( me );
        if( obj != null ) {
            if (x==obj)
                retval = true;
            return retval;
        }
    }

    if( x instanceof com.mivotro.vbroker.GIOP.IORAddressingInfo ) {

    _cmpMap.put( me, x );
    com.mivotro.vbroker.GIOP.IORAddressingInfo xx = (com.mivotro.vbroker.GIOP.IORAddressingInfo) x;
    retval = true;

        if (retval) retval = (this.selected_profile_index == xx.selected_profile_index);
        // Two null IORs count as equal; otherwise IOR.equals decides.
        if (retval) retval = ((this.ior == xx.ior) ||
                              (this.ior != null && xx.ior != null &&
                                this.ior.equals( xx.ior )));

    _cmpMap.remove( me );

} else { retval = false; }

    return retval;

    }
}
