/*
 * Base of the DynAny implementations. The static create methods pick a concrete subclass by
 * TypeCode kind, and an alias is built for its content type while type() still reports the alias.
 * The class keeps the reported type apart from the layout type, checks equivalence before assign,
 * copies by round-tripping through an Any, and lets destroy take effect only on instances marked
 * by createFromFactory, after which type() throws OBJECT_NOT_EXIST.
 */
package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.orb.PseudoObject;
import com.mivotro.vbroker.typecode.RecursiveTypeCode;
import com.mivotro.vbroker.typecode.SimpleTypeCode;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.DynamicAny.DynAny;
import org.omg.DynamicAny.DynAnyPackage.InvalidValue;
import org.omg.DynamicAny.DynAnyPackage.TypeMismatch;

abstract class DynAnyImpl extends PseudoObject implements DynAny {
    protected ORB _orb;

    // the type and only thing returned from DynAny.type
    private TypeCode _type;

    /**
    * Type code used by subclasses for their layout; set to the
    * constructor's type code.
    */
    private TypeCode _unaliasedType;

    /**
     * Set only by destroy on a factory-created instance; type and destroy then throw
     * OBJECT_NOT_EXIST.
     */
    private boolean _destroyed = false;

    // Set by factory so destroy becomes real
    private boolean _factoryCreated = false;

    DynAnyImpl(ORB orb, TypeCode tc) {
        _orb = orb;
        _type = tc;
        // For an alias, create passes the content type here and then overwrites _type, so
        // _unaliasedType keeps the content type; an alias of an array thus reports the alias while
        // the array subclass takes its length from the array type.
        _unaliasedType = tc;
    }

    public TypeCode type() {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        return _type;
    }

    protected TypeCode unaliasedType() {
        return _unaliasedType;
    }

    /**
     * Compares against _type, the reported type; a converted type code that is neither a
     * SimpleTypeCode nor a RecursiveTypeCode always counts as a mismatch.
     */
    protected void assertSameType(TypeCode tc)
        throws TypeMismatch
    {
        com.mivotro.vbroker.typecode.TypeCode rTypeCode =
            com.mivotro.vbroker.typecode.TypeCode.convertToMivotro(tc);
        boolean typesMatch = false;
        if (rTypeCode instanceof SimpleTypeCode) {
            typesMatch = ((SimpleTypeCode)rTypeCode).equivalent(_type);
        }
        else if (rTypeCode instanceof RecursiveTypeCode) {
            typesMatch = ((RecursiveTypeCode)rTypeCode).equivalent(_type);
        }
        
        if (!typesMatch)
            throw new TypeMismatch();
    }

    /**
     * A DynAny with no components takes the other's whole value through an Any. Otherwise both are
     * rewound and components are copied pairwise until either next returns false, then this DynAny
     * is rewound again. An InvalidValue during copying is rethrown as TypeMismatch.
     */
    public void assign(DynAny dyn_any)
        throws TypeMismatch
    {
        assertSameType(dyn_any.type());
        if (component_count() == 0) {
            try {
                from_any(dyn_any.to_any());
            } catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue iv) {
                throw new TypeMismatch();
            }
        } else {
            rewind();
            dyn_any.rewind();
            do {
                try {
                    current_component().from_any(dyn_any.current_component().to_any());
                } catch (org.omg.DynamicAny.DynAnyPackage.InvalidValue iv) {
                    throw new TypeMismatch();
                }
            } while (next() && dyn_any.next());

            // position the indexes to the beginning
            rewind();
        }
    }

    /**
     * Without the factory flag this does nothing and _destroyed stays false, so instances built by
     * create or copy never become destroyed.
     */
    public void destroy() {
        if (_destroyed)
            throw new OBJECT_NOT_EXIST();
        if (_factoryCreated) {
            _orb = null;
            _type = null;
            _destroyed = true;
        }
    }

    public DynAny copy() {
        try {
            // Built with create rather than createFromFactory, so destroy has no effect on the
            // copy; any failure becomes INTERNAL.
            return create(_orb, to_any());
        } catch (Exception ex) {
            throw new INTERNAL();
        }
    }

    public String toString() {
        return "DynAny[" + to_any() + "]";
    }

    /**
    * Marks the created DynAny as created through the factory. This makes destroy effective.
    */
    static DynAny createFromFactory(ORB orb, TypeCode type) {
        // For an alias the flag lands on the object built for the content type, which is the one
        // returned.
        DynAnyImpl da = (DynAnyImpl)create(orb, type);
        da._factoryCreated = true;
        return da;
    }

    /**
     * Creates a DynAny of the any's type and initializes it from the any's value.
     */
    static DynAny create(ORB orb, Any any)
        throws TypeMismatch, InvalidValue
    {
        // TypeMismatch and InvalidValue from from_any reach the caller unchanged.
        DynAny retval = create(orb, any.type());
        retval.from_any(any);
        return retval;
    }

    /**
    * Creates a DynAny for the given type kind. For an alias the DynAny is built
    * for the aliased type and reports the alias as its type.
    */
    static DynAny create(ORB orb, TypeCode type) {
        try {
            // Kinds not listed, including 13, 31 and 32, fall to NO_IMPLEMENT; an
            // InconsistentTypeCode from a subclass constructor becomes INTERNAL.
            switch (type.kind().value()) {
/// Basic types
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 18:
                case 23:
                case 24:
                case 26:
                case 27:
                case 33:
                return new DynBasicImpl(orb, type);
// Constructed types
                case 15:
                case 22:
                return new DynStructImpl(orb, type);

                case 19:
                return new DynSequenceImpl(orb, type);

                case 20:
                return new DynArrayImpl(orb, type);

                case 17:
                return new DynEnumImpl(orb, type);

                case 16:
                return new DynUnionImpl(orb, type);

                case 21: // alias
                try {
                    // Nested aliases recurse, and each level overwrites _type on the way back, so
                    // the outermost alias is the type reported.
                    DynAnyImpl da = (DynAnyImpl)create(orb, type.content_type());
                    da._type = type;
                    return da;
                } catch (BadKind ex) {
                    throw new INTERNAL(ex.toString());
                }

                default:
                throw new NO_IMPLEMENT("DynAny not supported for type: " + type);
            }
        } catch (InconsistentTypeCode ex) {
            throw new INTERNAL(ex.toString());
        }
    }
}
