/*
 * Parses an oadutil-style command line into a CreationImplDef and an OAD host name, then connects
 * to the OAD on demand for a subclass to act on. The constructor stores the ORB and calls
 * ReadArgs. ReadArgs walks the arguments and fills the lazily created ImplDef(). Flags it does not
 * recognise go to ReadAdditionalArgs, and CheckParams runs at the end; a parse or check failure
 * prints usage and exits the process. Subclasses supply ProgramName and Execute, and Execute calls
 * oad(), which resolves the OAD once and caches it. Static helpers format an implementation
 * definition for display.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.OAD;
import com.mivotro.vbroker.Activation.OADHelper;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PrintVersion;
import com.mivotro.vbroker.util.DriverUsage;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

/********************************************************************
***
*** OADaccessor is the base class for all classes that interface to
*** the OAD.  Subclasses must implement
***    String ProgramName(): returns the name of the utility
***    boolean CheckParams(): check for valid arguments (optional)
***    String RequiredUsage(): returns a String containing the
***                            required usage information (optional)
***    boolean ReadAdditionalArgs(): returns true if arg is OK.
***    void Execute(): performs appropriate task
***
********************************************************************/
public abstract class OADaccessor {

  /**
   * Created on first use with empty strings, an empty id, SHARED_SERVER and empty args and env
   * arrays, so callers never get null. ReadArgs then changes this one shared instance field by
   * field.
   */
  protected CreationImplDef ImplDef() {
    if (_implDef == null) {
      _implDef = new CreationImplDef("", "", new byte[0], "",
        Policy.SHARED_SERVER, new String[0], new String[0]);
    }
    return _implDef;
  }

  protected String OADhost() { return _oad_host; }
  protected boolean Verbose() { return _verbose; }

  protected abstract String ProgramName();
  protected boolean CheckParams(CreationImplDef implDef) {
    // check that the correct parameters were passed on command-line;
    // base-class only requires REPOSITORY-ID parameter is specified
    // in implDef

    if (implDef.repository_id == null || implDef.repository_id.equals ("")){
      System.out.println ("Repository ID (or IDL name) must be specified");
      return false;
    }

    return true;
  }
  protected String RequiredUsage() {
    return
      "  -i interface_name [-o object name] or\n"+
      "  -r repository_id  [-o object_name] or\n"+
      "  -s service_name (for service Activators)\n"+
      "     Specifies the IDL interface name (or Repository ID) and instance name\n"+
      "  -poa poa_name (for POA)\n";
  }
  protected String OptionalUsage() {
    return
      "  -h|-help|-usage|-?                  Prints usage information\n"+
      "  -host oad_hostname  Specifies hostname on which the remote OAD is running\n"+
      "  -verbose            Verbose mode prints debugging information to console\n"+
      "  -version            Prints version information for oadutil\n";
  }
  protected boolean ReadAdditionalArgs (String arg) { return true; }

  /**
   * Prints the message after ProgramName(), in verbose mode also prints this accessor's state
   * through toString, and then exits with status 1, so no caller resumes after it.
   */
  protected void Error (String msg) {
    System.out.println (ProgramName()+": "+msg);
    if (Verbose()) System.out.println (this);
    System.exit (1);
  }

  /**
   * Returns "NONE" for null or empty input; otherwise {"a","b"} becomes "(length=2)[a; b; ]", with
   * every element followed by "; ".
   */
  public static String ArrayToString (String[] array) {
    if (array == null || array.length == 0) return "NONE";
    String ret = "(length="+array.length+")"+"[";
    for (int i = 0; i < array.length; i++) {
      ret += array[i]+"; ";
    }
    ret += "]";
    return ret;
  }

  public static String PolicyString (Policy p) {
    String ret;
    // Maps the policy's integer value: 0 gives SHARED_SERVER and 1 gives UNSHARED_SERVER; any
    // other value is reported as invalid rather than throwing.
    switch (p.value()) {
    case 0: ret = "SHARED_SERVER"; break;
    case 1: ret = "UNSHARED_SERVER"; break;
    default: ret = "Invalid policy ("+p+")"; break;
    }
    return ret;
  }

  /**
   * Used for verbose traces of the parsed state; a SystemException while reading the fields goes
   * through Error, which exits.
   */
  public String toString() {
    try {
      return
        "CreationImplDef=[RepositoryId="+ImplDef().repository_id+
          ";Instance="+ImplDef().object_name+
          ";Path="+ImplDef().path_name+
          ";Policy="+ImplDef().activation_policy+
          ";Arguments="+ImplDef().args+
          ";Environment="+ImplDef().env+
          "]"+
        ";OADhost="+_oad_host+
        "; ";
    }
    catch (SystemException e) {
      if (Verbose()) e.printStackTrace();
      Error ("Unexpected SystemException caught: "+e);
      return null;
    }
  }

  /**
   * Builds the aligned multi-line listing that OADlist prints for each implementation and OADreg
   * prints after registering. The reference data bytes become text through the String(byte[], int)
   * constructor with high byte 0, so each byte turns into one char.
   */
  public static String PrintImpl(CreationImplDef implDef) {
    try {
      String args = ArrayToString (implDef.args);
      String env = ArrayToString (implDef.env);
      return
        "repository_id     =   "+implDef.repository_id+"\n"+
        "object_name       =   "+implDef.object_name+"\n"+
        "reference data    =   "+(new String(implDef.id, 0))+"\n"+
        "path_name         =   "+implDef.path_name+"\n"+
        "activation_policy =   "+PolicyString(implDef.activation_policy)+"\n"+
        "args              =   "+args+"\n"+
        "env               =   "+env+"\n";
    }
    catch (SystemException e) {
      System.out.println ("Unexpected SystemException:"+e);
      return null;
    }
  }

  /**
   * Joins the argument at i.value with the arguments after it until one begins with "-" or the
   * array ends. Example: argv {"-o","my","obj","-p","shared"} with i.value 1 yields "my obj" and
   * leaves i.value at 2.
   */
  public static String getMultiWordArgument (String[] argv, IntHolder i) {
    String arg = new String (argv[(i.value)++]);
    while (i.value < argv.length && !argv[i.value].startsWith ("-")) {
      arg = arg + " " + argv[(i.value)++];
    }
    // Steps back onto the last word consumed, because the caller's for-loop increment supplies the
    // move to the next flag.
    i.value--;
    return arg;
  }

  /**
   * Short label for messages; the object name is appended only when it is non-empty.
   */
  protected String NameString(CreationImplDef implDef) {
    String name = "RepositoryId: "+ implDef.repository_id;
    if (implDef.object_name != null && !implDef.object_name.equals("")) {
      name += ", Object: "+implDef.object_name;
    }
    return name;
  }

  /**
   * Turns an IDL scoped name into a repository ID by splitting on colons, dropping empty pieces
   * and joining with slashes, so "Foo::Bar" becomes "IDL:Foo/Bar:1.0". Input that already starts
   * with "IDL:" is returned unchanged.
   */
  public String StringToRepId (String arg)
  {
    if (arg.startsWith ("IDL:")) return arg;
    String newarg = new String();
    StringTokenizer tokenizer = new StringTokenizer (arg, ":");
    String token;
    while (tokenizer.hasMoreTokens()) {
      token = tokenizer.nextToken();
      if (token.length() <= 0) continue;
      if (newarg.length() > 0) newarg = newarg.concat ("/");
      newarg = newarg.concat (token);
    }
    String ret = "IDL:"+newarg+":1.0";
    if (Verbose()) System.out.println ("Converted {"+arg+"} ===> {"+ret+"}");
    return ret;
  }

  protected abstract void Execute();

  private CreationImplDef _implDef;
  private String _oad_host;
  private boolean _verbose;
  /**
   * Supplied by the constructor; used for the property lookup, the local host name and converting
   * strings to object references.
   */
  private ORB _orb;
  /**
   * Cached OAD reference; it stays null until oad() first succeeds.
   */
  private OAD _oad;

  protected OAD oad() {
    // first time, retrieve and narrow the OAD
    if (_oad == null) {
      // When the vbroker.orb.activationIOR property is set it is tried first. A SystemException
      // while converting or narrowing it is ignored, so the code falls back to binding by host.
      String oadStringifiedIOR = _orb.getPropertyManager().getString ("vbroker.orb.activationIOR", null);
      if (oadStringifiedIOR != null) {
        try {
          _oad = OADHelper.narrow (_orb.string_to_object (oadStringifiedIOR));
        }
        catch (SystemException e) {
        }
      }
      if (_oad == null) {
        // either no IOR supplied, or could not locate OAD with IOR
        // try to bind to OAD on requested host with OADHelper
        try { _oad = OADHelper.bind (orb(), null, OADhost(), null); }
        catch (SystemException e)
        {
          if (Verbose()) e.printStackTrace();
          // Error exits, so a failed bind on this path never returns to the caller.
          Error ("Failed to bind to OAD");
        }
      }
    }
    return _oad;
  }

  /**
   * Parsing happens inside the constructor, so subclass overrides such as ReadAdditionalArgs and
   * CheckParams run before the subclass constructor body and its field initializers. State those
   * overrides set must live in fields without initializers, or it is overwritten once super()
   * returns.
   */
  OADaccessor (ORB orb, String[] argv) {
    _orb = orb;
    _implDef = null;
    _oad_host = null;
    _verbose = false;
    _oad = null;
    ReadArgs (argv);
  }

  /**
   * Splits a comma-separated value, so "a,b,c" gives {"a","b","c"}. An empty string gives a
   * zero-length array, and StringTokenizer skips empty pieces between commas.
   */
  private String[] ArgToStringSeq (String str) {
    StringTokenizer st = new StringTokenizer (str, ",");
    String[] foo = new String[st.countTokens()];
    for (int i = 0; st.hasMoreElements(); i++) {
      try { foo[i] = st.nextToken(); }
      catch (NoSuchElementException e) {
        System.out.println ("Internal error: "+e);
        if (Verbose()) e.printStackTrace();
      }
    }
    return foo;
  }

  /**
   * Returns a new array holding first then second, or second then first when prepend is true;
   * neither input is modified.
   */
  private String[] _addToStrings (String[] first, String[] second,
    boolean prepend) {
    String[] ret;
    if (first == null) ret = new String[second.length];
    else ret = new String[first.length+second.length];
    int i = 0;  // i counts through 'ret'
    int j;      // j counts through 'first' and 'second', as needed
    if (!prepend) {
      for (j = 0; j < first.length; j++, i++) ret[i] = first[j];
    }
    for (j = 0; j < second.length; j++, i++) ret[i] = second[j];
    if (prepend) {
      for (j = 0; j < first.length; j++, i++) ret[i] = first[j];
    }
    return ret;
  }

  /**
   * Parses argv from index 1 onward, so argv[0] is never read as a flag. Flags that take a value
   * consume the next element by pre-incrementing i. Such a flag at the end with no value raises
   * ArrayIndexOutOfBoundsException, which is caught below as a usage error.
   */
  protected void ReadArgs(String argv[]) {
    boolean argError = false;
    int i;
    // The host defaults to the local host before parsing, so a later -host value overrides it.
    _oad_host = _orb.getLocalHost();

    try {
      for (i = 1; i < argv.length; i++) {
        if (Verbose()) {
          System.out.println ("Processing argument ("+i+"/"+argv.length+")"+
            " ["+argv[i]+"]");
        }

        // This branch is tested before the -p branch, so -poa is never taken as an
        // activation-policy flag.
        if (argv[i].startsWith("-i") || argv[i].startsWith("-r") ||
            argv[i].startsWith ("-s") ||
            argv[i].startsWith ("-poa")) {
          // The default repository ID is empty, so a non-empty one means one of these flags was
          // already seen.
          if (ImplDef().repository_id != null &&
              !ImplDef().repository_id.equals ("")) {
            System.out.println ("Only one of -s, -r, -i, or -poa arguments allowed");
            printUsageAndExit (1);
          }
          try {
            boolean isIDLname;
            boolean isServiceType; // != IDL, not interface
            if (argv[i].startsWith ("-i")) isIDLname = true;
            else isIDLname = false;
            if (argv[i].startsWith ("-s") ||
                argv[i].startsWith ("-poa")) isServiceType = true;
            else isServiceType = false;

            String name = argv[++i];
            if (isIDLname) name = StringToRepId (name);
            // Service and POA names are stored as object_name under repository ID "*"; the -o
            // branch relies on that "*" to recognise this case.
            if (isServiceType) {
              if (ImplDef().object_name != null && !ImplDef().object_name.equals ("")) {
                System.out.println ("Argument -s or -poa not allowed in conjunction with -o");
                printUsageAndExit (1);
              }
              ImplDef().repository_id = "*";
              ImplDef().object_name = name;
            }
            else {
              ImplDef().repository_id = name;
            }
          }
          catch (SystemException e) {
            System.out.println ("Unexpected error "+ e);
            if (Verbose()) e.printStackTrace();
            System.exit (1);
          }
        }
        else if (argv[i].startsWith ("-o")) {
          // Rejects a second -o, or an -o after -s or -poa; the "*" repository ID decides which of
          // the two messages is shown.
          if (ImplDef().object_name != null &&
              !ImplDef().object_name.equals ("")) {
            if (ImplDef().repository_id.equals ("*")) {
              System.out.println ("Argument -s or -poa not allowed in conjunction with -o");
            }
            else {
              System.out.println ("Only one '-o object_name' argument may be specified");
            }
            printUsageAndExit (1);
          }
          // IntHolder lets getMultiWordArgument move the index. Copying it back into i makes the
          // loop resume after the last word of the name.
          IntHolder iHolder = new IntHolder();
          iHolder.value = ++i; // increment i inside method so it updates outside
          ImplDef().object_name = getMultiWordArgument (argv, iHolder);
          i = iHolder.value;
        }
        else if (argv[i].equals ("-cpp")) {
          ImplDef().path_name = argv[++i];
        }
        else if (argv[i].equals ("-java")) {
          // -java runs the class through vbj. The class name is prepended so it sits at args[0]
          // ahead of any earlier -a values, and OADreg relies on that when it reports an invalid
          // class.
          ImplDef().path_name = "vbj";
          ImplDef().args = _addToStrings (ImplDef().args, new String [] {argv[++i]}, true);
        }
        else if (argv[i].startsWith ("-d")) {
          String ref_data = argv[++i];
          ImplDef().id = new byte [ref_data.length()];
          // String.getBytes(int, int, byte[], int) copies the low eight bits of each char, one
          // byte per char.
          ref_data.getBytes (0, ref_data.length(), ImplDef().id, 0);
        }
        else if (argv[i].startsWith ("-p")) {
          // activation policy
          if (argv[++i].equalsIgnoreCase ("shared")) {
            ImplDef().activation_policy = Policy.SHARED_SERVER;
          }
          else if (argv[i].equalsIgnoreCase ("unshared")) {
            ImplDef().activation_policy = Policy.UNSHARED_SERVER;
          }
          else {
            System.out.println ("Activation policy must be one of: shared, unshared");
            printUsageAndExit (1);
          }
        }
        else if (argv[i].startsWith ("-a")) {
          // arguments
          ImplDef().args = _addToStrings (ImplDef().args, ArgToStringSeq (argv[++i]), false);
        }
        else if (argv[i].startsWith ("-e")) {
          // environment variables
          ImplDef().env = _addToStrings (ImplDef().env, ArgToStringSeq (argv[++i]), false);
        }
        else if (argv[i].startsWith ("-cos_name")) {
          // Adds one CosName=value entry to env. The string goes through ArgToStringSeq, so any
          // commas in the value split it into several entries.
          ImplDef().env = _addToStrings (ImplDef().env, ArgToStringSeq ("CosName="+argv[++i]), false);
        }
        else if (argv[i].startsWith ("-h")) {
          // The "-h" prefix also matches "-host", which consumes the next argument as the OAD host
          // name.
          _oad_host = argv[++i];
        }
        else if (argv[i].startsWith ("-version")) {
          // Checked before the -v branch, which would otherwise treat -version as the verbose
          // flag.
          PrintVersion.main (argv);
          System.exit (0);
        }
        // short-circuit other '-v...' options
        else if (argv[i].startsWith ("-v")) {
          // Verbose affects only the arguments after this one; earlier ones were processed without
          // tracing.
          _verbose = true;
        }
        else if (argv[i].startsWith ("-u") || argv[i].startsWith ("-?")) {
          // printUsageAndExit will exit
          printUsageAndExit (0);
        }
        else if (!ReadAdditionalArgs (argv[i])) {
          // Unmatched flags go to the subclass hook, and a false return is a usage error.
          printUsageAndExit (1);
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e) {
      if (Verbose()) e.printStackTrace();
      printUsageAndExit (1);
    }
    catch (SystemException e) {
      System.out.println (ProgramName()+": Unexpected system exception: "+e);
      if (Verbose()) e.printStackTrace();
      System.exit (1);
    }
    if (Verbose()) System.out.println ("After parsing arguments, accessor="+this);
    argError = false;
    try {
      // Runs only after every argument is read, so CheckParams sees the final definition. A
      // SystemException during the check also counts as a failure.
      if (!CheckParams (ImplDef())) argError = true;
    }
    catch (SystemException e) {
      argError = true;
      System.out.println (ProgramName() + " caught system exception: "+e);
      if (Verbose()) e.printStackTrace();
    }
    if (argError) printUsageAndExit (1);
  }

  /**
   * Prints usage built from ProgramName, RequiredUsage and OptionalUsage, followed by the shared
   * driver options, then exits with the given status; it never returns.
   */
  protected void printUsageAndExit (int status) {
    System.out.println ("Usage: "+ProgramName()+" [<driver options>] [<required flags>] [<options>]\n\n"+
      "where <required flags> include:\n"+
      RequiredUsage()+"\n"+
      "where <options> include:\n"+
      OptionalUsage());
    DriverUsage.printUsage("oad");
    System.exit (status);
  }

  protected ORB orb() { return _orb; }
}
