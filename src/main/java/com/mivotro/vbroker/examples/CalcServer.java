package com.mivotro.vbroker.examples;

import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Example server: serves a Calc on the RootPOA, prints its IOR and answers until killed. The object
 * key alias "Calc" makes it reachable as corbaloc::HOST:PORT/Calc (fix the port with
 * -Dvbroker.se.iiop_tp.scm.iiop_tp.listener.port=PORT).
 * <pre>bin/run com.mivotro.vbroker.examples.CalcServer [-ORB... value]...</pre>
 */
public class CalcServer extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler {

    /**
     * The only interface the object claims, which Calc.narrow's _is_a check depends on.
     */
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return new String[] { Calc.ID };
    }

    public OutputStream _invoke(String operation, InputStream in, ResponseHandler rh) {
        OutputStream out;
        if (operation.equals("divide")) {
            int dividend = in.read_long();
            int divisor = in.read_long();
            if (divisor == 0) {
                // A user exception reply holds the repository id first and then the members, in
                // the order Calc.divide reads them.
                out = rh.createExceptionReply();
                out.write_string(Calc.DivisionByZero.ID);
                out.write_long(dividend);
            } else {
                out = rh.createReply();
                // Java division truncates toward zero and % takes the dividend's sign, so -17 / 5
                // gives -3 remainder -2. Integer.MIN_VALUE / -1 gives Integer.MIN_VALUE with no
                // exception.
                out.write_long(dividend / divisor);
                out.write_long(dividend % divisor);
            }
        } else if (operation.equals("twice")) {
            String text = in.read_string();
            // Thrown before createReply, so no reply has been started, and COMPLETED_NO tells the
            // client nothing ran.
            if (text.isEmpty())
                throw new org.omg.CORBA.BAD_PARAM("empty text", 1, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
            out = rh.createReply();
            out.write_string(text + text);
        } else {
            // Any operation other than divide and twice is rejected.
            throw new org.omg.CORBA.BAD_OPERATION(operation);
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, null);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // Requests are dispatched only once the POA manager is active.
        root.the_POAManager().activate();
        String ior = orb.object_to_string(root.servant_to_reference(new CalcServer()));
        // The cast needs this package's ORB. With any other ORB it throws ClassCastException.
        ObjectKeyAliasInterceptorManager aliases = (ObjectKeyAliasInterceptorManager)
            ((com.mivotro.vbroker.orb.ORB) orb).interceptorManager().get_manager("ObjectKeyAliasing");
        // These bytes become the object key that corbaloc::HOST:PORT/Calc names.
        aliases.addAlias("Calc".getBytes(), ior);
        System.out.println(ior);
        // run blocks until the ORB shuts down.
        orb.run();
    }
}
