/*
 * Acts as a placeholder for a type that refers back to an enclosing type by its repository id. It
 * holds the id and, once bound through setDelegate (as fixRecursion does) or through the
 * two-argument constructor, forwards the other TypeCode queries, equal, equivalent, compaction and
 * marshaling to the delegate. Before it is bound, each of those forwarding calls throws
 * BAD_INV_ORDER from getDelegate. The id, toString, type and isEqual methods are answered locally
 * and work while the placeholder is unbound.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

public class RecursiveTypeCode extends TypeCode {
    private String _id;
    private TypeCode _delegate;

    private static final String EXCEPTION_DETAIL = "Operation invoked before embedding the recursive TypeCode";

    public RecursiveTypeCode(String id) {
        _delegate = null;
        this._id = id;
    }

    public RecursiveTypeCode(String id, TypeCode delegate) {
        _delegate = null;
        this._id = id;
        this._delegate = delegate;
    }

    /**
     * Only the ids are compared, and the delegate is never consulted, so comparing recursive
     * structures stops at placeholders instead of descending again. A code of this package matches
     * only another RecursiveTypeCode with the same id, even a container that has that id. A
     * TypeCode from another implementation matches when its id() is equal.
     */
    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (tc instanceof TypeCode) {
            if ((tc instanceof RecursiveTypeCode) && ((RecursiveTypeCode)tc)._id.equals(_id)) {
                return true;
            }
        } else if (_id.equals(tc.id())) {
            return true;
        }
        return false;
    }

    public TypeCode getDelegate() {
        // Every forwarding method passes through here, so using an unbound placeholder fails here
        // with BAD_INV_ORDER.
        if (_delegate == null) {
            throw new BAD_INV_ORDER(EXCEPTION_DETAIL);
        }
        return _delegate;
    }

    public void setDelegate(TypeCode delegate) {
        // No check is made, so this call can rebind or clear the delegate.
        _delegate = delegate;
    }

    public TCKind kind() {
        return getDelegate().kind();
    }

    public boolean equal(org.omg.CORBA.TypeCode tc) {
        return getDelegate().equal(tc);
    }

    public boolean equivalent(org.omg.CORBA.TypeCode tc) {
        return getDelegate().equivalent(tc);
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
        return getDelegate().get_compact_typecode();
    }

    public String id() throws BadKind {
        // The id is answered without the delegate, which lets fixRecursion look up the enclosing
        // container before the placeholder is bound.
        return _id;
    }

    public String name() throws BadKind {
        return getDelegate().name();
    }

    public int member_count() throws BadKind {
        return getDelegate().member_count();
    }

    public String member_name(int index) throws BadKind, Bounds {
        return getDelegate().member_name(index);
    }

    public org.omg.CORBA.TypeCode member_type(int index) throws BadKind, Bounds {
        return getDelegate().member_type(index);
    }

    public Any member_label(int index) throws BadKind, Bounds {
        return getDelegate().member_label(index);
    }

    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind {
        return getDelegate().discriminator_type();
    }

    public int default_index() throws BadKind {
        return getDelegate().default_index();
    }

    public int length() throws BadKind {
        return getDelegate().length();
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        return getDelegate().content_type();
    }

    public short fixed_digits() throws BadKind {
        return getDelegate().fixed_digits();
    }

    public short fixed_scale() throws BadKind {
        return getDelegate().fixed_scale();
    }

    public short member_visibility(int index) throws BadKind, Bounds {
        return getDelegate().member_visibility(index);
    }

    public short type_modifier() throws BadKind {
        return getDelegate().type_modifier();
    }

    public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind {
        return getDelegate().concrete_base_type();
    }

    public String toString() {
        // Printing does not touch the delegate, so printing a recursive structure ends at the
        // placeholder and works while it is unbound.
        return "recursive(id=" + _id + ")";
    }

    public void write(OutputStream os) {
        getDelegate().write(os);
    }

    public void read(InputStream is, ArrayList queue) {
        getDelegate().read(is, queue);
    }

    public int type() {
        // fixRecursion switches on 1 to bind this placeholder to the container registered under
        // its id.
        return 1;
    }
}
