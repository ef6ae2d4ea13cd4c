/*
 * DynAny for fixed-length arrays: the constructor creates one component per element of the array
 * type, and the accessors read or write those components in index order. Both setters require
 * exactly the array's length and reset the current position after a successful write.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynArray;

class DynArrayImpl extends DynComplexImpl implements DynArray {
    DynArrayImpl(ORB orb, TypeCode tc)
        throws InconsistentTypeCode
    {
        super(orb, tc);
        try {
            // A type code of another kind builds no components here.
            if (tc.kind() == TCKind.tk_array) {
                int len = length();
                TypeCode etc = tc.content_type();
                // one component per array element
                for(int i = 0; i < len; i++)
                    addComponent(DynAnyImpl.create(_orb, etc));
                super.setIndex(0);
            }
        } catch (Exception ex) {
            throw new InconsistentTypeCode(ex.toString());
        }
    }

    static private final String _ids[] = { "IDL:omg.org/DynamicAny/DynArray:1.0",
                                                  "IDL:omg.org/DynamicAny/DynAny:1.0"};

    public String[] _ids() { return _ids; }

    /**
    * Returns the array length of the unaliased type.
    */
    protected int length() {
        try {
            // BadKind, raised when the type has no length, becomes INTERNAL.
            return unaliasedType().length();
        } catch (BadKind ex) {
            throw new INTERNAL(ex.toString());
        }
    }

    /**
     * Takes each element's current value through to_any, in index order.
     */
    public Any[] get_elements() {
        Any[] elements = new Any[length()];

        for(int i = 0; i < elements.length; i++)
            elements[i] = getComponent(i).to_any();

        return elements;
    }

    public void set_elements(Any[] value)
        throws org.omg.DynamicAny.DynAnyPackage.TypeMismatch,
            org.omg.DynamicAny.DynAnyPackage.InvalidValue
    {
        int len = length();
        // Example: for an array of length 3, a null or 2-element value throws InvalidValue before
        // anything is written.
        if (value != null && value.length == len) {
            try {
                // Elements are written in order, so if element 2 fails, elements 0 and 1 keep
                // their new values; a TypeMismatch from any element is also reported as
                // InvalidValue.
                for(int i = 0; i < len; i++)
                    getComponent(i).from_any(value[i]);
            } catch (Exception ex) {
                throw new InvalidValue(ex.toString());
            }
            // The position goes to 0, or to -1 for a zero-length array.
            setIndex(value.length == 0 ? -1 : 0);
        } else
            throw new InvalidValue();
    }

    /**
     * Returns what getComponent yields for each index, not a to_any snapshot as get_elements does.
     */
    public DynAny[] get_elements_as_dyn_any() {
        DynAny[] elements = new DynAny[length()];

        for(int i = 0; i < elements.length; i++)
            elements[i] = getComponent(i);

        return elements;
    }

    public void set_elements_as_dyn_any(DynAny[] value)
        throws org.omg.DynamicAny.DynAnyPackage.TypeMismatch,
            org.omg.DynamicAny.DynAnyPackage.InvalidValue
    {
        int len = length();
        if (value != null && value.length == len) {
            try {
                // Each element goes through assign, which checks type equivalence; any failure
                // becomes InvalidValue, and because the index reset sits inside the try it is
                // skipped on failure.
                for(int i = 0; i < len; i++)
                    getComponent(i).assign(value[i]);
                setIndex(value.length == 0 ? -1 : 0);
            } catch (Exception ex) {
                throw new InvalidValue(ex.toString());
            }
        } else
            throw new InvalidValue();
    }
}
