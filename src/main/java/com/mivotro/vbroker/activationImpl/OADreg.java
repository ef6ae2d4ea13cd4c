/*
 * Registers one implementation definition with the OAD, as the reg command of oadutil. The
 * inherited parser builds ImplDef(), and CheckParams here adds name and path requirements to the
 * base repository ID check. Execute passes the definition to the OAD's reg_implementation. Each
 * failure becomes a message, and most also end the process.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.DuplicateEntry;
import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;

/********************************************************************
*** OADreg is a simple OAD utility that interfaces with the
*** OAD server to register implementations.
********************************************************************/

public class OADreg extends OADaccessor {

  public OADreg (ORB orb, String argv[]) {
    super (orb, argv);
  }

  protected String ProgramName() {
    return "oadutil reg";
  }

  /**
   * Runs the base check first. With -s or -poa the name is already in object_name, so the name
   * rule holds for those too, and -java sets the path to "vbj", which meets the path rule.
   */
  protected boolean CheckParams (CreationImplDef implDef) {
    if (!super.CheckParams (implDef)) return false;
    if (implDef.object_name == null || implDef.object_name.equals ("")) {
      System.out.println ("Registration requires an Object Name to be specified");
      return false;
    }
    if (implDef.path_name == null || implDef.path_name.equals ("")) {
      System.out.println ("Registration requires either -java or -cpp");
      return false;
    }
    return true;
  }

  protected String RequiredUsage() {
    return
    "  -i interface_name -o object name or\n"+
    "  -r repository_id  -o object_name\n"+
    "       Specifies the IDL interface name (or Repository ID) and instance name\n"+
    "  or\n"+
    "  -s service_name (for registering Service Activators) or\n"+
    "  -poa poa_name (for POA)\n"+
    "  -cpp filename_to_execute | -java full_classname\n"+
    "     Specifies full path for executable, which must create and register an\n"+
    "     object that matches the -o/-r/-s args.  Applications registered with\n"+
    "     '-cpp' should be stand-alone executables.  Classes registered with\n"+
    "     '-java' will be executed with the command 'vbj full_classname'\n"
    ;
  }
  protected String OptionalUsage() {
    return super.OptionalUsage() +
      "  -cos_name CosName   Specifies the CosName to bind this registration to\n"+
      "                      NOTE: This does not work with service or poa registrations\n"+
      "  -d referenceData    Specifies reference data passed to spawned executable\n"+
      "  -a arg1 -a arg2...  Specifies command-line arguments for spawned executable\n"+
      "  -e env1 -e env2...  Specifies environment variables for spawned executable\n"+
      "                      NOTE: System settings will not be passed when using this\n"+
      "                      option, and must be explicitly defined\n"+
      "  -p {shared | unshared} (default: shared)\n"+
      "                        Specifies the activation policy of spawned objects\n"
      ;
  }

  /**
   * BAD_PARAM and NO_PERMISSION are subclasses of SystemException. Their handlers must stay above
   * the general SystemException catch, or they become unreachable.
   */
  private void RegisterImpl (CreationImplDef implDef) {
    try {
      oad().reg_implementation (implDef);
      System.out.println ("Completed registration of "+
        PrintImpl (implDef) + "for OAD on host "+OADhost());
    }
    catch (DuplicateEntry e) {
      if (Verbose()) e.printStackTrace();
      Error ("Entry already exists in oad at ("+OADhost()+") for: \n" +
          "repository_id     =   "+implDef.repository_id+"\n"+
          "object_name       =   "+implDef.object_name+"\n"
      );
    }
    catch (InvalidPath e) {
      try {
        if (Verbose()) e.printStackTrace();
        String str;
        // For -java registrations the path is "vbj" and ReadArgs put the class name at args[0], so
        // the class name is reported instead of the path.
        if (implDef.path_name.equals ("vbj"))
          str = "Class '"+implDef.args[0]+"'";
        else str = "Executable path '"+implDef.path_name+"'";
        Error (str+" invalid for OAD on host '" +
                      OADhost()+"'");
      }
      catch (SystemException foo) {
        if (Verbose()) e.printStackTrace();
        Error ("Failed to obtain path_name of implementation: "+foo);
      }
    }
    catch (BAD_PARAM param) {
      System.out.println ("\nInvalid parameter specified to registration\n");
      if (Verbose())  param.printStackTrace();
      // An invalid parameter ends with usage and status 1.
      printUsageAndExit (1);
    }
    catch (NO_PERMISSION perm) {
      // For a read-only OAD the messages are printed, but the method returns normally instead of
      // exiting through Error.
      System.out.println ("\nCannot register or modify implementations on an OAD running in readonly mode");
      System.out.println ("Restart the OAD in read-write mode, before registering implementations");
    }
    catch (SystemException foo) {
      if (Verbose()) foo.printStackTrace();
      Error ("Unexpected SystemException "+foo);
    }
  }

  /**
   * Registers the definition built during construction; RegisterImpl resolves the OAD on first use
   * through oad().
   */
  protected void Execute() {
    RegisterImpl (ImplDef());
  }
}
