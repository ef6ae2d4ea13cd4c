package com.mivotro.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;

/**
 * The DII argument list; items added without a value get an empty Any from the ORB.
 */
public class NVListImpl extends NVList {
    private final org.omg.CORBA.ORB _orb;
    private final Vector _items = new Vector();

    public NVListImpl(org.omg.CORBA.ORB orb) {
        _orb = orb;
    }

    public int count() {
        return _items.size();
    }

    public NamedValue add(int flags) {
        // Unnamed item: its name is null, not an empty string.
        return add_value(null, _orb.create_any(), flags);
    }

    public NamedValue add_item(String item_name, int flags) {
        return add_value(item_name, _orb.create_any(), flags);
    }

    public NamedValue add_value(String item_name, Any val, int flags) {
        // The Any is held as given, not copied, so later changes by the caller show in the
        // request. Duplicate names are allowed.
        NamedValue nv = new NamedValueImpl(item_name, val, flags);
        _items.addElement(nv);
        return nv;
    }

    public NamedValue item(int index) throws Bounds {
        try {
            // Bad indexes, negative ones included, surface as Bounds.
            return (NamedValue) _items.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }

    public void remove(int index) throws Bounds {
        try {
            _items.removeElementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }

    public String toString() {
        return "NVList" + _items;
    }
}
