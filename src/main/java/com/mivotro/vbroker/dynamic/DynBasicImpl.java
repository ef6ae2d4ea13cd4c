/*
 * Wraps one value of a basic CORBA kind (integers, floating point, boolean, char, octet, wide
 * char, strings, any, TypeCode, Principal and object references) so it can be read and rebuilt
 * dynamically. from_any picks a case from the unaliased TypeCode kind. It stores numeric kinds in
 * the long _number and the other kinds in _object. to_any reverses the same mapping into a fresh
 * Any that carries this object's own type. equal compares two values through the typed getters,
 * and long double raises NO_IMPLEMENT in all three switches.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

/**
 * The constructor only hands the ORB and TypeCode to the superclass and propagates its declared
 * InconsistentTypeCode.
 */
class DynBasicImpl extends DynSimpleImpl {

    DynBasicImpl(ORB orb,
                 TypeCode type)
            throws InconsistentTypeCode
    {
        super(orb, type);
    }

    /**
     * Repository ids returned by _ids(); the single entry is the generic DynAny interface.
     */
    private static final String [] _ids = {
        "IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    public String [] _ids ()
    {
        return _ids;
    }

    public void from_any (Any any)
            throws TypeMismatch, InvalidValue
    {
        // Runs before the switch, so the type check comes before every extraction and store.
        assertSameType(any.type());

        // Aliases are resolved first, so a typedef of short takes the short case.
        int kind = unaliasedType().kind().value();

        switch (kind) {
            case TCKind._tk_null:
            case TCKind._tk_void:
                // No members
                break;
            case TCKind._tk_short:
                // The signed 16-bit value is widened to long with sign extension.
                _number = any.extract_short();
                break;
            case TCKind._tk_long:
                _number = any.extract_long();
                break;
            case TCKind._tk_ushort:
                // An unsigned short comes back as a Java short, so 65535 is stored as -1; the
                // (short) cast in to_any restores the same 16 bits.
                _number = any.extract_ushort();
                break;
            case TCKind._tk_ulong:
                _number = any.extract_ulong();
                break;
            case TCKind._tk_float:
                // Floats are kept by bit pattern: the int bits are sign-extended into _number and
                // recovered by the (int) cast and intBitsToFloat in to_any.
                _number = Float.floatToIntBits(any.extract_float());
                break;
            case TCKind._tk_double:
                // Double bits fill all 64 bits of _number, so the value round-trips exactly.
                _number = Double.doubleToLongBits(any.extract_double());
                break;
            case TCKind._tk_boolean:
                // Booleans are kept as 1 or 0.
                _number = any.extract_boolean() ? (long)1 : (long)0;
                break;
            case TCKind._tk_char:
                _number = any.extract_char();
                break;
            case TCKind._tk_octet:
                // An octet of 0xFF is sign-extended to -1, and the (byte) cast in to_any brings
                // back 0xFF.
                _number = any.extract_octet();
                break;
            case TCKind._tk_any:
                _object = any.extract_any();
                break;
            case TCKind._tk_TypeCode:
                _object = any.extract_TypeCode();
                break;
            case TCKind._tk_Principal:
                _object = any.extract_Principal();
                break;
            case TCKind._tk_objref:
            // Local interfaces use the vendor kind constant and are stored in the same way as
            // object references.
            case com.mivotro.vbroker.CORBA.TCKind._tk_local_interface:
                _object = any.extract_Object();
                break;
            case TCKind._tk_longlong:
                _number = any.extract_longlong();
                break;
            case TCKind._tk_ulonglong:
                _number = any.extract_ulonglong();
                break;
            case TCKind._tk_longdouble:
                throw new NO_IMPLEMENT(); // Not supported
            case TCKind._tk_wchar:
                _number = any.extract_wchar();
                break;
            case TCKind._tk_string:
                _object = any.extract_string();
                break;
            case TCKind._tk_wstring:
                _object = any.extract_wstring();
                break;
            default: // Should not happen
                // Any kind not listed above is reported as TypeMismatch.
                throw new TypeMismatch();
        }
    }

    public Any to_any ()
    {
        // The new Any comes from this ORB and is tagged with this object's declared TypeCode,
        // which may be an alias.
        Any any = _orb.create_any();
        any.type(type());

        int kind = unaliasedType().kind().value();

        switch (kind) {
            case TCKind._tk_null:
            case TCKind._tk_void:
                // null and void carry no value, so only the type changes, to the primitive
                // TypeCode the ORB returns for the kind of type().
                any.type(_orb.get_primitive_tc(type().kind()));
                break;
            case TCKind._tk_short:
                any.insert_short((short)_number);
                break;
            case TCKind._tk_long:
                any.insert_long((int)_number);
                break;
            case TCKind._tk_ushort:
                // Narrowing keeps the low 16 bits, which undoes the widening done in from_any.
                any.insert_ushort((short)_number);
                break;
            case TCKind._tk_ulong:
                any.insert_ulong((int)_number);
                break;
            case TCKind._tk_float:
                any.insert_float(Float.intBitsToFloat((int)_number));
                break;
            case TCKind._tk_double:
                any.insert_double(Double.longBitsToDouble(_number));
                break;
            case TCKind._tk_boolean:
                // Any nonzero _number reads as true.
                any.insert_boolean(_number == 0 ? false : true);
                break;
            case TCKind._tk_char:
                any.insert_char((char)_number);
                break;
            case TCKind._tk_octet:
                any.insert_octet((byte)_number);
                break;
            case TCKind._tk_any:
                any.insert_any((Any)_object);
                break;
            case TCKind._tk_TypeCode:
                any.insert_TypeCode((TypeCode)_object);
                break;
            case TCKind._tk_Principal:
                any.insert_Principal((Principal)_object);
                break;
            case TCKind._tk_objref:
            case com.mivotro.vbroker.CORBA.TCKind._tk_local_interface:
                // Passing type() keeps the interface TypeCode instead of a generic object
                // reference type.
                any.insert_Object((org.omg.CORBA.Object)_object, type());
                break;
            case TCKind._tk_longlong:
                any.insert_longlong(_number);
                break;
            case TCKind._tk_ulonglong:
                any.insert_ulonglong(_number);
                break;
            case TCKind._tk_longdouble:
                throw new NO_IMPLEMENT(); // Not supported
            case TCKind._tk_wchar:
                any.insert_wchar((char)_number);
                break;
            case TCKind._tk_string:
                any.type(type());
                any.insert_string((String)_object);
                break;
            case TCKind._tk_wstring:
                any.type(type());
                any.insert_wstring((String)_object);
                break;
            default: // Should not happen
                // to_any declares no checked exceptions, so an unknown kind surfaces as the
                // INTERNAL system exception.
                throw new INTERNAL();
        }

        return any;
    }

    public boolean equal (DynAny that)
    {
        // Values with different TypeCodes are never equal, and this test runs before any getter.
        if (!this.type().equal(that.type()))
            return false;

        // A getter failure on either side gives false instead of propagating.
        try {
            // Both sides are read through the getter chosen by this side's kind; the floating
            // kinds use ==, so NaN never equals itself while 0.0 equals -0.0.
            switch (unaliasedType().kind().value()) {
                case TCKind._tk_short:
                    return this.get_short() == that.get_short();
                case TCKind._tk_long:
                    return this.get_long() == that.get_long();
                case TCKind._tk_ushort:
                    return this.get_ushort() == that.get_ushort();
                case TCKind._tk_ulong:
                    return this.get_ulong() == that.get_ulong();
                case TCKind._tk_float:
                    return this.get_float() == that.get_float();
                case TCKind._tk_double:
                    return this.get_double() == that.get_double();
                case TCKind._tk_boolean:
                    return this.get_boolean() == that.get_boolean();
                case TCKind._tk_char:
                    return this.get_char() == that.get_char();
                case TCKind._tk_octet:
                    return this.get_octet() == that.get_octet();
                case TCKind._tk_any: {
                    // Nested anys are compared with Any.equal, which checks both the type and the
                    // value.
                    return (this.get_any()).equal(that.get_any());
                }
                case TCKind._tk_TypeCode:
                    return this.get_typecode().equals(that.get_typecode());
                case TCKind._tk_objref:
                    return this.get_reference().equals(that.get_reference());
                case TCKind._tk_longlong:
                    return this.get_longlong() == that.get_longlong();
                case TCKind._tk_ulonglong:
                    return this.get_ulonglong() == that.get_ulonglong();
                case TCKind._tk_longdouble:
                    throw new NO_IMPLEMENT(); // Not supported
                case TCKind._tk_wchar:
                    return this.get_wchar() == that.get_wchar();
                case TCKind._tk_string:
                    return this.get_string().equals(that.get_string());
                case TCKind._tk_wstring:
                    return this.get_wstring().equals(that.get_wstring());
                default:
                    throw new INTERNAL();
            }
        }
        catch (InvalidValue invalid) {
            // Should not happen
            return false;
        }
        catch (TypeMismatch mismatch) {
            // Should not happen
            return false;
        }
    }
}
