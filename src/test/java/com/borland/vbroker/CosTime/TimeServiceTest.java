package com.borland.vbroker.CosTime;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.orb.ORB;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Policy;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosEventComm.PushConsumerPOA;
import org.omg.CosTime.ComparisonType;
import org.omg.CosTime.OverlapType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHolder;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.TimeService;
import org.omg.CosTime.TimeServiceHelper;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHolder;
import org.omg.CosTimerEvent.EventStatus;
import org.omg.CosTimerEvent.TimeType;
import org.omg.CosTimerEvent.TimerEventHandler;
import org.omg.CosTimerEvent.TimerEventService;
import org.omg.CosTimerEvent.TimerEventServiceHelper;
import org.omg.CosTimerEvent.TimerEventT;
import org.omg.CosTimerEvent.TimerEventTHelper;
import org.omg.FriendlyTime.TimeI;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.Servant;
import org.omg.TimeBase.IntervalT;
import org.omg.TimeBase.UtcT;

/**
 * The time service's servants set going behind the licence gate, as TimeServer.init does but on
 * transient POAs, and called over IIOP from a second ORB. Default-servant POAs are gated, so the
 * UTO and TIO POAs keep an active object map (USER_ID, MULTIPLE_ID) and serve() activates the one
 * UTOImpl or TIOImpl under the id of each reference the service hands out.
 */
public class TimeServiceTest {
    private static ORB server;
    private static org.omg.CORBA.ORB client;
    private static POA utoPOA, tioPOA;
    private static UTOImpl uto;
    private static TIOImpl tio;
    private static org.omg.CORBA.Object serviceRef;
    private static TimeService service;
    private static TimerEventService timerEvents;

    @BeforeClass
    public static void setUp() throws Exception {
        // The vendor ORB type is needed for getPropertyManager.
        server = (ORB) OrbTestSupport.orb();
        server.getPropertyManager().addProperties(TimeServer.class, TimeServer.TS_PROP_FILENAME, "test");
        CosTimeFactory.initialize(server);
        POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
        // MULTIPLE_ID lets one servant be active under many ids, one for each value reference.
        Policy[] valueIds = {
            root.create_lifespan_policy(LifespanPolicyValue.TRANSIENT),
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID) };
        utoPOA = root.create_POA("VBUTOPOA", root.the_POAManager(), valueIds);
        tioPOA = root.create_POA("VBTIOPOA", root.the_POAManager(), valueIds);
        POA servicePOA = root.create_POA("VBTimeServicePOA", root.the_POAManager(),
            new Policy[] { root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
        POA handlerPOA = root.create_POA("VBEventHandlerPOA", root.the_POAManager(), null);
        uto = new UTOImpl(utoPOA, tioPOA, server);
        tio = new TIOImpl(utoPOA, tioPOA, server);
        TimeServiceImpl timeImpl = new TimeServiceImpl(utoPOA, tioPOA, server);
        servicePOA.activate_object_with_id("VBTimeService".getBytes(), timeImpl);
        TimerEventServiceImpl eventImpl = new TimerEventServiceImpl(handlerPOA, utoPOA, server);
        servicePOA.activate_object_with_id("VBTimerEventService".getBytes(), eventImpl);
        // The manager is activated after every servant is in place and before the client makes any
        // call.
        root.the_POAManager().activate();

        client = OrbTestSupport.orb();
        // The references pass through strings so the client ORB makes IIOP calls to the server.
        serviceRef = client.string_to_object(server.object_to_string(servicePOA.servant_to_reference(timeImpl)));
        service = TimeServiceHelper.narrow(serviceRef);
        timerEvents = TimerEventServiceHelper.narrow(
            client.string_to_object(server.object_to_string(servicePOA.servant_to_reference(eventImpl))));
    }

    @AfterClass
    public static void tearDown() {
        if (client != null) client.shutdown(false);
        if (server != null) {
            CosTimeFactory.destroy(server);
            server.shutdown(false);
        }
    }

    /**
     * Every UTO the service returns goes through serve before use, because no servant is active
     * for its id until then.
     */
    private static UTO serve(UTO ref) throws Exception {
        activate(utoPOA, uto, ref);
        return ref;
    }

    private static TIO serve(TIO ref) throws Exception {
        activate(tioPOA, tio, ref);
        return ref;
    }

    private static void activate(POA poa, Servant servant, org.omg.CORBA.Object ref) throws Exception {
        try {
            // The reference is turned back into a server-side one before reference_to_id. Equal
            // values give the same id, so ObjectAlreadyActive is ignored.
            poa.activate_object_with_id(poa.reference_to_id(server.string_to_object(client.object_to_string(ref))), servant);
        } catch (ObjectAlreadyActive e) {
        }
    }

    /** Now in TimeBase units: 100 ns since 15 October 1582 UTC. */
    private static long now() {
        // 12219292800000 ms separate 1582-10-15 from 1970-01-01, and times 10000 converts
        // milliseconds to 100 ns units.
        return (System.currentTimeMillis() + 12219292800000L) * 10000;
    }

    @Test
    public void universalTimeAndUTOOperations() throws Exception {
        // The raw offset, in minutes, leaves out daylight saving.
        short zone = (short) (TimeZone.getDefault().getRawOffset() / 60000);
        long before = now();
        UTO current = serve(service.universal_time());
        UTO secure = serve(service.secure_universal_time());
        long after = now();
        // universal_time is called before secure_universal_time, so both lie in order within the
        // measured window.
        assertTrue(before <= current.time() && current.time() <= secure.time() && secure.time() <= after);
        // 10000 units is an inaccuracy of 1 ms.
        assertEquals(10000, current.inaccuracy());
        assertEquals(zone, current.tdf());

        UTO given = serve(service.new_universal_time(1000, 30, (short) -300));
        UtcT utc = given.utc_time();
        assertEquals(1000, utc.time);
        assertEquals(30, utc.inacclo);
        assertEquals(-300, utc.tdf);
        assertEquals(-300, given.tdf());
        UTO later = serve(service.uto_from_utc(new UtcT(5000, 0, (short) 0, (short) 0)));
        assertEquals(5000, later.time());

        IntervalT span = serve(given.interval()).time_interval();
        // 1000 +/- 30 gives 970..1030.
        assertEquals(970, span.lower_bound);
        assertEquals(1030, span.upper_bound);
        // The interval runs from given's 1000 to later's 5000.
        span = serve(later.time_to_interval(given)).time_interval();
        assertEquals(1000, span.lower_bound);
        assertEquals(5000, span.upper_bound);

        UTO near = serve(service.new_universal_time(1010, 0, (short) 0));
        // IntervalC compares whole intervals: 970..1030 lies wholly below 5000.
        assertEquals(TimeComparison.TCLessThan, given.compare_time(ComparisonType.IntervalC, later));
        assertEquals(TimeComparison.TCGreaterThan, later.compare_time(ComparisonType.MidC, given));
        // 1010 falls inside 970..1030, so IntervalC cannot decide, while MidC compares only the
        // midpoints, 1010 against 1000.
        assertEquals(TimeComparison.TCIndeterminate, near.compare_time(ComparisonType.IntervalC, given));
        assertEquals(TimeComparison.TCGreaterThan, near.compare_time(ComparisonType.MidC, given));

        before = now();
        UTO absolute = serve(given.absolute_time());
        after = now();
        // absolute_time adds the relative 1000 to the current time, keeps inaccuracy 30 and takes
        // the local tdf.
        assertTrue(before + 1000 <= absolute.time() && absolute.time() <= after + 1000);
        assertEquals(30, absolute.inaccuracy());
        assertEquals(zone, absolute.tdf());

        try {
            // The inaccuracy has 48 bits, and 1 << 48 is one bit too wide.
            service.new_universal_time(0, 1L << 48, (short) 0);
            fail("an inaccuracy over 48 bits");
        } catch (BAD_PARAM expected) {
        }
    }

    @Test
    public void intervalsAndOverlaps() throws Exception {
        TIO a = serve(service.new_interval(100, 200));
        assertEquals(100, a.time_interval().lower_bound);
        assertEquals(200, a.time_interval().upper_bound);
        UTO mid = serve(a.time());
        // 100..200 gives a midpoint of 150 with a half-width of 50.
        assertEquals(150, mid.time());
        assertEquals(50, mid.inaccuracy());

        TIOHolder overlap = new TIOHolder();
        // The holder receives the intersection. For disjoint intervals it receives the gap between
        // them, as with 200..260.
        assertEquals(OverlapType.OTContainer, a.overlaps(serve(service.new_interval(120, 180)), overlap));
        assertInterval(120, 180, overlap);
        assertEquals(OverlapType.OTContained, a.overlaps(serve(service.new_interval(50, 250)), overlap));
        assertInterval(100, 200, overlap);
        assertEquals(OverlapType.OTOverlap, a.overlaps(serve(service.new_interval(150, 300)), overlap));
        assertInterval(150, 200, overlap);
        assertEquals(OverlapType.OTNoOverlap, a.overlaps(serve(service.new_interval(260, 300)), overlap));
        assertInterval(200, 260, overlap);
        // Intervals that only touch at 200 count as overlapping, with a zero-width intersection.
        assertEquals(OverlapType.OTOverlap, a.overlaps(serve(service.new_interval(200, 300)), overlap));
        assertInterval(200, 200, overlap);
        assertEquals(OverlapType.OTContainer, a.overlaps(a, overlap));
        assertInterval(100, 200, overlap);
        // spans takes the UTO as time - inaccuracy .. time + inaccuracy
        assertEquals(OverlapType.OTOverlap, a.spans(serve(service.new_universal_time(90, 20, (short) 0)), overlap));
        // 90 +/- 20 is 70..110, which meets 100..200 in 100..110.
        assertInterval(100, 110, overlap);
        assertEquals(OverlapType.OTNoOverlap, a.spans(serve(service.new_universal_time(40, 20, (short) 0)), overlap));
        // 40 +/- 20 is 20..60, so the gap to 100 is 60..100.
        assertInterval(60, 100, overlap);

        try {
            service.new_interval(200, 100);
            fail("lower bound above upper bound");
        } catch (BAD_PARAM expected) {
        }
    }

    private static void assertInterval(long lower, long upper, TIOHolder holder) throws Exception {
        // Each interval returned has to be served before it can be read.
        IntervalT i = serve(holder.value).time_interval();
        assertEquals(lower, i.lower_bound);
        assertEquals(upper, i.upper_bound);
    }

    @Test
    public void friendlyTime() throws Exception {
        ZonedDateTime today = ZonedDateTime.now(ZoneOffset.UTC);
        TimeI t = org.omg.FriendlyTime.TimeServiceHelper.narrow(serviceRef).time();
        assertEquals(today.getYear(), t.year());
        assertEquals(today.getMonthValue(), t.month());

        t.year((short) 2001);
        t.month((short) 2);
        t.day((short) 3);
        t.hour((short) 4);
        t.minute((short) 5);
        t.second((short) 6);
        long expected = (Instant.parse("2001-02-03T04:05:06Z").toEpochMilli() + 12219292800000L) * 10000;
        // One microsecond is 10 units, so time() adds microsecond * 10.
        assertEquals(expected + t.microsecond() * 10, t.time());
        // Adding one day and 70 units gives day 4 with the second unchanged and 7 us.
        t.time(expected + 24L * 3600 * 10000000 + 70);
        assertEquals(4, t.day());
        assertEquals(6, t.second());
        assertEquals(7, t.microsecond());
        try {
            t.month((short) 13);
            fail("month 13");
        } catch (BAD_PARAM expected13) {
        }
    }

    @Test
    public void timerEvents() throws Exception {
        final BlockingQueue<TimerEventT> pushed = new LinkedBlockingQueue<>();
        // Arrival times are queued separately from the events so the delays can be measured.
        final BlockingQueue<Long> arrived = new LinkedBlockingQueue<>();
        PushConsumerPOA consumer = new PushConsumerPOA() {
            public void push(Any any) {
                arrived.add(System.nanoTime());
                pushed.add(TimerEventTHelper.extract(any));
            }
            public void disconnect_push_consumer() {
            }
        };
        POA clientRoot = POAHelper.narrow(client.resolve_initial_references("RootPOA"));
        // The client's root POA has to be active for the consumer to receive pushes.
        clientRoot.the_POAManager().activate();
        PushConsumer consumerRef = PushConsumerHelper.narrow(clientRoot.servant_to_reference(consumer));
        Any data = client.create_any();
        data.insert_string("tick");
        TimerEventHandler handler = timerEvents.register(consumerRef, data);
        // A new handler starts with no timer set.
        assertEquals(EventStatus.ESTimeCleared, handler.status());

        // relative: 50 ms from now
        long start = System.nanoTime();
        long before = now();
        // 500000 units is 50 ms.
        handler.set_timer(TimeType.TTRelative, serve(service.new_universal_time(500000, 0, (short) 0)));
        assertEquals(EventStatus.ESTimeSet, handler.status());
        TimerEventT event = pushed.poll(5, TimeUnit.SECONDS);
        assertNotNull(event);
        // Only a lower bound is checked: 49 ms against the 50 ms requested.
        assertTrue(arrived.take() - start >= 49000000L);
        assertEquals("tick", event.event_data.extract_string());
        assertTrue(event.utc.time >= before + 500000 && event.utc.time <= now());
        assertEquals(event.utc.time, serve(timerEvents.event_time(event)).time());
        // The status can turn to ESTriggered after the push has arrived, so this polls up to 100
        // times at 10 ms.
        for (int i = 0; i < 100 && handler.status() != EventStatus.ESTriggered; i++)
            Thread.sleep(10);
        assertEquals(EventStatus.ESTriggered, handler.status());
        UTOHolder set = new UTOHolder();
        // time_set returns false once the timer has fired, but still reports the value it was set
        // to.
        assertFalse(handler.time_set(set));
        assertEquals(500000, serve(set.value).time());

        // absolute: 50 ms from now
        start = System.nanoTime();
        // The absolute time is now plus 50 ms, checked against a lower bound of 40 ms.
        handler.set_timer(TimeType.TTAbsolute, serve(service.new_universal_time(now() + 500000, 0, (short) 0)));
        assertNotNull(pushed.poll(5, TimeUnit.SECONDS));
        assertTrue(arrived.take() - start >= 40000000L);

        // periodic: every 20 ms until cancelled, the first after one period
        start = System.nanoTime();
        // 200000 units is a 20 ms period, so the third push is due at 60 ms and is checked against
        // 55 ms.
        handler.set_timer(TimeType.TTPeriodic, serve(service.new_universal_time(200000, 0, (short) 0)));
        for (int i = 0; i < 3; i++)
            assertNotNull(pushed.poll(5, TimeUnit.SECONDS));
        arrived.take();
        arrived.take();
        assertTrue(arrived.take() - start >= 55000000L);
        assertTrue(handler.cancel_timer());
        assertEquals(EventStatus.ESTimeCleared, handler.status());
        // The 30 ms sleep lets any push already in flight land before the queue is cleared, and
        // then nothing may arrive for 100 ms.
        Thread.sleep(30);
        pushed.clear();
        assertNull(pushed.poll(100, TimeUnit.MILLISECONDS));

        timerEvents.unregister(handler);
        try {
            // After unregister the handler object no longer exists.
            handler.status();
            fail("the handler is gone after unregister");
        } catch (OBJECT_NOT_EXIST expected) {
        }
    }
}
