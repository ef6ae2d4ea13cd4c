package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.TriggerHandlerPOA;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The server OADTest registers with the OAD, which spawns it: it serves object "obj" on POA
 * "spawned", registered as a BY_POA POA registers itself (which tells the OAD that started it),
 * and writes the instance name of each impl_is_ready call to the file named by its argument.
 */
public class SpawnedServer {
    public static void main(final String[] args) throws Exception {
        // The cast depends on the ORB class given in the environment that OADTest registers.
        com.mivotro.vbroker.orb.ORB orb =
                (com.mivotro.vbroker.orb.ORB) org.omg.CORBA.ORB.init(new String[0], null);
        POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // USER_ID lets the object id be "obj", the id OADTest binds to.
        POA poa = root.create_POA("spawned", root.the_POAManager(),
                new Policy[] {root.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        poa.activate_object_with_id("obj".getBytes(), new TriggerHandlerPOA() {
            public void impl_is_ready(Desc d) {
                try {
                    Files.write(Paths.get(args[0]), d.instance_name.getBytes());
                } catch (Exception e) {
                    // A failed write reaches the caller as an exception, so the test cannot take
                    // it for success.
                    throw new org.omg.CORBA.INTERNAL(e.toString());
                }
            }
            public void impl_is_down(Desc d) {}
        });
        root.the_POAManager().activate();
        // The POA manager is already active, so requests forwarded once the OAD learns of this POA
        // can be served.
        orb.adapterManager().registerPOA(poa, true);
        // Blocks, so the process lives until the OAD kills it.
        orb.run();
    }
}
