/*
 * Lists implementations registered with the OAD, as the list command of oadutil. The inherited
 * parser fills ImplDef() and adds -full through ReadAdditionalArgs. Execute then asks the OAD for
 * status records according to which of repository ID and object name were given. It prints each
 * implementation and, with -full, every object's ID, activation state and stringified reference.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.ObjectStatus;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.orb.ORB;

/********************************************************************
*** OADlist is a simple OAD utility that interfaces with the
*** OAD server to obtain and display information about registered
*** implementations.
********************************************************************/

public class OADlist extends OADaccessor {

  public OADlist (ORB orb, String argv[]) {
    super (orb, argv);
  }

  protected String ProgramName() {
    return "oadutil list";
  }
  /**
   * Accepts any combination, including none; an empty repository ID means everything is listed.
   */
  protected boolean CheckParams (CreationImplDef foo) {
    // '-r/-i/-s name' are optional, default value '' is OK for -r
    return true;
  }
  protected String OptionalUsage() {
    return super.OptionalUsage() +
      "  -full               list all status information for each implementation"+"\n"
      ;
  }
  /**
   * Unlike the base version, this prints no driver usage, and its text presents every flag as
   * optional.
   */
  protected void printUsageAndExit (int ecode) {
    // overridden b/c '-r' and '-o' are not required
    System.out.println (
      "Usage: "+ProgramName()+" [<driver options>] [<options>]\n\n"+
      "where options include:\n"+
      RequiredUsage()+"\n"+
      OptionalUsage()
    );
    System.exit (ecode);
  }

  /**
   * -full must match exactly; any other unknown flag returns false and ends in usage with status
   * 1.
   */
  protected boolean ReadAdditionalArgs (String str) {
    if (str.equals ("-full")) {
      _printFullInfo = true;
      return true;
    }
    return false;
  }

  private void listImplementations() {
    // list implementations
    ImplementationStatus[] implStatSeq = null;
    OAD oad = oad();
    if (oad == null) {
      System.exit (1);
    }

    // get info, print appropriate error messages if not available
    // out-params: implStatSeq
    // may throw: NotRegistered
    try {
      // With no repository ID, everything is listed. A repository ID with an object name fetches
      // one record, and a repository ID alone fetches every instance of that interface. After -s
      // or -poa the ID is "*" with the name set, so the single-record call is used.
      if (ImplDef().repository_id == null || ImplDef().repository_id.equals ("")) {
        implStatSeq = oad.get_status_all();
      }
      else {
        if (ImplDef().object_name != null && !ImplDef().object_name.equals ("")) {
          implStatSeq = new ImplementationStatus[1];
          implStatSeq[0] = oad.get_status (ImplDef().repository_id,
                ImplDef().object_name);
        }
        else {
          implStatSeq = oad.get_status_interface (ImplDef().repository_id);
        }
      }
    }
    catch (NotRegistered e) {
      // Reached only from a lookup by repository ID; the process then exits with status 1.
      System.out.println ("OAD has no entry for"+
        "\n\tRepositoryId = "+ImplDef().repository_id+
        "\n\tinstance = "+ImplDef().object_name);
      if (Verbose()) {
        e.printStackTrace();
      }
      System.exit (1);
    }

    // print results
    System.out.println (ProgramName() + ":  located "+implStatSeq.length+
                        " record(s)"
    );

    ObjectStatus[] status;
    for (int i = 0; i < implStatSeq.length; i++) {
      System.out.println();
      System.out.println ("Implementation #"+(i+1)+":");
      System.out.println ("-------------------");
      System.out.println (PrintImpl (implStatSeq[i].impl));
      if (_printFullInfo) {
        status = implStatSeq[i].status;
        if (status.length == 0) {
          System.out.println ("\tNothing active for this implementation");
          continue;
        }
        System.out.println ("\tObtained "+status.length+" status records:");
        for (int j = 0; j < status.length; j++) {
          System.out.println();
          System.out.println ("\tRecord #"+(j+1)+":");
          // Negative IDs are shown in hexadecimal, e.g. -1 prints as ffffffff, since
          // Integer.toHexString reads the int as unsigned.
          if (status[j].unique_id < 0) {
            System.out.println ("\tunique id = "+ Integer.toHexString(status[j].unique_id));
          }
          else {
            System.out.println ("\tunique id = "+ status[j].unique_id);
          }

          System.out.print   ("\tactivation_state = ");
          // Maps the state values 0, 1 and 2; any other value is printed as invalid rather than
          // failing.
          switch (status[j].activation_state.value())
          {
            case 0: System.out.println("ACTIVE");
                    break;
            case 1: System.out.println("INACTIVE");
                    break;
            case 2: System.out.println("WAITING_FOR_ACTIVATION");
                    break;
            default: System.out.println ("Invalid state("+
                                 status[j].activation_state+")");
                     break;
          }
          System.out.println ("\tobject Reference = ["+
            orb().object_to_string (status[j].objRef)+"]");
        }
      }
      System.out.print ("\n\n");
    } // for: iterate through each registered implementation
  } // listImplementations

  public void Execute() {
    listImplementations();
  }

  /**
   * Set during the superclass constructor through ReadAdditionalArgs. It must stay without an
   * initializer, which would reset it to false after super() returns.
   */
  private boolean _printFullInfo;
}
