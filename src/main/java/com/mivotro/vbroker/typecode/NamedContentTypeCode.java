/*
 * Represents a named TypeCode that wraps a single content type, such as an alias. Equality
 * combines the id and name check from NamedTypeCode with a comparison of content types. Aliases
 * are removed from both content types unless an identical match is requested. For the alias kind,
 * equivalent is answered entirely by the content type. Marshaling writes the id, the name and then
 * the content type, and read follows the same order.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCodePackage.BadKind;

public class NamedContentTypeCode extends NamedTypeCode {
    protected TypeCode _contentType;

    protected NamedContentTypeCode(int _kind) {
        super(_kind);
    }

    public NamedContentTypeCode(int _kind, String _id, String _name, org.omg.CORBA.TypeCode _contentType) {
        super(_kind, _id, _name);
        if (_contentType == null) {
            throw new BAD_PARAM("Content Type can not be null");
        }
        this._contentType = convertToMivotro(_contentType);
    }

    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (super.isEqual(tc, identical))
            return identical ?
                    _contentType.isEqual(tc.content_type(), identical) :
                    unAlias(_contentType).isEqual(unAlias(tc.content_type()), identical);
        return false;
    }

    public boolean equivalent(org.omg.CORBA.TypeCode tc) {
        if (_kind == org.omg.CORBA.TCKind._tk_alias) {
            // An alias skips its own id check, so it is equivalent to anything its target is
            // equivalent to.
            return _contentType.equivalent(tc);
        } else {
            return super.equivalent(tc);
        }
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
        // The compact form keeps the kind and id, blanks the name and compacts the content type.
        return new NamedContentTypeCode(_kind, _id, "", _contentType.get_compact_typecode());
    }

    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        return _contentType;
    }

    public int hashCode() {
        return super.hashCode() ^ _contentType.hashCode();
    }

    public void write(OutputStream os) {
        os.write_string(_id);
        os.write_string(_name);
        os.write_TypeCode(_contentType);
    }

    public void read(InputStream is, ArrayList queue) {
        _id = is.read_string();
        _name = is.read_string();
        // The content type is read through the shared queue after the id and name, matching write.
        _contentType = (TypeCode) is.ReadTypeCodeInternal(queue);
    }

    public String toString() {
        return super.toString() + "<" + _contentType + ">";
    }

    public int type() {
        // fixRecursion switches on 7 to descend into the content type at the same depth.
        return 7;
    }
}
