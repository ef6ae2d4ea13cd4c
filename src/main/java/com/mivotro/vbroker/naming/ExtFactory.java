/*
 * Command-line entry point that starts a naming service factory in its own process. main parses
 * the arguments and builds a Properties set from the bundled naming.properties defaults, overlaid
 * by a configuration file. It adds fixed naming settings and, when slave mode is enabled, a
 * listener port chosen by server name. It then initializes an ORB, builds the factory through
 * FactoryBuilder and blocks in orb.run. The whole ORB cycle repeats while the shared restart flag
 * is set, and startup exceptions are printed rather than rethrown.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.DriverUsage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

public class ExtFactory {

  /**
   * Cleared at the start of each ORB cycle; after orb.run returns, main starts another cycle only
   * if the flag is true then, and volatile makes a value written by another thread visible to it.
   */
  static volatile boolean restart = false;
  static final String DEFAULT_CONFIG_FILE_NAME = "naming.properties";  
  private static String _config_fileName=null;
  private static String _factory_name = "NameService";

  private static void _printUsage(){

    System.out.println(
		       "Usage: nameserv [<driver options>] [<nameserv options>] <factory name>");
    DriverUsage.printUsage("nameserv");
    System.out.println("");
    System.out.println("where <nameserv options> are:");
    System.out.println(
		       "    -?, -h, -help, -usage    Prints usage information\n" + 
		       "    -config                  Configuration file name\n");
  }
  
  /**
   * Flags match by prefix, so -helpme counts as help. -config consumes the next argument, and any
   * other argument must be the last one, which becomes _factory_name. Example: for -config a.props
   * MyNS, i=0 reads a.props as the file, and i=2 sets the name to MyNS.
   */
  private static void _parseArgs(String[] args){
    if( args == null ) return;
    int i=0;
    try{
      for(i=0;i<args.length;++i){
	if( args[i].startsWith("-config")) _config_fileName = new String(args[++i]);
	else if( args[i].startsWith("-help") ||
		 args[i].startsWith("-?") ||
		 args[i].startsWith("-h") ||
		 args[i].startsWith("-options") ||
		 args[i].startsWith("-usage")
	     ) {
	   _printUsage();
	   System.exit(1);
	}
	else{
	  if (i != args.length-1){
	    System.err.println("Invalid argument '"+args[i]+"'");
	    _printUsage();
	    System.exit(1);
	  }
	  _factory_name = args[i];
	}
      }
    }catch(ArrayIndexOutOfBoundsException e){
      // Only -config can overrun the array: when it is the last argument, ++i equals args.length,
      // so args[i-1] names -config itself.
      System.err.println("Missing value for argument: "+args[i-1]);
      _printUsage();
      System.exit(1);
    }
  }

  public static void main(String[] args){

    _parseArgs(args);
    
    try{
      System.getProperties().put("vbroker.naming.outProcess", "1");
      
      // Bundled defaults are loaded first, so the values from the configuration file loaded later
      // replace them key by key.
      Properties props = new Properties();
      
      // Load default properties from the bundled resource.
      props.load((extFactoryClass==null?(extFactoryClass=class$("com.mivotro.vbroker.naming.ExtFactory")):extFactoryClass).getResourceAsStream(DEFAULT_CONFIG_FILE_NAME));
      
      // Without -config the default file name is used; it is created when missing.
      boolean resourceNoExists   = false;
      boolean isDefName          = false;
      
      if (_config_fileName==null){
	_config_fileName = new String(DEFAULT_CONFIG_FILE_NAME);
	isDefName = true;
      }
      
      File f = new File(_config_fileName);
      
      // A missing default file is created empty and is not loaded; a missing file named by -config
      // ends the process with -1.
      if (!f.exists()){
	if (isDefName){
	  try{
	    f.createNewFile();
	  }catch (IOException e){
	    System.err.println("Can't create file "+DEFAULT_CONFIG_FILE_NAME);
	  }
	  resourceNoExists = true;
	}else{
	  System.err.println("Can't find config file: "+_config_fileName);
	  System.exit(-1);
	}
      }
      
      if (!resourceNoExists){
	props.load(new FileInputStream(new File(_config_fileName)));
	props.put("vbroker.naming.configFile", _config_fileName);
      }
      
      props.put("VjLicFlag","LICVBLICSEC");
      // outProcess is set in the ORB properties here as well as in the system properties at the
      // start of main.
      props.put("vbroker.naming.outProcess", "1");
      // Recomputed from the raw arguments as the last argument, unless that argument is the value
      // after -config. Example: for {MyNS} the name is MyNS; for {-config, a.props} args[0] is
      // -config, so NameService stays.
      String extFactoryName = "NameService";
      if(args.length > 0){
	if( (args.length-2 < 0) || ( !"-config".equals(args[args.length-2]) ))
          extFactoryName = args[args.length-1];
      }
      props.put("vbroker.naming.extFactoryName", extFactoryName);
      
      // A serverManager name already given in the properties takes precedence over the factory
      // name.
      if (props.get("vbroker.serverManager.name") == null) {
	props.put("vbroker.serverManager.name", extFactoryName);
      }
      if( props.getProperty("vbroker.naming.enableSlave", "0").equals("1")) {
	String slaveMode = props.getProperty("vbroker.naming.slaveMode", "slave");
	// Cluster mode takes the listener port from the parsed server names and addresses, keyed by
	// the command-line name; an unknown name throws BAD_PARAM, which the outer catch prints.
	if (slaveMode.equals("cluster")) {
	  Hashtable namesAddresses = NSUtil.parseServerNamesAndAddresses(props);
	  if( ! namesAddresses.containsKey(_factory_name)) {
	    System.out.println("Invalid server name "+_factory_name+"!");
	    throw new BAD_PARAM("Invalid server name!");
	  }
          NSUtil.Address addr = (NSUtil.Address)namesAddresses.get(_factory_name);
          props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", Integer.toString(addr.port));
	} else {
	  String masterServerName = props.getProperty("vbroker.naming.masterServer");
	  String slaveServerName = props.getProperty("vbroker.naming.slaveServer");
	  String masterHostName = props.getProperty("vbroker.naming.masterHost");
	  String slaveHostName = props.getProperty("vbroker.naming.slaveHost");
	  String masterPort = props.getProperty("vbroker.naming.masterPort");
	  String slavePort = props.getProperty("vbroker.naming.slavePort");
	  
	  // Outside cluster mode the name must equal the masterServer or slaveServer property, which
	  // selects the matching port; any other name exits with 1.
	  if (_factory_name.equals(masterServerName)) {
            props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", masterPort);
	  } else {
	    if (_factory_name.equals(slaveServerName)) {
	      props.put("vbroker.se.iiop_tp.scm.iiop_tp.listener.port", slavePort);
	    } else {
	      System.out.println("Invalid server name "+_factory_name+"!");
	      System.out.println("Use either the masterServer or slaveServer name as specified in your configuration file.");
	      System.exit(1);
	    }
	  }
	}
      }
      
      // Each pass builds a fresh ORB from the same arguments and properties, blocks in orb.run
      // until that ORB stops, and destroys it before a possible restart.
      do {
	restart = false;
	ORB orb = ORB.init(args, props);

	String[] factoryNames = new String[] {extFactoryName};
	new FactoryBuilder(factoryNames,orb);
	
	orb.run();
	((com.mivotro.vbroker.orb.ORB)orb).destroy();
      } while (restart);
    } catch (Exception e) {
      System.err.println(" ExtFactory fails! " );
      
      // A bind failure is recognized only by searching the message text, so only a message that
      // contains java.net.BindException gets the address hint instead of a stack trace.
      if ( e.getMessage() != null && e.getMessage().lastIndexOf("java.net.BindException")!=-1) {
	System.out.println("The Address has been used by another process.Please choose another address");
      }else{
	e.printStackTrace();
      }
    }
  }
  public static void cleanup(){}

  // Resolves a class by name at runtime.
  static Class class$(String className) {
    // A missing class becomes NoClassDefFoundError, which is an Error, so the Exception handler in
    // main does not catch it.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Filled on first use in main and reused after that; getResourceAsStream on it resolves
   * naming.properties relative to this class's package.
   */
  static Class extFactoryClass;
}
