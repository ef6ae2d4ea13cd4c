package com.mivotro.vbroker.qos;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.QoSExt.DeferBindPolicy;
import com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicy;
import com.mivotro.vbroker.QoSExt.ProxyPolicy;
import com.mivotro.vbroker.QoSExt.RebindForwardPolicy;
import com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy;
import com.mivotro.vbroker.QoSExt.SecurityPolicy;
import com.mivotro.vbroker.QoSExt.TunnelPolicy;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.PolicyManagerHelper;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TIMEOUT;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_REQ_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RELATIVE_RT_TIMEOUT_POLICY_TYPE;
import org.omg.Messaging.RebindPolicy;
import org.omg.Messaging.RelativeRequestTimeoutPolicy;
import org.omg.Messaging.RelativeRoundtripTimeoutPolicy;
import org.omg.Messaging.SYNC_SCOPE_POLICY_TYPE;
import org.omg.Messaging.SyncScopePolicy;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/** QoS policies made by ORB.create_policy, a round-trip timeout that ends a slow call and a connection timeout that ends a waiting connect. */
public class QoSPolicyTest {
    static final long MS = 10000; // policy times are in 100 ns units
    static ORB server, client;
    static String ior;

    /** string sleep(in long ms) */
    static class Slow extends org.omg.PortableServer.DynamicImplementation {
        public String[] _all_interfaces(POA poa, byte[] id) {
            return new String[] {"IDL:test/Slow:1.0"};
        }

        public void invoke(ServerRequest r) {
            NVList args = server.create_list(1);
            Any ms = server.create_any();
            ms.type(server.get_primitive_tc(TCKind.tk_long));
            args.add_value("ms", ms, ARG_IN.value);
            r.arguments(args);
            try {
                Thread.sleep(ms.extract_long());
            } catch (InterruptedException e) {
            }
            Any result = server.create_any();
            result.insert_string("slept " + ms.extract_long());
            r.set_result(result);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        server = OrbTestSupport.orb();
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        ior = server.object_to_string(root.servant_to_reference(new Slow()));
        client = OrbTestSupport.orb();
    }

    @AfterClass
    public static void stop() {
        client.shutdown(false);
        server.shutdown(false);
    }

    static String sleep(org.omg.CORBA.Object target, int ms) {
        Request r = target._request("sleep");
        r.add_in_arg().insert_long(ms);
        r.set_return_type(client.get_primitive_tc(TCKind.tk_string));
        r.invoke();
        return r.return_value().extract_string();
    }

    static Policy policy(int type, Any value) throws PolicyError {
        return client.create_policy(type, value);
    }

    static Any ulonglong(long v) {
        Any a = client.create_any();
        a.insert_ulonglong(v);
        return a;
    }

    static void assertTimesOut(org.omg.CORBA.Object target) {
        long start = System.currentTimeMillis();
        try {
            sleep(target, 1500);
            fail("a 1500 ms call within a 200 ms round trip");
        } catch (TIMEOUT expected) {
        }
        long took = System.currentTimeMillis() - start;
        assertTrue("took " + took + " ms", took >= 190 && took < 1000);
    }

    @Test(timeout = 10000)
    public void roundTripTimeoutEndsASlowCall() throws Exception {
        Policy rtt = policy(RELATIVE_RT_TIMEOUT_POLICY_TYPE.value, ulonglong(200 * MS));
        org.omg.CORBA.Object plain = client.string_to_object(ior);
        org.omg.CORBA.Object limited = plain._set_policy_override(new Policy[] {rtt}, SetOverrideType.ADD_OVERRIDE);
        assertTimesOut(limited);
        // the connection stays usable: the late reply is dropped and the next call gets its own
        assertEquals("slept 10", sleep(plain, 10));
        assertEquals("slept 20", sleep(limited, 20));
        assertEquals(200 * MS, ((RelativeRoundtripTimeoutPolicy) limited._get_policy(RELATIVE_RT_TIMEOUT_POLICY_TYPE.value)).relative_expiry());

        // set for the whole ORB, it holds for references made afterwards
        PolicyManager orbPolicies = PolicyManagerHelper.narrow(client.resolve_initial_references("ORBPolicyManager"));
        orbPolicies.set_policy_overrides(new Policy[] {rtt}, SetOverrideType.ADD_OVERRIDE);
        try {
            assertTimesOut(client.string_to_object(ior));
        } finally {
            orbPolicies.set_policy_overrides(new Policy[0], SetOverrideType.SET_OVERRIDE);
        }
        assertEquals(0, orbPolicies.get_policy_overrides(new int[0]).length);
    }

    @Test(timeout = 10000)
    public void connectionTimeoutEndsAConnectThatWaits() throws Exception {
        // a listener that accepts nothing: once its queue is full, a connect to it waits
        ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        List<Socket> queued = new ArrayList<>();
        try {
            for (;;) {
                Socket s = new Socket();
                queued.add(s);
                s.connect(full.getLocalSocketAddress(), 200);
            }
        } catch (SocketTimeoutException queueFull) {
        }
        org.omg.CORBA.Object target = client.string_to_object("corbaloc::127.0.0.1:" + full.getLocalPort() + "/Slow");
        try {
            target._set_policy_override(new Policy[] {policy(1447645956, ulonglong(200 * MS))}, SetOverrideType.ADD_OVERRIDE);
            fail("a connect to a full queue within a 200 ms connection timeout");
        } catch (TIMEOUT expected) {
        } finally {
            for (Socket s : queued)
                s.close();
            full.close();
        }
    }

    @Test
    public void createPolicyByTypeCode() throws Exception {
        Any s = client.create_any();
        s.insert_short((short) 2);
        Any yes = client.create_any();
        yes.insert_boolean(true);
        Any l = client.create_any();
        l.insert_long(70);

        assertEquals(2, ((RebindPolicy) policy(REBIND_POLICY_TYPE.value, s)).rebind_mode());
        assertEquals(2, ((SyncScopePolicy) policy(SYNC_SCOPE_POLICY_TYPE.value, s)).synchronization());
        assertEquals(70, ((RelativeRequestTimeoutPolicy) policy(RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value, l)).relative_expiry());
        assertEquals(80, ((RelativeRoundtripTimeoutPolicy) policy(RELATIVE_RT_TIMEOUT_POLICY_TYPE.value, ulonglong(80))).relative_expiry());
        assertEquals(90, ((RelativeConnectionTimeoutPolicy) policy(1447645956, ulonglong(90))).relative_expiry());
        assertTrue(((DeferBindPolicy) policy(1447645957, yes)).value());
        assertEquals(2, ((TunnelPolicy) policy(1447645968, s)).value());
        assertEquals(2, ((ProxyPolicy) policy(1447645969, s)).value());
        assertEquals(2, ((SecurityPolicy) policy(1447645970, s)).value());
        assertEquals(2, ((RebindForwardPolicy) policy(1447645972, s)).forward_count());
        assertTrue(((ExclusiveConnectionPolicy) policy(1447645984, yes)).value());
        for (int type : QoSPolicyCreator._types) {
            Any value = type == 1447645957 || type == 1447645984 ? yes
                : type == RELATIVE_REQ_TIMEOUT_POLICY_TYPE.value ? l
                : type == RELATIVE_RT_TIMEOUT_POLICY_TYPE.value || type == 1447645956 ? ulonglong(1) : s;
            Policy p = policy(type, value);
            assertEquals(type, p.policy_type());
            assertEquals(type, p.copy().policy_type());
        }

        try {
            policy(12345, s);
            fail("a policy of an unknown type");
        } catch (PolicyError e) {
            assertEquals(org.omg.CORBA.BAD_POLICY_TYPE.value, e.reason);
        }
        Any text = client.create_any();
        text.insert_string("1000");
        try {
            policy(RELATIVE_RT_TIMEOUT_POLICY_TYPE.value, text);
            fail("a timeout from a string");
        } catch (BAD_OPERATION expected) {
        }
    }
}
