package com.mivotro.vbroker.PortableInterceptor;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;
import org.omg.IOP.Codec;
import org.omg.IOP.ENCODING_CDR_ENCAPS;
import org.omg.IOP.Encoding;
import org.omg.IOP.ServiceContext;
import org.omg.IOP.TaggedComponent;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.CurrentHelper;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Portable interceptors registered by an ORBInitializer that the ORB property
 * org.omg.PortableInterceptor.ORBInitializerClass.&lt;class&gt; names, in a client and a server ORB.
 */
public class InterceptorTest {
    /**
     * The ids of the service context and of the tagged component that these interceptors exchange.
     */
    static final int CONTEXT = 0x4d490001, TAG = 0x4d490002;
    static final String OOPS = "IDL:test/Oops:1.0";
    /**
     * Synchronized because interceptors run on ORB threads, not only on the test thread.
     */
    static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    static ORB server, client;
    /**
     * Each ORB's pre_init stores its allocated id here; the last ORB initialized sets the value
     * that the others then use.
     */
    static int slot;
    /**
     * One-shot target for the "forward" operation: send_request clears it before throwing, so the
     * reissued request goes through.
     */
    static org.omg.CORBA.Object one, two, forwardTo;

    /**
     * Run by every ORB created with the ORBInitializerClass property (735). It logs which
     * duplicate registrations are refused.
     */
    public static class Init extends LocalObject implements ORBInitializer {
        public void pre_init(ORBInitInfo info) {
            try {
                slot = info.allocate_slot_id();
                Codec codec = info.codec_factory().create_codec(new Encoding(ENCODING_CDR_ENCAPS.value, (byte) 1, (byte) 2));
                info.add_client_request_interceptor(new Client("client", codec));
                try {
                    // A second interceptor with the same non-empty name raises DuplicateName; the
                    // test expects "second client refused".
                    info.add_client_request_interceptor(new Client("client", codec));
                    log.add("second client accepted");
                } catch (DuplicateName e) {
                    log.add("second client refused");
                }
                // Two nameless interceptors are both accepted; they write nothing to the log
                // (597).
                info.add_client_request_interceptor(new Client("", codec));
                info.add_client_request_interceptor(new Client("", codec));
                info.add_server_request_interceptor(new Server(codec));
                info.add_ior_interceptor(new Ior());
                info.register_initial_reference("TestService", new LocalObject());
                try {
                    // A second registration of the same id raises InvalidName.
                    info.register_initial_reference("TestService", new LocalObject());
                    log.add("second reference accepted");
                } catch (InvalidName e) {
                    log.add("second reference refused");
                }
            } catch (Exception e) {
                // pre_init cannot throw checked exceptions, so failures are wrapped.
                throw new RuntimeException(e);
            }
        }

        public void post_init(ORBInitInfo info) {
            try {
                // The reference registered in pre_init is already resolvable here; the test
                // expects "post_init true".
                log.add("post_init " + (info.resolve_initial_references("TestService") instanceof LocalObject));
            } catch (InvalidName e) {
                log.add("post_init " + e);
            }
        }
    }

    static class Ior extends LocalObject implements IORInterceptor {
        public String name() {
            return "ior";
        }

        public void destroy() {
        }

        public void establish_components(IORInfo info) {
            // Three bytes of data, which the client interceptor logs as "component 3".
            info.add_ior_component(new TaggedComponent(TAG, new byte[] {1, 2, 3}));
        }
    }

    static String string(Any a) {
        // An unset slot holds an empty Any, shown as "-", e.g. "two:-" after the forward.
        return a.type().kind() == TCKind.tk_string ? a.extract_string() : "-";
    }

    static class Client extends LocalObject implements ClientRequestInterceptor {
        final String name;
        final Codec codec;

        Client(String name, Codec codec) {
            this.name = name;
            this.codec = codec;
        }

        public String name() {
            return name;
        }

        public void destroy() {
        }

        void log(String point, ClientRequestInfo ri) {
            if (!name.equals(""))
                log.add(name + " " + point + " " + ri.operation());
        }

        public void send_request(ClientRequestInfo ri) throws ForwardRequest {
            // A oneway call is logged with its own marker.
            log(ri.response_expected() ? "send_request" : "send_request oneway", ri);
            if (!name.equals("client"))
                return;
            // Throwing before get_effective_component means the first pass logs no "component"
            // line; the reissued pass does.
            if (ri.operation().equals("forward") && forwardTo != null) {
                org.omg.CORBA.Object target = forwardTo;
                forwardTo = null;
                throw new ForwardRequest(target);
            }
            try {
                TaggedComponent tc = ri.get_effective_component(TAG);
                log.add("component " + tc.component_data.length);
                Any value = ri.get_slot(slot);
                // A context is sent only when the slot holds a string, so a call with an empty
                // slot carries none.
                if (value.type().kind() == TCKind.tk_string)
                    ri.add_request_service_context(new ServiceContext(CONTEXT, codec.encode_value(value)), false);
            } catch (Exception e) {
                log.add(e.toString());
            }
        }

        public void send_poll(ClientRequestInfo ri) {
        }

        public void receive_reply(ClientRequestInfo ri) {
            log("receive_reply", ri);
            if (name.equals("client") && ri.operation().equals("who")) {
                try {
                    ServiceContext sc = ri.get_reply_service_context(CONTEXT);
                    // encode_value stores no TypeCode, so decode_value is given an unbounded
                    // string TypeCode.
                    log.add("reply context " + codec.decode_value(sc.context_data, ORB.init().create_string_tc(0)).extract_string());
                } catch (Exception e) {
                    log.add(e.toString());
                }
            }
        }

        public void receive_exception(ClientRequestInfo ri) {
            log("receive_exception " + ri.received_exception_id(), ri);
        }

        public void receive_other(ClientRequestInfo ri) {
            log("receive_other", ri);
        }
    }

    static class Server extends LocalObject implements ServerRequestInterceptor {
        final Codec codec;

        Server(Codec codec) {
            this.codec = codec;
        }

        public String name() {
            return "server";
        }

        public void destroy() {
        }

        public void receive_request_service_contexts(ServerRequestInfo ri) {
            log.add("server receive_request_service_contexts " + ri.operation());
            // Throwing here ends the request before the servant runs: the client gets
            // NO_PERMISSION with minor 5, and no receive_request or send_* entry is logged.
            if (ri.operation().equals("deny"))
                throw new NO_PERMISSION("denied", 5, CompletionStatus.COMPLETED_NO);
            try {
                ServiceContext sc = ri.get_request_service_context(CONTEXT);
                // Moves the client's string into the request slot, where the servant reads it
                // through PICurrent, e.g. "one:hello".
                ri.set_slot(slot, codec.decode_value(sc.context_data, ORB.init().create_string_tc(0)));
            } catch (BAD_PARAM none) {
            } catch (Exception e) {
                log.add(e.toString());
            }
        }

        public void receive_request(ServerRequestInfo ri) {
            log.add("server receive_request " + ri.operation());
        }

        public void send_reply(ServerRequestInfo ri) {
            log.add("server send_reply " + ri.operation());
            try {
                Any back = ORB.init().create_any();
                back.insert_string("back");
                // The client decodes this as "reply context back".
                ri.add_reply_service_context(new ServiceContext(CONTEXT, codec.encode_value(back)), false);
            } catch (Exception e) {
                log.add(e.toString());
            }
        }

        public void send_exception(ServerRequestInfo ri) {
            log.add("server send_exception " + ri.operation());
        }

        public void send_other(ServerRequestInfo ri) {
            log.add("server send_other " + ri.operation());
        }
    }

    /** string who() answers the value of the PICurrent slot; void fail() raises Oops. */
    static class Who extends org.omg.PortableServer.DynamicImplementation {
        final String name;

        Who(String name) {
            this.name = name;
        }

        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:test/Who:1.0"};
        }

        public void invoke(ServerRequest r) {
            // Called before the result or exception is set, with an empty list since neither
            // operation takes parameters.
            r.arguments(server.create_list(0));
            Any result = server.create_any();
            if (r.operation().equals("fail")) {
                Any ex = server.create_any();
                OutputStream out = ex.create_output_stream();
                // In CDR a user exception starts with its repository id; Oops has no members, so
                // the id is the whole body.
                out.write_string(OOPS);
                ex.read_value(out.create_input_stream(), oops(server));
                r.set_exception(ex);
                return;
            }
            try {
                Current pic = CurrentHelper.narrow(server.resolve_initial_references("PICurrent"));
                result.insert_string(name + ":" + string(pic.get_slot(slot)));
            } catch (Exception e) {
                result.insert_string(e.toString());
            }
            r.set_result(result);
        }
    }

    static TypeCode oops(ORB orb) {
        return orb.create_exception_tc(OOPS, "Oops", new StructMember[0]);
    }

    @BeforeClass
    public static void start() throws Exception {
        // The ORB finds the initializer through the class name at the end of the key; the value is
        // empty.
        String key = "org.omg.PortableInterceptor.ORBInitializerClass." + Init.class.getName();
        server = OrbTestSupport.orb(key, "");
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior1 = server.object_to_string(root.servant_to_reference(new Who("one")));
        String ior2 = server.object_to_string(root.servant_to_reference(new Who("two")));
        // Built after the servants exist. Init runs in this ORB too, so the client has its own
        // interceptors and slot.
        client = OrbTestSupport.orb(key, "");
        one = client.string_to_object(ior1);
        two = client.string_to_object(ior2);
    }

    @AfterClass
    public static void stop() {
        client.shutdown(true);
        server.shutdown(true);
    }

    @Before
    public void clearLog() {
        // Clears entries from start() and from earlier tests, so initializerRules sees only what
        // the third ORB logs.
        log.clear();
    }

    static String call(org.omg.CORBA.Object target, String op) {
        Request r = target._request(op);
        r.set_return_type(client.get_primitive_tc(TCKind.tk_string));
        r.exceptions().add(oops(client));
        r.invoke();
        // A user exception is left in the Environment and returned as text, while a system
        // exception such as NO_PERMISSION is thrown to the caller.
        return r.env().exception() != null ? r.env().exception().toString() : r.return_value().extract_string();
    }

    @Test
    public void interceptorsSeeTheCallAndCarryContextsAndSlots() throws Exception {
        Current pic = CurrentHelper.narrow(client.resolve_initial_references("PICurrent"));
        Any hello = client.create_any();
        hello.insert_string("hello");
        pic.set_slot(slot, hello);
        try {
            assertEquals("one:hello", call(one, "who"));
        } finally {
            // Resets the slot to an empty Any, so later calls carry no context.
            pic.set_slot(slot, client.create_any());
        }
        assertEquals("[client send_request who, component 3, server receive_request_service_contexts who,"
            + " server receive_request who, server send_reply who, client receive_reply who, reply context back]",
            log.toString());
    }

    @Test
    public void initializerRules() throws Exception {
        // pre_init and post_init ran for each of the two ORBs
        ORB third = OrbTestSupport.orb("org.omg.PortableInterceptor.ORBInitializerClass." + Init.class.getName(), "");
        try {
            assertEquals("[second client refused, second reference refused, post_init true]", log.toString());
            assertTrue(third.resolve_initial_references("TestService") instanceof LocalObject);
            Current pic = CurrentHelper.narrow(third.resolve_initial_references("PICurrent"));
            try {
                // Each ORB allocates a single slot, so slot + 1 is never valid.
                pic.get_slot(slot + 1);
                fail("a slot not allocated");
            } catch (InvalidSlot expected) {
            }
        } finally {
            third.shutdown(true);
        }
    }

    @Test
    public void exceptionsAndForwards() throws Exception {
        try {
            call(one, "deny");
            fail("the server interceptor's exception did not reach the client");
        } catch (NO_PERMISSION e) {
            assertEquals(5, e.minor);
        }
        assertEquals("[client send_request deny, component 3, server receive_request_service_contexts deny,"
            + " client receive_exception IDL:omg.org/CORBA/NO_PERMISSION:1.0 deny]", log.toString());

        log.clear();
        assertTrue(call(one, "fail").startsWith("org.omg.CORBA.UnknownUserException"));
        assertEquals("client receive_exception " + OOPS + " fail", log.get(log.size() - 1));
        assertTrue(log.contains("server send_exception fail"));

        // ForwardRequest from send_request: the call goes to the other object, the interceptors
        // see it again from the start
        log.clear();
        // The first send_request throws ForwardRequest to two. The reissued call has an empty
        // slot, hence "two:-".
        forwardTo = two;
        assertEquals("two:-", call(one, "forward"));
        assertEquals("[client send_request forward, client send_request forward, component 3,"
            + " server receive_request_service_contexts forward, server receive_request forward,"
            + " server send_reply forward, client receive_reply forward]", log.toString());
    }
}
