/*
 * Tests CosEvent channels made by EventLibrary: channel creates one on the server ORB and narrows
 * it on the client ORB, asserting the reference is not local so every call goes over IIOP. The
 * client-side servants Consumer, Supplier, PullClient and Source are activated with _this(client)
 * and record events and disconnects in queues and latches. Tests wait on those with 5-second
 * limits through next and await. One test instead drives Channel and ProxyPushSupplierImpl
 * in-process to check delivery while a consumer disconnects.
 */
package com.mivotro.vbroker.CosEvent;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelHelper;
import org.omg.CosEventChannelAdmin.ProxyPullConsumer;
import org.omg.CosEventChannelAdmin.ProxyPullSupplier;
import org.omg.CosEventChannelAdmin.ProxyPushConsumer;
import org.omg.CosEventChannelAdmin.ProxyPushSupplier;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PullConsumerPOA;
import org.omg.CosEventComm.PullSupplierPOA;
import org.omg.CosEventComm.PushConsumerPOA;
import org.omg.CosEventComm.PushSupplierPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Channels made by EventLibrary.create_channel on the server ORB's transient POA, driven over IIOP
 * from a second ORB.
 */
public class EventChannelTest {
    static ORB server, client;

    @BeforeClass
    public static void start() throws Exception {
        server = OrbTestSupport.orb();
        // The server ORB is given to EventLibrary before any channel is created on it.
        EventLibrary.orb(server);
        client = OrbTestSupport.orb();
        POA poa = POAHelper.narrow(client.resolve_initial_references("RootPOA"));
        // The client's root manager must be active so that the channel can call back the servants
        // activated with _this(client).
        poa.the_POAManager().activate();
    }

    @AfterClass
    public static void stop() {
        client.shutdown(false);
        server.shutdown(false);
    }

    /**
     * maxQueueLength is passed through to create_channel; maxQueueLengthDropsTheOldest uses 2.
     */
    EventChannel channel(int maxQueueLength) {
        String ior = server.object_to_string(EventLibrary.create_channel(false, maxQueueLength));
        EventChannel ch = EventChannelHelper.narrow(client.string_to_object(ior));
        assertFalse(((org.omg.CORBA.portable.ObjectImpl) ch)._is_local());
        return ch;
    }

    Any event(int n) {
        Any a = client.create_any();
        a.insert_long(n);
        return a;
    }

    /**
     * This waits up to 5 seconds and fails with "no event" if nothing arrives; otherwise the value
     * is unboxed.
     */
    static int next(LinkedBlockingQueue<Integer> q) throws InterruptedException {
        Integer i = q.poll(5, TimeUnit.SECONDS);
        assertNotNull("no event", i);
        return i;
    }

    static class Consumer extends PushConsumerPOA {
        final LinkedBlockingQueue<Integer> got = new LinkedBlockingQueue<>();
        final CountDownLatch disconnected = new CountDownLatch(1);
        public void push(Any data) { got.add(data.extract_long()); }
        public void disconnect_push_consumer() { disconnected.countDown(); }
    }

    static class Supplier extends PushSupplierPOA {
        final CountDownLatch disconnected = new CountDownLatch(1);
        public void disconnect_push_supplier() { disconnected.countDown(); }
    }

    static class PullClient extends PullConsumerPOA {
        final CountDownLatch disconnected = new CountDownLatch(1);
        public void disconnect_pull_consumer() { disconnected.countDown(); }
    }

    /** A PullSupplier whose pull blocks until the test offers an event; END makes it raise Disconnected. */
    static class Source extends PullSupplierPOA {
        /**
         * END is compared by identity, so no real event can be mistaken for it.
         */
        static final Object END = new Object();
        final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
        final CountDownLatch disconnected = new CountDownLatch(1);
        public Any pull() throws Disconnected {
            try {
                // take blocks the caller until the test offers an event; an interrupt is reported
                // as Disconnected as well.
                Object e = events.take();
                if (e == END) throw new Disconnected();
                return (Any) e;
            } catch (InterruptedException e) {
                throw new Disconnected();
            }
        }
        /**
         * try_pull always reports that nothing is available.
         */
        public Any try_pull(BooleanHolder has) { has.value = false; return null; }
        public void disconnect_pull_supplier() { disconnected.countDown(); }
    }

    static void await(CountDownLatch l) throws InterruptedException {
        // The test fails if the latch is not counted down within 5 seconds.
        assertTrue(l.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void pushSupplierToPushConsumers() throws Exception {
        // Each of the two consumers receives 0 to 4 in push order. After s1 is disconnected, only
        // c2 gets event 5, and after the supplier side is disconnected a further push raises
        // OBJECT_NOT_EXIST.
        EventChannel ch = channel(100);
        Consumer c1 = new Consumer(), c2 = new Consumer();
        ProxyPushSupplier s1 = ch.for_consumers().obtain_push_supplier();
        ProxyPushSupplier s2 = ch.for_consumers().obtain_push_supplier();
        s1.connect_push_consumer(c1._this(client));
        s2.connect_push_consumer(c2._this(client));
        Supplier sup = new Supplier();
        ProxyPushConsumer in = ch.for_suppliers().obtain_push_consumer();
        in.connect_push_supplier(sup._this(client));
        for (int i = 0; i < 5; i++) in.push(event(i));
        for (int i = 0; i < 5; i++) {
            assertEquals(i, next(c1.got));
            assertEquals(i, next(c2.got));
        }

        s1.disconnect_push_supplier();
        await(c1.disconnected);
        in.push(event(5));
        assertEquals(5, next(c2.got));
        // isEmpty checks right after c2 has received 5, when c1 would already have had its copy.
        assertTrue(c1.got.isEmpty());

        in.disconnect_push_consumer();
        await(sup.disconnected);
        try {
            in.push(event(6));
            fail("pushed through a disconnected proxy");
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST expected) {
        }
    }

    @Test
    public void pullAndTryPullAndProxyPullConsumer() throws Exception {
        EventChannel ch = channel(100);
        ProxyPullSupplier out = ch.for_consumers().obtain_pull_supplier();
        PullClient pc = new PullClient();
        out.connect_pull_consumer(pc._this(client));
        BooleanHolder has = new BooleanHolder();
        // An empty channel answers try_pull with has.value false and does not block.
        out.try_pull(has);
        assertFalse(has.value);

        // a supplier pulled by the channel's own thread
        Source src = new Source();
        ProxyPullConsumer in = ch.for_suppliers().obtain_pull_consumer();
        in.connect_pull_supplier(src._this(client));
        // mixed: a push consumer on the same channel
        Consumer c = new Consumer();
        ch.for_consumers().obtain_push_supplier().connect_push_consumer(c._this(client));

        src.events.add(event(1));
        assertEquals(1, next(c.got));
        // One event from the pulled supplier reaches both the push consumer and the pull proxy.
        assertEquals(1, out.pull().extract_long());

        LinkedBlockingQueue<Integer> pulled = new LinkedBlockingQueue<>();
        Thread t = new Thread(() -> {
            try {
                pulled.add(out.pull().extract_long());
            } catch (Exception e) {
                pulled.add(-1);
            }
        });
        t.start();
        // The 200 ms pause lets the thread block in pull before event 2 is pushed, so the push has
        // to wake it.
        Thread.sleep(200);
        // mixed: a push supplier feeding the blocked pull
        ProxyPushConsumer push = ch.for_suppliers().obtain_push_consumer();
        push.connect_push_supplier(new Supplier()._this(client));
        push.push(event(2));
        assertEquals(2, next(pulled));
        assertEquals(2, next(c.got));
        src.events.add(event(3));
        assertEquals(3, next(c.got));
        // Event 2 was consumed by the blocked pull, so the pull proxy now holds only 3.
        Any a = out.try_pull(has);
        assertTrue(has.value);
        assertEquals(3, a.extract_long());

        // the supplier ends: the channel's thread disconnects the proxy and tells the supplier
        src.events.add(Source.END);
        // Source.pull raises Disconnected on END, and the channel's thread answers by calling
        // disconnect_pull_supplier on src.
        await(src.disconnected);
        out.disconnect_pull_supplier();
        await(pc.disconnected);
        try {
            out.try_pull(has);
            fail("pulled through a disconnected proxy");
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST expected) {
        }
    }

    @Test
    public void maxQueueLengthDropsTheOldest() throws Exception {
        // With a length of 2, the slow consumer is held inside push(0) while 1 to 5 arrive. Each
        // queue keeps only the newest two, so the consumer then gets 0, 4, 5, and the pull proxy
        // yields 4, 5 and then nothing.
        EventChannel ch = channel(2);
        ProxyPullSupplier out = ch.for_consumers().obtain_pull_supplier();
        out.connect_pull_consumer(new PullClient()._this(client));
        CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
        Consumer slow = new Consumer() {
            public void push(Any data) {
                super.push(data);
                entered.countDown();
                try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) {}
            }
        };
        ch.for_consumers().obtain_push_supplier().connect_push_consumer(slow._this(client));
        ProxyPushConsumer in = ch.for_suppliers().obtain_push_consumer();
        in.connect_push_supplier(new Supplier()._this(client));
        in.push(event(0));
        // Waiting for entered ensures events 1 to 5 are queued while the consumer is busy with 0.
        await(entered);
        for (int i = 1; i < 6; i++) in.push(event(i));
        release.countDown();
        assertEquals(0, next(slow.got));
        assertEquals(4, next(slow.got));
        assertEquals(5, next(slow.got));
        // Nothing beyond 5 may arrive within 300 ms.
        assertNull(slow.got.poll(300, TimeUnit.MILLISECONDS));
        BooleanHolder has = new BooleanHolder();
        assertEquals(4, out.try_pull(has).extract_long());
        assertEquals(5, out.try_pull(has).extract_long());
        out.try_pull(has);
        assertFalse(has.value);
    }

    @Test
    public void consumerRefusingPushIsDisconnected() throws Exception {
        EventChannel ch = channel(100);
        Consumer refusing = new Consumer() {
            // A consumer whose push raises NO_IMPLEMENT is expected to be disconnected and told
            // through disconnect_push_consumer.
            public void push(Any data) { throw new org.omg.CORBA.NO_IMPLEMENT(); }
        };
        ch.for_consumers().obtain_push_supplier().connect_push_consumer(refusing._this(client));
        ProxyPushConsumer in = ch.for_suppliers().obtain_push_consumer();
        in.connect_push_supplier(new Supplier()._this(client));
        in.push(event(0));
        await(refusing.disconnected);
    }

    @Test
    public void consumerLeavingDuringProvideCostsTheOthersNoEvent() throws Exception {
        Channel ch = new Channel();
        EventLibrary.activateTransient(ch);
        java.util.List<Object> given = new java.util.ArrayList<>();
        ProxyPushSupplierImpl[] p = new ProxyPushSupplierImpl[3];
        for (int i = 0; i < p.length; i++) {
            p[i] = new ProxyPushSupplierImpl(ch) {
                // The first proxy disconnects itself during provide; given must still list all
                // three proxies in connect order, so no other consumer loses the event.
                void provide(Any data) {
                    given.add(this);
                    // the first consumer's disconnect lands while the event is being provided
                    if (this == p[0]) ch.disconnect(this);
                }
            };
            EventLibrary.activateTransient(p[i]);
            ch.connect(p[i]);
        }
        ch.provide(event(0));
        assertEquals(java.util.Arrays.asList(p), given);
    }

    @Test
    public void connectAndDisconnectRules() throws Exception {
        EventChannel ch = channel(100);
        ProxyPushSupplier ps = ch.for_consumers().obtain_push_supplier();
        ps.connect_push_consumer(new Consumer()._this(client));
        ProxyPullSupplier pl = ch.for_consumers().obtain_pull_supplier();
        pl.connect_pull_consumer(new PullClient()._this(client));
        ProxyPushConsumer pc = ch.for_suppliers().obtain_push_consumer();
        pc.connect_push_supplier(new Supplier()._this(client));
        Source src = new Source();
        ProxyPullConsumer plc = ch.for_suppliers().obtain_pull_consumer();
        plc.connect_pull_supplier(src._this(client));
        // A second connect on an already connected proxy of each of the four kinds raises
        // AlreadyConnected.
        try { ps.connect_push_consumer(new Consumer()._this(client)); fail(); } catch (AlreadyConnected e) {}
        try { pl.connect_pull_consumer(new PullClient()._this(client)); fail(); } catch (AlreadyConnected e) {}
        try { pc.connect_push_supplier(new Supplier()._this(client)); fail(); } catch (AlreadyConnected e) {}
        try { plc.connect_pull_supplier(new Source()._this(client)); fail(); } catch (AlreadyConnected e) {}

        // a pull that waits on an empty queue ends with Disconnected when its proxy is disconnected
        ProxyPullSupplier waiting = ch.for_consumers().obtain_pull_supplier();
        waiting.connect_pull_consumer(new PullClient()._this(client));
        LinkedBlockingQueue<Object> result = new LinkedBlockingQueue<>();
        Thread t = new Thread(() -> {
            try {
                result.add(waiting.pull());
            } catch (Exception e) {
                result.add(e);
            }
        });
        t.start();
        // The 200 ms pause lets the pull start waiting on the empty queue before its proxy is
        // disconnected.
        Thread.sleep(200);
        waiting.disconnect_pull_supplier();
        assertTrue(result.poll(5, TimeUnit.SECONDS) instanceof Disconnected);

        // a proxy pull supplier that was never connected refuses to be pulled
        try { ch.for_consumers().obtain_pull_supplier().try_pull(new BooleanHolder()); fail(); } catch (Disconnected e) {}
        // END makes the channel's thread stop pulling src, which the disconnect latch confirms.
        src.events.add(Source.END);
        await(src.disconnected);
    }
}
