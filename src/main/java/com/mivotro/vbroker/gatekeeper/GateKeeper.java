/*
 * Command-line entry point that boots the gatekeeper process. main repeats start then run until
 * the static shutdown flag is set. start parses -props and -quiet and layers bundled defaults
 * under a properties file. It then initialises the ORB and creates the exterior POA and an
 * optional interior POA, both using default servants. An AliasManager is placed in a persistent
 * POA, registered, and its reference written to the reference store. Finally the shared POA
 * manager is activated. run blocks in the ORB loop. _orb is assigned only at the end of start, so
 * shutdown before that merely prints.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DriverUsage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicyValue;

public class GateKeeper
{

    public GateKeeper()
    {
    }

    /**
     * When orb.run returns without the shutdown flag set, start runs again with the same arguments
     * and builds a new ORB. Any Throwable is printed and ends main.
     */
    public static void main(String args[])
    {
        gatekeeper = new GateKeeper();
        try { while(!shutdown) {
            gatekeeper.start(args);
            gatekeeper.run();
        } }
        catch(Throwable e) { e.printStackTrace();
        }
    }

    /**
     * The flag is set before the ORB is shut down, so the loop in main exits once run returns
     * instead of restarting.
     */
    public static void cleanup()
    {
        if(gatekeeper != null)
        {
            shutdown = true;
            gatekeeper.shutdown(false);
        }
    }

    public void start(String args[])
        throws Exception
    {
        String fileName = null;
        // Any argument other than these two, including a trailing -props with no value, calls
        // usage, which exits with status 1.
        for(int i = 0; i < args.length; i++)
            if(args[i].compareTo("-props") == 0 && i + 1 < args.length)
                fileName = args[++i];
            else
            if(args[i].compareTo("-quiet") == 0)
                _quiet = true;
            else
                usage();

        println((new StringBuffer()).append(new Date()).append(": Starting ").append(_me).append(" ... ").toString());
        Properties props = new Properties();
        // These entries are put first, so a same-named key in the bundled or user properties
        // overrides them. The ORBInitializerClass key registers the named class as an ORB
        // initializer.
        props.put("VjLicFlag", "LICVBLICSEC");
        props.put("org.omg.PortableInterceptor.ORBInitializerClass.com.mivotro.vbroker.gatekeeper.orb.ConnectionMultiplexService", "");
        try
        {
            // A missing bundled resource yields a null stream, and the NullPointerException from
            // load is reported as INITIALIZE.
            InputStream stream = getClass().getResourceAsStream("gatekeeper.properties");
            props.load(stream);
            stream.close();
        }
        catch(IOException ex)
        {
            throw new INITIALIZE("Unable to load default properties.");
        }
        catch(NullPointerException ex)
        {
            throw new INITIALIZE("Unable to load default properties.");
        }
        // Without -props, a gatekeeper.properties in the working directory is optional and
        // IOException is ignored; with -props, a read failure propagates. Either file is loaded
        // after the bundled defaults and overrides them.
        if(fileName == null)
            try { loadProperties(props, "gatekeeper.properties"); }
            catch(IOException ex) { }
        else
            loadProperties(props, fileName);
        start(args, props);
    }

    public void start(String args[], Properties props)
        throws Exception
    {
        ORB orb = (ORB)org.omg.CORBA.ORB.init(args, props);
        POA rootPoa = (POA)orb.resolve_initial_references("VBRootPOA");
        PropertyManager propertymanager = orb.getPropertyManager();
        propertymanager.registerOwner(this, "vbroker.gatekeeper.callbackEnabled", (short)1);
        propertymanager.registerOwner(this, "vbroker.gatekeeper.securityEnabled", (short)1);
        propertymanager.registerOwner(this, "vbroker.gatekeeper.referenceStore", (short)1);
        // _isBiDirEnabled uses the same client/server/both rule as GIOPProxyImpl.
        _isBiDirEnabled = isBiDirEnabled(propertymanager.getString("vbroker.orb.enableBiDir", "none"));
        try
        {
            // Security is switched on only when that class can be loaded; otherwise the flag keeps
            // its previous value.
            Class.forName("com.mivotro.security.Init");
            setSecurityEnabled(true);
        }
        catch(Exception exception) { }
        POA exPOA = defaultPoa(orb, rootPoa, "E", "exterior");
        // The interior POA exists only when callbacks are allowed or bidirectional mode is set;
        // otherwise AliasManagerImpl receives null.
        POA inPOA = _isCallbackAllowed || _isBiDirEnabled ? defaultPoa(orb, rootPoa, "I", "interior") : null;
        AliasManagerImpl aliasMgr = new AliasManagerImpl(orb, exPOA, inPOA);
        if(exPOA != null)
            println((new StringBuffer()).append(new Date()).append(":    Request Forwarding Service is started.").toString());
        if(_isCallbackAllowed)
        {
            aliasMgr.setCallback(true);
            println((new StringBuffer()).append(new Date()).append(":    Callback Service is started.").toString());
        }
        try
        {
            // These lookups only decide whether to print a line, and lookup failures are
            // swallowed.
            if(orb.resolve_initial_references("AccessControlManager") != null)
                println((new StringBuffer()).append(new Date()).append(":    Access Control Service is started.").toString());
        }
        catch(Exception exception) { }
        try
        {
            if(orb.resolve_initial_references("GateKeeperManager") != null)
                println((new StringBuffer()).append(new Date()).append(":    Administrative Service is started.").toString());
        }
        catch(Exception exception) { }
        AliasManagerPOATie tie = new AliasManagerPOATie(aliasMgr);
        POA persistPoa = persistPoa(orb, rootPoa, "GK");
        // The fixed object id in a persistent POA lets the AliasManager reference stay the same
        // across restarts.
        persistPoa.activate_object_with_id("AliasManager".getBytes(), tie);
        org.omg.CORBA.Object aliasManager = persistPoa.servant_to_reference(tie);
        try
        {
            orb.register_initial_reference("AliasManager", aliasManager);
        }
        catch(InvalidName ex) { }
        Util.object_to_file(aliasManager, getReferenceStore());
        println((new StringBuffer()).append(new Date()).append(":    IOR is stored in ").append(getReferenceStore()).append(".").toString());
        // All POAs created here share the root POA's manager, so this one call activates every one
        // of them.
        rootPoa.the_POAManager().activate();
        println((new StringBuffer()).append(new Date()).append(": ").append(_me).append(" is started.").toString());
        // Assigned last, so a shutdown requested during start only prints a message.
        _orb = orb;
    }

    public void run()
        throws Exception
    {
        // Blocks until the ORB is shut down, for example through cleanup.
        _orb.run();
        println((new StringBuffer()).append(new Date()).append(": ").append(_me).append(" is shutdown.").toString());
    }

    private void usage()
    {
        println("Usage: gatekeeper [<driver options>] [<gatekeeper options>]");
        DriverUsage.printUsage("gatekeeper");
        println("where <gatekeeper options> include:");
        println("  -h|-help|-usage|-?\t\tPrint usage information");
        println("  -props <properties file>\tRun Gatekeeper with specified settting");
        println("  -quiet\t\t\tRun Gatekeeper in quiet mode");
        System.exit(1);
    }

    /**
     * Output, including the usage text, is suppressed once -quiet has been seen. For example,
     * "-quiet -x" prints nothing and exits.
     */
    protected void println(String string)
    {
        if(!_quiet)
            System.out.println(string);
    }

    /**
     * The file's absolute path is recorded in the properties. securityEnabled is forced to false
     * after loading, replacing any value the file set.
     */
    private void loadProperties(Properties props, String propsFile)
        throws IOException
    {
        File file = new File(propsFile);
        InputStream istream = new FileInputStream(file);
        props.load(istream);
        istream.close();
        props.put("vbroker.gatekeeper.propertyStore", file.getAbsolutePath());
        props.put("vbroker.gatekeeper.securityEnabled", "false");
    }

    /**
     * Builds a POA whose single default servant serves every object id, using USE_DEFAULT_SERVANT
     * with MULTIPLE_ID. A trust policy is added only when VBGatekeeperCSI resolves, and the side
     * policy carries a one-element string sequence. The POA is then set as the default POA of the
     * server engine named by poaSide.
     */
    private POA defaultPoa(ORB orb, POA parentPOA, String poaName, String poaSide)
        throws Exception
    {
        Any sideAny = orb.create_any();
        StringSequenceHelper.insert(sideAny, new String[] {
            poaSide
        });
        Object secpolicy = null;
        ArrayList policiesList = new ArrayList();
        try
        {
            if(orb.resolve_initial_references("VBGatekeeperCSI") != null)
            {
                Any trustPol = orb.create_any();
                trustPol.insert_boolean(true);
                policiesList.add(orb.create_policy(0x56495393, trustPol));
            }
        }
        catch(InvalidName ex) { }
        policiesList.add(orb.create_policy(0x56495302, sideAny));
        policiesList.add(parentPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT));
        policiesList.add(parentPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID));
        Policy policies[] = (Policy[])policiesList.toArray(new Policy[policiesList.size()]);
        POA poa = parentPOA.create_POA(poaName, parentPOA.the_POAManager(), policies);
        orb.protocolManager().getServerEngine(poaSide).defaultPOA(poa);
        return poa;
    }

    /**
     * The persistent lifespan, per-instance bind support and exterior side policy apply only to
     * the AliasManager's POA.
     */
    private POA persistPoa(ORB orb, POA parentPOA, String poaName)
        throws Exception
    {
        Any bindPolicy = orb.create_any();
        BindSupportPolicyValueHelper.insert(bindPolicy, BindSupportPolicyValue.BY_INSTANCE);
        Any sideAny = orb.create_any();
        StringSequenceHelper.insert(sideAny, new String[] {
            "exterior"
        });
        Policy policies[] = {
            parentPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT), orb.create_policy(0x56495301, bindPolicy), orb.create_policy(0x56495302, sideAny)
        };
        return parentPOA.create_POA(poaName, parentPOA.the_POAManager(), policies);
    }

    /**
     * Delegates to the ORB when it exists and otherwise only prints the shutdown line.
     */
    public void shutdown(boolean waitForCompletion)
    {
        if(_orb != null)
            _orb.shutdown(waitForCompletion);
        else
            println((new StringBuffer()).append(new Date()).append(": ").append(_me).append(" is shutdown.").toString());
    }

    public String getReferenceStore()
    {
        return _store;
    }

    public void setReferenceStore(String store)
    {
        _store = store;
    }

    public boolean getCallbackEnabled()
    {
        return _isCallbackAllowed;
    }

    public void setCallbackEnabled(boolean enabled)
    {
        _isCallbackAllowed = enabled;
    }

    public boolean getSecurityEnabled()
    {
        return _isSecurityEnabled;
    }

    public void setSecurityEnabled(boolean enabled)
    {
        _isSecurityEnabled = enabled;
    }

    public boolean isBiDirEnabled(String biDirMode)
    {
        return biDirMode.equalsIgnoreCase("client") || biDirMode.equalsIgnoreCase("server") || biDirMode.equalsIgnoreCase("both");
    }

    protected static String _me = "Gatekeeper for VisiBroker";
    static GateKeeper gatekeeper = null;
    /**
     * Checked by main's loop and set only by cleanup in the code shown.
     */
    public static boolean shutdown = false;
    protected String _store;
    protected boolean _isCallbackAllowed;
    protected boolean _isSecurityEnabled;
    protected boolean _quiet;
    protected ORB _orb;
    protected boolean _isBiDirEnabled;

}
