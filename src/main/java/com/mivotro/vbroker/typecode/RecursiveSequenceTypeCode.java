package com.mivotro.vbroker.typecode;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * A sequence whose element type is the struct or union offset container levels above it (the
 * old create_recursive_sequence_tc). The element type stays unset until fixRecursion binds it,
 * when the enclosing container is created; its type() of 8 lets fixRecursion find it.
 */
public class RecursiveSequenceTypeCode extends BoundContentTypeCode {
    int offset;

    public RecursiveSequenceTypeCode(int bound, int offset) {
        super(org.omg.CORBA.TCKind._tk_sequence);
        // The bound, as for any CORBA sequence, where 0 means unbounded.
        this._length = bound;
        this.offset = offset;
    }

    void setContentType(TypeCode contentType) {
        _contentType = contentType;
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        // Reading the content type before fixRecursion has bound it is a call-order error, not a
        // null result.
        if (_contentType == null)
            throw new BAD_INV_ORDER("Recursive sequence used before embedding it in its container");
        return _contentType;
    }

    public String toString() {
        // While unbound, the offset is printed in place of the content type.
        if (_contentType == null)
            return typeCodeName(_kind) + "[" + _length + "]<recursive offset " + offset + ">";
        return super.toString();
    }

    /**
     * fixRecursion recognizes instances by this value.
     */
    public int type() {
        return 8;
    }
}
