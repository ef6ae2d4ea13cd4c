package com.mivotro.vbroker.poa;

import static org.junit.Assert.*;

import com.mivotro.vbroker.OrbTestSupport;
import com.mivotro.vbroker.examples.CalcServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.AdapterAlreadyExists;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.POAPackage.InvalidPolicy;
import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

/** The POA's policy errors, on the RootPOA and on transient child POAs (no licence needed). */
public class POAPolicyTest {
    static org.omg.CORBA.ORB orb;
    static POA root;

    @BeforeClass
    public static void start() throws Exception {
        orb = OrbTestSupport.orb();
        root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
    }

    @AfterClass
    public static void stop() {
        orb.shutdown(true);
        orb.destroy();
    }

    interface Call {
        void run() throws Exception;
    }

    /**
     * Only the exact class passes; a subclass fails. The AssertionError from fail is not an
     * Exception, so this catch does not swallow it.
     */
    static void assertThrows(Class<? extends Exception> expected, Call call) {
        try {
            call.run();
            fail("no " + expected.getSimpleName());
        } catch (Exception e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void policyErrorsOfActivationAndLookup() throws Exception {
        Servant servant = new CalcServer();
        byte[] id = root.activate_object(servant);
        // The RootPOA keeps UNIQUE_ID, so activating the same servant again fails. get_servant and
        // get_servant_manager need USE_DEFAULT_SERVANT and USE_SERVANT_MANAGER, which it lacks.
        assertThrows(ServantAlreadyActive.class, () -> root.activate_object(servant));
        assertArrayEquals(id, root.servant_to_id(servant));
        assertThrows(WrongPolicy.class, () -> root.get_servant());
        assertThrows(WrongPolicy.class, () -> root.get_servant_manager());

        // With USER_ID, activate_object needs a system id and raises WrongPolicy. Without
        // UNIQUE_ID or implicit activation, servant_to_id raises WrongPolicy too. MULTIPLE_ID lets
        // one servant serve both "a" and "b".
        POA user = root.create_POA("user", root.the_POAManager(), new Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID),
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION)});
        try {
            assertThrows(AdapterAlreadyExists.class, () -> root.create_POA("user", null, new Policy[0]));
            assertThrows(WrongPolicy.class, () -> user.activate_object(new CalcServer()));
            assertThrows(WrongPolicy.class, () -> user.servant_to_id(servant));
            user.activate_object_with_id("a".getBytes(), servant);
            user.activate_object_with_id("b".getBytes(), servant);
            assertThrows(ObjectAlreadyActive.class, () -> user.activate_object_with_id("a".getBytes(), new CalcServer()));
            assertSame(servant, user.id_to_servant("b".getBytes()));
            assertThrows(ObjectNotActive.class, () -> user.id_to_servant("c".getBytes()));
            assertThrows(ObjectNotActive.class, () -> user.id_to_reference("c".getBytes()));
            assertThrows(ObjectNotActive.class, () -> user.deactivate_object("c".getBytes()));
            org.omg.CORBA.Object ref = user.id_to_reference("a".getBytes());
            user.deactivate_object("a".getBytes());
            assertThrows(ObjectNotActive.class, () -> user.id_to_servant("a".getBytes()));
            // A reference made before deactivation must report that its object no longer exists.
            assertTrue(ref._non_existent());
        } finally {
            // Destroying in the finally block frees the name even when an assertion fails.
            user.destroy(false, true);
        }

        // Under UNIQUE_ID with NO_IMPLICIT_ACTIVATION, an inactive servant raises ServantNotActive
        // instead of being activated.
        POA unique = root.create_POA("unique", root.the_POAManager(), new Policy[] {
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.NO_IMPLICIT_ACTIVATION)});
        try {
            assertThrows(ServantNotActive.class, () -> unique.servant_to_id(new CalcServer()));
            assertThrows(ServantNotActive.class, () -> unique.servant_to_reference(new CalcServer()));
        } finally {
            unique.destroy(false, true);
        }
        // Implicit activation needs SYSTEM_ID, so pairing it with USER_ID is an InvalidPolicy.
        assertThrows(InvalidPolicy.class, () -> root.create_POA("conflict", null, new Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)}));
    }

    /**
     * The timeout turns a hang in POA creation or lookup into a failure.
     */
    @Test(timeout = 10000)
    public void namesAfterAFailedCreateAndWithAnEscapedDelimiter() throws Exception {
        assertThrows(InvalidPolicy.class, () -> root.create_POA("bad", null, new Policy[] {
            root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
            root.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION)}));
        // A failed create must leave no POA behind under its name.
        assertThrows(AdapterNonExistent.class, () -> root.find_POA("bad", false));

        POA slash = root.create_POA("a/b", root.the_POAManager(), new Policy[0]);
        try {
            POA c = slash.create_POA("c", root.the_POAManager(), new Policy[0]);
            // A '/' inside a POA name is written as a backslash and '/' in the path, so this finds
            // c under "a/b".
            assertSame(c, ((POAImpl) root).find_recursive_POA("a\\/b/c", false));
        } finally {
            slash.destroy(false, true);
        }
    }
}
