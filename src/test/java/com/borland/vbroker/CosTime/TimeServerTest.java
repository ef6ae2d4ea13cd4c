package com.borland.vbroker.CosTime;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.TimeBase.UtcT;

/**
 * The program's start and the in-process service: both stop at the licence check, which stays.
 */
public class TimeServerTest {

    @Test
    public void standaloneServerStopsAtTheLicenceCheck() throws Exception {
        // The server runs in a child JVM, which is expected to print the licence message and exit
        // with status 1.
        Process p = OrbTestSupport.jvm(Collections.<String>emptyList(), TimeServer.class.getName());
        try {
            OrbTestSupport.lineStartingWith(p, "There is no valid license to run VisiTime.");
            // The 30 s bound makes a hang fail the test instead of blocking it.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(1, p.exitValue());
        } finally {
            p.destroy();
        }
    }

    /**
     * CosTime/Init, loaded through vbroker.orb.dynamicLibs, resolves CosTimeService in process only
     * past the licence check, and adds the client wrappers that read a UTO's or TIO's values from
     * its object id without calling the server.
     */
    @Test
    public void inProcessService() throws Exception {
        // The host loads CosTime/Init through dynamicLibs with in-process service on; the client
        // is a separate ORB.
        org.omg.CORBA.ORB host = OrbTestSupport.orb("vbroker.orb.dynamicLibs", "com.borland.vbroker.CosTime",
            "vbroker.time.enableInProc", "true");
        org.omg.CORBA.ORB client = OrbTestSupport.orb();
        try {
            try {
                // Resolution is expected to fail with InvalidName, and the message has to mention
                // the licence.
                host.resolve_initial_references("CosTimeService");
                fail("the in-process service passed the licence check");
            } catch (InvalidName e) {
                assertTrue(e.getMessage(), e.getMessage().contains("no valid license"));
            }

            POA root = POAHelper.narrow(host.resolve_initial_references("RootPOA"));
            // USER_ID lets each reference carry its encoded values as the object id.
            POA values = root.create_POA("values", root.the_POAManager(),
                new Policy[] { root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID) });
            root.the_POAManager().activate();
            // no servant is active for either reference
            UTO uto = UTOHelper.unchecked_narrow(client.string_to_object(host.object_to_string(
                CosTimeUtil.createUTOReference(values, new UtcT(1234, 56, (short) 1, (short) -60)))));
            TIO tio = TIOHelper.unchecked_narrow(client.string_to_object(host.object_to_string(
                CosTimeUtil.createTIOReference(values, 10, 20))));
            assertEquals(1234, uto.time());
            // inacchi 1 and inacclo 56 combine to (1 << 32) + 56.
            assertEquals((1L << 32) + 56, uto.inaccuracy());
            assertEquals(-60, uto.tdf());
            assertEquals(1234, uto.utc_time().time);
            assertEquals(10, tio.time_interval().lower_bound);
            assertEquals(20, tio.time_interval().upper_bound);
            try {
                // interval needs a servant; with none active, the call fails with
                // OBJECT_NOT_EXIST.
                uto.interval();
                fail("interval is served by the UTO servant");
            } catch (OBJECT_NOT_EXIST expected) {
            }
        } finally {
            // shutdown(false) does not wait for pending requests to finish.
            client.shutdown(false);
            host.shutdown(false);
        }
    }
}
