package com.borland.vbroker.MessageBroker;

import static org.junit.Assert.*;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.OrbTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.ORB;

/** The polling groups' and the request properties' rules. */
public class RequestAgentRulesTest {
    /**
     * JUnit makes a new instance for each test method, so groups never carry over between tests.
     */
    final GroupMap map = new GroupMap();

    static RequestDesc desc(String group, String tag) {
        return new RequestDesc(null, "", null, new byte[0], group, tag.getBytes(), new NameValuePair[0]);
    }

    RequestDesc add(String group, String tag, long oid, boolean anon) throws DuplicatedRequestTag {
        RequestDesc d = desc(group, tag);
        // The record holds the oid that getRequestId returns and the anonymous flag that polling
        // checks.
        ForwardRecord r = new ForwardRecord(null, null, d);
        r.setOid(oid);
        r.setAnonTag(anon);
        map.addRequest(d, r);
        return d;
    }

    /**
     * Sorted, so assertions do not depend on the order in which ready tags come back.
     */
    static String tags(byte[][] tags) {
        String[] s = new String[tags.length];
        for (int i = 0; i < tags.length; i++) s[i] = new String(tags[i]);
        Arrays.sort(s);
        return Arrays.toString(s);
    }

    void assertEmpty(String group) {
        try {
            // With a timeout of 0 the poll returns at once, so only PollingGroupIsEmpty lets the
            // check pass.
            map.getReadyRequests(group, 0, false);
            fail(group + " should count as empty");
        } catch (PollingGroupIsEmpty e) {}
    }

    @Test
    public void pollingWaitsAndUnmasks() throws Exception {
        final RequestDesc one = add("g", "t1", 1, false);
        RequestDesc two = add("g", "t2", 2, false);
        // Requests that are not ready give an empty array, not PollingGroupIsEmpty.
        assertEquals(0, map.getReadyRequests("g", 0, false).length);
        long start = System.currentTimeMillis();
        assertEquals(0, map.getReadyRequests("g", 200, false).length);
        // 150 rather than 200 leaves room for timer slack.
        assertTrue(System.currentTimeMillis() - start >= 150);

        new Thread() {
            public void run() {
                try { Thread.sleep(200); } catch (InterruptedException e) {}
                map.setRequestReady(one);
            }
        }.start();
        // -1 waits with no limit until the other thread marks t1 ready, about 200 ms later.
        assertEquals("[t1]", tags(map.getReadyRequests("g", -1, false)));
        assertEquals("a plain poll leaves the tag ready", "[t1]", tags(map.getReadyRequests("g", 0, true)));
        assertEquals("an unmasked tag is not returned again", 0, map.getReadyRequests("g", 0, true).length);
        map.setRequestReady(two);
        assertEquals("[t2]", tags(map.getReadyRequests("g", 0, true)));
        // Both tags have been returned with unmasking, so the group counts as empty while its
        // requests still exist.
        assertEmpty("g");
        assertEquals(Long.valueOf(2), map.getRequestId("g", "t2".getBytes()));
    }

    @Test
    public void tagsAndGroups() throws Exception {
        add("g", "t", 1, false);
        try {
            add("g", "t", 2, false);
            fail();
        } catch (DuplicatedRequestTag e) {}
        // Tags are unique only within a group.
        add("h", "t", 3, false);
        add("u", "", 4, false);
        // A request with an empty tag does not make its group pollable.
        assertEmpty("u");

        RequestDesc anon = add("a", "_$nm$_0", 5, true);
        map.setRequestReady(anon);
        // A ready request marked anonymous is not reported, so the group still counts as empty.
        assertEmpty("a");

        // Removal matches by group and tag only; the descriptor is a new object.
        map.removeRequest(desc("h", "t"));
        try {
            map.getRequestId("h", "t".getBytes());
            fail();
        } catch (RequestNotExist e) {}
        assertEquals(1, map.getAllRequestIds("g").length);

        Thread waiter = new Thread() {
            public void run() { map.waitTillEmpty("g"); }
        };
        waiter.start();
        // Gives the waiter time to block, so the alive check means it is really waiting.
        Thread.sleep(100);
        assertTrue(waiter.isAlive());
        map.removeGroup("g");
        waiter.join(2000);
        assertFalse(waiter.isAlive());

        add("s", "t", 6, false);
        Thread poller = new Thread() {
            public void run() {
                try { map.getReadyRequests("s", -1, false); } catch (PollingGroupIsEmpty e) { return; }
                fail();
            }
        };
        poller.start();
        Thread.sleep(100);
        // Shutdown must wake a poll that waits with no limit by throwing PollingGroupIsEmpty.
        map.shutdown();
        poller.join(2000);
        assertFalse(poller.isAlive());
    }

    @Test
    public void properties() {
        ORB orb = OrbTestSupport.orb();
        try {
            Any drop = orb.create_any(), yes = orb.create_any(), scope = orb.create_any();
            drop.insert_octet((byte) 6);
            yes.insert_boolean(true);
            scope.insert_string("local");
            PropertyMap map = new PropertyMap(new NameValuePair[] {new NameValuePair("ReplyDropping", drop),
                new NameValuePair("CallbackOnly", yes), new NameValuePair("WaitReply", yes),
                new NameValuePair("TargetScope", scope), new NameValuePair("RequestManualTrash", yes),
                new NameValuePair("Persistent", yes)});
            assertFalse(map.invalidProperty());
            assertEquals(6, map.replyDropping());
            assertTrue(map.isCallBackOnly() && map.isWaitReply() && map.isManualTrashPolicy());
            assertEquals("local", map.targetScope());
            // isPersistent reports false here even though Persistent was given as true.
            assertFalse(map.isPersistent());

            map = new PropertyMap(new NameValuePair[] {new NameValuePair("replydropping", drop)});
            assertTrue("names are case sensitive", map.invalidProperty());
            // An unrecognised name marks the map invalid and leaves replyDropping at 0.
            assertEquals(0, map.replyDropping());
        } finally {
            orb.shutdown(false);
        }
    }
}
