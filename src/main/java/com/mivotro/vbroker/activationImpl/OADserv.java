/*
 * Starts the OAD server: version or usage flags print and exit, the ORB is initialized with a
 * fixed listener port, and startup stops with status 1 if an OAD on this host already answers a
 * bind. A child "oad" POA with persistent lifespan, user ids and by-instance bind support receives
 * the OADImpl servant under the host name. Its stringified reference is written to the servant's
 * IOR file before this thread blocks serving requests.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;

import java.io.File;
import java.io.FileWriter;

import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * This class surrounds the implementation of the oad server.
 */
public class OADserv {
    public static void main(String[] allArgs) {
	String[] args = allArgs;
	OADImpl oad = null;
	try {

	    // Check if we should print usage (or version)

	    for (int i = 0; i < args.length; i++) {
		// Only arguments starting with '-' are examined; a matching flag exits the process, while
		// a near miss breaks out of the switch and scanning continues.
		if (args[i].charAt(0) == '-') {
		    switch (args[i].charAt(1)) {
		    case 'v':
			if (! args[i].startsWith("-version"))
			    break;
			com.mivotro.vbroker.orb.PrintVersion.main(args);
			System.exit(0);
		    case 'h':
			if (! args[i].equals("-help") && ! args[i].equals(""))
			    break;
			OADImpl._printUsage();
			System.exit(0);
		    case 'u':
			if (! args[i].startsWith("-usage"))
			    break;
			OADImpl._printUsage();
			System.exit(0);
			break;
		    case '?':
			if (! args[i].startsWith("-?"))
			    break;
			OADImpl._printUsage();
			System.exit(0);
		    }
		}
	    }


	    java.util.Properties props = new java.util.Properties();
	    props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", "16000");
	    props.put("VjLicFlag", "LICVBLICSEC");
	    // The cast requires the ORB created by ORB.init to be the vendor ORB class; otherwise the
	    // ClassCastException goes to the outer catch.
	    com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)org.omg.CORBA.ORB.init(allArgs, props);


	    // Refuse to start if another OAD is already running on this host.
	    String hostName = orb.getLocalHost();

		org.omg.CORBA.Object obj = null;

		// Only TRANSIENT, OBJECT_NOT_EXIST and NO_IMPLEMENT are taken to mean no OAD is running;
		// any other failure of the bind escapes to the outer handler and aborts startup.
		try {
		    com.mivotro.vbroker.Activation.OAD remoteOAD = OADHelper.bind(orb, hostName, hostName, null);
		
		    if (remoteOAD != null && ! remoteOAD._non_existent()) {
			System.out.println("An OAD is already running host "+hostName);
			System.out.println("Only one OAD is allowed per host");
			System.exit(1);
		    }
		} catch (org.omg.CORBA.TRANSIENT e1) {
		} catch (org.omg.CORBA.OBJECT_NOT_EXIST e2) {
		} catch (org.omg.CORBA.NO_IMPLEMENT e3) {
		}

	    // Set up the variables needed for the OAD implementation

	    POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));

	    org.omg.CORBA.Any bindSupport = orb.create_any();
	    BindSupportPolicyValueHelper.insert(bindSupport, BindSupportPolicyValue.BY_INSTANCE);

	    Policy[] policies = {
		poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
		poa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),	    
		// bind support policy type
		orb.create_policy(1447645953,
				  bindSupport)
		};

		org.omg.CORBA.StringHolder legacyPoaName = new org.omg.CORBA.StringHolder("oad");
		PolicyListHolder policiesHolder = new PolicyListHolder(policies);
		// The interceptor runs before create_POA and receives the policies in a holder, so
		// whatever list it leaves in policiesHolder.value is the one the new POA is built with.
		orb.getPOACreationInterceptor().pre_create(poa, legacyPoaName.value, policiesHolder, poa.the_POAManager());
		POA oadPOA = poa.create_POA(legacyPoaName.value, poa.the_POAManager(), policiesHolder.value);


	    // Create the OAD instance and activate the resulting object

	    oad = new OADImpl(orb, args, poa);
	    // USER_ID assignment lets the id be chosen here: the host name's bytes in the platform
	    // default charset, so the object key is tied to this host.
	    oadPOA.activate_object_with_id(hostName.getBytes(), oad);
	    obj = oadPOA.servant_to_reference(oad);
	    // Write the IOR to a file and print it to System.out
	    String ior = orb.object_to_string(obj);
	    String filename = oad.ior_file();
	    OADInterceptor.getInstance().initialize(oad,orb);

	    // The oad POA was created with the root POA's manager, so this single activation starts
	    // dispatching for both.
	    poa.the_POAManager().activate();

	    File iorfile = new File(filename);
	    FileWriter iorout = new FileWriter(iorfile);
	    iorout.write(ior);
	    iorout.close();
	    System.out.println("IOR is written in "+iorfile.getAbsolutePath());
	    System.out.println("oad now running:  "+ior);

	    // Now get out of the way for now; it is time for the objects to do their thing

	    obj = null;
	    orb.run();
	} catch (java.lang.Exception e) {
	    System.out.println("\noad failed with exception: "+e);
	    if (oad != null && oad._verbose)
		e.printStackTrace();
	} catch (java.lang.Throwable t) {
	    System.out.println("\noad failed: "+t+" with message "+t.getMessage());
	    if (oad != null && oad._verbose)
		t.printStackTrace();
	}
    }

    public static void cleanup() {
	return;
    }
}
