/*
 * Implements the "oadutil unreg" command, which unregisters the implementation description from
 * ImplDef() with the OAD returned by oad(), both supplied by OADaccessor. Results are printed, and
 * only an unexpected CORBA system exception during unregistering exits with status 1.
 */
package com.mivotro.vbroker.activationImpl;

/**
 * Process of unregistering impl with OAD.
 *
 */

public class OADunreg extends OADaccessor {
    public OADunreg(com.mivotro.vbroker.orb.ORB orb,
		    String[] args)
    {
	super(orb, args);
    }
    protected String ProgramName() {
	return "oadutil unreg";
    }
 
    protected void UnregImplementations(com.mivotro.vbroker.extension.CreationImplDef impl) {
	try {
	    com.mivotro.vbroker.Activation.OAD oad = oad();
	    // A missing or empty object name unregisters by repository id alone; otherwise the id and
	    // name pair is removed.
	    if (impl.object_name == null || impl.object_name.equals(""))
		oad.unreg_interface(impl.repository_id);
	    else
		oad.unreg_implementation(impl.repository_id, impl.object_name);
	    
	    System.out.println("Successfully unregistered " +
			       NameString(impl) + " from OAD on host "+OADhost());

	} catch (com.mivotro.vbroker.Activation.NotRegistered e) {
	    System.out.println(NameString(impl) + " not registered with OAD on host "+OADhost());
	    if (Verbose())
		e.printStackTrace();
	} catch (org.omg.CORBA.NO_PERMISSION permissionMsg) {
	    // NO_PERMISSION is a SystemException subclass, so this handler must stay ahead of the
	    // general one.
	    System.out.println("\nCannot unregister implementations on an OAD running in user mode");
	    System.out.println("Restart the OAD in admin mode, before registering implementations");
	} catch (org.omg.CORBA.SystemException e) {
	    System.out.println(ProgramName() +
			       "Unable to unregister "+
			       NameString(impl)+" to OAD due to exception "+e);
	    if (Verbose())
		e.printStackTrace();
	    System.exit(1);
	}
    }

    public void Execute() {
	try {
	    // Failures inside ImplDef() happen outside the inner handlers and are caught here without
	    // exiting.
	    UnregImplementations(ImplDef());
	} catch (org.omg.CORBA.SystemException e) {
	    System.out.println(ProgramName() + ": unexpected exception "+e);
	    if (Verbose())
		e.printStackTrace();
	}
    }
} // Class OADunreg
