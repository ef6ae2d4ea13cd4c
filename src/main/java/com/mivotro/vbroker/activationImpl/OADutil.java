package com.mivotro.vbroker.activationImpl;

/**
 * OADutil is the general command for OAD registration and implementation
 * maintenance.  It supports analogous commands to the old OADlist and 
 * OADreg, as well as an additional option for directly unregistering an impl.  
 *  
 */
public class OADutil {
    private static OADaccessor GetProgram(com.mivotro.vbroker.orb.ORB orb, String[] args) throws InvalidProgram {
	try {
	    if (args[0].equals("list"))
		return new OADlist(orb, args);
	    else if (args[0].equals("reg"))
		return new OADreg(orb, args);
	    else if (args[0].equals("unreg"))
		return new OADunreg(orb, args);
            if (args[0].equals("-version")) {
	    	com.mivotro.vbroker.orb.PrintVersion.main(args);
	    	System.exit(0);
	    }
            
        } catch (ArrayIndexOutOfBoundsException e) {
	   ; // continue on like nothing happened ...
	}
            

	System.out.println("Usage:  oadutil {list | reg | unreg} [-options]");
	System.out.println("");
	System.out.println("where valid commands are:");
	System.out.println("  list      List registered implementations in the OAD");
	System.out.println("  reg       Register an implementation with the OAD");
	System.out.println("  unreg     Unregister an implementation with the OAD");
	System.out.println("");
	System.out.println("Command usage information will be printed by passing -? as an option");
	System.out.println("");

	throw (new InvalidProgram());
    }

    public static void main(String[] args) {
	OADaccessor prog;
	try {
	    prog = GetProgram((com.mivotro.vbroker.orb.ORB)org.omg.CORBA.ORB.init((String[])null, (java.util.Properties)null), args);
	    if (prog.Verbose())
		System.out.println(prog.ProgramName() + 
				   " parameters: " + 
				   OADaccessor.PrintImpl(prog.ImplDef()));
	    prog.Execute();
	    System.exit(0);
	} catch (org.omg.CORBA.SystemException e) {
	    System.out.println("OADutil execution error: " + e);
	} catch (InvalidProgram i) {
	}

	System.exit(1);
    }
} // OADutil
