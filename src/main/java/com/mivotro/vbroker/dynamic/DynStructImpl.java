/*
 * Represents a struct or exception value as a DynAny with one child DynAny per member. The
 * constructor builds these children from the member TypeCodes and keeps them in the component list
 * of DynComplexImpl. The current position starts at member 0, or at -1 for an exception with no
 * members, which also sets isEmptyException so the member queries throw TypeMismatch. get_members
 * and set_members move whole values in and out as name pairs, and on input the names must match
 * the member names in order. The before_read and before_write hooks handle the repository id that
 * an exception carries ahead of its members in a stream.
 */
package com.mivotro.vbroker.dynamic;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynStruct;
import org.omg.DynamicAny.NameDynAnyPair;
import org.omg.DynamicAny.NameValuePair;

final class DynStructImpl extends DynComplexImpl implements DynStruct {
    /**
     * True only for an exception TypeCode with zero members; it is set once, in the constructor.
     */
    private boolean isEmptyException = false;

    /**
     * Repository ids reported by _ids(), with the most derived first.
     */
    private static final String _ids[] = {
        "IDL:omg.org/DynamicAny/DynStruct:1.0",
        "IDL:omg.org/DynamicAny/DynAny:1.0",
    };

    public String[] _ids() {
        return _ids;
    }

    DynStructImpl(ORB orb, TypeCode tc)
            throws InconsistentTypeCode {
        super(orb, tc);

        // member_count and member_type throw for a kind without members, and create can fail for a
        // member type; any such exception becomes InconsistentTypeCode.
        try {
            // one component per member
            int count = tc.member_count();
            for (int i = 0; i < count; ++i) {
                addComponent(create(_orb, type().member_type(i)));
            }
            // an exception without members has no current position
            int ix = 0;
            if (tc.kind() == TCKind.tk_except && count == 0) {
                ix = -1;
                isEmptyException = true;
            }
            // Position -1 means there is no current component.
            super.setIndex(ix);
        } catch (Exception e) {
            throw new InconsistentTypeCode(e.toString());
        }
    }

    // -------------------------------------------------------------------------
    // Operations from DynAny
    //

    protected void before_read(InputStream in) {
        if (unaliasedType().kind() == TCKind.tk_except) {
            // skip the repository id of the exception
            in.read_string();
        }
    }

    protected void before_write(OutputStream out) {
        if (unaliasedType().kind() == TCKind.tk_except) {
            // Writes the exception's repository id first. A failure from id() is rethrown
            // unchecked as INTERNAL, since this hook declares no checked exceptions.
            try {
                out.write_string(type().id());
            } catch (Exception e) {
                throw new INTERNAL(e.toString());
            }
        }
    }

    public String current_member_name() throws TypeMismatch, InvalidValue {
        if (isEmptyException) {
            throw new TypeMismatch();
        }

        try {
            // An index outside the members, such as -1, makes member_name throw, and that is
            // reported as InvalidValue.
            return unaliasedType().member_name(index());
        } catch (Exception e) {
            throw new InvalidValue(e.toString());
        }
    }

    public TCKind current_member_kind() throws TypeMismatch, InvalidValue {
        if (isEmptyException) {
            throw new TypeMismatch();
        }

        try {
            return unaliasedType().member_type(index()).kind();
        } catch (Exception e) {
            throw new InvalidValue(e.toString());
        }
    }

    public NameValuePair[] get_members() {
        try {
            TypeCode tc = unaliasedType();
            NameValuePair pairs[] = new NameValuePair[tc.member_count()];
            for (int i=0; i < pairs.length; ++i) {
                // Each member value is taken through its component's to_any; failures become
                // INTERNAL because this method declares no checked exceptions.
                pairs[i] = new NameValuePair(tc.member_name(i), getComponent(i).to_any());
            }
            return pairs;
        } catch (Exception e) {
            throw new INTERNAL(e.toString());
        }
    }

    public void set_members(NameValuePair[] value)
            throws TypeMismatch, InvalidValue {

        try {
            TypeCode type = unaliasedType();
            int count = type.member_count();

            // For a struct with three members, a null array or an array of two or four pairs is
            // rejected before any member changes.
            if (value == null || value.length != count) {
                throw new InvalidValue();
            }

            for (int i=0; i<count; ++i) {
                // Names must match the TypeCode member names in the same order; components before
                // a mismatch have already taken their new values.
                if (! value[i].id.equals(type.member_name(i))) {
                    throw new TypeMismatch();
                }
                getComponent(i).from_any(value[i].value);
            }

            // After a full assignment the position returns to the first member, or to -1 when
            // there are none.
            if (value.length > 0) {
                setIndex(0);
            } else {
                setIndex(-1);
            }

        } catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue v) {
            // InvalidValue and TypeMismatch pass through unchanged, so only other failures, such
            // as a null pair entry, are turned into InvalidValue by the last catch.
            throw v;
        } catch (org.omg.DynamicAny.DynAnyPackage.TypeMismatch m) {
            throw m;
        } catch (Exception e) {
            throw new InvalidValue();
        }
    }

    public NameDynAnyPair[] get_members_as_dyn_any() {
        try {
            TypeCode tc = unaliasedType();
            NameDynAnyPair pairs[] = new NameDynAnyPair[tc.member_count()];
            for (int i=0; i < pairs.length; ++i) {
                pairs[i] = new NameDynAnyPair(tc.member_name(i), getComponent(i));
            }
            return pairs;
        } catch (Exception e) {
            throw new INTERNAL(e.toString());
        }
    }

    public void set_members_as_dyn_any(NameDynAnyPair[] value)
            throws TypeMismatch, InvalidValue {
        try {
            TypeCode type = unaliasedType();
            int count = type.member_count();

            if (value == null || value.length != count) {
                throw new InvalidValue();
            }

            for (int i=0; i<count; ++i) {
                if (! value[i].id.equals(type.member_name(i))) {
                    throw new TypeMismatch();
                }
                // Each component takes its value from the given DynAny through assign, where
                // set_members uses from_any with an Any.
                getComponent(i).assign(value[i].value);
            }

            if (value.length > 0) {
                setIndex(0);
            } else {
                setIndex(-1);
            }

        } catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue v) {
            throw v;
        } catch (org.omg.DynamicAny.DynAnyPackage.TypeMismatch m) {
            throw m;
        } catch (Exception e) {
            throw new InvalidValue();
        }
    }

    public DynAny current_component() throws TypeMismatch {
        // An exception with no members has no component to return.
        if (type().kind() == TCKind.tk_except && component_count() == 0) {
            throw new TypeMismatch();
        }
        return super.getComponent(index());
    }
}
