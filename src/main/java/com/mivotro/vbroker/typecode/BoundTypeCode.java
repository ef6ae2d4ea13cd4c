/*
 * Adds a single int bound to a SimpleTypeCode, and folds that bound into equality, the hash, the
 * text form and marshaling. Only the length goes on the stream; the kind is left to the caller.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.TypeCodePackage.BadKind;

public class BoundTypeCode extends SimpleTypeCode {
    protected int _length;

    protected BoundTypeCode(int _kind) {
        super(_kind);
    }

    public BoundTypeCode(int _kind, int _length) {
        super(_kind);
        this._length = _length;
    }

    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (super.isEqual(tc, identical)) {
            // Lengths are compared only after the base check has passed.
            if (tc.length() == _length)
                return true;
        }
        return false;
    }

    public int length() throws BadKind {
        return _length;
    }

    public int hashCode() {
        return ((super.hashCode()) ^ _length);
    }

    public void write(OutputStream os) {
        os.write_long(_length);
    }

    public void read(InputStream is, ArrayList queue) {
        _length = is.read_long();
    }

    public String toString() {
        // This gives the kind's name followed by the bound, so a bound of 10 prints as the name
        // with "[10]" appended.
        return typeCodeName(_kind) + "[" + _length + "]";
    }

    public int type() {
        return 2;
    }
}
