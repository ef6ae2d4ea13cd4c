package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.SimpleTypeCode;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;
import org.omg.DynamicAny.DynEnum;
import org.omg.DynamicAny.DynUnion;

/**
 * Dynamic view of a union. Component 0 is always the discriminator; component 1, when present, is
 * the active member. A component count of 1 means only the discriminator is held.
 */
final class DynUnionImpl extends DynComplexImpl implements DynUnion {

    // Instance fields
    private int _defaultIndex;
    /**
     * Cache filled on first call to allLabels() and reused from then on, so it assumes the union
     * TypeCode never changes.
     */
    private org.omg.CORBA.Any[] _memberLabels;
    private DynAny _defaultValue;
    /**
     * True when the TypeCode names a default case; default_index() is -1 when there is none.
     */
    private boolean _explicitDefault;

    // 'Grandparent' interfaces
    private static final String[] _ids =
        {
            "IDL:omg.org/DynamicAny/DynUnion:1.0",
            "IDL:omg.org/DynamicAny/DynAny:1.0"
        };
    public String[] _ids()
    {
        return _ids;
    }


    // --- Constructor ---
    DynUnionImpl(ORB orb, TypeCode type)
    throws org.omg.CORBA.ORBPackage.InconsistentTypeCode {
        super(orb, type);

        try {
            // The object starts with two components: the discriminator as created for its type,
            // and a member of member 0's type.
            setIndex(0);
            // Initialize the discriminator
            addComponent(DynAnyImpl.create(orb, type.discriminator_type()));
            // Initialize the active member of the union
            addComponent(DynAnyImpl.create(orb, type.member_type(0)));
            _defaultIndex = type().default_index();
            _explicitDefault = (_defaultIndex >= 0);
        } catch (Exception e) {
            // Any TypeCode failure, such as BadKind or Bounds, is reported as InconsistentTypeCode
            // carrying the cause's text.
            throw new org.omg.CORBA.ORBPackage.InconsistentTypeCode(e.toString());
        }
    }


    // --- set_to_default_member
    public void set_to_default_member() throws TypeMismatch {
        // Only a union that declares a default case can select it.
        if (!_explicitDefault)
            throw new TypeMismatch();

        // defaultValue() is a discriminator value that no explicit label uses, so setting it
        // selects the default case.
        set_discriminator(defaultValue());
    }


    // --- get_discriminator ---
    public DynAny get_discriminator() {
        return getComponent(0);
    }


    // --- set_discriminator ---
    public void set_discriminator(DynAny d) throws TypeMismatch {
        DynAny currentDisDynAny = get_discriminator();

        // first check if types are equivalent
        com.mivotro.vbroker.typecode.TypeCode inpType = com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(currentDisDynAny.type());
        boolean numericDiscriminator = false;
        // Equivalence is tested only through the vendor SimpleTypeCode and RecursiveTypeCode
        // classes. Any other TypeCode class leaves the flag false and is rejected.
        if ( inpType instanceof SimpleTypeCode ) {
            numericDiscriminator = ((SimpleTypeCode)inpType).equivalent( d.type() );
        }
        else if ( inpType instanceof RecursiveTypeCode ) {
            numericDiscriminator = ((RecursiveTypeCode)inpType).equivalent(d.type()) ;
        }

        if (!numericDiscriminator) {
            throw new TypeMismatch();
        }

        // assign the discriminator
        try {
            // Copy the value first, so that to_any() below sees the new discriminator.
            currentDisDynAny.assign(d);
            // ASSERT: currentDisDynAny.type() is equivalent to type().discriminator_type()

            TypeCode utype = unaliasedType();
            // find new index
            Any currentAny = currentDisDynAny.to_any();
            // Linear search of the labels. The first label equal to the discriminator picks the
            // member.
            for (int i = 0; i < utype.member_count(); i++) {
                if (currentAny.equal(utype.member_label(i))) {
                    // ASSERT: component_count() == 1 or 2
                    setIndex(1);

                    if (component_count() == 1)
                        // No active member - need to create a new one
                        ;
                    else if (getComponent(1).type().equal(utype.member_type(i)))
                        // Active member already exists - no need to create a new one
                        return;

                    // Active member exists - but of the wrong type OR
                    // no active member exists - either way, create a new one
                    components().setSize(1);
                    // A new member is created from its type, so any value the previous member held
                    // is discarded.
                    addComponent(DynAnyImpl.create(_orb, utype.member_type(i)));
                    return;
                }
            }

            // no new member found - need to switch to a different default-case member
            if (_explicitDefault) {
                // The discriminator keeps the value passed in; a member of another type is
                // replaced by one of the default case's type.
                if (!getComponent(1).type().equal(utype.member_type(_defaultIndex))) {
                    components().setSize(1);
                    addComponent(DynAnyImpl.create(_orb, utype.member_type(_defaultIndex)));
                }
                setIndex(0);
            } else {
                // ASSERT: no default-case member to switch to - we are in the "no-active-member" state
                components().setSize(1);
                // Only the discriminator remains, which is the no-active-member state.
                setIndex(0);
            }
        } catch (BadKind ex) {
            // should never happen
            ex.printStackTrace();
            // BadKind and Bounds are reported to the caller as INTERNAL.
            throw new INTERNAL();
        } catch (Bounds ex) {
            // should never happen
            throw new INTERNAL();
        }
    }


    // --- member ---
    public DynAny member() throws InvalidValue {
        if (has_no_active_member())
            // Cannot get active member if we are in a "none active" state
            throw new InvalidValue();
        return getComponent(1);
    }


    // --- from_any ---
    public void from_any(org.omg.CORBA.Any any)
    throws TypeMismatch, InvalidValue {
        // Type check comes first, so a mismatched Any leaves this object untouched.
        assertSameType(any.type());

        // marshal the any
        OutputStream out = any.create_output_stream();
        // A union is marshalled as the discriminator followed by the selected member. The stream
        // must therefore be read in that order.
        any.write_value(out);
        InputStream inp = out.create_input_stream();
        ((com.mivotro.vbroker.CORBA.portable.OutputStream)out).destroy();

        DynAny disDynAny = get_discriminator();

        org.omg.CORBA.Any tmpAny = _orb.create_any();
        try {
            // unmarshal the discriminator
            tmpAny.read_value(inp, discriminatorType());
            disDynAny.from_any(tmpAny);
            // Selecting the member from the new discriminator must happen before reading member
            // bytes, because the member's type decides how many bytes are read.
            set_discriminator(disDynAny);

            // unmarshal the member
            if (!has_no_active_member()) {
                DynAny memberDynAny = member();
                tmpAny.read_value(inp, memberDynAny.type());
                memberDynAny.from_any(tmpAny);
            }

            // Once everything has been unmarshaled successfully,
            // set the index back to sane value.
            setIndex(0);
        } catch (org.omg.CORBA.MARSHAL ex) {
            // A short or garbled stream surfaces as InvalidValue.
            throw new InvalidValue(ex.toString());
        }

        ((com.mivotro.vbroker.CORBA.portable.InputStream)inp).destroy();
    }


    // --- set_to_no_active_member ---
    public void set_to_no_active_member() throws TypeMismatch {
        if (_explicitDefault || remainingDomainSpace() == 0)
            throw new TypeMismatch();
        // Set size to 1 -- only the discriminator is active
        components().setSize(1);
        // Set discriminator to default value -- guaranteed to select
        // the "no-active" member
        getComponent(0).assign(defaultValue());
        // Put into a sane state
        setIndex(0);
    }


    // --- has_no_active_member ---
    public boolean has_no_active_member() {
        // Return true iff the entire domain is not covered, but there is no
        // default member declared and no member is active.
        return ((!_explicitDefault) && (component_count() == 1) && remainingDomainSpace() != 0);
    }


    // --- member_name ---
    public String member_name() throws InvalidValue {
        // member_name() succeeds only when a member is active.
        if (has_no_active_member()) // can't name the active member if we can't find it
            throw new InvalidValue();

        Any discriminatorValue = get_discriminator().to_any();

        String name = "";
        TypeCode utype = unaliasedType();
        try {
            for (int i = 0; i < utype.member_count(); i++) {
                if (discriminatorValue.equal(utype.member_label(i))) {
                    name = utype.member_name(i);
                    return name;
                }
            }
            // if no member matches the discriminator, then this must be
            // the default member.  So return its name if one exists.
            if (_explicitDefault) {
                name = utype.member_name(_defaultIndex);
            }
        } catch (BadKind ex) {
            // can't happen
        } catch (Bounds ex) {
            // can't happen
        }
        return name;
    }


    // --- discriminator_kind ---
    public TCKind discriminator_kind() {
        // Uses the discriminator's own TypeCode, so an aliased discriminator reports tk_alias.
        // member_kind() unaliases instead.
        return get_discriminator().type().kind();
    }


    // Returns the unaliased discriminator TypeCode
    private TypeCode discriminatorType() {
        return ((DynAnyImpl)get_discriminator()).unaliasedType();
    }


    // --- member_kind ---
    public TCKind member_kind() throws InvalidValue {
        if (has_no_active_member())
            // Can't have an 'active member' kind if none are active
            throw new InvalidValue();
        // aliased member types will return the kind of the aliased type
        return ((DynAnyImpl)getComponent(1)).unaliasedType().kind();
    }


    // Utility method which converts an Any discriminator
    // into java types assignment compatible with Integer
    private Object anyToLiteralType(Any label) {
        Object value;

        // Unsigned values are kept in signed wrappers of the same width. For example, ushort
        // 0xFFFF becomes Short -1, and integralValue then returns -1. Enums map to their ordinal,
        // and unsupported kinds map to null.
        switch(label.type().kind().value()) {
        case TCKind._tk_short:
            value = new Short(label.extract_short());
            break;
        case TCKind._tk_ushort:
            value = new Short(label.extract_ushort());
            break;
        case TCKind._tk_long:
            value = new Integer(label.extract_long());
            break;
        case TCKind._tk_ulong:
            value = new Integer(label.extract_ulong());
            break;
        case TCKind._tk_enum:
            try {
                DynEnum dEnum = (DynEnum)DynAnyImpl.create(_orb, label);
                value = new Integer(dEnum.get_as_ulong());
            } catch (Exception ex) {
                // should never happen
                throw new INTERNAL();
            }
            break;
        case TCKind._tk_boolean:
            value = label.extract_boolean() ? Boolean.TRUE : Boolean.FALSE;
            break;
        case TCKind._tk_char:
            value = new Character(label.extract_char());
            break;
        case TCKind._tk_longlong:
            value = new Long(label.extract_longlong());
            break;
        case TCKind._tk_ulonglong:
            value = new Long(label.extract_ulonglong());
            break;
        default:
            // Unsupported type
            value = null;
        }

        return value;
    }


    // Return an array containing all the labels which are explicitly defined
    // for this union.
    private Any[] allLabels() throws BadKind, Bounds {
        // Built once. Labels of octet type, the default label, are skipped.
        if (_memberLabels == null) {
            TypeCode type = unaliasedType();
            int numMembers = type.member_count();
            // The array holds one slot fewer than member_count() when a default case exists.
            if (_defaultIndex >= 0)
                --numMembers;
            _memberLabels = new Any[numMembers];
            for (int i = 0, j = 0; i < type.member_count(); i++) {
                // get the value of this label
                org.omg.CORBA.Any label = type.member_label(i);

                // skip default label
                if (label.type().kind().value() ==  TCKind._tk_octet)
                    continue;
                else
                    _memberLabels[j++] = label;
            }
        }
        return _memberLabels;
    }


    // Returns a Java integral representation of a given Any with numeric
    // type.
    private long integralValue(Any label) {
        Object anyValue = anyToLiteralType(label);
        if (anyValue instanceof Boolean) {
            // true maps to 1, false to 0, and a char maps to its code value.
            return (anyValue == Boolean.TRUE) ? 1 : 0;
        } else if (anyValue instanceof Long) {
            return ((Long)anyValue).longValue();
        } else if (anyValue instanceof Integer) {
            return ((Integer)anyValue).intValue();
        } else if (anyValue instanceof Short) {
            return ((Short)anyValue).shortValue();
        } else if (anyValue instanceof Character) {
            return ((Character)anyValue).charValue();
        } else {
            // Should never get here
            throw new INTERNAL("unexpected Object class in UnionNode.integralValue");
        }
    }


    // Return the number of labels explicitly defined for this union
    private long numRealLabels() {
        try {
            return allLabels().length;
        } catch (Exception e) {
            throw new INTERNAL(); // shouldn't ever happen
        }
    }


    // Return the number of remaining unclaimed values in this
    // union's discriminator type.
    private long remainingDomainSpace() {
        TypeCode type = discriminatorType();
        // Number of discriminator values that no label claims. For example, a boolean with one
        // label gives 2 - 1 = 1, and a short with 3 labels gives 65533. A result of 0 means every
        // value has a label.
        switch (type.kind().value()) {
        case TCKind._tk_boolean:
            return 2 - numRealLabels();
        case TCKind._tk_short:
        case TCKind._tk_ushort:
            return 65536 - numRealLabels();
        case TCKind._tk_enum:
            try {
                return type.member_count() - numRealLabels();
            } catch (BadKind ex) {
                throw new INTERNAL("unexpected discriminator type");
            }
        case TCKind._tk_long:
        case TCKind._tk_ulong:
            // Computed in long arithmetic, so 2^32 minus the label count cannot overflow.
            return 0x100000000L - numRealLabels();
        case TCKind._tk_ulonglong:
        case TCKind._tk_longlong:
            return 0x100000000L - numRealLabels();
        case TCKind._tk_char:
            return 256 - numRealLabels();
        default:
            throw new INTERNAL("unexpected discriminator type");
        }
    }


    // Return the discriminator value associated with the
    // default case label
    private DynAny defaultValue() {
        // The result is cached. It stays null when the domain is fully covered, or when
        // chooseDefaultLabelsValue() throws, because every exception is swallowed here.
        if (_defaultValue == null) {
            if (remainingDomainSpace() == 0) {
                if (_defaultIndex >= 0) {
                    // if remaining domain space == 0 (which it does),
                    // then shouldn't have a default label declared.
                    throw new BAD_PARAM("default case declared although entire domain covered");
                }
            } else {
                try {
                    _defaultValue = chooseDefaultLabelsValue();
                } catch (Exception ex) {
                    // set will return null
                }
            }
        }

        return _defaultValue;
    }


    // This method is used to find a discriminator value which is not explicitly
    // referenced in any case label.  If such a value can not be found, INTERNAL exception is thrown.
    private DynAny chooseDefaultLabelsValue()
    throws BadKind, Bounds, org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode,
           InvalidValue, TypeMismatch {

        unaliasedType();
        TypeCode type = discriminatorType();
        Any[] labels = allLabels();

        // The search returns the smallest value in the range that no label uses. For example, a
        // boolean with label TRUE yields false, and a short with labels -32768 and -32767 yields
        // -32766.
        long smallestPossibleLabelValue = 0;
        long largestPossibleLabelValue = 0;

        // set range for bounding the search space
        switch (type.kind().value()) {
        case TCKind._tk_boolean:
            smallestPossibleLabelValue = 0;
            largestPossibleLabelValue = 1;
            break;
        case TCKind._tk_short:
            smallestPossibleLabelValue = Short.MIN_VALUE;
            largestPossibleLabelValue = Short.MAX_VALUE;
            break;
        case TCKind._tk_enum:
            smallestPossibleLabelValue = 0;
            largestPossibleLabelValue = type.member_count() - 1;
            break;
        case TCKind._tk_long:
            smallestPossibleLabelValue = Integer.MIN_VALUE;
            largestPossibleLabelValue = Integer.MAX_VALUE;
            break;
        case TCKind._tk_longlong:
            smallestPossibleLabelValue = Long.MIN_VALUE;
            largestPossibleLabelValue = Long.MAX_VALUE;
            break;
        case TCKind._tk_ushort:
            smallestPossibleLabelValue = 0;
            largestPossibleLabelValue = 0xFFFE;
            break;
        case TCKind._tk_ulong:
            smallestPossibleLabelValue = 0;
            largestPossibleLabelValue = 0xFFFFFFFEL;
            break;
        case TCKind._tk_ulonglong:
            smallestPossibleLabelValue = 0;
            largestPossibleLabelValue = 0xFFFFFFFEL;
            break;
        case TCKind._tk_char:
            smallestPossibleLabelValue = 0;
            largestPossibleLabelValue = 255;
            break;
        default:
            throw new BadKind();
        }


        // search for a suitable default label value
        for (long i = smallestPossibleLabelValue; i <= largestPossibleLabelValue; ++i) {
            boolean isExplicitLabelValue = false;

            for (int j = 0; j < labels.length; ++j) {
                Any indexLabel = labels[j];
                // match found go to next search space value
                if (integralValue(indexLabel) == i) {
                    isExplicitLabelValue = true;
                    break;
                }
            }

            // if this value can not be found within the explicit labels, it can be used as default
            // label value, construct a DynAny and return.
            if (!isExplicitLabelValue) {
                // create and return DynAny containing the default value
                DynAny chosenLabelValue = DynAnyImpl.create(_orb, type);

                // now need to switch on the value or else use extract_* and insert_*
                switch (type.kind().value()) {
                case TCKind._tk_boolean:
                    chosenLabelValue.insert_boolean(i == 0 ? false : true);
                    break;
                case TCKind._tk_short:
                    // The narrowing casts keep the low bits. For ushort, 0x8000 becomes
                    // (short)-32768, which has the same 16 bits that insert_ushort stores.
                    chosenLabelValue.insert_short((short)i);
                    break;
                case TCKind._tk_enum:
                    ((DynEnum)chosenLabelValue).set_as_ulong((int)i);
                    break;
                case TCKind._tk_long:
                    chosenLabelValue.insert_long((int)i);
                    break;
                case TCKind._tk_longlong:
                    chosenLabelValue.insert_longlong(i);
                    break;

                case TCKind._tk_ushort:
                    chosenLabelValue.insert_ushort((short)i);
                    break;
                case TCKind._tk_ulong:
                    chosenLabelValue.insert_ulong((int)i);
                    break;
                case TCKind._tk_ulonglong:
                    chosenLabelValue.insert_ulonglong(i);
                    break;
                case TCKind._tk_char:
                    chosenLabelValue.insert_char((char)i);
                    break;
                default:
                    break;
                }

                return (DynAny)chosenLabelValue;
            }
        }

        // no default value found, throw INTERNAL
        throw new INTERNAL();
    }
}
