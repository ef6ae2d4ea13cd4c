/*
 * Runs an activation daemon that keeps a two-level registry of server implementations, keyed by
 * repository ID and then by object name, each mapped to a forwarder servant. Registrations come
 * from the persistent repository at startup and from remote calls. Each one creates a forwarder on
 * the root POA, builds a persistent or service IOR for it, and announces it to the distributed
 * service and, optionally, to the naming service. Later lookups and BOA activation calls are
 * routed to that forwarder. Every change to the tables that goes through the registry's own
 * methods is written back to the repository.
 */
package com.mivotro.vbroker.activationImpl;

import com.mivotro.vbroker.Activation.Busy;
import com.mivotro.vbroker.Activation.DuplicateEntry;
import com.mivotro.vbroker.Activation.FailedToExecute;
import com.mivotro.vbroker.Activation.ImplementationStatus;
import com.mivotro.vbroker.Activation.InvalidPath;
import com.mivotro.vbroker.Activation.IsActive;
import com.mivotro.vbroker.Activation.NotRegistered;
import com.mivotro.vbroker.Activation.NotResponding;
import com.mivotro.vbroker.Activation.OADPOA;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ds.DSUser;
import com.mivotro.vbroker.extension.CreationImplDef;
import com.mivotro.vbroker.extension.Policy;
import com.mivotro.vbroker.naming.NamingUtil;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.PersistentId;
import com.mivotro.vbroker.orb.PrintVersion;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DriverUsage;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.ObjectHolder;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.PortableServer.Servant;

/**
 * OAD implementation
 */
class OADImpl extends OADPOA
         implements RefreshImplementation{

    /**
     * Spawn timeout in seconds; the constructor's property read also falls back to 20.
     */
    static int DEFAULT_TIMEOUT = 20; // seconds
    static String DEFAULT_IMPL_NAME = "impl_rep";
    static String DEFAULT_IMPL_DIR = "impl_dir";

    /**
     * Set from a property and can then be forced on by any argument starting with "-v". It is also
     * passed once to the forwarder factory when the factory is created.
     */
    public boolean         _verbose = false;
    private ORB            _orb;
    /**
     * Seconds to wait for a spawned server. The constructor reads it from a property, and the -t
     * argument overrides that value.
     */
    private int            _timeout = DEFAULT_TIMEOUT;
    private Repository     _repository;
    private String         _rep_filename;
    private String         _rep_path;
    /**
     * When true, every method that registers, changes or removes an entry throws NO_PERMISSION
     * before touching the tables.
     */
    private boolean        _readonly = false;     // -readonly
    private boolean        _kill_on_unregister = false;     // -kill
    /**
     * The constructor replaces this initial value with a property whose default is false. The
     * -no_verify argument can only clear it.
     */
    private boolean        _verify_registration = true;     // -no_verify
    private boolean        _quote_spaces = false;  // vbroker.oad.quoteSpaces
    private String         _ior_file;  // -IOR
    boolean                _no_ior = false; // vbroker.oad.noIOR
    boolean                _serialize = false; // vbroker.oad.serialize
    boolean                _no_env = false; // vbroker.oad.noEnv
    private ForwarderFactory     _forwarderFact;
    private PropertyManager _pm;
    private POA            _poa;
    private POA            _rootPoa;
    private DSUser _ds;

    //
    // Keep two levels of hash table (first-level keys are the
    // repository IDs; second keys are the object names)
    //     repid --> object name --> forwarder
    //
    private Hashtable _impldefs = new Hashtable();

    /**
     * Builds the daemon in a fixed order: read properties, apply command-line overrides,
     * initialise the shared globals, find the POAs, create the forwarder factory, then load the
     * repository. Arguments are parsed after the properties are read, so a command-line value
     * always wins. An invalid argument prints the usage text and exits the process.
     */
    OADImpl(ORB orb, String[] args, POA poa) throws Exception{
        _orb = orb;
        _pm = _orb.getPropertyManager();
        _timeout = _pm.getInt("vbroker.oad.spawnTimeOut", 20);
        _verbose = _pm.getBoolean("vbroker.oad.verbose", false);
        _readonly = _pm.getBoolean("vbroker.oad.readOnly", false);
        _ior_file = _pm.getString("vbroker.oad.iorFile", "oadj.ior");
        _quote_spaces = _pm.getBoolean("vbroker.oad.quoteSpaces", false);
        _kill_on_unregister =
            _pm.getBoolean("vbroker.oad.killOnUnregister", false);
        _verify_registration = _pm.getBoolean(
                                "vbroker.oad.verifyRegistration", false);
        _no_ior = _pm.getBoolean("vbroker.oad.noIOR", false);

        _serialize = _pm.getBoolean("vbroker.oad.serialize", false);

        _no_env = _pm.getBoolean("vbroker.oad.noEnv", false);

        _rep_filename = _pm.getString("vbroker.oad.implName",
                                      DEFAULT_IMPL_NAME);
        // An empty repository name falls back to the default name, in the same way as an absent
        // one.
        if (_rep_filename.equals(""))  _rep_filename = DEFAULT_IMPL_NAME;

        _rep_path = _pm.getString("vbroker.oad.implPath", null);
        String adminDir = null;
        // Path precedence is the explicit implPath, then the admin directory plus "impl_dir", then
        // the current directory. For example, with no implPath and admDir "/opt/adm", the path
        // becomes "/opt/adm/impl_dir" on a system whose separator is "/".
        if (_rep_path == null || _rep_path.length() == 0) {
           adminDir = _pm.getString("vbroker.orb.admDir", null);
            if (adminDir == null || adminDir.equals(""))
               _rep_path = ".";
            else
               _rep_path =  adminDir + File.separator + DEFAULT_IMPL_DIR;
        }

        if(! _parseArgs(args))  { // bad parse -- return too
            _printUsage();
            System.exit(1);
        }
        // Runs after argument parsing so the static snapshot is taken once the configuration is
        // settled.
        Globals.init(_pm);

        _rootPoa = poa;
        // With activate_it false, this lookup does not create the "oad" POA; the standard POA call
        // raises an exception if it is absent, and that exception propagates out of the
        // constructor.
        _poa = _rootPoa.find_POA("oad", false);
        // The factory receives the verbose and kill flags as they stand after argument parsing, so
        // later changes to these fields do not reach it. Only SetFactory or destroy_on_unregister
        // update the kill behaviour.
        _forwarderFact = new ExecForwarderFactory(_rootPoa, _orb, this,
                                                  _verbose,_kill_on_unregister);


            // Prints the effective configuration. The admin directory shows as null whenever an
            // explicit implPath was configured, because it is only read in the fallback branch.
            if(_verbose)   {
                System.out.println("OAD initializing:" +
                  "\n   path=" + _pm.getString("vbroker.oad.path", null) +
                  "\n   classpath=" + System.getProperty("java.class.path") +
                  "\n   vbj path="+
                          _pm.getString("vbroker.oad.vbj") +
                  "\n   Admin directory=" + adminDir +
                  "\n   Implementation Repository Name=" + _rep_filename +
                  "\n   Implementation Repository Path=" + _rep_path
                  );
                System.out.println();
            }


        // Set up the repository
        SetRepository();
        // Marks the process as the daemon only after the stored registrations have been loaded.
        ServiceId.isOad(true);
    }

    /** Replaces the forwarder factory */
    public void SetFactory(ForwarderFactory ff){
        // The kill-on-unregister setting is copied into the new factory so a replacement keeps the
        // configured behaviour.
        _forwarderFact = ff;
        _forwarderFact.destroy_on_removal(_kill_on_unregister);
    }

    public void SetRepository(){SetRepository(false);}

    /**
     * Loads every stored definition into the in-memory tables. With reRegister set, it instead
     * re-announces each definition's IOR to the distributed service without touching the tables.
     * The repository object is created only on the first call and reused on later ones, including
     * refreshes.
     */
    public void SetRepository(boolean reRegister){

        if(_rep_filename==null)  { // no repository
            if(Verbose())  System.out.println("No repository" +
                             " will be created for this Activation Daemon");
            return;
        }

           if (_repository == null)
           _repository = new Repository(_orb, _verbose,  _rep_path, _rep_filename);
        // Gives the distributed service a back-reference to this daemon whenever that service can
        // be resolved.
        if(getDS() != null)
            getDS().setOADImpl(this);

        // otherwise, fill up the implementation tables
        try {
            Enumeration impls = _repository.ReadImpls().elements();
            while (impls.hasMoreElements()) {
               CreationImplDef def = (CreationImplDef)impls.nextElement();
               try {
                  // Passing false for updateRepository avoids rewriting the file that is being
                  // read, and a null holder means no object is returned to any caller.
                  if (reRegister)
                     _reRegisterImpl(def, false /*updateRepository*/, null);
                  else
                     _registerImpl(def, false /*updateRepository*/, null);
               }
               catch (InvalidPath ip) {
                  // An invalid or duplicate stored entry is logged and skipped, so the remaining
                  // entries still load.
                  System.out.println("**Ignoring registration due to invalid executable path: \n" +
                                     OADaccessor.PrintImpl(def));
               }
               catch (DuplicateEntry de) {
                  System.out.println("**Ignoring registration (already registered) executable path: \n" +
                                     OADaccessor.PrintImpl(def));
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e){
            // Any index error raised while loading is reported to the caller as a CORBA INTERNAL
            // system exception.
            throw (new INTERNAL(e.toString()));
        }

    }

    // Activation Daemon interface
    public CreationImplDef create_CreationImplDef(){
        // allow implementation creation
        return new CreationImplDef("", "", new byte[0], "",
                                   Policy.SHARED_SERVER, new String[0], new String[0]);
    }


    /**
     * Registers a definition, persists the updated repository, and returns the registered IOR. The
     * holder is filled by _registerImpl after the name-service step.
     */
    public org.omg.CORBA.Object reg_implementation(CreationImplDef impl_def)
            throws DuplicateEntry, InvalidPath{
        if (_readonly)
           throw new NO_PERMISSION("Registrations are disallowed when OAD is in user mode");
           ObjectHolder oh = new ObjectHolder();
           _registerImpl(impl_def, true /*updateRepository*/, oh);
           return oh.value;
    }

    /**
     * Passing false means the entry is removed even if its server is currently active.
     */
    public void unreg_implementation(String repository_id, String object_name)
       throws NotRegistered{
           if (_readonly)
           throw new NO_PERMISSION("Unregistrations are disallowed when OAD is in user mode");
           _removeImplementation(repository_id, object_name, false);
    }

    /**
     * Removes every object registered under one interface. The lookup runs first so an unknown ID
     * raises NotRegistered before anything changes. The key is removed through StringToRepId so
     * that colon-style names such as "a:b" match the stored "IDL:a/b:1.0".
     */
    public void unreg_interface(String repository_id) throws NotRegistered{
        if (_readonly)
           throw new NO_PERMISSION("Unregistrations are disallowed when OAD is in user mode");
        Hashtable imptable = _implsForRepid(repository_id);
        _impldefs.remove (StringToRepId(repository_id));
        // The forwarders are deactivated only after their table has been unlinked, so new lookups
        // no longer find them.
        _deactivateForwarders(imptable.elements());

        // repository update
        if (_repository != null)
           _repository.UpdateRepository(allImpls());

        if (Verbose())
           System.out.println("Unregistered all implementations from OAD for repository ID: "
                               + repository_id);
    }

    /**
     * Returns the definition held by the forwarder, not a copy kept by this class.
     */
    public CreationImplDef get_implementation(String repository_id, String object_name)
            throws NotRegistered{
        Forwarder fwd = _getForwarder(repository_id, object_name);
        return fwd.registration_info();
    }

    /**
     * Replaces a definition only when its server is inactive. Otherwise the old entry is kept and
     * IsActive is thrown. Once the old entry is gone, a DuplicateEntry from the new registration
     * is reported as INTERNAL. An InvalidPath is passed on to the caller after the old entry has
     * already been removed.
     */
    public void change_implementation(CreationImplDef old_impl_def,
       CreationImplDef new_impl_def) throws NotRegistered, InvalidPath, IsActive{
        if (_readonly)
           throw new NO_PERMISSION("Modifications are disallowed when OAD is in user mode");
        if (! _removeImplementation(old_impl_def.repository_id,
                                    old_impl_def.object_name, true))
           throw new IsActive();
        try {
           reg_implementation (new_impl_def);
        }
        catch (DuplicateEntry de) {
           throw new INTERNAL(de.toString());
        }
    }

    /**
     * Forwards directly to the factory, so the daemon's own kill field is not updated by this
     * call.
     */
    public void destroy_on_unregister(boolean value){
            _forwarderFact.destroy_on_removal (value);
    }

    public boolean destroy_on_unregister(){
        return _forwarderFact.destroy_on_removal();
    }

    /**
     * Holding the outer table's lock covers deactivation, clearing and the repository rewrite. The
     * rewrite therefore always persists an empty set.
     */
    public void unregister_all()  {
        if (_readonly)
           throw new NO_PERMISSION("Unregistrations are disallowed when OAD is in user mode");
        synchronized(_impldefs) {
            try {
               Enumeration e = _impldefs.elements();
               while (e.hasMoreElements())
                  _deactivateForwarders(
                       ((Hashtable)e.nextElement()).elements());
            } catch (NoSuchElementException ee) {
               throw new INTERNAL(ee.toString());
            }
        _impldefs.clear();

        if(_repository != null)  {
           _repository.UpdateRepository(allImpls());
            }
        }
        if(Verbose())
           System.out.println("Unregistered all implementations");

    }

    /**
     * Status comes from the forwarder found by repository ID and object name; an unknown pair
     * raises NotRegistered.
     */
    public ImplementationStatus get_status(String repository_id, String object_name)
            throws NotRegistered{
                Forwarder fwd = _getForwarder(repository_id, object_name);
                return fwd.status();

    }

    /**
     * Returns null when asked for "*". For any other ID, it returns one status per object
     * registered under that interface, in enumeration order.
     */
    public ImplementationStatus[] get_status_interface(String repository_id)
            throws NotRegistered{
        ImplementationStatus[] out = null;

        if(!repository_id.equals("*")) {
            Hashtable htable = _implsForRepid(repository_id);
            Enumeration items;
            // The size and the enumeration are taken under the table's lock, but the statuses are
            // gathered after the lock is released. If entries are added in between, the write past
            // the array end is caught and reported as INTERNAL.
            synchronized(htable){
                out = new ImplementationStatus[htable.size()];
                items = htable.elements();
            }

            int i=0;
            while(items.hasMoreElements())
                try {
                    out[i++] = ((Forwarder)items.nextElement()).status();
                }
                catch (ArrayIndexOutOfBoundsException e){
                    throw new INTERNAL(e.toString());
                }
                catch (NoSuchElementException e){
                    throw new INTERNAL(e.toString());
                }
        }
            return out;
    }

    /**
     * Collects all forwarders into a vector first, then asks each one for its status, so no inner
     * table is enumerated while status calls run.
     */
    public ImplementationStatus[] get_status_all(){
        Vector v = new Vector();
        try {
           Enumeration e = _impldefs.elements();
           while (e.hasMoreElements()) {
              Hashtable ht = (Hashtable)e.nextElement();
              Enumeration f = ht.elements();
              while (f.hasMoreElements())
                 v.addElement(f.nextElement());
           }
        } catch (NoSuchElementException ne) {
           throw new INTERNAL(ne.toString());
        }

        ImplementationStatus[] out = new ImplementationStatus[v.size()];
        try {
           for (int i = 0; i < v.size(); i++)
              out[i] = ((Forwarder)v.elementAt(i)).status();
        } catch (ArrayIndexOutOfBoundsException ae) {
           throw new INTERNAL(ae.toString());
        }

        return out;
    }

    public  boolean verify_registration() { return this._verify_registration;}

    // Smart agent interface
    public org.omg.CORBA.Object lookup_interface(String repository_id,int timeout)
       throws NotRegistered, FailedToExecute, NotResponding, Busy{
        // find implementation
        Hashtable imptable = _implsForRepid (repository_id);
        // Prefers the first forwarder that is shared-server and already active. If none qualifies,
        // the loop leaves the last enumerated forwarder selected. An empty table leaves the
        // variable null and raises NotRegistered.
        Forwarder fwd  = null ;
            Enumeration e = imptable.elements();
            while (e.hasMoreElements()){
            try {
                fwd = (Forwarder)e.nextElement();
                if (fwd.registration_info().activation_policy ==
                    com.mivotro.vbroker.extension.Policy.SHARED_SERVER &&
                    fwd.isActive())
                   break;
                } catch (NoSuchElementException ne){
                    throw (new INTERNAL(ne.toString()));
                }
            }
            if (fwd == null)
                throw new NotRegistered();

        // return child proxy
        return fwd.getObject(repository_id, null);
    }

    /**
     * Like lookup_implementation, but hands the caller's object ID to the forwarder. The timeout
     * argument is not consulted here.
     */
    public org.omg.CORBA.Object lookup_service_implementation(String repository_id,
       String object_name,int timeout, byte[] objectId) throws NotRegistered,
       FailedToExecute, NotResponding, Busy{

        // find implementation
        Forwarder fwd = _getForwarder(repository_id, object_name);

        // return child proxy
        return fwd.getObjectWithId(repository_id, object_name, objectId);
    }

    /**
     * Finds the forwarder for the exact pair and returns its child proxy. The timeout argument is
     * not consulted here.
     */
    public org.omg.CORBA.Object lookup_implementation(String repository_id,
       String object_name, int timeout) throws
       NotRegistered, FailedToExecute, NotResponding, Busy{

        // find implementation
        Forwarder fwd  = _getForwarder(repository_id, object_name);

        // return child proxy
        return fwd.getObject(repository_id, object_name);
    }


    // BOA interface
    public CreationImplDef boa_activate_obj(org.omg.CORBA.Object obj,
        String repository_id, int id) throws NotRegistered{
        try   {
            // A forwarder reporting itself as a server object would loop requests back to the
            // daemon, so it is refused with NotRegistered.
            if(obj instanceof Forwarder)  {
                if(Verbose())
                    System.out.println("Registration of forwarder [" +
                        obj + ";" +repository_id + "]");
                throw new NotRegistered();
            }


            // The object name is read through the ORB-specific object class, so obj must be an
            // instance of that class or a ClassCastException follows.
            Forwarder fwd = _getForwarder(repository_id,
                ((com.mivotro.vbroker.CORBA.Object)obj)._object_name());
            // Attaches the live server object to the forwarder under the caller's id;
            // boa_deactivate_obj detaches it using the same id.
            fwd.setObject(id, obj);


            return fwd.registration_info();
        }
        catch(RuntimeException e)   {
            throw(e);
        }
    }

    public void boa_deactivate_obj(org.omg.CORBA.Object obj,
        String repository_id, int id) throws NotRegistered{
        Forwarder fwd = _getForwarder(repository_id,
            ((com.mivotro.vbroker.CORBA.Object)obj)._object_name());
        fwd.removeChild(id, obj);
    }


    /**
     * Package-level accessors that forwarder code can read.
     */
    boolean quoteSpaces()  { return _quote_spaces; }
    int Timeout() { return _timeout; }
    boolean Verbose() { return _verbose; }

    // parse specific arguments
    private boolean _parseArgs(String[] args) {
        // Flags are matched by prefix, so "-verbose" matches "-v" and "-timeout" matches "-t". For
        // that reason, order matters: "-version" is tested before "-v" so that it prints the
        // version rather than turning on verbose mode.
        int i=0;
        try {
            for (; i < args.length; i++)  {
                // Printing the version ends the process immediately, with exit status 0.
                if (args[i].startsWith ("-version"))  {
                    PrintVersion.main(args);
                    System.exit(0);
                }
                else if (args[i].startsWith ("-readonly"))
                    _readonly = true;
                else if (args[i].startsWith ("-v"))
                    _verbose = true;
                else if (args[i].startsWith ("-t"))
                    _timeout = Integer.parseInt(args[++i]);
                else if (args[i].startsWith ("-f"))
                    _rep_filename =  new String(args[++i]);
                else if (args[i].startsWith ("-p"))
                    _rep_path =  new String(args[++i]);
                else if (args[i].startsWith("-k"))
                    _kill_on_unregister = true;
                else if (args[i].startsWith("-no_verify"))
                    _verify_registration = false;
            else if (args[i].startsWith("-IOR"))
                _ior_file=  new String(args[++i]);
                else if (args[i].startsWith ("-help") ||
                         args[i].startsWith ("-?") ||
                         args[i].startsWith ("-usage") ||
                         args[i].startsWith ("-h")) { // help
                    // Help flags return false, so the constructor prints usage and exits with
                    // status 1.
                    return false;
                }
                else {
                    System.out.println("Invalid argument '" + args[i] + "'");
                    return false;
                }
            }
         }
         catch(ArrayIndexOutOfBoundsException e)  {
            // An option whose value is missing has already advanced i past the end. For example,
            // args {"-t"} makes i equal 1 when args[1] fails, so args[i-1] names "-t".
            System.out.println(
                "Missing value for argument: "+ args[i-1]);
            return false;
        }
        return true;
    }

    // print usage
    static void _printUsage() {
        // Shows only the daemon-specific options; DriverUsage then appends the shared driver
        // options.
        System.out.println("Usage: oad [<driver options>] [<oad options>]");
        System.out.println("");
        System.out.println("where <oad options> include:");
        System.out.println(
            "  -h|-help|-usage|-?       Prints usage information\n"+
            "  -verbose                 Verbose mode prints debug information to console\n"+
            "  -version                 Prints version information\n"+
            "  -path <directory name>   Directory for storing implementation repository\n"+
            "  -filename <rep filename> Filename for implementation repository\n"+
            "  -readonly                Put the OAD into readonly mode. In readonly\n"+
            "                           mode, the OAD will not accept any addition,\n"+
            "                           modification or removal of registrations\n"+
            "  -timeout <integer>       Wait for 'integer' number of seconds for a\n"+
            "                           spawned server to activate the required\n"+
            "                           object before killing the server and throwing\n"+
            "                           CORBA::NO_RESPONSE.  Default timeout is 20 seconds.\n"+
            "                           A value of 0 forces OAD to wait without a timeout.\n"+
            "  -kill                    Kill spawned servers on unregistration\n"+
            "  -IOR <IOR filename>      Filename for OAD's stringified IOR\n"+
            "  -no_verify               Turns off check for validity of registrations\n");

        DriverUsage.printUsage("oad");
    }

    /** return a hashtable of forwarders for a specific interface */
    Hashtable _implsForRepid(String repository_id) throws NotRegistered{
        // Accepts either a full "IDL:..." ID or the colon-separated short form, normalising the
        // latter before the lookup.
        if(!repository_id.startsWith ("IDL:"))
           repository_id = StringToRepId(repository_id);

        if (Verbose())
           System.out.println("Looking up repository ID="+repository_id);
        // A missing entry raises NotRegistered, and callers rely on that exception to decide
        // whether to create a new table.
        Object out = _impldefs.get(repository_id);
        if (out == null)
            throw new NotRegistered();
        // The outer table must map only to inner tables; anything else is reported as INTERNAL.
        if (!(out instanceof Hashtable))
           throw new INTERNAL("Found object: "+out+" instead of hashtable for "+
                              "repository ID: "+repository_id);
            return (Hashtable) out;
    }

    /** Converts a ':' separated interface name into an IDL hashtable key
     * e.g. a:b:c:d is changed into IDL:a/b/c/d:1.0
     */
    private String StringToRepId(String s) {
        // 1) Ensure string not already in IDL Format
        if (s.startsWith("IDL:"))
           return s;

        // 2) Replace ':' with '/' (also getting rid of empties at same time)
        String hashString = new String();
        // StringTokenizer never returns empty tokens, so "a::b" joins as "a/b" and becomes
        // "IDL:a/b:1.0". The value "*" becomes "IDL:*:1.0".
        StringTokenizer stringTokens = new StringTokenizer(s,":");
        while (stringTokens.hasMoreTokens()) {
           String currentToken = stringTokens.nextToken();
            if(currentToken.length() > 0) {
                if(hashString.length() > 0)
                    hashString = hashString.concat("/");
                hashString = hashString.concat(currentToken);
            }
        }

        // 3) Add 'IDL:' to the front and ':1.0' to the end
        String repStringId = "IDL:" + hashString + ":1.0";
        if (Verbose()) {
            System.out.println("Converted {" +
                               s + "} ===> {" + repStringId + "}");
        }

       return repStringId;
    }

        /** return individual forwarder for named object */
    Forwarder _fwdForObjectName(Hashtable imptable, String object_name)
      throws NotRegistered{
        // Tries the name exactly as given. If that fails and the name contains "//", it retries
        // with each "//" collapsed to "/". If both attempts miss, it throws NotRegistered.
        if (Verbose()) {
           System.out.println("Looking up object name "+object_name);
        }
        Object out = imptable.get(object_name);
        if (out == null) {
           //Try stripping out Escape characters
           if (object_name.indexOf("//") != -1) {
              out = imptable.get(stripEscapeChars(object_name));
           }
           if (out == null) {
              throw new NotRegistered();
           }
        }
        // Inner tables must hold only forwarders; any other value is reported as INTERNAL.
        if (!(out instanceof Forwarder))
           throw new INTERNAL("Found object: "+out+" instead of Forwarder for"+
                              " object_name: "+object_name);
            return (Forwarder) out;
    }

    // Strip out Escape characters from object name ("//" becomes "/")
    private String stripEscapeChars(String object_name) {
       String pre, post;
       int fromIndex = 0;
       int pos = 0;
       // Collapses each pair of slashes left to right. For example, "a////b" first becomes "a///b"
       // and then "a//b", because the search resumes one position past the inserted slash.
       while ((pos = object_name.indexOf("//",fromIndex)) != -1) {
             pre = object_name.substring(0,pos);
             post = object_name.substring(pos+2,object_name.length());
             object_name = pre + "/" + post;
             fromIndex = pos + 1;
       }
       if (Verbose()) {
           System.out.println("Trying modified object name "+object_name);
       }
       return object_name;
    }

    /** find forwarder entry */
    private Forwarder _getForwarder(String repository_id,
            String object_name) throws NotRegistered{

        // Combines the interface lookup and the name lookup, so either level can throw
        // NotRegistered.
        return _fwdForObjectName( _implsForRepid(repository_id), object_name);
    }

    /** store state away */
    private Forwarder _registerImpl(CreationImplDef impl_def,
       boolean updateRepository, ObjectHolder service_obj) throws InvalidPath,
       DuplicateEntry{
        Object service_ior = null;
        Forwarder fwd;
        Hashtable imptable;
        // Finds or creates the inner table for the interface. A "*" service entry is stored under
        // the normalised key "IDL:*:1.0". Other IDs are stored under the ID as given.
        synchronized (impl_def) {

          if ( impl_def.repository_id.equals("*"))   {
           String repId = impl_def.repository_id;
           repId = StringToRepId(repId);
           try{
                imptable = _implsForRepid(repId);
            } catch (NotRegistered nr) {
                imptable = new Hashtable();
                _impldefs.put(repId, imptable);
            }
           } else {    // regular case -- store under repository id

            try{   // see if we can find existing table
                imptable = _implsForRepid (impl_def.repository_id);
            } catch (NotRegistered nr) {
                // create new hash table
               imptable = new Hashtable();
               _impldefs.put (impl_def.repository_id, imptable);
            }

           }
        } // synchronized

        // The duplicate check, forwarder creation and insertion happen under the inner table's
        // lock. This keeps two registrations of the same name from both passing the check.
        synchronized (imptable) {  // by interface
           // check for duplicate
           try {
              // Finding an existing forwarder means a duplicate; the NotRegistered raised for a
              // new name is what leads into the creation path.
              Forwarder dup = _fwdForObjectName(imptable, impl_def.object_name);
              throw new DuplicateEntry();
           } catch(NotRegistered re){

           // find/create correct forwarding child
           fwd = _forwarderFact.createForwarder(impl_def);

           // activate forwarding object parented by rootpoa
           try{
              // The forwarder becomes a servant of the root POA. If it is already active, that is
              // accepted; a policy mismatch is reported as INTERNAL.
              _rootPoa.activate_object((Servant)fwd);
           }
           catch(WrongPolicy we){
               throw new INTERNAL(we.toString());
           }
           catch(ServantAlreadyActive sae){
               // already active: nothing to do
           }

           // record registration
           imptable.put (impl_def.object_name, fwd);   // by name

           } //catch
        } // synchronized

        Object adapter_id = null;
        ObjectId id = null;
        byte[] keydata = null;
        // Service ("*") entries get a ServiceId built with an empty key, while the key reported to
        // the distributed service is the object name's bytes. Regular entries use a PersistentId
        // derived from the repository ID and the object name.
        if(impl_def.repository_id.equals("*")) {
            keydata = "".getBytes();

            //VBService objects should get 0 length byte arrays
            id = new ServiceId(_orb, impl_def.object_name, keydata);

            keydata = impl_def.object_name.getBytes();
        }
        else{
            keydata = impl_def.object_name.getBytes();
            id = new PersistentId(_orb, impl_def.repository_id,
                impl_def.object_name, impl_def.repository_id);

        }

        // The IOR is built from the definition alone, so a later re-registration of the same
        // definition produces an equivalent reference.
        IORValue reg_ior = ((POAImpl)_rootPoa).buildIOR(impl_def.repository_id,id,false);
        org.omg.CORBA.Object reg_ior_obj = _orb.iorToObject (reg_ior);

        
        if(_verbose){
            System.err.println("Created and registering IOR");
            System.err.println( reg_ior.prettyPrint() );
        }

        // The reference is announced to the distributed service only when that service can be
        // resolved.
        if(  getDS() != null  )
            getDS().registerReference(keydata,
                                      impl_def.repository_id,
                                      reg_ior_obj, reg_ior, true);

        // Runs after the forwarder has been stored, so a failed name binding does not undo the
        // registration.
        regWithNameService(reg_ior_obj, impl_def);

        // deliver forwarded service object
        if(service_obj != null) {
           // The holder is filled only for remote registration calls, where it carries the new
           // reference back to the caller.
           service_obj.value = reg_ior_obj;
 
        }
        // update the repository
        if(updateRepository && _repository != null)  _repository.UpdateRepository(allImpls());

        // trace
        if(Verbose()) System.out.println("New registration with OAD:\n"+
            OADaccessor.PrintImpl(impl_def));

            return fwd;
    }

    /** Deactivate all of the forwarders in the enumeration */ 

    private void _deactivateForwarders(Enumeration e){ 
    	// Deactivation here means asking each forwarder to remove its children. Removing entries
    	// from the tables is left to the callers.
    	while (e.hasMoreElements()) { 
    		Forwarder fwd = (Forwarder)e.nextElement(); 
    		_deactivateForwarder(fwd); 
    	} 
    } 
 
    /** Deactivate the specified forwarder */ 
    private void _deactivateForwarder(Forwarder fwd) { 
    	fwd.removeChildren(); 
    } 


    /** remove forwarder entry */
    private boolean _removeImplementation(String repository_id,
       String object_name, boolean needInactive) throws NotRegistered{
        /* unregister the implementation object from the
          list of service object registrations */

        boolean use_key_data = false;
        // Repository ID "*" marks a service entry, which is unregistered using a ServiceId rather
        // than a PersistentId.
        if(repository_id.equals("*"))
            use_key_data = true;

        Hashtable sub_table = _implsForRepid(repository_id);
        Forwarder fwd = _fwdForObjectName(sub_table, object_name);
        // This check runs before any change, so a false return leaves the tables and the
        // repository untouched.
        if (needInactive && fwd.isActive()) return false;
        sub_table.remove(object_name);
        // The entry is removed from the table before its forwarder is deactivated.
        _deactivateForwarder (fwd);

        // see if last removed -- if so, remove upper level
        if (sub_table.isEmpty()) {
           // Drops the inner table once its last name is gone, using the same normalised key that
           // _implsForRepid uses.
           _impldefs.remove(StringToRepId(repository_id));
        }
        // repository update
        if (_repository != null)
           _repository.UpdateRepository(allImpls());

        // Rebuilds the same IOR that registration produced so the distributed service can match
        // and drop it. Any failure is swallowed and printed only in verbose mode, so the removal
        // still reports success.
        try {
          if(use_key_data){
              if(getDS() != null ) {
                  ServiceId id = new ServiceId(_orb, object_name,new byte[0]);

                  IORValue reg_ior = ((POAImpl)_rootPoa).buildIOR( "*",id,false);
                  org.omg.CORBA.Object ref = _orb.iorToObject (reg_ior);

                  getDS().unRegisterReference( object_name.getBytes(),
                      "*", ref, reg_ior );
              }
          }else {
            // So OAD deregisters with OSAgent (and DS) too
            byte[] keyData = object_name.getBytes();

                PersistentId id = new PersistentId(_orb, repository_id,object_name, repository_id);
                IORValue reg_ior = ((POAImpl)_rootPoa).buildIOR( repository_id, id, false);
                org.omg.CORBA.Object ref = _orb.iorToObject (reg_ior);

                if(_verbose){
                    System.err.println("Unregistering IOR from osagent");
                    System.err.println( reg_ior.prettyPrint() );
                }

                if (getDS() != null)
                    getDS().unRegisterReference( keyData, repository_id,ref, reg_ior);
          }
        }
        catch(Exception e){
            if(_verbose)
            e.printStackTrace();
        }

        if (Verbose())
           System.out.println("Unregistered implementation from OAD for repository ID: "+
                              repository_id+"; object name: "+object_name+"");

        // Success means the entry was removed locally, whether or not the distributed-service step
        // succeeded.
        return true;
    }

    // return all registered implementation definitions
    private Vector allImpls(){
        // Flattens both table levels into the list of definitions written to the repository.
        // Entries come out in hashtable order.
        Vector v = new Vector();
        try {
           Enumeration e = _impldefs.elements();
           while (e.hasMoreElements()) {
              Hashtable imptable = (Hashtable)e.nextElement();
              Enumeration f = imptable.elements();
              while (f.hasMoreElements()) {
                 Forwarder fwd = (Forwarder)f.nextElement();
                 CreationImplDef impl_def = fwd.registration_info();
                 v.addElement(impl_def);
              }
           }
        } catch(NoSuchElementException ne){
            throw new INTERNAL(ne.toString());
        }
        return v;
    }

    public String ior_file() { return _ior_file; }

    // Returns the generated command for a specific implementation
    public String generated_command(CreationImplDef impl_def) {
       // Prefers the command an existing ExecForwarder already holds. If there is no such
       // forwarder or its command is null, it builds one from the definition.
       Forwarder fwd=null;
       String command=null;
       try {
          fwd = _getForwarder(impl_def.repository_id, impl_def.object_name);
          if (fwd != null && fwd instanceof ExecForwarder) {
             command = ((ExecForwarder)fwd).getCommand();
             if (command != null)
                return command;
          }
       }
       catch (NotRegistered e){}
       String[] strarray = ExecForwarder.getCommand(_orb, _this(_orb), impl_def);
       // Joins the command parts with single spaces. For example, {"java", "Srv", "-x"} becomes
       // "java Srv -x".
       command = new String(strarray[0]);
       for (int i=1; i<strarray.length; i++)
          command = command + " " + strarray[i];
       return command;
    }

    // Returns the generated command environment for a specific implementation
    public String generated_environment(CreationImplDef impl_def)
    {
        // Formats one line per entry. For example, {"A=1"} gives a tab, then "env[0]=A=1", then a
        // newline.
        String [] strarray = ExecForwarder.getEnv(_orb, impl_def);
       String env = new String();

       for (int i=0; i<strarray.length; i++)
          env = env + "\tenv[" + i + "]=" + strarray[i] + "\n";
       return env;
    }

    String default_repository_name() { return _rep_filename; }
    String default_repository_path() { return _rep_path; }

    // if the corba 'CosName' property is set, attempt to register with
    // the naming service
    private void regWithNameService(org.omg.CORBA.Object ior,
        CreationImplDef id) throws InvalidPath{
        // elide this operation if the property is not set
        String s = null;
        // Binds the reference only when the definition's environment has an entry starting with
        // "CosName". If there are several, the last one wins.
        org.omg.CosNaming.NamingContext nc = null;
        int j = 0;
        for (int i = 0; i < id.env.length; i++) {
           if (id.env[i].startsWith("CosName")) {
              // The name is the text after the first "=". For example, "CosName=apps/bank" yields
              // "apps/bank". Without an "=", indexOf gives -1, so the whole entry is used.
              s = id.env[i].substring(id.env[i].indexOf("=")+1);
           }
        }
        if (s== null) return;

        // Each naming failure prints a message and returns normally, so the registration itself
        // still succeeds.
        try {
           nc = NamingContextExtHelper.narrow(
                           _orb.resolve_initial_references("NameService") );
        }
        catch (InvalidName inme) {
           System.err.println("**Failed to contact name service. OAD will not register object with the Name Service");
           return;
        }
        try {
           // Uses rebind, so an existing binding under the same name is replaced instead of
           // failing.
           nc.rebind(NamingUtil.to_name(s), ior);
        }
        catch (NotFound nfe) {
           System.err.println("**Could not bind to name " + s + "[" + nfe + "]");
           return;
        }
        catch (org.omg.CosNaming.NamingContextPackage.InvalidName nfe) {
           System.err.println("**Could not bind to name " + s + "["+ nfe + "]");
           return;
        }
        catch (CannotProceed cpe) {
           System.err.println("**Could not bind to name " + s + "[" + cpe + "]");
           return;
       }
   }

    /**
     * Splits a slash-separated name into its parts. For example, "a/b/c" gives [a, b, c], and
     * "a//b" gives [a, "", b]. The search index stays at 0 because the consumed prefix is cut off
     * each time.
     */
    private Vector parseName(String name) {
        int index = 0;
        int i = 0;
        Vector v = new Vector();

        while ((i=name.indexOf("/",index)) != -1) {
           v.addElement(name.substring(index,i));
           name = name.substring(i+1, name.length());
        }
        v.addElement(name);
        return v;
    }

    /**
     * Resolves the distributed service lazily and caches it. A failed lookup leaves the field null
     * and is retried on the next call.
     */
    private DSUser getDS(){
        if(_ds == null)  {
            try{
                _ds = (DSUser)_orb.resolve_initial_references("DistributedService");
            }catch(ClassCastException ccex){
                /* unable to find DS */
            } catch (InvalidName e) {}
        }

        return _ds;
    }

    /**
     * Re-announces every stored definition to the distributed service by reading the repository
     * again in re-register mode.
     */
    public void refreshAgentImplInfo()
    {
        if (_verbose)
            System.err.println("Re-registering impl rep with OSAgent");
        SetRepository(true /*reRegister*/);
    }

    /**
     * Rebuilds a definition's IOR exactly as _registerImpl does and registers it with the
     * distributed service. It does not touch the tables, the forwarders, the naming service or the
     * repository file.
     */
    private void _reRegisterImpl(CreationImplDef impl_def,
                                 boolean updateRepository, ObjectHolder service_obj)
        throws InvalidPath, DuplicateEntry
    {
        Object service_ior = null;
        Object mivotro_service_ior = null;

        Object adapter_id = null;
        ObjectId id = null;
        byte[] keydata = null;
        if(impl_def.repository_id.equals("*")) {
            keydata = "".getBytes();

            //VBService objects should get 0 length byte arrays
            id = new ServiceId(_orb, impl_def.object_name, keydata);

            keydata = impl_def.object_name.getBytes();
        }
        else{
            keydata = impl_def.object_name.getBytes();
            id = new PersistentId(_orb, impl_def.repository_id,
                impl_def.object_name, impl_def.repository_id);

        }

        IORValue reg_ior = ((POAImpl)_rootPoa).buildIOR(impl_def.repository_id,id,false);
        org.omg.CORBA.Object reg_ior_obj = _orb.iorToObject (reg_ior);

        if(_verbose){
            System.err.println("Created and registering IOR");
            System.err.println( reg_ior.prettyPrint() );
        }

        if(  getDS() != null  )
            getDS().registerReference(keydata,
                                      impl_def.repository_id,
                                      reg_ior_obj, reg_ior, true);

    }

    /**
     * Static snapshot of the configuration values used when building server environments. Each
     * call to init overwrites all fields.
     */
    static class Globals {
        public static String _classpath;
        public static String _oadPath;
        public static String _entLicDir;
        public static String _entLicDefDir;
        public static String _agentPort;
        public static String _agentAddr;
        public static String _systemRoot;
        public static String _winDir;
        public static String _shlibPath;
        public static String _ldLibPathPath;

        /**
         * Reads the Java class path from the system properties; every other value comes from the
         * property manager.
         */
        static void init(PropertyManager pm){
            _classpath = System.getProperty("java.class.path");
            _oadPath = pm.getString("vbroker.oad.path");
            _entLicDir = pm.getString("borland.enterprise.licenseDir", "");
            _entLicDefDir = pm.getString("borland.enterprise.licenseDefaultDir", "");
            _agentPort = pm.getString("vbroker.agent.port");
            _agentAddr = pm.getString("vbroker.agent.addr");
            _systemRoot = pm.getString("vbroker.oad.systemRoot");
            _winDir = pm.getString("vbroker.oad.windir");
            _shlibPath = pm.getString("vbroker.oad.shlibPath", null);
            _ldLibPathPath = pm.getString("vbroker.oad.ldLibPath", null);
        }
    }
}
