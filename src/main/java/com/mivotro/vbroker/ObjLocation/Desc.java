/*
 * Holds the description of one located object: whether it is activable, an agent host name, an
 * object reference, a profile locator, a repository id and an instance name. The fields are
 * public, and DescHelper reads and writes them directly when marshalling. toString and equals each
 * walk every field. Each keeps a lazily created table keyed by the current thread, so a re-entrant
 * call on the same object from the same thread stops instead of recursing without end.
 */
package com.mivotro.vbroker.ObjLocation;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;

import java.util.Hashtable;

import org.omg.CORBA.portable.IDLEntity;

public final class Desc  implements IDLEntity{
    public boolean activable;
    /**
     * The string fields start out as empty strings, so a Desc built with the no-argument
     * constructor has no null strings; the full constructor stores whatever it is given, null
     * included.
     */
    public String agent_hostname = "";
    public org.omg.CORBA.Object ref;
    public ProfileBodyValue iiop_locator;
    public String repository_id = "";
    public String instance_name = "";

    public Desc() {
    }

    /**
     * Stores each argument as given, with no checks or copies.
     */
    public Desc(boolean _activable, String _agent_hostname, org.omg.CORBA.Object _ref, ProfileBodyValue _iiop_locator, String _repository_id, String _instance_name) {
        activable = _activable;
        agent_hostname = _agent_hostname;
        ref = _ref;
        iiop_locator = _iiop_locator;
        repository_id = _repository_id;
        instance_name = _instance_name;
    }

    // Per-thread marker that stops toString from recursing through cyclic references.
    private transient Hashtable _printMap = null;

    public String toString() {
        StringBuffer result = new StringBuffer("struct com.mivotro.vbroker.ObjLocation.Desc {");
        boolean added = false;
        Thread thisThread = Thread.currentThread();

        // The table is created at most once, under this object's lock. The call that creates it
        // sets added and skips the cycle check, since the new table holds no entries yet.
        if (_printMap == null)
            synchronized (this) {
                if (_printMap == null) {
                    added = true;
                    _printMap = new Hashtable();
                }
            }

        if (! added) {
            // An entry for this thread means toString is already running on this object further up
            // the same thread's stack, reached through a field that leads back here. The text then
            // ends with "...}" instead of recursing.
            if (_printMap.get(thisThread) != null) {
                result.append("...}");

                return result.toString();
            }
        }

        // Marks this thread as printing this object before any field's own toString is called.
        _printMap.put(thisThread, this);

        result.append("\n");
        result.append("boolean activable=");
        result.append(activable);
        result.append(",\n");
        result.append("java.lang.String agent_hostname=");
        // Non-null strings are wrapped in double quotes. A null string appends the bare text null,
        // so a null value can be told apart from the string "null".
        result.append((agent_hostname != null ? (new StringBuffer()).append('"').append(agent_hostname).append('"').toString() : null));
        result.append(",\n");
        result.append("org.omg.CORBA.Object ref=");
        result.append(ref);
        result.append(",\n");
        result.append("com.mivotro.vbroker.IIOP.ProfileBodyValue iiop_locator=");
        result.append(iiop_locator);
        result.append(",\n");
        result.append("java.lang.String repository_id=");
        result.append((repository_id != null ? (new StringBuffer()).append('"').append(repository_id).append('"').toString() : null));
        result.append(",\n");
        result.append("java.lang.String instance_name=");
        result.append((instance_name != null ? (new StringBuffer()).append('"').append(instance_name).append('"').toString() : null));
        result.append("\n");

        // Removing the mark lets a later, separate toString on this thread print every field
        // again.
        _printMap.remove(thisThread);

        result.append("}");

        return result.toString();
    }

    // Per-thread record of the object being compared, so cyclic references end the recursion.
    private transient Hashtable _cmpMap = null;

    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null)
            return false;

        boolean added = false;
        Thread thisThread = Thread.currentThread();

        // Same lazy, locked, one-time creation as the print table. The creating call skips the
        // cycle check because the table is still empty.
        if (_cmpMap == null)
            synchronized (this) {
                if (_cmpMap == null) {
                    added = true;
                    _cmpMap = new Hashtable();
                }
            }

        if (! added) {
            // If this thread is already comparing this object, the stored partner is the object it
            // was being compared with. Returning o == pair ends the cycle: meeting that same
            // partner again counts as equal, and anything else counts as unequal.
            Object pair = _cmpMap.get(thisThread);

            if (pair != null)
                return (o == pair);
        }

        if (! (o instanceof Desc))
            return false;

        // The entry is recorded only after the type check, so a call with a non-Desc argument
        // leaves nothing behind in the table.
        _cmpMap.put(thisThread, o);

        boolean _ret = true;

        Desc tIn = (Desc) o;

        // Fields are compared in declaration order, and each test runs only while every earlier
        // one has matched. Two nulls count as equal; a null against a non-null does not.
        _ret = (activable == tIn.activable);

        if (_ret) {
            _ret = (agent_hostname == tIn.agent_hostname ||
                ((agent_hostname != null && tIn.agent_hostname != null &&
                    agent_hostname.equals(tIn.agent_hostname))));

            if (_ret) {
                _ret = (ref == tIn.ref ||
                    ((ref != null && tIn.ref != null &&
                        ref.equals(tIn.ref))));

                if (_ret) {
                    _ret = (iiop_locator == tIn.iiop_locator ||
                        ((iiop_locator != null && tIn.iiop_locator != null &&
                            iiop_locator.equals(tIn.iiop_locator))));

                    if (_ret) {
                        _ret = (repository_id == tIn.repository_id ||
                            ((repository_id != null && tIn.repository_id != null &&
                                repository_id.equals(tIn.repository_id))));

                        if (_ret) {
                            _ret = (instance_name == tIn.instance_name ||
                                ((instance_name != null && tIn.instance_name != null &&
                                    instance_name.equals(tIn.instance_name))));
                        }
                    }
                }
            }
        }

        // Clears this thread's entry so that later comparisons of this object start fresh.
        _cmpMap.remove(thisThread);

        return _ret;
    }

}
