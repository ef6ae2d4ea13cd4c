/*
 * Represents a TypeCode that has both a bound length and an element content type. Equality first
 * runs the length check in BoundTypeCode and then compares content types, removing aliases from
 * both sides unless an identical match is requested. Marshaling writes the content type before the
 * length, and read must consume them in that same order.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCodePackage.BadKind;

public class BoundContentTypeCode extends BoundTypeCode {
    protected TypeCode _contentType;

    protected BoundContentTypeCode(int _kind) {
        super(_kind);
    }

    public BoundContentTypeCode(int _kind, int _length, org.omg.CORBA.TypeCode _contentType) {
        super(_kind, _length);
        if (_contentType == null) {
            throw new BAD_PARAM("Content Type can not be null");
        }
        // The content type is stored in this package's TypeCode form, because isEqual and hashCode
        // call that class's methods on it.
        this._contentType = convertToMivotro(_contentType);
    }

    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (super.isEqual(tc, identical))
            return identical
                    ? _contentType.isEqual(tc.content_type(), identical)
                    : unAlias(_contentType).isEqual(unAlias(tc.content_type()), identical);
        return false;
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
        // The compact form keeps the kind and the length and compacts only the content type.
        return new BoundContentTypeCode(_kind, _length, _contentType.get_compact_typecode());
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        return _contentType;
    }

    public int hashCode() {
        return super.hashCode() ^ _contentType.hashCode();
    }

    public void write(OutputStream os) {
        os.write_TypeCode(_contentType);
        os.write_long(_length);
    }

    public void read(InputStream is, ArrayList queue) {
        // The content type is read through the shared queue before the length, matching the order
        // used by write.
        _contentType = (TypeCode) is.ReadTypeCodeInternal(queue);
        _length = is.read_long();
    }

    public String toString() {
        return super.toString() + "<" + _contentType + ">";
    }

    public int type() {
        // NamedContainerTypeCode.fixRecursion switches on 5 to descend into the content type
        // without changing the depth.
        return 5;
    }
}
