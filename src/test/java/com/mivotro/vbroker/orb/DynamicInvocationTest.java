package com.mivotro.vbroker.orb;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Dynamic invocation (Request, NVList, Environment) from one ORB against a dynamic skeleton servant
 * (ServerRequest) of another, over IIOP on loopback.
 */
public class DynamicInvocationTest {
    static final String OOPS = "IDL:test/Oops:1.0";
    static ORB server, client;
    static org.omg.CORBA.Object calc;
    static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    /**
     * long add(in long a, in long b, out long sum) returns a*b; void ping() oneway; void fail()
     * raises Oops{string reason}; string inout(inout string s) with a context; void deny() raises
     * NO_PERMISSION; void order() checks the ServerRequest call order.
     */
    static class Calc extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:test/Calc:1.0"};
        }

        public void invoke(ServerRequest r) {
            String op = r.operation();
            seen.add(op);
            NVList args = server.create_list(0);
            if (op.equals("add")) {
                Any a = arg(args, "a", TCKind.tk_long, ARG_IN.value);
                Any b = arg(args, "b", TCKind.tk_long, ARG_IN.value);
                Any sum = arg(args, "sum", TCKind.tk_long, ARG_OUT.value);
                r.arguments(args);
                sum.insert_long(a.extract_long() + b.extract_long());
                Any product = server.create_any();
                product.insert_long(a.extract_long() * b.extract_long());
                r.set_result(product);
            } else if (op.equals("ping")) {
                r.arguments(args);
            } else if (op.equals("fail")) {
                r.arguments(args);
                Any ex = server.create_any();
                OutputStream out = ex.create_output_stream();
                out.write_string(OOPS);
                out.write_string("bad input");
                ex.read_value(out.create_input_stream(), oops(server));
                r.set_exception(ex);
            } else if (op.equals("inout")) {
                Any s = arg(args, "s", TCKind.tk_string, ARG_INOUT.value);
                r.arguments(args);
                Context ctx = r.ctx();
                StringBuilder found = new StringBuilder();
                try {
                    NVList values = ctx.get_values("", 0, "*");
                    for (int i = 0; i < values.count(); i++)
                        found.append(values.item(i).name()).append('=').append(values.item(i).value().extract_string());
                } catch (Exception e) {
                    found.append(e);
                }
                s.insert_string(s.extract_string() + "|" + found);
            } else if (op.equals("deny")) {
                r.arguments(args);
                throw new NO_PERMISSION("denied", 7, CompletionStatus.COMPLETED_YES);
            } else if (op.equals("order")) {
                Any one = server.create_any();
                one.insert_long(1);
                seen.add(rejects(() -> r.set_result(one), BAD_INV_ORDER.class) + " result before arguments");
                r.arguments(args);
                seen.add(rejects(() -> r.arguments(server.create_list(0)), BAD_INV_ORDER.class) + " arguments twice");
                seen.add(rejects(() -> r.set_exception(one), BAD_PARAM.class) + " a long as exception");
                r.set_result(one);
                seen.add(rejects(() -> r.set_result(one), BAD_INV_ORDER.class) + " result twice");
            } else {
                throw new BAD_OPERATION(op);
            }
        }
    }

    interface Call {
        void run() throws Exception;
    }

    static String rejects(Call r, Class<? extends SystemException> expected) {
        try {
            r.run();
            return "accepted";
        } catch (SystemException e) {
            return expected.isInstance(e) ? "refused" : e.toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    static Any arg(NVList args, String name, TCKind kind, int flags) {
        Any a = server.create_any();
        a.type(server.get_primitive_tc(kind));
        args.add_value(name, a, flags);
        return a;
    }

    static TypeCode oops(ORB orb) {
        return orb.create_exception_tc(OOPS, "Oops",
            new StructMember[] {new StructMember("reason", orb.get_primitive_tc(TCKind.tk_string), null)});
    }

    @BeforeClass
    public static void start() throws Exception {
        server = OrbTestSupport.orb();
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior = server.object_to_string(root.servant_to_reference(new Calc()));
        client = OrbTestSupport.orb();
        calc = client.string_to_object(ior);
    }

    @AfterClass
    public static void stop() {
        client.shutdown(true);
        server.shutdown(true);
    }

    static Request add(int a, int b) {
        Request r = calc._request("add");
        r.add_in_arg().insert_long(a);
        r.add_in_arg().insert_long(b);
        r.add_out_arg().type(client.get_primitive_tc(TCKind.tk_long));
        r.set_return_type(client.get_primitive_tc(TCKind.tk_long));
        return r;
    }

    static int out(Request r, int i) throws Exception {
        return r.arguments().item(i).value().extract_long();
    }

    @Test
    public void diiResultsOutArgumentsAndUserExceptions() throws Exception {
        NVList args = client.create_list(3);
        Any a = client.create_any();
        a.insert_long(6);
        Any b = client.create_any();
        b.insert_long(7);
        Any sum = client.create_any();
        sum.type(client.get_primitive_tc(TCKind.tk_long));
        args.add_value("a", a, ARG_IN.value);
        args.add_value("b", b, ARG_IN.value);
        args.add_value("sum", sum, ARG_OUT.value);
        NamedValue result = client.create_named_value("", client.create_any(), 0);
        result.value().type(client.get_primitive_tc(TCKind.tk_long));
        Request r = calc._create_request(null, "add", args, result);
        r.invoke();
        assertEquals(42, r.return_value().extract_long());
        assertEquals(13, sum.extract_long());

        Request deferred = add(2, 3);
        deferred.send_deferred();
        deferred.get_response();
        assertEquals(6, deferred.return_value().extract_long());
        assertEquals(5, out(deferred, 2));

        seen.clear();
        calc._request("ping").send_oneway();

        // polled at once, before the threads of the later requests have started
        Request[] many = {add(1, 10), add(2, 10), add(3, 10)};
        client.send_multiple_requests_deferred(many);
        List<Integer> sums = new ArrayList<>();
        for (int i = 0; i < many.length; i++) {
            while (!client.poll_next_response())
                Thread.sleep(2);
            Request done = client.get_next_response();
            sums.add(out(done, 2));
        }
        Collections.sort(sums);
        assertEquals("[11, 12, 13]", sums.toString());
        assertTrue(seen.contains("ping"));

        ExceptionList exceptions = client.create_exception_list();
        exceptions.add(oops(client));
        Request fail = calc._create_request(null, "fail", client.create_list(0),
            client.create_named_value("", client.create_any(), 0), exceptions, null);
        fail.invoke();
        UnknownUserException user = (UnknownUserException) fail.env().exception();
        assertEquals(OOPS, user.except.type().id());
        InputStream in = user.except.create_input_stream();
        assertEquals(OOPS, in.read_string());
        assertEquals("bad input", in.read_string());
    }

    /** A static-stub style call: the request and reply are marshalled by hand, as generated stubs do. */
    @Test
    public void dsiServantAnswersStreamCalls() throws Exception {
        ObjectImpl stub = (ObjectImpl) calc;
        OutputStream out = stub._request("add", true);
        out.write_long(4);
        out.write_long(5);
        InputStream in = stub._invoke(out);
        assertEquals(20, in.read_long());
        assertEquals(9, in.read_long());
        stub._releaseReply(in);

        try {
            stub._invoke(stub._request("fail", true));
            fail("no user exception");
        } catch (ApplicationException e) {
            assertEquals(OOPS, e.getId());
            assertEquals(OOPS, e.getInputStream().read_string());
            assertEquals("bad input", e.getInputStream().read_string());
        }
        try {
            stub._invoke(stub._request("deny", true));
            fail("no system exception");
        } catch (NO_PERMISSION e) {
            assertEquals(7, e.minor);
            assertEquals(CompletionStatus.COMPLETED_YES, e.completed);
        }
        assertTrue(calc._is_a("IDL:test/Calc:1.0"));
        assertFalse(calc._is_a("IDL:test/Other:1.0"));

        seen.clear();
        stub._invoke(stub._request("order", true));
        assertEquals("[order, refused result before arguments, refused arguments twice,"
            + " refused a long as exception, refused result twice]", seen.toString());
    }

    @Test
    public void requestRules() throws Exception {
        Request r = add(1, 1);
        assertEquals("refused", rejects(r::poll_response, BAD_INV_ORDER.class));
        assertEquals("refused", rejects(r::get_response, BAD_OPERATION.class));
        r.invoke();
        assertEquals("refused", rejects(r::invoke, BAD_INV_ORDER.class));
        assertEquals("refused", rejects(add(1, 1)::send_oneway, BAD_PARAM.class));
        assertEquals("refused", rejects(client::get_next_response, BAD_INV_ORDER.class));
        assertEquals("refused", rejects(client::poll_next_response, BAD_INV_ORDER.class));

        // a user exception the request does not list comes back as UNKNOWN in the Environment
        Request unlisted = calc._request("fail");
        unlisted.invoke();
        assertTrue(unlisted.env().exception() instanceof UNKNOWN);

        // a system exception is thrown by invoke, and kept in the Environment of a deferred request
        try {
            calc._request("deny").invoke();
            fail("no system exception");
        } catch (NO_PERMISSION e) {
            assertEquals(7, e.minor);
        }
        Request deferred = calc._request("deny");
        deferred.send_deferred();
        deferred.get_response();
        assertTrue(deferred.env().exception() instanceof NO_PERMISSION);

        // inout argument, and a context whose values the ContextList selects
        Context ctx = client.get_default_context().create_child("test");
        Any color = client.create_any();
        color.insert_string("blue");
        ctx.set_one_value("color", color);
        Any size = client.create_any();
        size.insert_string("big");
        ctx.set_one_value("size", size);
        ContextList wanted = client.create_context_list();
        wanted.add("color");
        NVList args = client.create_list(1);
        Any s = client.create_any();
        s.insert_string("hi");
        args.add_value("s", s, ARG_INOUT.value);
        Request inout = calc._create_request(ctx, "inout", args, null, null, wanted);
        inout.invoke();
        assertEquals("hi|color=blue", s.extract_string());
    }
}
