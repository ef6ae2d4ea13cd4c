/*
 * Tests the request agent end to end across three ORBs that start builds once and every test
 * shares: the target ORB serves Echo, the agent ORB serves RequestAgentImpl with two child POAs,
 * and the client ORB reaches both through stubs and the native messaging Current. A test first
 * creates requests or proxies through ra. It then binds a Forwarder or ForwarderExt to the
 * request's object id with served, so that calls on the reference reach the agent. Results come
 * back through call, the Recipient queue, the Current's poller and the agent's requestMap. The
 * Current is shared, so any test that sets wait_timeout resets it to 0 in a finally block.
 */
package com.borland.vbroker.MessageBroker;

import static org.junit.Assert.*;

import com.borland.vbroker.NativeMessaging.Current;
import com.borland.vbroker.NativeMessaging.CurrentHelper;
import com.borland.vbroker.NativeMessaging.ReplyRecipient;
import com.borland.vbroker.NativeMessaging.ReplyRecipientHelper;
import com.borland.vbroker.NativeMessaging.ReplyRecipientPOA;
import com.borland.vbroker.NativeMessaging.RequestAgentEx;
import com.borland.vbroker.NativeMessaging.RequestAgentExHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.borland.vbroker.NativeMessaging.RequestProxy;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecFactoryPackage.UnknownEncoding;
import org.omg.IOP.Encoding;
import org.omg.MessageRouting.MessageBody;
import org.omg.MessageRouting.RequestInfo;
import org.omg.MessageRouting.RouterHelper;
import org.omg.MessageRouting.RouterPOA;
import org.omg.MessageRouting.UntypedReplyHandlerHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * The request agent's jobs over IIOP: a target ORB serves an echo object, an agent ORB serves
 * RequestAgentImpl on transient POAs (the licence refuses the broker's default-servant POAs, so the
 * agent's Forwarder is activated under each request's id), and a client ORB with native messaging
 * calls them.
 */
public class RequestAgentTest {
    /**
     * stop shuts these down in the reverse of the order in which start creates them.
     */
    static ORB targetOrb, agentOrb, clientOrb;
    /**
     * fwdPoa serves request references under user-assigned ids; extPoa serves pollers and
     * activates servants implicitly.
     */
    static POA fwdPoa, extPoa;
    /**
     * agent is the in-process implementation, so tests can read its requestMap and groupMap
     * directly, while ra is the same agent reached through the client ORB.
     */
    static RequestAgentImpl agent;
    static RequestAgentEx ra;
    /**
     * target is the Echo object as the client ORB sees it; tests that hand it to another ORB
     * convert it through its stringified IOR.
     */
    static org.omg.CORBA.Object target;
    static Current current;
    static Recipient recipient;
    static ReplyRecipient recipientRef;

    /** The target: "echo" answers its string in capitals after 300 ms, "fail" raises NO_PERMISSION. */
    static class Echo extends Servant implements InvokeHandler {
        public String[] _all_interfaces(POA poa, byte[] id) { return new String[] {"IDL:test/Echo:1.0"}; }

        /**
         * The argument is read before the operation is checked, so "fail" consumes its string too;
         * the 300 ms sleep makes the reply arrive after the agent's first answer to a call.
         */
        public OutputStream _invoke(String op, InputStream in, ResponseHandler rh) {
            String s = in.read_string();
            if (op.equals("fail")) throw new NO_PERMISSION();
            try { Thread.sleep(300); } catch (InterruptedException e) {}
            OutputStream out = rh.createReply();
            out.write_string(s.toUpperCase());
            return out;
        }
    }

    /** Keeps each reply_available call as "operation cookie". */
    static class Recipient extends ReplyRecipientPOA {
        /**
         * The queue is unbounded; tests take entries with a timeout, or with poll() when they
         * check that nothing arrived.
         */
        final BlockingQueue<String> calls = new LinkedBlockingQueue<>();

        public void reply_available(org.omg.CORBA.Object reply, String operation, byte[] cookie) {
            // The cookie bytes are decoded with the default charset, so a request made by request
            // announces itself as "echo cookie".
            calls.add(operation + " " + new String(cookie));
        }
    }

    /** A stub call: one string in, one string out. */
    static String call(org.omg.CORBA.Object obj, String op, String arg) {
        // The call expects a response. An ApplicationException becomes an AssertionError carrying
        // its repository id, and a RemarshalException reissues the whole call with the same
        // arguments.
        ObjectImpl stub = (ObjectImpl) obj;
        InputStream in = null;
        try {
            OutputStream out = stub._request(op, true);
            out.write_string(arg);
            in = stub._invoke(out);
            return in.read_string();
        } catch (ApplicationException e) {
            throw new AssertionError(e.getId());
        } catch (RemarshalException e) {
            return call(obj, op, arg);
        } finally {
            stub._releaseReply(in);
        }
    }

    /**
     * Flattens requestagent.properties, loaded from RequestAgentImpl's package, into alternating
     * key and value entries, then appends the extra pairs. For example,
     * agentSettings("vbroker.orb.gcTimeout", "1") ends with those two strings. The order of the
     * file's keys follows stringPropertyNames and is not fixed.
     */
    static String[] agentSettings(String... more) throws Exception {
        Properties p = new Properties();
        p.load(RequestAgentImpl.class.getResourceAsStream("requestagent.properties"));
        List<String> l = new ArrayList<>();
        for (String k : p.stringPropertyNames()) { l.add(k); l.add(p.getProperty(k)); }
        l.addAll(Arrays.asList(more));
        return l.toArray(new String[0]);
    }

    @BeforeClass
    public static void start() throws Exception {
        // The target ORB gets the agent's settings as well, but no extra pairs.
        targetOrb = OrbTestSupport.orb(agentSettings());
        POA troot = POAHelper.narrow(targetOrb.resolve_initial_references("RootPOA"));
        troot.the_POAManager().activate();
        String targetIor = targetOrb.object_to_string(troot.servant_to_reference(new Echo()));

        agentOrb = OrbTestSupport.orb(agentSettings("vbroker.orb.gcTimeout", "1"));
        POA root = POAHelper.narrow(agentOrb.resolve_initial_references("RootPOA"));
        // USER_ID lets tests activate a servant under the id of a reference the agent already
        // handed out; MULTIPLE_ID lets one servant sit under several ids.
        fwdPoa = root.create_POA("Broker", root.the_POAManager(), new Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)});
        extPoa = root.create_POA("BrokerExt", root.the_POAManager(), new Policy[] {
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)});
        // The agent is built on its POAs before the root manager is activated, and is then given a
        // reference through the RootPOA's implicit activation.
        agent = new RequestAgentImpl(agentOrb, fwdPoa, extPoa);
        root.the_POAManager().activate();
        String agentIor = agentOrb.object_to_string(root.servant_to_reference(agent));

        clientOrb = OrbTestSupport.orb("vbroker.orb.enableNativeMessaging", "true");
        POA croot = POAHelper.narrow(clientOrb.resolve_initial_references("RootPOA"));
        // The client's root manager must be active so that the agent can call back the Recipient
        // activated below.
        croot.the_POAManager().activate();
        ra = RequestAgentExHelper.narrow(clientOrb.string_to_object(agentIor));
        target = clientOrb.string_to_object(targetIor);
        current = CurrentHelper.narrow(clientOrb.resolve_initial_references("NativeMessagingCurrent"));
        recipient = new Recipient();
        recipientRef = ReplyRecipientHelper.narrow(croot.servant_to_reference(recipient));
    }

    @AfterClass
    public static void stop() {
        // A null check skips any ORB that start did not get to create.
        for (ORB orb : new ORB[] {clientOrb, agentOrb, targetOrb})
            if (orb != null) orb.shutdown(false);
    }

    /** Serves a request reference of the agent the way its default servant would. */
    static org.omg.CORBA.Object served(org.omg.CORBA.Object ref, POA poa, Forwarder forwarder) throws Exception {
        // The client reference is converted to the agent ORB through its IOR so that the agent's
        // POA accepts it in reference_to_id. The forwarder is then activated under that id, and
        // the client's reference is returned unchanged for use in calls.
        byte[] id = poa.reference_to_id(agentOrb.string_to_object(clientOrb.object_to_string(ref)));
        poa.activate_object_with_id(id, forwarder);
        return ref;
    }

    static org.omg.CORBA.Object request(String group, String tag, ReplyRecipient rr, NameValuePair... props) throws Exception {
        // Each request has an empty repository id, the cookie "cookie", and the given group and
        // tag as bytes.
        org.omg.CORBA.Object ref = ra.create_request(new RequestDesc(target, "", rr, "cookie".getBytes(), group,
                tag.getBytes(), props));
        // Each request gets its own Forwarder sharing the agent's requestMap and groupMap, so what
        // the forwarder changes is visible through agent.
        return served(ref, fwdPoa, new Forwarder((com.mivotro.vbroker.orb.ORB) agentOrb, fwdPoa, agent.requestMap, agent.groupMap, agent));
    }

    static NameValuePair prop(String name, Object value) {
        Any a = clientOrb.create_any();
        // Booleans become an Any boolean, Bytes an octet, and anything else its String.valueOf
        // text, so prop("Colour", "red") carries the string "red".
        if (value instanceof Boolean) a.insert_boolean((Boolean) value);
        else if (value instanceof Byte) a.insert_octet((Byte) value);
        else a.insert_string(String.valueOf(value));
        return new NameValuePair(name, a);
    }

    static String tags(byte[][] tags) {
        List<String> l = new ArrayList<>();
        for (byte[] t : tags) l.add(new String(t));
        // Sorting makes the result independent of the order the agent returns tags in, e.g. "[t1]"
        // or "[p1]".
        java.util.Collections.sort(l);
        return l.toString();
    }

    @Test
    public void storeAndForward() throws Exception {
        // The first call on a fresh request is answered at once with NO_RESPONSE minor 100 while
        // Echo is still sleeping; after 500 ms, which is more than Echo's 300 ms, the same call
        // returns the stored reply.
        org.omg.CORBA.Object req = request("", "", null);
        try {
            call(req, "echo", "abc");
            fail("the first call must not wait for the target");
        } catch (NO_RESPONSE e) {
            assertEquals(100, e.minor);
        }
        Thread.sleep(500);
        assertEquals("ABC", call(req, "echo", "abc"));

        req = request("", "", null);
        // With a wait timeout on the Current, the first call on a new request waits for the reply
        // instead of getting NO_RESPONSE.
        current.wait_timeout(5000);
        try {
            assertEquals("XYZ", call(req, "echo", "xyz"));
        } finally {
            current.wait_timeout(0);
        }
    }

    @Test
    public void pollingGroup() throws Exception {
        // Both requests share group "poll" but only the first is called, so a poll with timeout 0
        // finds nothing yet and a poll with a 3000 ms timeout returns only t1.
        org.omg.CORBA.Object first = request("poll", "t1", null);
        org.omg.CORBA.Object second = request("poll", "t2", null);
        try {
            call(first, "echo", "a");
            fail();
        } catch (NO_RESPONSE e) {}
        assertEquals(0, ra.poll("poll", 0, false).length);
        assertEquals("[t1]", tags(ra.poll("poll", 3000, false)));
        assertEquals("A", call(first, "echo", "a"));

        // The test expects the group to be empty once second is destroyed. A second destroy then
        // raises RequestNotExist, and a call on the reference raises OBJECT_NOT_EXIST.
        ra.destroy_request(second);
        try {
            ra.poll("poll", 0, false);
            fail();
        } catch (PollingGroupIsEmpty e) {}
        try {
            ra.destroy_request(second);
            fail();
        } catch (RequestNotExist e) {}
        try {
            call(second, "echo", "b");
            fail();
        } catch (OBJECT_NOT_EXIST e) {}
    }

    @Test
    public void replyRecipient() throws Exception {
        org.omg.CORBA.Object req = request("", "", recipientRef);
        try {
            call(req, "echo", "r");
            fail();
        } catch (NO_RESPONSE e) {}
        // The recipient is told about the reply with the request's operation and its cookie, and
        // the reply itself is still fetched by calling again.
        assertEquals("echo cookie", recipient.calls.poll(5, TimeUnit.SECONDS));
        assertEquals("R", call(req, "echo", "r"));

        // With CallbackOnly set, the cookie comes from the Current for each call, no poller is
        // handed out, and the recipient hears "echo only".
        RequestProxy proxy = ra.create_request_proxy(target, "", recipientRef, new NameValuePair[] {prop("CallbackOnly", true)});
        current.the_cookie("only".getBytes());
        try {
            call(proxy.the_receiver(), "echo", "c");
            fail();
        } catch (NO_RESPONSE e) {}
        assertNull("a callback-only call hands out no poller", current.the_poller());
        assertEquals("echo only", recipient.calls.poll(5, TimeUnit.SECONDS));
        proxy.destroy(true);

        try {
            // An unknown property name is refused with InvalidProperty when the proxy is created.
            ra.create_request_proxy(target, "", recipientRef, new NameValuePair[] {prop("Colour", "red")});
            fail();
        } catch (InvalidProperty e) {}
    }

    @Test
    public void replyDropping() throws Exception {
        // 2 drops system exceptions only: a normal reply is still announced.
        org.omg.CORBA.Object req = request("", "", recipientRef, prop("ReplyDropping", (byte) 2));
        try { call(req, "echo", "n"); fail(); } catch (NO_RESPONSE e) {}
        assertEquals("echo cookie", recipient.calls.poll(5, TimeUnit.SECONDS));
        assertEquals("N", call(req, "echo", "n"));

        // With value 2, the NO_PERMISSION that "fail" raises is a system exception, so the reply
        // is dropped and the request leaves requestMap.
        req = request("", "", recipientRef, prop("ReplyDropping", (byte) 2));
        try { call(req, "fail", "s"); fail(); } catch (NO_RESPONSE e) {}
        assertTrue(gone(req));
        // With value 1, even a normal echo reply is dropped, and the request is removed without
        // announcing it.
        req = request("", "", recipientRef, prop("ReplyDropping", (byte) 1));
        try { call(req, "echo", "d"); fail(); } catch (NO_RESPONSE e) {}
        assertTrue(gone(req));
        // poll() without a timeout checks only what is queued now, which proves that neither
        // dropped reply reached the recipient.
        assertNull(recipient.calls.poll());
        try {
            call(req, "echo", "d");
            fail("a dropped reply destroys its request");
        } catch (OBJECT_NOT_EXIST e) {}
    }

    /** Waits up to 5 s until the agent no longer holds the request. */
    static boolean gone(org.omg.CORBA.Object ref) throws Exception {
        // 50 tries of 100 ms give the 5 seconds.
        return gone(ref, 50);
    }

    static boolean gone(org.omg.CORBA.Object ref, int tries) throws Exception {
        // A request's object id is the decimal text of its requestMap key, so id "1000" maps to
        // key 1000L. The loop stops as soon as the key disappears, and with 0 tries it only checks
        // once.
        Long oid = Long.valueOf(new String(fwdPoa.reference_to_id(agentOrb.string_to_object(clientOrb.object_to_string(ref)))));
        for (int i = 0; i < tries && agent.requestMap.containsKey(oid); i++) Thread.sleep(100);
        return !agent.requestMap.containsKey(oid);
    }

    @Test
    public void requestProxy() throws Exception {
        // Both the_receiver calls must yield equivalent references. The tag and cookie set on the
        // Current apply to the next call, so the recipient hears "echo c1" and the proxy's poll
        // lists p1.
        RequestProxy proxy = ra.create_request_proxy(target, "", recipientRef, new NameValuePair[0]);
        org.omg.CORBA.Object receiver = proxy.the_receiver();
        assertTrue(receiver._is_equivalent(proxy.the_receiver()));
        current.request_tag("p1".getBytes());
        current.the_cookie("c1".getBytes());
        try {
            call(receiver, "echo", "p");
            fail();
        } catch (NO_RESPONSE e) {}
        assertEquals("echo c1", recipient.calls.poll(5, TimeUnit.SECONDS));
        assertEquals("[p1]", tags(proxy.poll(0, false)));
        proxy.destroy_request("p1".getBytes());
        try {
            proxy.destroy_request("p1".getBytes());
            fail();
        } catch (RequestNotExist e) {}
        // After destroy(true) the proxy object itself is gone, so even the_receiver raises
        // OBJECT_NOT_EXIST.
        proxy.destroy(true);
        try {
            proxy.the_receiver();
            fail();
        } catch (OBJECT_NOT_EXIST e) {}

        // This proxy has no recipient and its receiver is never requested; destroy must still
        // deactivate it.
        proxy = ra.create_request_proxy(target, "", null, new NameValuePair[0]);
        proxy.destroy(true);
        assertTrue("a proxy whose receiver was never asked for is deactivated too", proxy._non_existent());
    }

    @Test
    public void codecsSharedOnlyWhenMade() throws Exception {
        // The static codecs field of ObjRefUtil is cleared through reflection, so the next
        // conversion has to make the codecs again. It is cleared once more at the end so that
        // later tests do not reuse codecs from the slow ORB, which is shut down.
        java.lang.reflect.Field codecs = ObjRefUtil.class.getDeclaredField("codecs");
        codecs.setAccessible(true);
        codecs.set(null, null);
        // An ORB whose CodecFactory makes each codec only once hold opens.
        com.mivotro.vbroker.orb.ORB slow = (com.mivotro.vbroker.orb.ORB) OrbTestSupport.orb();
        CountDownLatch inside = new CountDownLatch(1), hold = new CountDownLatch(1);
        ((ServiceResolverInterceptorManager) slow.interceptorManager().get_manager("ServiceResolver")).add("CodecFactory",
            name -> new com.mivotro.vbroker.IOP.CodecFactoryImpl(slow) {
                public Codec create_codec(Encoding enc) throws UnknownEncoding {
                    inside.countDown();
                    try { hold.await(); } catch (InterruptedException e) {}
                    return super.create_codec(enc);
                }
            });
        Thread first = new Thread(() -> {
            // Failures of the first conversion are ignored; only the second thread's outcome is
            // asserted.
            try { ObjRefUtil.getIIOP10ObjRef(slow, slow.string_to_object(clientOrb.object_to_string(target))); } catch (Exception e) {}
        });
        first.start();
        // This wait ensures the first thread is parked inside create_codec before the second
        // conversion starts.
        inside.await();
        Throwable[] thrown = new Throwable[1];
        Thread second = new Thread(() -> {
            try { ObjRefUtil.getIIOP10ObjRef(clientOrb, target); } catch (Throwable e) { thrown[0] = e; }
        });
        second.start();
        while (second.isAlive() && second.getState() != Thread.State.BLOCKED) Thread.sleep(10);
        // The polling loop above ends once the second thread waits on a monitor or has finished;
        // only then is the first thread's codec creation let through.
        hold.countDown();
        second.join();
        first.join();
        codecs.set(null, null);
        slow.shutdown(false);
        assertNull("a conversion while the codecs are made waits for them", thrown[0]);
    }

    @Test
    public void nativeMessagingClient() throws Exception {
        // WaitReply together with a 5000 ms wait timeout makes the receiver return the reply
        // directly.
        RequestProxy proxy = ra.create_request_proxy(target, "", null, new NameValuePair[] {prop("WaitReply", true)});
        org.omg.CORBA.Object receiver = proxy.the_receiver();
        current.wait_timeout(5000);
        try {
            assertEquals("W", call(receiver, "echo", "w"));
        } finally {
            current.wait_timeout(0);
        }

        // With the wait timeout back at 0, a tagged call gets NO_RESPONSE. The Current then
        // reports that no reply is available and hands out a poller reference.
        current.request_tag("n1".getBytes());
        try {
            call(receiver, "echo", "q");
            fail();
        } catch (NO_RESPONSE e) {}
        assertTrue(current.reply_not_available());
        org.omg.CORBA.Object poller = current.the_poller();
        assertNotNull(poller);
        // The poller belongs to extPoa, so it is served by a ForwarderExt there; calling it with a
        // wait timeout yields the reply "Q".
        served(poller, extPoa, new ForwarderExt((com.mivotro.vbroker.orb.ORB) agentOrb, extPoa, agent.requestMap, agent.groupMap, agent));
        current.wait_timeout(5000);
        try {
            assertEquals("Q", call(poller, "echo", "q"));
        } finally {
            current.wait_timeout(0);
        }
        proxy.destroy(true);
    }

    @Test
    public void requestTimeout() throws Exception {
        ((com.mivotro.vbroker.orb.ORB) agentOrb).getPropertyManager().setProperty("vbroker.requestagent.requestTimeout", 1);
        org.omg.CORBA.Object req = request("", "", null);
        // The constructor claims the property and joins the garbage collector only once the
        // default servant is set, which the licence refuses: the same two steps, here.
        ((com.mivotro.vbroker.orb.ORB) agentOrb).getPropertyManager().registerOwner(agent, "vbroker.requestagent.requestTimeout", (short) 1);
        ((com.mivotro.vbroker.orb.ORB) agentOrb).garbageCollector().addCollectable(agent);
        try {
            Thread.sleep(300);
            // gone with 0 tries checks only once, so the request must still exist 300 ms after
            // creation. It must then vanish within the 5 seconds of gone(req).
            assertFalse("a fresh request stays", gone(req, 0));
            assertTrue(gone(req));
            try {
                call(req, "echo", "t");
                fail();
            } catch (OBJECT_NOT_EXIST e) {}
        } finally {
            // The timeout goes back to 0 whether or not the assertions pass; agent stays
            // registered as a collectable.
            agent.setRequestTimeout(0);
        }
    }

    @Test
    public void destroyThroughOwningAgent() throws Exception {
        // A second agent on the target's ORB owns a request; the first agent is asked to destroy it.
        POA root = POAHelper.narrow(targetOrb.resolve_initial_references("RootPOA"));
        // A second agent is built on the target ORB's root with its own Broker and BrokerExt POAs,
        // and its request is served there.
        POA fwd = root.create_POA("Broker", root.the_POAManager(), new Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)});
        POA ext = root.create_POA("BrokerExt", root.the_POAManager(), new Policy[0]);
        RequestAgentImpl owner = new RequestAgentImpl(targetOrb, fwd, ext);
        RequestAgentEx ownerRef = RequestAgentExHelper.narrow(clientOrb.string_to_object(
                targetOrb.object_to_string(root.servant_to_reference(owner))));
        org.omg.CORBA.Object req = ownerRef.create_request(new RequestDesc(target, "", null, new byte[0], "", new byte[0],
                new NameValuePair[0]));
        byte[] id = fwd.reference_to_id(targetOrb.string_to_object(clientOrb.object_to_string(req)));
        fwd.activate_object_with_id(id, new Forwarder((com.mivotro.vbroker.orb.ORB) targetOrb, fwd, owner.requestMap, owner.groupMap, owner));
        // The count goes from 1 to 0 only if ra, the agent on the other ORB, passes the destroy on
        // to owner, which holds the request.
        assertEquals(1, owner.requestMap.size());
        ra.destroy_request(req);
        assertEquals(0, owner.requestMap.size());

        // An agent made with one POA passes a foreign reference on as well.
        req = ownerRef.create_request(new RequestDesc(target, "", null, new byte[0], "", new byte[0], new NameValuePair[0]));
        fwd.activate_object_with_id(fwd.reference_to_id(targetOrb.string_to_object(clientOrb.object_to_string(req))),
            new Forwarder((com.mivotro.vbroker.orb.ORB) targetOrb, fwd, owner.requestMap, owner.groupMap, owner));
        // A fresh ORB builds an agent with only a root POA; destroying owner's second request
        // through it must also empty owner's map.
        ORB orb = OrbTestSupport.orb(agentSettings());
        try {
            new RequestAgentImpl(orb, POAHelper.narrow(orb.resolve_initial_references("RootPOA")))
                .destroy_request(orb.string_to_object(clientOrb.object_to_string(req)));
        } finally {
            orb.shutdown(false);
        }
        assertEquals(0, owner.requestMap.size());
    }

    /** Forwards each request to its target and hands the reply to the agent's reply handler. */
    static class Router extends RouterPOA {
        /**
         * seen records the operations the router handled, in order.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * The body is decoded as one CDR string, sent on to the target synchronously through call,
         * and the upper-cased answer is encoded again. That answer goes to the request's reply
         * handler with status NO_EXCEPTION and the operation name.
         */
        public void send_request(RequestInfo info) {
            com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) targetOrb;
            InputStream in = orb.create_cdr_input_stream(info.payload.body.body);
            String reply = call(info.target, info.payload.operation, in.read_string());
            seen.add(info.payload.operation);
            OutputStream out = orb.create_cdr_output_stream();
            out.write_string(reply);
            UntypedReplyHandlerHelper.narrow(info.reply_destination.handler).reply(info.payload.operation,
                    ReplyStatusType.NO_EXCEPTION, new MessageBody(((com.mivotro.vbroker.orb.CDROutputStream) out).toByteArray(), false));
        }

        public void send_multiple_requests(RequestInfo[] infos) {
            // Each request is routed in array order through send_request.
            for (RequestInfo i : infos) send_request(i);
        }
    }

    @Test
    public void router() throws Exception {
        // The router is served on the target ORB, and its reference is converted to the agent ORB
        // for the record.
        Router router = new Router();
        POA troot = POAHelper.narrow(targetOrb.resolve_initial_references("RootPOA"));
        org.omg.MessageRouting.Router routerRef = RouterHelper.narrow(agentOrb.string_to_object(
                targetOrb.object_to_string(troot.servant_to_reference(router))));
        // create_request with vbroker.requestagent.router.ior set: the agent reads the router only
        // after its default servant is set, so the record it would make is made here.
        Long oid = Long.valueOf(1000);
        // Id bytes "1000" match the requestMap key 1000L, following the decimal-id rule that gone
        // relies on.
        org.omg.CORBA.Object ref = fwdPoa.create_reference_with_id("1000".getBytes(), "IDL:test/Echo:1.0");
        // The target and repository id are stated in the agent ORB's terms, because the record is
        // used there.
        RequestDesc desc = new RequestDesc(agentOrb.string_to_object(clientOrb.object_to_string(target)), "IDL:test/Echo:1.0",
                null, new byte[0], "", new byte[0], new NameValuePair[0]);
        RouterForwardRecord record = new RouterForwardRecord((com.mivotro.vbroker.orb.ORB) agentOrb, ref, desc, routerRef);
        record.setOid(oid);
        agent.requestMap.put(oid, record);
        // The component is added before ref is stringified below, so the client's copy carries it.
        ObjRefUtil.addComponent(ref, new ComponentImpl(Constants.POLLER_REF));
        org.omg.CORBA.Object req = served(clientOrb.string_to_object(agentOrb.object_to_string(ref)), fwdPoa,
                new Forwarder((com.mivotro.vbroker.orb.ORB) agentOrb, fwdPoa, agent.requestMap, agent.groupMap, agent));
        current.wait_timeout(5000);
        try {
            assertEquals("ROUTED", call(req, "echo", "routed"));
        } finally {
            current.wait_timeout(0);
        }
        // Exactly one echo passed through the router.
        assertEquals("[echo]", router.seen.toString());
    }
}
