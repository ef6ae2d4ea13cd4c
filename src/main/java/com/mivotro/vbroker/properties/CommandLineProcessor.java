package com.mivotro.vbroker.properties;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

public final class CommandLineProcessor
{
  static Hashtable _table = null;
  static Vector _negationTable = null;

  public static final String   STORAGE_OPTION = "ORBpropStorage";
  public static final String   cmdProps       = "CMD_PROPS";
  public static final String   sysProps       = "SYS_PROPS";
  public static final String   fileProps      = "FILE_PROPS";
  public static final String   orbProps       = "ORB_PROPS";
  public static final String   defProps       = "DEF_PROPS";

/**
 * This processes the command line arguments and the System properties
 * and adds them to the property manager.
 */
public static void process(PropertyManager pm, String[] args)
{
  Properties cmdLineProps = new Properties();

  // Take care of command line properties
  if (args != null) {
    // Stops one short of the end because each matched flag consumes the next argument as its
    // value; a flag in the last slot is ignored.
    for (int i=0; i < args.length - 1; i++) {
      if (args[i].startsWith("-OA") || args[i].startsWith("-vbroker.")) {
        // The i++ inside the call advances to the value, so the loop's own i++ then moves past the
        // value; the leading '-' is dropped from the key.
        cmdLineProps.put(args[i++].substring(1), args[i]);
      }
      else if (args[i].startsWith("-ORB")) {
        // dynamically migrate ORB props
        migrate(cmdLineProps, args[i++].substring(1), args[i]);
      }
    }
  }
  // Add the command line properties to the ChainProperties
  pm.addProperties(cmdLineProps, "Command Line");

  // Take care of the System properties
  Properties sysProps = new Properties();
  try {
    Enumeration names = System.getProperties().propertyNames();
    while (names.hasMoreElements()) {
      try {
	String name = (String)names.nextElement();
	String value = System.getProperty(name);
	// System properties starting with "ORB" are only kept when migrate maps them; others are added
	// as given.
	if (name.startsWith("ORB")) {
	  // dynamically migrate ORB props
	  migrate(sysProps,name,value);
	}
	else
	  sysProps.put(name, value);
      } catch (SecurityException e) {
        // do nothing it is a signed applet that won't allow us to read
        // certain properties like user.name and user.dir
      }
    }
  } catch (SecurityException e) {
    // do nothing it is a signed applet that won't allow us to read
    // certain properties like user.name and user.dir
  }

  // Make sure we are using the IOR as the locator reference
  String KEY = "vbroker.orb.gatekeeper.ior";
  String cmdIOR = sysProps.getProperty(KEY);
  // The literal string "null" counts as unset, matching how PropertyHandler treats "null" for
  // strings.
  if (cmdIOR!=null && !cmdIOR.equals("null")) {
    String locIOR = sysProps.getProperty("vbroker.locator.ior");
    if ( locIOR==null || locIOR.equals("null") || locIOR.equals(""))
      sysProps.put("vbroker.locator.ior", cmdIOR);
    sysProps.put("vbroker.orb.alwaysProxy", "true");
  }

  // Add the System properties to the ChainProperties
  pm.addProperties(sysProps, "System");
  // add the file properties
  pm.addProperties(new Properties(), "File");
}

// -------------------------------------------------------------------------------------------
// Reads a Java Properties format file specified with the
// ORBpropStorage option and loads it into memory.
// -------------------------------------------------------------------------------------------
public static void addPropStorage(PropertyManager pm) {
  String STORE = pm.getString(STORAGE_OPTION, null);
  Properties fileProps=null;

  if (STORE != null) {
    fileProps = new Properties();
    try {
      fileProps.load(new FileInputStream(new File(STORE)));
      trimPropertyValues(fileProps);
      pm.addProperties(fileProps, "File");
    }
    catch (Exception e) {
      // Any load failure, including a missing file, aborts initialization with INITIALIZE.
      throw new org.omg.CORBA.INITIALIZE(e.toString() + ": Unable to load file " + STORE); 
    }
  }

}

public static void getPropOrderingValue(String propOrdering,PropertyManager pm){
	 int i = 0,countcmd=0,countsys=0,countfile=0,countorb=0,countdef=0;
	// Only the exact default order clears precedence_flag; any other text must name each of the
	// five sources exactly once.
	if(propOrdering.equals("CMD_PROPS:SYS_PROPS:FILE_PROPS:ORB_PROPS:DEF_PROPS"))
	{
		pm.precedence_flag = false;		
	}
	else{
		pm.precedence_flag = true;		
		StringTokenizer st= new StringTokenizer(propOrdering,":");
		if(st.countTokens()!=PropertyManager.preced_levels){
		 	// raiseException always throws, so the check loop below only runs after five tokens
		 	// were stored.
		 	raiseException(pm);
		}
		else{
			i = 0;
			while(st.hasMoreElements()) {
				pm.precedence[i++]=st.nextToken();					
			}
		}
		for(i=0;i<PropertyManager.preced_levels;i++){
	 	if(pm.precedence[i].equals("CMD_PROPS")){
			if(++countcmd>1)
				raiseException(pm);	
		}
		else if(pm.precedence[i].equals("SYS_PROPS")){
			if(++countsys>1)
				raiseException(pm);	
		}
		else if(pm.precedence[i].equals("FILE_PROPS")){
			if(++countfile>1)
				raiseException(pm);	
		}
		else if(pm.precedence[i].equals("ORB_PROPS")){
			if(++countorb>1)
				raiseException(pm);	
		}
		else if(pm.precedence[i].equals("DEF_PROPS")){
			if(++countdef>1)
				raiseException(pm);	
		}else
			raiseException(pm);
		} 
	}
}

public static void raiseException(PropertyManager pm){	
	// Clears the flag before throwing so a rejected ordering is not applied later.
	pm.precedence_flag = false;	
	throw new org.omg.CORBA.INITIALIZE("The vbroker.orb.propOrdering property value is incorrect");
}

/**
 * Moves the named sets to the front of the chain in precedence order; each found source is placed
 * at the next slot j, replacing whatever element was there.
 */
public static void setPrecedenceList(PropertyManager pm){
	
	String sourceName ;
	Vector propList_handle = pm.getPropertyChain().getPropertyList() ;  	
    Object[] chainSnapshot = new Object[propList_handle.size()];
    	// A snapshot is taken so indexes found by name stay valid while the live list is being
    	// reordered.
    	propList_handle.copyInto( chainSnapshot ); 
	for(int i=0,j=0;i<PropertyManager.preced_levels;i++) {
		sourceName = pm.getFromPrecedenceList(i);	
		if(sourceName.equals("CMD_PROPS"))
			 sourceName = "Command Line"	;			
		else if(sourceName.equals("SYS_PROPS"))
			 sourceName = "System";
		else if(sourceName.equals("FILE_PROPS"))
			 sourceName = "File";
		else if(sourceName.equals("ORB_PROPS"))
			 sourceName = "ORB init";
		else if(sourceName.equals("DEF_PROPS"))
			 sourceName = "Default"	;			
		else
			sourceName = "Invalid property list" ; 

		int index=pm.getPropertyChain().getIndexFromPropertyList(chainSnapshot,sourceName);		
		// Sources missing from the chain are skipped without advancing j.
		if(index !=-1){
			propList_handle.removeElementAt(j);
  			propList_handle.insertElementAt(chainSnapshot[index],j);
			j++;
		}	  
	}
}

/**
 * This processes the applet parameters and any properties
 * referenced by the ORBpropStorage URL.
 */
public static void process(PropertyManager pm, Applet applet)
{
  String propTextValue;
  Properties appletProps = null;

  if (applet != null) {
    appletProps = new Properties();

    propTextValue = applet.getParameter("vbroker.orb.gatekeeper.ior");
    String IOR = null;
    if (propTextValue != null && !propTextValue.equals("null")) {
       // Pickup the gatekeeper IOR local to this applet class location
       if (propTextValue.equals("")) {
	   try {
	      IOR = new URL(applet.getCodeBase(),
			    "gatekeeper.ior").toString();
	      appletProps.put("vbroker.orb.gatekeeper.ior", IOR);
              
	    } catch (MalformedURLException e) {}
       } else IOR = propTextValue;
       // If the URL could not be built IOR stays null, and Properties.put with a null value throws
       // NullPointerException.
       appletProps.put("vbroker.orb.gatekeeper.ior", IOR);

       // Override locator IOR with the Gatekeeper, if none given
       propTextValue = applet.getParameter("vbroker.locator.ior");
       if (propTextValue==null || propTextValue.equals("null") ||
                                  propTextValue.equals(""))
         appletProps.put("vbroker.locator.ior", IOR);
       appletProps.put("vbroker.orb.alwaysProxy", "true");
    }
    else {
        // Make sure we are using the IOR as the locator reference
        // if no gatekeeper is being used.
        propTextValue = applet.getParameter("vbroker.locator.ior");
       if (propTextValue != null && propTextValue.equals("")) {
          try {
             appletProps.put("vbroker.locator.ior",
                           new URL(applet.getCodeBase(),
                           "gatekeeper.ior").toString());
          } catch (MalformedURLException e) {}
       }
    }
    // The "URL" set is only added when a parameter produced something, so an empty set never
    // occupies that name.
    if (appletProps.size() > 0)
       pm.addProperties(appletProps, "URL");
  }

  if (applet != null)
     pm.addProperties(new AppletProperties(applet), "Applet Params");

  // Loads properties specified within a URL file reference.
  String urlFile = pm.getString(STORAGE_OPTION, null);
  if (urlFile != null) {
    Properties urlProps = new Properties();
    try {
      urlProps.load(new URL(urlFile).openStream());
      trimPropertyValues(urlProps);
      pm.addProperties(urlProps, "URL");
    }
    catch (Exception e) {
      throw new org.omg.CORBA.INITIALIZE(e.toString() + ": Unable to load URL" + urlFile); 
    }
  }

}

/**
 * Values are trimmed because Properties.load keeps trailing whitespace in values.
 */
static void trimPropertyValues(Properties props) {
    String name;
    String newValue;
    Enumeration names = props.propertyNames();
    while (names.hasMoreElements()) {
      name = (String)names.nextElement();
      newValue = props.getProperty(name);
      newValue = newValue.trim();
      props.put(name, newValue);
    }
  }

/**
 * This migrates all ORB properties.
 */
public static void migrateList(Properties props)
{
  String name;
  Enumeration names;
  names = props.propertyNames();
  while (names.hasMoreElements()) {
    name = (String)names.nextElement();
    if (name.startsWith("ORB"))
      migrate(props, name, props.getProperty(name));
  }
}

/**
 * This migrates a specific ORB property.
 */
static void migrate(Properties cmdLineProps, String name, String value)
{
  String newKey = null;

  //This property should be added without migrating
  if (name.equals("ORBpropStorage")){
    cmdLineProps.put(name, value);
    return;
  }

  // Both lookup tables are built once under the class lock so concurrent first callers see
  // complete tables.
  synchronized (CommandLineProcessor.class) {
  if (_table == null) {
    _table = new Hashtable();
    _table.put("ORBagentPort", "vbroker.agent.port");
    _table.put("ORBagentAddr", "vbroker.agent.addr");
    _table.put("ORBagentAddrFile", "vbroker.agent.addrFile");
    _table.put("ORBagentNoFailOver", "vbroker.agent.failOver");
    _table.put("ORBdisableAgentCache", "vbroker.agent.enableCache");
    _table.put("ORBdisableLocator", "vbroker.agent.enableLocator");
    _table.put("ORBconnectionMax","vbroker.ce.iiop.ccm.connectionMax");
    _table.put("ORBconnectionMaxIdle","vbroker.ce.iiop.ccm.connectionMaxIdle");
    _table.put("ORBconnectionCacheMax","vbroker.ce.iiop.ccm.connectionCacheMax");
    _table.put("ORBtcpNoDelay", "vbroker.ce.iiop.connection.tcpNoDelay");
    _table.put("ORBtcpTimeout", "vbroker.orb.tcpTimeout");
    _table.put("ORBsecureShutdown", "vbroker.serverManager.enableOperations");
    _table.put("ORBservices", "vbroker.orb.dynamicLibs");
    _table.put("ORBmbufSize", "vbroker.orb.streamChunkSize");
    _table.put("ORBbackCompat", "vbroker.orb.backCompat");
    _table.put("ORBgcTimeout", "vbroker.orb.gcTimeout");
    _table.put("ORBsyncGC", "vbroker.orb.gcSync");
    _table.put("ORBdebug", "vbroker.orb.debug");
    _table.put("ORBprocId", "vbroker.orb.procId");
    _table.put("ORBid", "ORBid");
    _table.put("ORBServerId", "ORBServerId");
    _table.put("ORBdebugThreads", "vbroker.orb.debugThreads");
    _table.put("ORBdebugDir", "vbroker.orb.debugDir");
    _table.put("ORBwarn", "vbroker.orb.warn");
    _table.put("ORBalwaysProxy", "vbroker.orb.alwaysProxy");
   _table.put("ORBalwaysTunnel", "vbroker.orb.alwaysTunnel");
    _table.put("ORBgatekeeperIOR", "vbroker.orb.gatekeeper.ior");
    _table.put("ORBnullString", "vbroker.orb.enableNullString");
    _table.put("ORBInitRef", "vbroker.orb.initRef");
    _table.put("ORBDefaultInitRef", "vbroker.orb.defaultInitRef");
  }

  // contains PM properties that need inverse mapping
  if (_negationTable == null) {
    _negationTable = new Vector();
    _negationTable.addElement("ORBdisableAgentCache");
    _negationTable.addElement("ORBagentNoFailOver");
    // This name has no entry in _table, so the lookup below returns before its negation is
    // reached.
    _negationTable.addElement("ORBdisableGateKeeperCallbacks");
    _negationTable.addElement("ORBdisableLocator");
  }
  }

  // ORB property exists?
  newKey = (String) _table.get(name);
  if (newKey == null)
    return;

  // if we need to negate the matching PM property
  if (_negationTable.contains(name)) {
    // Negation turns only "false", in any case, into "true"; every other value, including empty
    // text, becomes "false".
    if (value.toLowerCase().equals("false")) value = "true";
    else value = "false";
  }

  // merge here the new value with an already present ORBInitRef
  if (name.equals("ORBInitRef")) {
    String initRef = (String) cmdLineProps.get("vbroker.orb.initRef");
    if (initRef != null) {
      cmdLineProps.put(newKey, initRef + ";" + value);
      // we have added the value to initRef, so no reason
      // to add it back to the table.
      return;
    }
  }

  // at this point, we have either
  // 1. a mapped property
  // 2. a mapped property which has a negated value
  // If we need to we map the value to the new key
  cmdLineProps.put(newKey, value);
}
}
