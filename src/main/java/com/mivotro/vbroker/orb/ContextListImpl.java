package com.mivotro.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ContextList;

/**
 * The context property names a DII request sends along.
 */
public class ContextListImpl extends ContextList {
    private final Vector _names = new Vector();

    public int count() {
        return _names.size();
    }

    public void add(String ctx) {
        _names.addElement(ctx);
    }

    public String item(int index) throws Bounds {
        try {
            // Vector reports a bad index, negative ones too, with ArrayIndexOutOfBoundsException;
            // it is turned into the CORBA Bounds exception.
            return (String) _names.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }

    public void remove(int index) throws Bounds {
        try {
            _names.removeElementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
}
