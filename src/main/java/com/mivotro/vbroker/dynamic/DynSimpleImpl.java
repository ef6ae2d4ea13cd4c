/*
 * Holds the value of a DynAny whose TypeCode is a single, non-constructed kind. Numeric, boolean
 * and character kinds share the long field _number, and float and double are kept there as their
 * IEEE bit patterns. String, any, TypeCode and object reference values sit in _object. Each
 * insert_xxx and get_xxx first compares the unaliased TypeCode kind with the kind it serves and
 * throws TypeMismatch on any difference, then writes or reads the matching field. The constructor
 * sets the starting value from the kind, and the component methods at the end report that there
 * are no components.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.CORBA.TCKind;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

abstract class DynSimpleImpl extends DynAnyImpl {
    /**
     * Shared store for every integral, boolean, character and floating kind; narrower values are
     * widened on insert and cast back on read.
     */
    protected long _number;
    /**
     * Store for reference-like kinds: a String, Any, TypeCode, object reference or Serializable,
     * depending on the TypeCode kind.
     */
    protected Object _object;

    DynSimpleImpl(ORB orb, TypeCode tc) {
        super(orb, tc);

        // Picks the starting value from the kind; any kind not listed here, such as struct or
        // sequence, is refused with INTERNAL.
        switch (tc.kind().value()) {
            case TCKind._tk_null:
            case TCKind._tk_void:
                break;

            case TCKind._tk_short:
            case TCKind._tk_long:
            case TCKind._tk_ushort:
            case TCKind._tk_ulong:
            case TCKind._tk_float:
            case TCKind._tk_double:
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
            case TCKind._tk_enum:
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
            case TCKind._tk_wchar:
                // Zero reads back as false, 0, the null character or 0.0, since an all-zero bit
                // pattern is positive zero for float and double.
                _number = 0;
                break;

            case TCKind._tk_any:
                _object = _orb.create_any();
                break;

            case TCKind._tk_TypeCode:
                // A TypeCode value starts as the primitive null TypeCode, so get_typecode returns
                // a TypeCode before any insert.
                _object = _orb.get_primitive_tc(TCKind.tk_null);
                break;

            case TCKind._tk_string:
            case TCKind._tk_wstring:
                _object = "";
                break;

            case TCKind._tk_objref:
            case TCKind._tk_local_interface:
                _object = null;
                break;

            default:
                throw new INTERNAL("Can't handle " + tc);
        }
    }

    /**
     * Compares against the unaliased kind, so a value whose TypeCode is an alias of short still
     * accepts insert_short.
     */
    private void checkSameKind1(org.omg.CORBA.TCKind kind)
            throws TypeMismatch {
        if (unaliasedType().kind() != kind) {
            throw new TypeMismatch();
        }
    }

    private void checkStringBounds(String arg)
            throws InvalidValue {
        try {
            // length() gives the declared bound, and 0 means unbounded: for a string<5>, "abcdef"
            // has length 6 > 5 and is rejected, while a bound of 0 accepts any length.
            int bounds = unaliasedType().length();
            if (bounds != 0 && arg.length() > bounds) {
                throw new InvalidValue();
            }
        } catch (BadKind e) {
            throw new InvalidValue();
        }
    }

    // -------------------------------------------------------------------------
    // DynAny interface overrides
    //


    // insert_xxx ----------------


    public void insert_boolean(boolean value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_boolean);
        // Stored as 1 or 0; get_boolean treats any nonzero value as true.
        _number = (value ? 1 : 0);
    }


    public void insert_octet(byte value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_octet);
        _number = value;
    }


    public void insert_char(char value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_char);
        _number = value;
    }


    public void insert_short(short value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_short);
        _number = value;
    }


    public void insert_ushort(short value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_ushort);
        // Unsigned values arrive in the signed Java type of the same width: 65535 comes in as
        // (short) -1 and is stored sign-extended as -1, and the cast in get_ushort returns the
        // same 16 bits.
        _number = value;
    }


    public void insert_long(int value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_long);
        _number = value;
    }


    public void insert_ulong(int value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_ulong);
        _number = value;
    }


    public void insert_float(float value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_float);
        // Keeps the 32-bit pattern, so 1.0f is stored as 0x3F800000; a negative float gives a
        // negative int that is sign-extended here, and get_float's cast to int recovers the low 32
        // bits.
        _number = Float.floatToIntBits(value);
    }


    public void insert_double(double value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_double);
        // The double keeps all 64 bits, and get_double rebuilds it from them unchanged.
        _number = Double.doubleToLongBits(value);
    }


    public void insert_string(String value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_string);
        // The bound check runs after the kind check, so a wrong kind yields TypeMismatch before
        // any length test.
        checkStringBounds(value);
        _object = value;
    }


    public void insert_reference(org.omg.CORBA.Object reference
                                              ) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_objref);
        _object = reference;
    }


    public void insert_typecode(TypeCode tc) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_TypeCode);
        _object = tc;
    }


    public void insert_longlong(long value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_longlong);
        _number = value;
    }


    public void insert_ulonglong(long value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_ulonglong);
         _number = value;
    }


    public void insert_wchar(char value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_wchar);
        _number = value;
    }


    public void insert_wstring(String value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_wstring);
        checkStringBounds(value);
        _object = value;
    }


    public void insert_any(Any value) throws TypeMismatch, InvalidValue {
        checkSameKind1(TCKind.tk_any);
        _object = value;
    }


    public void insert_dyn_any(DynAny value) throws TypeMismatch, InvalidValue {
        // Only an any kind accepts a DynAny; its value is stored as an Any.
        checkSameKind1(TCKind.tk_any);
        _object = value.to_any();
    }


    public void insert_val(Serializable value) throws TypeMismatch, InvalidValue {
        // Both value and value-box kinds accept a Serializable, which is stored without further
        // checks.
        org.omg.CORBA.TCKind k = unaliasedType().kind();
        if (k == TCKind.tk_value || k == TCKind.tk_value_box) {
            _object = value;
        } else {
            throw new TypeMismatch();
        }
    }


    // get_xxx ----------------


    private final void checkSameKind2(org.omg.CORBA.TCKind kind)
            throws TypeMismatch {
        // Same test as checkSameKind1, used on the read side.
        if (unaliasedType().kind() != kind) {
            throw new TypeMismatch();
        }
    }


    public boolean get_boolean() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_boolean);
        return _number == 0 ? false : true;
    }


    public byte get_octet() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_octet);
        return (byte) _number;
    }


    public char get_char() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_char);
        return (char) _number;
    }


    public short get_short() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_short);
        return (short) _number;
    }


    public short get_ushort() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_ushort);
        return (short) _number;
    }


    public int get_long() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_long);
        // The cast keeps the low 32 bits, undoing the widening done by insert_long and
        // insert_ulong.
        return (int) _number;
    }


    public int get_ulong() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_ulong);
        return (int) _number;
    }


    public float get_float() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_float);
        // Drops the sign extension from insert_float before rebuilding the float from its bits.
        return Float.intBitsToFloat((int)_number);
    }


    public double get_double() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_double);
        return Double.longBitsToDouble(_number);
    }


    public String get_string() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_string);
        return (String) _object;
    }


    public org.omg.CORBA.Object get_reference() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_objref);
        return (org.omg.CORBA.Object)_object;
    }


    public TypeCode get_typecode() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_TypeCode);
        return (TypeCode)_object;
    }


    public long get_longlong() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_longlong);
        return _number;
    }


    public long get_ulonglong() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_ulonglong);
        return _number;
    }


    public char get_wchar() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_wchar);
        return (char) _number;
    }


    public String get_wstring() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_wstring);
        return (String) _object;
    }


    public Any get_any() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_any);
        return (Any) _object;
    }


    /**
     * Only an any kind holds a DynAny; its Any value is returned as a new DynAny.
     */
    public DynAny get_dyn_any() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_any);
        return DynAnyImpl.create(_orb, (Any) _object);
    }


    public Serializable get_val() throws TypeMismatch, InvalidValue {
        checkSameKind2(TCKind.tk_value);
        return (Serializable) _object;
    }


    // current_component ----------------


    public DynAny current_component() throws TypeMismatch { throw new TypeMismatch(); }
    /**
     * A simple value has no components: the count is 0, next and seek report no move, rewind does
     * nothing, and current_component throws TypeMismatch.
     */
    public int component_count() { return 0;  }
    public boolean next() { return false; }
    public boolean seek(int index) { return false; }
    public void rewind() { }
}
