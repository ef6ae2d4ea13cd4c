package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.IOP.IORValue;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The objects this process has registered, by repository id and object name, so that a bind to
 * one of them is answered locally. A bind without a name takes any object of the type.
 */
class ObjectsTable {
    private Hashtable _types = new Hashtable();

    synchronized void put(String typeID, String name, IORValue ior) {
        Hashtable names = (Hashtable) _types.get(typeID);
        if (names == null) {
            names = new Hashtable();
            _types.put(typeID, names);
        }
        // A second put with the same type and name replaces the earlier IOR. Hashtable rejects
        // null keys and values, so name and ior must not be null.
        names.put(name, ior);
    }

    synchronized IORValue get(String typeID, String name) {
        Hashtable names = (Hashtable) _types.get(typeID);
        if (names == null) {
            return null;
        }
        // An empty name counts as no name. The object returned is whichever the Hashtable
        // enumerates first, which follows no set order.
        if (name == null || name.equals("")) {
            Enumeration e = names.elements();
            return e.hasMoreElements() ? (IORValue) e.nextElement() : null;
        }
        return (IORValue) names.get(name);
    }

    synchronized void remove(String typeID, String name) {
        Hashtable names = (Hashtable) _types.get(typeID);
        if (names == null) {
            return;
        }
        names.remove(name);
        // A type with no objects left leaves no entry behind.
        if (names.isEmpty()) {
            _types.remove(typeID);
        }
    }
}
