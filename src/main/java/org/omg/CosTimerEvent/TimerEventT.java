/*
 * Holds one timer event, a UTC time stamp and an arbitrary Any payload, with field-by-field equals
 * and a readable toString. Both methods keep a per-thread map of the object in progress so that
 * re-entry on the same thread, as in a cyclic structure, is cut short: toString prints "..." and
 * equals falls back to identity. The maps are created lazily under the instance lock.
 */
package org.omg.CosTimerEvent;

public final class TimerEventT
    implements org.omg.CORBA.portable.IDLEntity
{
    public org.omg.TimeBase.UtcT utc;
    public org.omg.CORBA.Any event_data;

    public TimerEventT() {}

    public TimerEventT(org.omg.TimeBase.UtcT utc, org.omg.CORBA.Any event_data) {
        this.utc = utc;
        this.event_data = event_data;
    }

    // per-thread guard against infinite recursion on cyclic structures
    private transient java.util.Hashtable _printMap = null;

    public String toString() {
        StringBuffer buf = new StringBuffer("struct org.omg.CosTimerEvent.TimerEventT {");
        boolean recursive = false;
        Thread thisThread = Thread.currentThread();
        if ( _printMap == null ) {
            synchronized(this) {
                if ( _printMap == null ) {
                    recursive = true;
                    _printMap = new java.util.Hashtable();
                }
            }
        }
        // The thread is registered while fields print and removed afterward, so a nested call on
        // the same thread finds the entry and prints "..." instead of recursing.
        if ( recursive || _printMap.get(thisThread) == null) {
            _printMap.put(thisThread, this);
            buf.append('\n');
            buf.append("org.omg.TimeBase.UtcT utc=");
            buf.append(utc);
            buf.append(',');
            buf.append('\n');
            buf.append("org.omg.CORBA.Any event_data=");
            buf.append(event_data);
            buf.append('\n');
            _printMap.remove(thisThread);
        } else {
            buf.append("...");
        }
        buf.append('}');
        return buf.toString();
    }

    // per-thread guard against infinite recursion on cyclic structures
    private transient java.util.Hashtable _cmpMap = null;

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        }

        Thread thisThread = Thread.currentThread();
        boolean recursive = false;
        if ( _cmpMap == null ) {
            synchronized(this) {
                if ( _cmpMap == null ) {
                    recursive = true;
                    _cmpMap = new java.util.Hashtable();
                }
            }
        }
        // If this thread is already comparing this instance, the stored object is compared by
        // identity rather than descending again.
        if ( !recursive ) {
            Object other = _cmpMap.get(thisThread);
            if ( other != null ) {
                return o == other;
            }
        }

        if (o instanceof org.omg.CosTimerEvent.TimerEventT) {
            _cmpMap.put(thisThread, o);
            boolean result = true;
            org.omg.CosTimerEvent.TimerEventT that = (org.omg.CosTimerEvent.TimerEventT) o;
            // A field matches when both references are the same, including both null, or both are
            // non-null and equals agrees; event_data is checked only if utc matched.
            result = (this.utc == that.utc || this.utc != null && that.utc != null && this.utc.equals(that.utc));
            if (result) {
                result = (this.event_data == that.event_data || this.event_data != null && that.event_data != null && this.event_data.equals(that.event_data));
            }

            _cmpMap.remove(thisThread);
            return result;
        }

        return false;
    }
}
