/*
 * Starts the time service on an ORB, either as a standalone process through main or in-process
 * inside a host. The constructor sets the ORB's license flag only while init runs. init checks the
 * license, then creates four children of the root POA: a time-service POA holding the TimeService
 * and TimerEventService objects under fixed user ids, UTO and TIO POAs served by default servants,
 * and an event-handler POA with system ids. Out of process it also publishes both references as
 * initial references and to files. It then builds a ServerManager and activates the shared POA
 * manager last. main repeats ORB startup until the static _shutdown flag is set.
 */
package com.borland.vbroker.CosTime;

import com.borland.enterprise.license.LicenseException;
import com.borland.enterprise.license.LicenseManager;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.DriverUsage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;

public class TimeServer
{
    private ORB _orb;
    private boolean _debug;
    /**
     * Zero unless setPort is called; it is only applied when the listener port property is unset
     * or zero.
     */
    private int _port;
    private boolean _inproc = false;
    private String _name = "";
    private String _timeRefFile = "";
    private String _timerEventRefFile = "";
    /**
     * Replaced by "tsSE" in-process when the security license flag is present.
     */
    private String _serverEngineName = "iiop_tp";
    private org.omg.CORBA.Object _timeObj = null;
    private org.omg.CORBA.Object _timerEventObj = null;
  
    private POA _timeServicePOA;
    private POA _tioPOA;
    private POA _utoPOA;
    private POA _eventHandlerPOA;

    private Logger _logger;

    private static String rootPOAName = "VBRootPOA";
    private static String timeServicePOAName = "VBTimeServicePOA";
    private static String tioPOAName = "VBTIOPOA";
    private static String utoPOAName = "VBUTOPOA";
    private static String eventHandlerPOAName = "VBEventHandlerPOA";

    /**
     * Fixed object ids under a persistent POA, so the same references come back on each restart.
     */
    private static byte[] timeServiceId = "VBTimeService".getBytes();
    private static byte[] timerEventServiceId = "VBTimerEventService".getBytes();

    private static String timeServiceName = "CosTimeService";
    private static String timerEventServiceName = "CosTimerEventService";
    static final String TS_PREFIX = "vbroker.time.";
    static final String TS_PROP_FILENAME = "timeserv.properties";
    /**
     * Static so it survives across main's loop iterations; ServerManager's shutdown operation sets
     * it.
     */
    static boolean _shutdown = false;

    /**
     * The finally block clears the license flag even when init throws.
     */
    public TimeServer(ORB orb, boolean inproc) {
        _orb = orb;
        _inproc = inproc;
        _orb._licenseFlag = "LICVB";
        try {
            init();
        } finally {
            _orb._licenseFlag = null;
        }
    }
    public TimeServer(ORB orb) {
      this(orb, false);
    }

    /**
     * In-process a missing license throws NO_PERMISSION so the host can react; standalone the
     * process exits with status 1. A LicenseException is handled the same way.
     */
    private void doLicenseCheck() {
        try
		{
            if (LicenseManager.isFeatureEnabled(5006,
                                                48,
                                                null) == false)
            {
                System.err.println("There is no valid license to run VisiTime.");
                System.err.println("Please make sure that a license " +
                                   "to enable this product is installed correctly and it has not yet expired");
				if (_inproc)
					throw new NO_PERMISSION("There is no valid license to run VisiTime.");
				else
					System.exit(1);
			}
        }
        catch(LicenseException e)
        {
            System.err.println("There is no valid license to run this product or component.");
			if (_inproc)
				throw new NO_PERMISSION("There is no valid license to run this product or component.");
			else
				System.exit(1);
        }    
    }

	private void registerLicenseListener() {
		LicenseManager.registerListener(5006, new CosTimeLicenseListener(this), null);
	}

	/**
	 * With waitForCompletion, the four POAs are destroyed first without etherealizing or waiting.
	 * Factory state is always destroyed, but the ORB is only shut down when standalone and
	 * waitForCompletion is true.
	 */
	void shutdown(boolean waitForCompletion) {
		if (waitForCompletion) {
			_timeServicePOA.destroy(false, false);	//don't etherealize & don't wait for completion
			_utoPOA.destroy(false, false);
			_tioPOA.destroy(false, false);
			_eventHandlerPOA.destroy(false, false);
		}
		CosTimeFactory.destroy(_orb);
		if (!_inproc && waitForCompletion)
			_orb.shutdown(false);
	}

  	public void init()
	{
		// Runs first so no POA or servant exists when the license is missing.
		doLicenseCheck();

		registerLicenseListener();
			
		try
		{
	 		PropertyManager pm = _orb.getPropertyManager();
			// In-process, the bundled defaults are merged into the ORB properties, and the server
			// manager is disabled so ServerManager's constructor returns early.
			if (_inproc) {
				// The following 2 lines add CosTime properties to the
				//    ORB properties. 
				pm.addProperties(this.getClass(), TS_PROP_FILENAME, "ORB init");
				pm.addProperty("vbroker.orb.enableServerManager", 
					"false", "ORB init");
			}
			CosTimeFactory.initialize(_orb);
			_logger = CosTimeFactory.getLogger(_orb);
			// Debug output is on at log level 7 or higher.
			_debug = _logger.logLevel >= 7;
			
			// The listed property names match the getter and setter pairs below: name,
			// timeRefFile, timerEventRefFile, port and leapSeconds.
			pm.registerOwner(this, "vbroker.time.name", (short) 1);
			pm.registerOwner(this, "vbroker.time.timeRefFile", (short) 1);
			pm.registerOwner(this, "vbroker.time.timerEventRefFile", (short) 1);
            pm.registerOwner(this, "vbroker.time.listener.port", (short) 1);
            pm.registerOwner(this, "vbroker.time.leapSeconds", (short) 0);
            
			// Use the security engine if we specified one
			if (_inproc && pm.getString("VjLicFlag","").equals("LICVBLICSEC"))
				_serverEngineName = "tsSE";

			// If we're out of proc, set the engine port property for sever engine
			if (!_inproc && pm.getInt("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", 0) == 0) {
				// Only reached when the property is 0 or unset; the log line appears only for a
				// positive _port at level 6 or higher.
				pm.setProperty("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", _port);
				if (_logger.logLevel >= 6 && _port > 0)
					_logger.info(null, "TimeService listener port set to " + _port);
			}
			
			// Create POAs
			POA poa = POAHelper.narrow(_orb.resolve_initial_references(rootPOAName));

			// These anys carry the values for the two custom create_policy calls: by-instance
			// binding and a one-element sequence naming the server engine.
			Any serverEngineAny = _orb.create_any();
			Any bindingPolicy = _orb.create_any();
			BindSupportPolicyValueHelper.insert(bindingPolicy, BindSupportPolicyValue.BY_INSTANCE);
         		StringSequenceHelper.insert(serverEngineAny, new String[] { _serverEngineName });
		
			// CosTimeService POA policies
			Policy[] policies = new Policy[] {
				poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
				poa.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID),
				_orb.create_policy(1447645953, bindingPolicy),
				_orb.create_policy(1447645954, serverEngineAny)
			};
			
			// Persistent lifespan plus user-assigned ids keep the two fixed ids below valid across
			// restarts.
			_timeServicePOA =
				poa.create_POA(timeServicePOAName,
					poa.the_POAManager(),
					policies);
				
			// UTO POA policies
			policies = new Policy[] {
				poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
				poa.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
				poa.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)
			};

			// The UTO and TIO POAs each need USE_DEFAULT_SERVANT for set_servant to work, and
			// MULTIPLE_ID lets one servant back many ids.
			_utoPOA =
				poa.create_POA(utoPOAName,
					poa.the_POAManager(),
					policies);
				
			// TimeInterval POA policies
			policies = new Policy[] {
				poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
				poa.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
				poa.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)
			};

			_tioPOA =
				poa.create_POA(tioPOAName,
					poa.the_POAManager(),
					policies);
				
			// Create servant instances
			UTOImpl utoImpl = new UTOImpl(_utoPOA, _tioPOA, _orb);
			_utoPOA.set_servant(utoImpl);

			TIOImpl tioImpl = new TIOImpl(_utoPOA, _tioPOA, _orb);
			_tioPOA.set_servant(tioImpl);

			// All servants receive both value POAs so they can create UTO and TIO references.
			TimeServiceImpl timeServiceImpl = new TimeServiceImpl(_utoPOA, _tioPOA, _orb);
			_timeServicePOA.activate_object_with_id(timeServiceId, timeServiceImpl);
			_timeObj = _timeServicePOA.servant_to_reference(timeServiceImpl);
		
			// Event handler POA policies
			Any noBind = _orb.create_any();
			// Unlike the time-service POA, event handlers use the NONE binding value and
			// system-assigned ids.
			BindSupportPolicyValueHelper.insert(noBind,BindSupportPolicyValue.NONE);
			policies = new Policy[] {
				poa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT),
				poa.create_id_assignment_policy(IdAssignmentPolicyValue.SYSTEM_ID),
				_orb.create_policy(1447645953, noBind)
			};

			_eventHandlerPOA =
				poa.create_POA(eventHandlerPOAName,
					poa.the_POAManager(),
					policies);
			
			// Create TimerEventService instance
			TimerEventServiceImpl timerEventImpl = 
				new TimerEventServiceImpl(_eventHandlerPOA, _utoPOA, _orb);
			_timeServicePOA.activate_object_with_id(timerEventServiceId, timerEventImpl);
			_timerEventObj = _timeServicePOA.servant_to_reference(timerEventImpl);
			
			
			// If we're not running in proc, initialize the service and print
			//    out the reference files
			if (!_inproc) {
				// Standalone only; the file names keep their "" defaults unless the setters were
				// called.
				_orb.register_initial_reference(timeServiceName, _timeObj);
				_orb.register_initial_reference(timerEventServiceName, _timerEventObj);
				CosTimeUtil.object_to_file(_timeObj, _timeRefFile);
				CosTimeUtil.object_to_file(_timerEventObj, _timerEventRefFile);
			}
            
            // Create a server manager to handle properties
            new ServerManager(_orb, this);
			// Activated last because all four POAs share the root POA manager, so no request is
			// dispatched before every servant is in place.
			poa.the_POAManager().activate();
      
		} catch (Exception e) {
			if (_debug)
				_logger.debug("Failed to initialize TimeService", e);
			// Any failure is wrapped in INITIALIZE and rethrown to the constructor.
			throw new INITIALIZE("Failed to initialize TimeService: " + e.toString());
		}
  	}

 	org.omg.CORBA.Object getTimeService() {
 		return _timeObj;
 	}

 	org.omg.CORBA.Object getTimerEventService() {
 		return _timerEventObj;
 	}

 	boolean isInProc() {
 		return _inproc;
 	}

	public String getTimeRefFile() {
    	return _timeRefFile;
 	}
 	
 	/**
 	 * Null, empty and literal "null" are ignored and the previous value is kept; the same rule
 	 * applies to the other two string setters.
 	 */
 	public void setTimeRefFile(String s) {
    	if (s != null && !s.equals("") && !s.equals("null"))
    		_timeRefFile = s;
 	}

 	public String getTimerEventRefFile() {
    	return _timerEventRefFile;
 	}

 	public void setTimerEventRefFile(String s) {
    	if (s != null && !s.equals("") && !s.equals("null"))
    		_timerEventRefFile = s;
 	}

 	public String getName() {
    	return _name;
 	}
 	
 	public void setName(String s) {
    	if (s != null && !s.equals("") && !s.equals("null"))
    		_name = s;
 	}

 	public int getPort() {
    	return _port;
 	}

 	public void setPort(int port) {
 		// Accepts 0 through 65535, and 0 leaves the listener port property untouched at startup.
 		if (port < 0 || port > 65535) 
 			throw new INITIALIZE("Invalid Port value specified");
    	_port = port;
 	}

 	public int getLeapSeconds() {
 		// Example: a LEAP_MILLISECONDS value of 37000 gives 37.
 		return (int) TimeConstants.LEAP_MILLISECONDS / 1000;
 	}

	public void setLeapSeconds(int leap) {
		if (leap < 0) 
 			throw new INITIALIZE("Invalid leap second value specified");
		// Multiplies as long, so 37 becomes 37000 ms; the value lives in a static shared by the
		// whole process.
		TimeConstants.LEAP_MILLISECONDS = (long) leap * (long) 1000;
	}

    /**
     * Loads the file over the existing entries, so its keys replace the bundled defaults. It then
     * records the absolute path as the property store that ServerManager reads. If the file cannot
     * be opened, nothing is recorded.
     */
    private static void loadProperties(Properties props, String fileName) 
        throws IOException {
        File file = new File(fileName);
        InputStream is = new FileInputStream(file);
        props.load(is);
        is.close();
        props.put(TS_PREFIX + "propertyStore", file.getAbsolutePath());
    }

	private static Properties loadProperties(String name) {
		Properties props = new Properties();
	
		try {
			// A missing bundled resource yields a null stream, and props.load then throws
			// NullPointerException, which is turned into INITIALIZE.
			InputStream is =
				(
				timeServerClass == null
					? (timeServerClass = classForName("com.borland.vbroker.CosTime.TimeServer"))
					: timeServerClass)
					.getResourceAsStream(TS_PROP_FILENAME);
			props.load(is);
			is.close();
            
            // If the user specified a properties file on the command
            //    line, load its properties into the TimeService 
            //    properties.  Otherwise, load the default TS properties
            //    file into the properties.  The loaded file becomes
            //    the property store used for retrieval and storage.
            
            if (name != null) 
                loadProperties(props, name);
            else {
                // A default file in the working directory is optional, whereas an explicitly named
                // file that fails to load ends in INITIALIZE.
                try {
                    loadProperties(props, TS_PROP_FILENAME);
                } catch(IOException ex) {
                    // A missing default properties file is ignored
                }
            }
		} catch (IOException e) {
			throw new INITIALIZE("Unable to load default properties for TimeService.");
		} catch (NullPointerException e) {
			throw new INITIALIZE("Unable to load default properties for TimeService.");
		}
		
		return props;
	}
    
    private static void usage() {
        System.out.println("Usage: timeserv [<driver options>] [<timeserv options>]");
		DriverUsage.printUsage("timeserv");
		System.out.println("where <timeserv options> include:");
		System.out.println("   -h|-help|-usage|-?\t\tPrint usage information");
		System.out.println("   -props <properties file>\tRun TimeService with specified settings");
		System.exit(1);
    }

    private static String getPropFileName(String[] args) {
        String s = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].compareTo("-props") == 0 && args.length == 2)
                s = args[++i];
            else
                usage();
        }
        return s;
    }
    
	public static void main(String args[]) {
		// Each pass builds a fresh ORB and TimeServer; orb.run returns on shutdown, and the loop
		// repeats unless _shutdown was set first.
		while (!_shutdown) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, loadProperties(getPropFileName(args)));
			TimeServer ts = new TimeServer((ORB) orb);
      
      		System.out.println("TimeServer started");
      
			orb.run();
      
			ts = null;
			orb = null;
		}
	}
  
	/**
	 * Cached lazily by loadProperties for the resource lookup; classForName turns the checked
	 * ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class timeServerClass;
	static Class classForName(String class_name) {
		try {
			return Class.forName(class_name);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
