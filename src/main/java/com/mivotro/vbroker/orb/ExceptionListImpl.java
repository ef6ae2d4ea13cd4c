package com.mivotro.vbroker.orb;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.TypeCode;

/**
 * The TypeCodes of the user exceptions a DII request may raise.
 */
public class ExceptionListImpl extends ExceptionList {
    private final Vector _types = new Vector();

    public int count() {
        return _types.size();
    }

    /**
     * Duplicates and null are kept as given.
     */
    public void add(TypeCode exc) {
        _types.addElement(exc);
    }

    public TypeCode item(int index) throws Bounds {
        // Out-of-range indexes, negative ones included, come from Vector as
        // ArrayIndexOutOfBoundsException and are turned into Bounds here.
        try {
            return (TypeCode) _types.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }

    public void remove(int index) throws Bounds {
        try {
            _types.removeElementAt(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Bounds();
        }
    }
}
