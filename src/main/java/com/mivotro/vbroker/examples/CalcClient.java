package com.mivotro.vbroker.examples;

/**
 * Example client: calls the Calc that CalcServer serves, named by an IOR or corbaloc URL, or else
 * by the initial reference "Calc" (-ORBInitRef Calc=URL).
 * <pre>bin/run com.mivotro.vbroker.examples.CalcClient [-ORB... value]... [IOR:...|corbaloc::HOST:PORT/Calc]</pre>
 */
public class CalcClient {
    public static void main(String[] args) throws Exception {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
        // -ORB flags come in pairs, so an odd count ends with the reference.
        Calc calc = Calc.narrow(args.length % 2 == 1 ? orb.string_to_object(args[args.length - 1])
                                                     : orb.resolve_initial_references("Calc"));
        org.omg.CORBA.IntHolder remainder = new org.omg.CORBA.IntHolder();
        // 17 / 5 gives quotient 3 and remainder 2.
        int quotient = calc.divide(17, 5, remainder);
        System.out.println("divide 17 5 = " + quotient + " remainder " + remainder.value);
        // The server returns the text doubled, so this prints "abab".
        org.omg.CORBA.StringHolder text = new org.omg.CORBA.StringHolder("ab");
        calc.twice(text);
        System.out.println("twice ab = " + text.value);
        try {
            // The server answers a zero divisor with DivisionByZero and the dividend 1.
            calc.divide(1, 0, remainder);
        } catch (Calc.DivisionByZero e) {
            System.out.println("divide 1 0 raises DivisionByZero dividend " + e.dividend);
        }
        try {
            calc.twice(new org.omg.CORBA.StringHolder(""));
        } catch (org.omg.CORBA.BAD_PARAM e) {
            // The server raises minor code 1 with COMPLETED_NO.
            System.out.println("twice \"\" raises BAD_PARAM minor " + e.minor + " completed " + e.completed.value());
        }
        // shutdown(true) waits for pending work before the ORB is destroyed.
        orb.shutdown(true);
        orb.destroy();
    }
}
