/*
 * Base class for constructed dynamic values whose content is an ordered list of child DynAny
 * objects, with a cursor into that list. from_any and to_any convert the whole value by marshaling
 * it to an ORB stream and walking the children in order, each child reading or writing its own
 * part. The before_read and before_write hooks let a subclass handle a header such as a length.
 * Every typed insert and get delegates to the child at the cursor. next, seek and rewind move the
 * cursor, with -1 meaning there is no current component.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.util.UnGuardedVector;

import java.io.Serializable;
import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

// Base class for constructed types whose value is a list of DynAny components

abstract class DynComplexImpl
    extends DynAnyImpl
{
    DynComplexImpl(ORB orb,
                   TypeCode type)
    {
        super(orb, type);
    }

    /**
     * Cursor into _vector; next and seek set it to -1 when they run past either end.
     */
    private int _index = 0;

    /**
     * Child values in positional order; the size of this list is the component count.
     */
    private UnGuardedVector _vector = new UnGuardedVector();
                            // elements are DynAny

    protected void before_read (InputStream isx)
    {}  // Hook called before the components are read from the stream.

    protected void before_write (OutputStream osx)
    {}  // Hook called before the components are written to the stream.

    /**
     * Hook that from_any calls after filling each child; this base version does nothing and
     * returns false.
     */
    protected boolean verify_member ()
    {
        return false;
    }

    /**
     * An index outside the list is reported as false instead of as an exception.
     */
    protected boolean replace_component_at (int index, DynAny dyn_any)
    {
        try {
            _vector.setElementAt(dyn_any, index);
            return true;
        }
        catch (ArrayIndexOutOfBoundsException boundExc) {
            return false;
        }
    }

    public void from_any(Any any) throws TypeMismatch, InvalidValue
    {
        assertSameType(any.type());

        OutputStream osx = _orb.create_output_stream();
        // write_value emits only the value, so after any header the stream holds the children's
        // data back to back in order.
        any.write_value(osx);    // Marshals the value w/o type tag

        InputStream isx = osx.create_input_stream();
        // This must run before the enumeration below: DynSequenceImpl reads the length here and
        // resizes the list, and the loop then sees the new number of children.
        before_read(isx);
        // One scratch Any is reused, and each pass overwrites it with the next child's value.
        Any aval = _orb.create_any();

        for (Enumeration e = _vector.elements(); e.hasMoreElements(); ) {
            DynAny dyn_any = (DynAny)e.nextElement();
            // Reads exactly one child's worth of data using that child's own TypeCode, which
            // leaves the stream at the start of the next child.
            aval.read_value(isx, dyn_any.type());
            dyn_any.from_any(aval);
            verify_member();
        }
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)osx).destroy();
        ((com.mivotro.vbroker.CORBA.portable.InputStream)isx).destroy();
    }

    public Any to_any()
    {
        // The output is built in the same order that from_any reads: the header hook first, then
        // each child's value without a type tag.
        org.omg.CORBA.portable.OutputStream osx = _orb.create_output_stream();
        before_write(osx);

        for (Enumeration e = _vector.elements(); e.hasMoreElements(); ) {
            DynAny dyn_any = (DynAny)e.nextElement();
            // Each child converts itself, so a constructed child recurses through its own to_any.
            Any any = dyn_any.to_any();
            any.write_value(osx);
        }

        Any any = _orb.create_any();
        org.omg.CORBA.portable.InputStream isx = osx.create_input_stream();
        // Reading the assembled bytes back as type() turns the concatenated parts into a single
        // Any of this object's type.
        any.read_value(isx, type());
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)osx).destroy();
        ((com.mivotro.vbroker.CORBA.portable.InputStream)isx).destroy();

        return any;
    }

    /**
     * This and every insert_ and get_ method below forward to the child at the cursor, so the kind
     * must match that child's type, not this object's, and a current component must exist.
     */
    public void insert_boolean (boolean value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_boolean(value);
    }

    public void insert_octet (byte value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_octet(value);
    }

    public void insert_char (char value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_char(value);
    }

    public void insert_short (short value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_short(value);
    }

    public void insert_ushort (short value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_ushort(value);
    }

    public void insert_long (int value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_long(value);
    }

    public void insert_ulong (int value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_ulong(value);
    }

    public void insert_float (float value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_float(value);
    }

    public void insert_double (double value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_double(value);
    }

    public void insert_string (String value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_string(value);
    }

    public void insert_reference (org.omg.CORBA.Object value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_reference(value);
    }

    public void insert_typecode (TypeCode value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_typecode(value);
    }

    public void insert_longlong (long value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_longlong(value);
    }

    public void insert_ulonglong (long value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_ulonglong(value);
    }

    public void insert_wchar (char value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_wchar(value);
    }

    public void insert_wstring (String value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_wstring(value);
    }

    public void insert_any (Any value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_any(value);
    }

    public void insert_dyn_any (DynAny value)
            throws TypeMismatch, InvalidValue
    {
        // Copies the value into the current child through assign instead of replacing the child
        // object.
        current_component().assign(value);
    }

    public void insert_val(Serializable value)
            throws TypeMismatch, InvalidValue
    {
        current_component().insert_val(value);
    }

    public boolean get_boolean ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_boolean();
    }

    public byte get_octet ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_octet();
    }

    public char get_char ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_char();
    }

    public short get_short ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_short();
    }

    public short get_ushort ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_ushort();
    }

    public int get_long ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_long();
    }

    public int get_ulong ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_ulong();
    }

    public float get_float ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_float();
    }

    public double get_double ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_double();
    }

    public String get_string ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_string();
    }

    public org.omg.CORBA.Object get_reference ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_reference();
    }

    public TypeCode get_typecode ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_typecode();
    }

    public long get_longlong ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_longlong();
    }

    public long get_ulonglong ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_ulonglong();
    }

    public char get_wchar ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_wchar();
    }

    public String get_wstring ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_wstring();
    }

    public Any get_any ()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_any();
    }

    public DynAny get_dyn_any ()
            throws TypeMismatch, InvalidValue
    {
        // Returns the child object itself, so changes made through it alter this value.
        return current_component();
    }

    public Serializable get_val()
            throws TypeMismatch, InvalidValue
    {
        return current_component().get_val();
    }

    /**
     * Subclasses read and set the cursor through these accessors, which skip the bounds check that
     * seek applies.
     */
    protected int index()
    {
        return _index;
    }

    protected void setIndex(int i)
    {
        _index = i;
    }

    /**
     * Returns the live list, which subclasses resize directly, as DynSequenceImpl does in
     * set_length.
     */
    protected UnGuardedVector components()
    {
        return _vector;
    }

    protected void addComponent(DynAny elem)
    {
        _vector.addElement(elem);
    }

    /**
     * Index -1 yields null, meaning no current component; any other out-of-range index becomes an
     * INTERNAL system exception.
     */
    protected DynAny getComponent(int idx)
    {
        try {
            return (DynAny)_vector.elementAt(idx);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            if (idx == -1)
                return null;
            throw new INTERNAL(e.toString());
        }
    }

    public DynAny current_component () throws TypeMismatch
    {
        return getComponent(index());
    }

    public boolean next ()
    {
        // With three children and the cursor at 2, the cursor becomes 3, fails the size test and
        // is reset to -1; from -1 it moves to 0.
        _index++;
        if (_index < _vector.size()) {
            return true;
        }
        _index = -1;
        return false;
    }

    public boolean seek(int idx)
    {
        // A position outside 0 to size-1 clears the cursor and returns false.
        if (idx < 0  ||  idx >= _vector.size()) {
            _index = -1;
            return false;
        }
        _index = idx;
        return true;
    }

    public void rewind()
    {
        // Moves to the first child without checking that one exists.
        _index = 0;
    }

    /**
     * The walk starts at the first component of each side and advances both cursors, so this call
     * changes the positions of both objects.
     */
    public boolean equal (DynAny that)
    {
        // The identity check returns early without moving the cursor.
        if (this == that)
            return true;

        if (!this.type().equal(that.type()))
            return false;

        try {
            // Use component_count()
            if (this.component_count() == that.component_count()) {
                // Empty values of the same type are equal, and neither cursor moves.
                if (this.component_count() == 0)
                    return true;
                this.rewind();
                that.rewind();
                // The counts match, so both cursors run out together and the loop ends after the
                // last pair; an unequal child stops the walk early and leaves both cursors at that
                // child.
                do {
                    if (!this.current_component().equal(
                            that.current_component())) {
                        return false;
                    }
                } while (this.next()  &&  that.next());
            }
            else
                return false;
        }
        catch (TypeMismatch mismatch) {
            // Should not happen
            return false;
        }

        return true;
    }

    public int component_count()
    {
        // The count is the size of the child list.
        return _vector.size();
    }
}
