/*
 * Models a value-type instance as a DynAny with one child DynAny per member of its TypeCode, built
 * in order by the constructor, plus a flag that marks the whole value as null. When the flag is
 * set, to_any writes a null value instead of the members, and from_any skips reading them. The get
 * and set methods pair member i of the unaliased TypeCode with component i by position, and both
 * setters clear the flag. The current-member queries use the inherited cursor index.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynValue;
import org.omg.DynamicAny.NameDynAnyPair;
import org.omg.DynamicAny.NameValuePair;

class DynValueImpl extends DynComplexImpl implements DynValue {

    // 'Grandparent' interfaces
    private static final String[] _ids =
        {
            "IDL:omg.org/DynamicAny/DynValue:1.0",
            "IDL:omg.org/DynamicAny/DynAny:1.0"
        };
    public String[] _ids()
    {
        return _ids;
    }


    DynValueImpl(ORB orb, TypeCode type)
    throws org.omg.CORBA.ORBPackage.InconsistentTypeCode {
        super(orb, type);
        try {
            // Components are added in member order, so component i always holds member i; any
            // failure is reported as InconsistentTypeCode without the cause's message.
            int numMembers = type.member_count();
            for (int i = 0; i < numMembers; i++)
                addComponent(DynAnyImpl.create(_orb, type.member_type(i)));
            super.setIndex(0);
        } catch (Exception e) {
            throw new org.omg.CORBA.ORBPackage.InconsistentTypeCode();
        }
    }

    /**
     * Whether this DynValue stands for a null value; it then has no components to read.
     */
    private boolean _null = false;

    public boolean is_null() {
        return _null;
    }

    public void set_to_null() {
        _null = true;
    }

    /**
     * The members keep the values they had, the default ones for a DynValue that was null from
     * the start.
     */
    public void set_to_value() {
        _null = false;
    }

    public void from_any(org.omg.CORBA.Any any) throws TypeMismatch, InvalidValue {
        assertSameType(any.type());
        // A null value in the Any sets the flag, and the members are then left untouched rather
        // than read, so they keep their previous contents.
        _null = any.extract_Value() == null;
        if (!_null)
            super.from_any(any);
    }

    public org.omg.CORBA.Any to_any() {
        if (!_null)
            return super.to_any();
        // Passing this DynValue's TypeCode keeps the type in the returned Any even though it
        // carries no value.
        org.omg.CORBA.Any any = _orb.create_any();
        any.insert_Value(null, type());
        return any;
    }

    // --- current_member_name ---
    public String current_member_name()
    throws TypeMismatch, InvalidValue {
        try {
            // The cursor is -1 when there are no members, so member_name fails with Bounds, which
            // surfaces here as InvalidValue.
            return unaliasedType().member_name(index());
        } catch (Exception ex) {
            throw new InvalidValue(ex.toString());
        }
    }


    // --- current_member_kind ---
    public org.omg.CORBA.TCKind current_member_kind()
    throws TypeMismatch, InvalidValue {
        try {
            return unaliasedType().member_type(index()).kind();
        } catch (Exception ex) {
            throw new InvalidValue(ex.toString());
        }
    }


    // --- get_members ---
    public NameValuePair[] get_members() {
        try {
            TypeCode type = unaliasedType();
            // Names come from the TypeCode and values from the component at the same position,
            // e.g. member 1 pairs the second member name with getComponent(1).to_any().
            NameValuePair[] members = new NameValuePair[type.member_count()];
            for (int i = 0; i < members.length; i++) {
                DynAny dynAny = getComponent(i);
                members[i] = new NameValuePair(type.member_name(i), dynAny.to_any());
            }
            return members;
        } catch (Exception ex) {
            throw new INTERNAL(ex.toString());
        }
    }


    // --- set_members ---
    public void set_members(NameValuePair[] value)
    throws TypeMismatch, InvalidValue {
        try {
            TypeCode type = unaliasedType();
            int numMembers = type.member_count();
            // The pairs must match the member count and follow declaration order: for members x
            // and y, the input must be x then y. The TypeMismatch for a wrong name is caught below
            // and rethrown as InvalidValue, and members already written before the failure keep
            // their new values.
            if ((value == null) || (value.length != numMembers)) {
                throw new InvalidValue();
            }
            for (int i = 0; i < numMembers; i++) {
                if (!value[i].id.equals(type.member_name(i))) {
                    throw new TypeMismatch();
                }
                DynAny dynAny = getComponent(i);
                dynAny.from_any(value[i].value);
            }
            _null = false;
            // With no members there is no valid component, so the cursor is set to -1.
            if (value.length > 0)
                // Move index to a sane location
                setIndex(0);
            else
                // Set index to invalid location
                setIndex(-1);
        } catch (Exception ex) {
            throw new InvalidValue();
        }
    }


    // --- get_members_as_dyn_any ---
    public NameDynAnyPair[] get_members_as_dyn_any() {
        try {
            TypeCode type = unaliasedType();
            NameDynAnyPair[] members = new NameDynAnyPair[type.member_count()];
            for (int i = 0; i < members.length; i++)
                members[i] = new NameDynAnyPair(type.member_name(i), getComponent(i));
            return members;
        } catch (Exception ex) {
            throw new INTERNAL(ex.toString());
        }
    }


    // --- set_members_as_dyn_any ---
    public void set_members_as_dyn_any(NameDynAnyPair[] value)
    throws TypeMismatch, InvalidValue {
        try {
            TypeCode type = unaliasedType();
            int numMembers = type.member_count();
            // The count and order rules are the same as for set_members, but each component takes
            // its value from the given DynAny through assign rather than from an Any.
            if ((value == null) || (value.length != numMembers))
                throw new InvalidValue();
            for (int i = 0; i < numMembers; i++) {
                if (!value[i].id.equals(type.member_name(i)))
                    throw new TypeMismatch();
                DynAny dynAny = getComponent(i);
                dynAny.assign(value[i].value);
            }
            _null = false;
            if (value.length > 0)
                // Move index to a sane location
                setIndex(0);
            else
                // Set index to invalid location
                setIndex(-1);
        } catch (Exception ex) {
            throw new InvalidValue();
        }
    }

}
