package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.mivotro.vbroker.InterceptorExt.ObjectKeyAliasInterceptorManager;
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
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.ImplicitActivationPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.RequestProcessingPolicyValue;

/**
 * The implementation class for the CORBA Request Agent Server.
 */

public class MessageBroker {

    private ObjectKeyAliasInterceptorManager _keyManager;

    private ORB _orb;
    private String _store;
    private String _name = "";
    private int _port = 0;

    private RequestAgentImpl broker;
    private ServerManager _svrMgr;


    /**
     * Prefix for Request Broker properties.
     */
    static final String RB_PREFIX = "vbroker.requestagent.";

    /**
     * Filename for vbj property file.
     */
    static final String RB_PROP_FILENAME = "requestagent.properties";

    public boolean shutdown = false;

    /**
     * Loads the vbj properties, initializes the ORB, creates a
     * root POA and creates the default POAs it will use to serve
     * requests.  It creates a reference for itself that it writes
     * to a file.  Creates the server manager.
     *
     * @param args Command line arguments.
     */

    public void init(String [] args) throws Exception {

        String propFile = null;

        // Read the command line arguments.
        // -props: Use the file as the property file
        for (int i = 0; i < args.length; i++) {
            // -props is accepted only as the sole option pair; any other argument prints usage and
            // exits.
            if (args[i].compareTo("-props") == 0 && args.length == 2) {
                propFile = args[++i];
            }
            else {
                usage();
            }
        }

        // Load the default properties file
        Properties props = new Properties();
        try {
          // Bundled defaults are mandatory; a missing resource yields a null stream, caught below
          // as NullPointerException.
          java.io.InputStream instream = this.getClass().getResourceAsStream(RB_PROP_FILENAME);
          props.load(instream);
          instream.close();

          // License mode flag for the ORB.
          props.put("VjLicFlag", "LICVBLICSEC");
        }
        catch (IOException ex) {
            throw new INITIALIZE("Unable to load default properties.");
        }
        catch ( NullPointerException npe ) {
            throw new INITIALIZE("Unable to load default properties.");
        }

        // If the user specifies -props: then load that property file;
        // if not then see if there is a requestagent.properties file
        // in the CWD.  If that's not found then just use the
        // properties loaded above.
        if (propFile == null) {
            try {
                // A requestagent.properties in the working directory is optional and overrides
                // defaults; an explicit -props file must load or init fails.
                loadProperties(props, RB_PROP_FILENAME);
            } catch (IOException ex) {
                // ignore error
            }
        } else {
            loadProperties(props, propFile);
        }

        // do not clone thread locals
        props.put("vbroker.orb.cloneThreadLocal", "false");

        try {
            // Initialize the ORB.
            _orb = (ORB) org.omg.CORBA.ORB.init(args, props);

            // Retrieve properties.
            PropertyManager propmgr = _orb.getPropertyManager();

            // Claims these request agent properties for this object in the property manager.
            propmgr.registerOwner(this, RB_PREFIX + "referenceStore",
                            (short) 1);
            propmgr.registerOwner(this, RB_PREFIX + "name",
                            (short) 1);
            propmgr.registerOwner(this, RB_PREFIX + "listener.port",
                            (short) 1);

            // Disables key ids, so the object key written into references keeps the POA path and
            // id the alias below relies on.
            propmgr.setProperty("vbroker.orb.enableKeyId", false);

            //we set the default port for the server.
            if (propmgr.getInt("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", 0) == 0)
                propmgr.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", _port);

            _keyManager = (ObjectKeyAliasInterceptorManager)_orb.interceptorManager().get_manager("ObjectKeyAliasing");

            // Resolve the initial reference to the root POA.
            POA vbrootPOA = (POA)_orb.resolve_initial_references("VBRootPOA");

            // Create the POAs for the broker and its extension.
            POA broker_poa = defaultPoa(_orb, vbrootPOA, "Broker", "iiop_tp");
            // Separate POA for the extension forwarder that supports blocking reply polls.
            POA ext_broker_poa = defaultPoa(_orb, vbrootPOA, "BrokerExt", "iiop_tp");

            // Create the broker servant and a persistent POA for it.
            broker = new RequestAgentImpl(_orb, broker_poa, ext_broker_poa);
            // Persistent with fixed id so the published reference stays valid across restarts.
            POA ogPoa = persistPoa(_orb, vbrootPOA, "RequestAgent");

            // Assign a fixed id "RA" to the RequestAgent so that clients can bootstrap
            // to it.
            ogPoa.activate_object_with_id("RA".getBytes("8859_1"), broker);

            // Create the reference for the persistent RequestAgent and write it to the
            // reference store.
            org.omg.CORBA.Object rbref = ogPoa.servant_to_reference(broker);

            // Add a key alias for the reference
            String oor = _orb.object_to_string(rbref);
            // Lets clients reach the agent by the plain key "RequestAgent" instead of the full
            // reference.
            _keyManager.addAlias("RequestAgent".getBytes(), oor);

            Util.object_to_file(rbref, getReferenceStore());
            // The reference store path comes from getReferenceStore, which is null unless set.
            System.out.println("IOR written to: " + getReferenceStore());


            // Now start up the server
            _svrMgr = new ServerManager(_orb, this);

            System.out.println("Request Agent started ...");

            // Activate the POA Manager in case it isn't already active.
            vbrootPOA.the_POAManager().activate();
        }
        catch (Exception ex) {
            // Init failures propagate so main does not call run on a partially built broker.
            throw ex;
        }
    }


    /**
     * Default-servant POA: all object ids on it dispatch to one servant, so per-request state must
     * come from the oid.
     */
    private POA defaultPoa(ORB orb, POA vbrootPOA, String poaName, String protocol) throws Exception {
        ArrayList policies = new ArrayList();

        policies.add(vbrootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT));

        policies.add(vbrootPOA.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT));

        // MULTIPLE_ID assigns multiple oid's on activation. UNIQUE_ID allows a
        //  single activation.
        policies.add(vbrootPOA.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID));

        policies.add(vbrootPOA.create_implicit_activation_policy(ImplicitActivationPolicyValue.IMPLICIT_ACTIVATION));

        Policy[] pp = (Policy[])policies.toArray(new Policy[policies.size()]);

        POA newPoa = vbrootPOA.create_POA(poaName, vbrootPOA.the_POAManager(), pp);

        return newPoa;
    }


    /**
     * Persistent POA using the ORB's bind support policy by instance.
     */
    private POA persistPoa(ORB orb, POA vbrootPOA, String poaName) throws Exception {

        Any a = orb.create_any();
        BindSupportPolicyValueHelper.insert
            (a, BindSupportPolicyValue.BY_INSTANCE);
        // 1447645953 is the bind support policy type
        Policy[] pp = new Policy[] { 
                      vbrootPOA.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
                      orb.create_policy(1447645953, a)};

        POA newPoa = vbrootPOA.create_POA(poaName, vbrootPOA.the_POAManager(), pp);

        return newPoa;
    }

    public void run() {
        _orb.run();
    }

    public void shutdown(boolean wait) {
        broker.shutdown();
        // Broker state is torn down before the ORB so pollers are released first.
        _orb.shutdown(wait);
    }

    private void loadProperties(Properties props, String propFile) throws IOException {
        File f = new File(propFile);
        InputStream is = new FileInputStream(f);
        props.load(is);
        is.close();

        // Add property that gives full path to file.
        props.put(RB_PREFIX + "propertyStore", f.getAbsolutePath());
    }

    private void usage() {
        System.out.println("Usage: requestagent [<driver options>] [<requestagent options>]");

        DriverUsage.printUsage("requestagent");

        System.out.println("where <requestagent options> include:");
        System.out.println("   -h|-help|-usage|-?\t\tPrint usage information");
        System.out.println("   -props <properties file>\tRun Request Agent with specified settings");

        // Exits the whole process, so usage never returns to init.
        System.exit(1);
    }

    public String getReferenceStore() {
        return _store;
    }

    public void setReferenceStore(String str) {
        _store = str;
    }

    public String getName() {
        return _name;
    }

    public void setName(String str) {
        // The literal "null" is treated as unset as well as null or empty.
        if (str == null || str.equals("") || str.equals("null"))
            return;

        _name = str;
    }

    public int getPort() {
        return _port;
    }

    public void setPort(int port) {
        if (port < 0 || port > 65535)
            throw new INITIALIZE ("Invalid Port value specified");

        _port = port;
    }

    public RequestDesc[] pendingRequests() {
        return broker.pendingRequests();
    }

    public static void main(String[] args) {

        MessageBroker broker = new MessageBroker();
        try {
            // Re-initializes and reruns until shutdown is set; init resets properties each pass.
            while (!broker.shutdown) {
                // init the broker on the arguments. If it already has properties and
                // parameters these get reset.
                broker.init(args);

                // now run the broker. This should return in case of a shutdown or a failure.
                broker.run();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



}
