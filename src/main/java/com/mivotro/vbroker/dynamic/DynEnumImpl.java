/*
 * Dynamic enum value held as the member's ordinal in _number, checked against the member count
 * read from the enum TypeCode at construction. It converts between an Any and the ordinal through
 * a stream holding one 32-bit long. It converts between names and ordinals using the TypeCode's
 * member names. An enum has no components, so the component operations report a count of zero or
 * fail.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynEnum;

final class DynEnumImpl
    extends DynSimpleImpl
    implements DynEnum
{

    DynEnumImpl(ORB orb, TypeCode type)
            throws InconsistentTypeCode
    {
        super(orb, type);
        try {
            // Any failure here, such as a TypeCode without members, becomes InconsistentTypeCode.
            _member_count = unaliasedType().member_count();
        }
        catch (Exception ex) {
            throw new InconsistentTypeCode();
        }
    }

    private int _member_count;

    private static final String [] _ids = {
        "IDL:omg.org/DynamicAny/DynEnum:1.0",
        "IDL:omg.org/DynamicAny/DynAny:1.0"
    };

    public String [] _ids ()
    {
        return _ids;
    }

    public void from_any (Any any)
            throws TypeMismatch, InvalidValue
    {
        assertSameType(any.type());
        InputStream isx = any.create_input_stream();
        // The Any's stream holds the ordinal as a single long, and set_as_ulong rejects an ordinal
        // outside the member range.
        set_as_ulong(isx.read_long());
    }

    public Any to_any ()
    {
        OutputStream osx = _orb.create_output_stream();
        osx.write_long(get_as_ulong());
        Any any = _orb.create_any();
        InputStream isx = osx.create_input_stream();
        // Reading the written long back as type() produces an Any of this enum type.
        any.read_value(isx, type());
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)osx).destroy();
        ((com.mivotro.vbroker.CORBA.portable.InputStream)isx).destroy();
        return any;
    }

    public void set_as_string (String value)
            throws InvalidValue
    {
        try {
            // Linear, case-sensitive search of member names; for members RED, GREEN and BLUE,
            // "GREEN" sets ordinal 1.
            for (int idx = 0; idx < _member_count; idx++) {
                if (unaliasedType().member_name(idx).equals(value)) {
                    set_as_ulong(idx);
                    return;
                }
            }
        }
        catch (Exception e) {
            // A TypeCode failure while reading member names becomes the INTERNAL system exception.
            throw new INTERNAL(e.toString());
        }

        // Reached only when no member name matches.
        throw new InvalidValue("Invalid enum member: " + value);
    }

    public String get_as_string ()
    {
        int idx = get_as_ulong();
        try {
            String name = unaliasedType().member_name(idx);
            return name;
        }
        catch (Exception e) {
            throw new INTERNAL(e.toString());
        }
    }

    public void set_as_ulong (int value)
            throws InvalidValue
    {
        // With three members, ordinals 0 to 2 are accepted, and 3 or -1 throw.
        if (value < 0  ||  value >= _member_count)
            throw new InvalidValue("Invalid enum member: " + value);

        _number = value;
    }

    public int get_as_ulong ()
    {
        return (int)_number;
    }

    public boolean equal (DynAny that)
    {
        // Compares the TypeCodes with Object.equals, then requires the other object to be a
        // DynEnumImpl before comparing ordinals.
        if (!this.type().equals(that.type()))
            return false;

        if (!(that instanceof DynEnumImpl))
            return false;

        return get_as_ulong() == ((DynEnumImpl)that).get_as_ulong();
     }

     public DynAny current_component () throws TypeMismatch
     {
          // Always a failure
          throw new TypeMismatch();
     }

     public int component_count() { return 0; }
}
