/*
 * Dynamic sequence built on the array implementation, adding a variable length that is checked
 * against the sequence bound. set_length grows or shrinks the component list and adjusts the
 * cursor. The before_read and before_write hooks carry the length prefix that comes before the
 * elements in the marshaled form. Both element setters resize first and then let the inherited
 * array code fill the components.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynSequence;

final class DynSequenceImpl
        extends DynArrayImpl
        implements DynSequence
{
    DynSequenceImpl(ORB orb, TypeCode type)
            throws InconsistentTypeCode
    {
        super(orb, type);
        // A new sequence has no elements, so the cursor starts at -1.
        super.setIndex(-1);
    }

    private int _length;

    private static final String [] _ids = {
        "IDL:omg.org/DynamicAny/DynSequence:1.0",
        "IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    public String [] _ids ()
    {
        return _ids;
    }

    protected void before_read (InputStream is)
    {
        try {
            // The stream's leading long is the element count, and resizing here makes the
            // inherited loop fill exactly that many children.
            set_length(is.read_long());
        }
        catch (InvalidValue e) {
            throw new INTERNAL(e.toString());
        }
    }

    protected void before_write (OutputStream os)
    {
        // Writes the length ahead of the elements, which is the layout before_read expects.
        os.write_long(_length);
    }

    public int get_length()
    {
        return _length;
    }

    protected int length()
    {
        return _length;
    }

    public void set_length (int length)
            throws InvalidValue
    {
        try {

            // A bound of 0 means unbounded; with a bound of 5, a length of 6 is rejected.
            int unbounded = unaliasedType().length();

            if (length < 0  ||  (unbounded != 0  &&  length > unbounded))
                throw new InvalidValue("Invalid sequence length: " +
                                                  length + " for: " + type());

            TypeCode component_tc = unaliasedType().content_type();
            if (length < _length) {
                // Shrinking truncates the list and drops trailing children; emptying the sequence
                // clears the cursor.
                components().setSize(length);
                if (length == 0 || current_component() != null && index() >= length)
                    setIndex(-1);
            }
            else {
                // Growing from 2 to 5 appends three new elements created from the content
                // TypeCode.
                for (int idx = length - _length; idx > 0; idx--) {
                    DynAny elem = DynAnyImpl.create(_orb, component_tc);
                    addComponent(elem);
                }

                // With no current position, the cursor moves to the first new element, which is
                // index 2 in that example.
                if (index() == -1 && length > _length)
                    setIndex(_length);
            }

            // Stored last, so the steps above compare against the old length.
            _length = length;
        }
        catch (BadKind e) {
            throw new InvalidValue(e.toString());
        }
        catch (TypeMismatch e) {
            throw new InvalidValue(e.toString());
        }
    }

    // Sets the values of all the elements in the sequence
    public void set_elements(Any[] elements)
            throws TypeMismatch, InvalidValue
    {
        if (elements == null)
            throw new InvalidValue();

        // Resizing first makes the component count equal to the array length before the inherited
        // copy runs.
        set_length(elements.length);
        super.set_elements(elements);
    }

    public void set_elements_as_dyn_any(DynAny[] elements)
            throws TypeMismatch, InvalidValue
    {
        if (elements == null)
            throw new InvalidValue();

        set_length(elements.length);
        super.set_elements_as_dyn_any(elements);
    }
}
