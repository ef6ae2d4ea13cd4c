package com.mivotro.vbroker.examples;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Example for callers of the ORB as a library: the client stub of this interface, written by hand
 * in the shape of the generated stubs (CalcServer serves it, CalcClient calls it).
 * <pre>
 * module examples {
 *   interface Calc {
 *     exception DivisionByZero { long dividend; };
 *     long divide(in long dividend, in long divisor, out long remainder) raises (DivisionByZero);
 *     void twice(inout string text); // an empty text raises BAD_PARAM
 *   };
 * };
 * </pre>
 */
public class Calc extends ObjectImpl {
    public static final String ID = "IDL:examples/Calc:1.0";

    public static class DivisionByZero extends org.omg.CORBA.UserException {
        public static final String ID = "IDL:examples/Calc/DivisionByZero:1.0";
        public final int dividend;

        public DivisionByZero(int dividend) {
            super(ID);
            this.dividend = dividend;
        }
    }

    public String[] _ids() {
        return new String[] { ID };
    }

    /** A Calc stub sharing the reference's delegate; BAD_PARAM if the object is no Calc. */
    public static Calc narrow(org.omg.CORBA.Object obj) {
        // The stub is built only after the type check, so a wrong object never gets a Calc stub.
        if (!obj._is_a(ID))
            throw new org.omg.CORBA.BAD_PARAM("not a " + ID);
        Calc calc = new Calc();
        // Sharing the delegate makes the stub use the same reference as obj.
        calc._set_delegate(((ObjectImpl) obj)._get_delegate());
        return calc;
    }

    public int divide(int dividend, int divisor, org.omg.CORBA.IntHolder remainder) throws DivisionByZero {
        InputStream in = null;
        try {
            OutputStream out = _request("divide", true);
            out.write_long(dividend);
            out.write_long(divisor);
            in = _invoke(out);
            int quotient = in.read_long();
            // The out parameter follows the return value in the reply, in the order CalcServer
            // writes them.
            remainder.value = in.read_long();
            return quotient;
        } catch (ApplicationException e) {
            in = e.getInputStream();
            // The exception body starts with its repository id and the dividend follows, as
            // CalcServer writes them.
            if (!in.read_string().equals(DivisionByZero.ID))
                throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
            throw new DivisionByZero(in.read_long());
        } catch (RemarshalException e) {
            // RemarshalException asks for the request to be sent again, so the whole call is
            // repeated with the same arguments and holder.
            return divide(dividend, divisor, remainder);
        } finally {
            _releaseReply(in);
        }
    }

    public void twice(org.omg.CORBA.StringHolder text) {
        InputStream in = null;
        try {
            OutputStream out = _request("twice", true);
            out.write_string(text.value);
            in = _invoke(out);
            // For inout, the same holder receives the returned string.
            text.value = in.read_string();
        } catch (ApplicationException e) {
            // twice declares no user exception, so any ApplicationException is unexpected. System
            // exceptions such as BAD_PARAM pass through unchanged.
            throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + e.getId());
        } catch (RemarshalException e) {
            twice(text);
        } finally {
            _releaseReply(in);
        }
    }
}
