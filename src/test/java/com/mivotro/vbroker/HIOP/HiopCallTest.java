package com.mivotro.vbroker.HIOP;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * A CORBA call tunnelled through HTTP: the server ORB runs with httpd.properties (the HIOP package
 * and the hiop_ts listener), the client ORB with the HIOP package and "hiop" first in its bid
 * order.
 */
public class HiopCallTest {
    ORB server, client;

    /** A servant whose operation "echo" returns its string argument twice. */
    static class Echo extends DynamicImplementation {
        public void invoke(ServerRequest r) {
            // The argument list must carry the type before r.arguments fills in the request's
            // value.
            org.omg.CORBA.NVList args = _orb().create_list(1);
            org.omg.CORBA.Any a = _orb().create_any();
            a.type(_orb().get_primitive_tc(TCKind.tk_string));
            args.add_value("s", a, org.omg.CORBA.ARG_IN.value);
            r.arguments(args);
            org.omg.CORBA.Any result = _orb().create_any();
            // The same Any is read twice to build the doubled string.
            result.insert_string(a.extract_string() + a.extract_string());
            r.set_result(result);
        }

        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:Echo:1.0"};
        }
    }

    static String echo(ORB orb, org.omg.CORBA.Object target, String s) {
        Request req = target._request("echo");
        req.add_in_arg().insert_string(s);
        req.set_return_type(orb.get_primitive_tc(TCKind.tk_string));
        req.invoke();
        return req.return_value().extract_string();
    }

    @After
    public void stop() {
        if (client != null) client.shutdown(false);
        if (server != null) server.shutdown(false);
    }

    @Test(timeout = 20000) // a reply that does not fit the pipe used to hang
    public void callAndLargeReplyTravelOverHttp() throws Exception {
        call(OrbTestSupport.orb("vbroker.orb.dynamicLibs", "com.mivotro.vbroker.HIOP",
                                "vbroker.orb.bidOrder", "inprocess:hiop:iiop:proxy:locator"));
    }

    @Test(timeout = 20000) // the last fragment stayed in the client's buffer
    public void fragmentedRequestTravelsOverHttp() throws Exception {
        call(OrbTestSupport.orb("vbroker.orb.dynamicLibs", "com.mivotro.vbroker.HIOP",
                                "vbroker.orb.bidOrder", "inprocess:hiop:iiop:proxy:locator",
                                "vbroker.orb.fragmentSize", "1024"));
    }

    void call(ORB client) throws Exception {
        this.client = client;
        Properties p = new Properties();
        p.load(httpd.class.getResourceAsStream("httpd.properties"));
        // Port 0 lets the system choose a free port for the HTTP listener.
        p.setProperty("vbroker.se.iiop_tp.scm.hiop_ts.listener.port", "0");
        // the IIOP profile names a closed port, so only the HIOP component's HTTP port answers
        int closed;
        // The socket is bound only to learn a free port number and is closed right away.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        p.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.proxyPort", String.valueOf(closed));
        List<String> settings = new ArrayList<>();
        // OrbTestSupport.orb takes keys and values alternately.
        for (String key : p.stringPropertyNames()) {
            settings.add(key);
            settings.add(p.getProperty(key));
        }
        server = OrbTestSupport.orb(settings.toArray(new String[0]));
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior = server.object_to_string(root.servant_to_reference(new Echo()));

        org.omg.CORBA.Object target = client.string_to_object(ior);
        assertEquals("okok", echo(client, target, "ok"));
        StringBuilder big = new StringBuilder();
        // 1500 characters exceed the 1024-byte fragment size of the fragmented test, and the reply
        // is 3000.
        for (int i = 0; i < 1500; i++)
            big.append((char) ('a' + i % 26));
        assertEquals(big.toString() + big, echo(client, target, big.toString()));
    }
}
