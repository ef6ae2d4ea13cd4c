/*
 * Creates DynAny objects: both methods first reject three type kinds, then build through
 * DynAnyImpl.createFromFactory, which marks the result so destroy takes effect. create_dyn_any
 * also loads the Any's value into the new DynAny.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyFactory;

public final class DynAnyFactoryImpl extends PseudoObject implements DynAnyFactory {
    protected ORB _orb;

    public DynAnyFactoryImpl(ORB orb) {
        _orb = orb;
    }

    /**
     * A TypeMismatch while loading the value becomes InconsistentTypeCode; an InvalidValue is
     * ignored, and the DynAny is returned in whatever state from_any left it.
     */
    public DynAny create_dyn_any(Any any)
        throws org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode
    {
        TypeCode tc = any.type();
        checkInconsistentTypeCode(tc);
        DynAny dynAny = DynAnyImpl.createFromFactory(_orb, tc);
        try {
            dynAny.from_any(any);
        } catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue e) {
            // ignored
        } catch (org.omg.DynamicAny.DynAnyPackage.TypeMismatch e) {
            throw new org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode();
        }
        return dynAny;
    }

    /**
     * Returns a DynAny of the given type without loading any value.
     */
    public DynAny create_dyn_any_from_type_code(TypeCode tc)
        throws org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode
    {
        checkInconsistentTypeCode(tc);
        return DynAnyImpl.createFromFactory(_orb, tc);
    }

    /**
    * Rejects the type kinds 13, 31 and 32.
    */
    private void checkInconsistentTypeCode(TypeCode tc)
        throws org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode
    {
        // Only tc's own kind is checked; an alias whose content has one of these kinds passes
        // here, and DynAnyImpl.create, which has no case for them, then throws NO_IMPLEMENT.
        int kind = tc.kind().value();
        switch (kind) {
            case 13:
            case 31:
            case 32:
                throw new org.omg.DynamicAny.DynAnyFactoryPackage.InconsistentTypeCode(
                    "Illegal type:" + tc);
        }
    }
}
