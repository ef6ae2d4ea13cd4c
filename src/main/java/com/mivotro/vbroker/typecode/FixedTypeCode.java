/*
 * Describes fixed-point types by their digit count and scale. Two codes are equal only when both
 * values match after the base check, and the hash combines both values with the base hash. Each
 * value is written as a long and narrowed back to short when it is read.
 */
package com.mivotro.vbroker.typecode;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;

import java.util.ArrayList;

import org.omg.CORBA.TypeCodePackage.BadKind;

public class FixedTypeCode extends SimpleTypeCode {
    protected short _digits, _scale;

    protected FixedTypeCode(int _kind) {
        super(_kind);
    }

    public FixedTypeCode(int _kind, short _digits, short _scale) {
        super(_kind);
        this._digits = _digits;
        this._scale = _scale;
    }

    protected boolean isEqual(org.omg.CORBA.TypeCode tc, boolean identical) throws BadKind {
        if (super.isEqual(tc, identical))
            if (tc.fixed_digits() == _digits && tc.fixed_scale() == _scale) {
                return true;
            }
        return false;
    }

    public short fixed_digits() throws BadKind {
        return _digits;
    }

    public short fixed_scale() throws BadKind {
        return _scale;
    }

    public int hashCode() {
        // Because XOR is used, equal digits and scale cancel out: digits 5 and scale 5 give 5^5 =
        // 0, so the hash equals the base hash.
        return ((super.hashCode()) ^ _digits ^ _scale);
    }

    public void write(OutputStream os) {
        os.write_long(_digits);
        os.write_long(_scale);
    }

    public void read(InputStream is, ArrayList queue) {
        // The cast keeps only the low 16 bits of each long that is read.
        _digits = (short) is.read_long();
        _scale = (short) is.read_long();
    }

    public String toString() {
        // For example, 10 digits with scale 2 prints as "fixed<10,2>".
        return "fixed<" + _digits + "," + _scale + ">";
    }

    public int type() {
        return 3;
    }
}
