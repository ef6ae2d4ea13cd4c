/*
 * Adds a repository id and a name to a SimpleTypeCode. Identical equality requires both the id and
 * the name to match. Otherwise only ids are compared, and an empty id on either side counts as a
 * match. The hash always includes both strings, and the _nullObject flag changes only what write
 * emits for the name.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCodePackage.BadKind;

public class NamedTypeCode extends SimpleTypeCode {
    protected String _id;
    protected String _name;
    private boolean _nullObject;        // when set, the name is marshaled as an empty string

    protected NamedTypeCode(int _kind) {
        super(_kind);
    }

    public NamedTypeCode(int _kind, String _id, String _name) {
        super(_kind);
        // Rejecting null here lets isEqual and hashCode call equals and hashCode on both fields
        // without checks.
        if (_id == null || _name == null)
            throw new BAD_PARAM("id or name can not be null");
        this._id = _id;
        this._name = _name;
    }

    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (super.isEqual(tc, identical)) {
            // With identical set, a matching id and a different name give false. Without it the
            // name is ignored, so the same ids with different names compare equal.
            if (identical) {
                if (tc.id().equals(_id) && tc.name().equals(_name))
                    return true;
            } else if (tc.id().equals("") || _id.equals("") ||
                    tc.id().equals(_id)) {
                return true;
            }
        }
        return false;
    }

    public org.omg.CORBA.TypeCode get_compact_typecode() {
        // The compact form keeps only the kind and the id; the name is blanked.
        return new NamedTypeCode(_kind, _id, "");
    }

    public String id() throws BadKind {return _id;}

    public String name() throws BadKind {return _name;}

    public int hashCode() {
        return super.hashCode() ^ _id.hashCode() ^ _name.hashCode();
    }

    public void write(OutputStream os) {
        os.write_string(_id);
        if (_nullObject)
            os.write_string("");
        else
            os.write_string(_name);
    }

    public void read(InputStream is, ArrayList queue) {
        _id = is.read_string();
        // Read always stores the name exactly as it arrives, whatever _nullObject holds.
        _name = is.read_string();
    }

    public String toString() {
        return typeCodeName(_kind) + "(id=" + _id + " name=" + _name + ")";
    }

    public int type() {
        return 4;
    }

    public void setNullObject(boolean nullObject) {
        _nullObject = nullObject;
    }
}
