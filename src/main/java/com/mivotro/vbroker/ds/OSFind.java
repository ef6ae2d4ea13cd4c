/*
 * A command-line tool that asks the ORB's location agents what is running in the domain and prints
 * the agents, the object activation daemons (OADs) and the object implementations it finds. main
 * initializes the ORB, resolves "DistributedService" as a DSUser, reads flags, then calls
 * findAgents, optionally setAgentAddrSet, findOADs and allImplementations, in that order. findOADs
 * records each daemon's host and port in _oadAddrSet, and allPoaImplementations later checks that
 * set to decide whether a POA instance counts as activable or manually started. Implementations
 * are collected into nested dictionaries keyed host, then repository id, then an ordered list of
 * names, which printDict walks to print.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.ObjLocation.Agent;
import com.mivotro.vbroker.ObjLocation.AgentHelper;
import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.Fail;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;
import com.mivotro.vbroker.orb.ServiceId;
import com.mivotro.vbroker.util.DriverUsage;
import com.mivotro.vbroker.util.UnGuardedVector;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;

public class OSFind {

  private ORB     _orb = null;
  /**
   * Distributed-service client used for name listings, agent addresses and the agent port.
   */
  private DSUser  _user;
  /**
   * Host/port addresses of OADs found by findOADs or findOADs_ds; if neither has run, it is empty
   * and every POA instance is filed as manually started.
   */
  private DSSet   _oadAddrSet;

  public OSFind (ORB orb, DSUser user) {
    _orb = orb;
    _user = user;
    _oadAddrSet = new DSSet ();
  }

  /**
   * True only when the id contains both substrings; used to drop daemon entries from the older
   * name listing.
   */
  private static boolean _isOAD (String id) {
    return ((id.indexOf ("Activation") >= 0) &&
             (id.indexOf ("OAD") >= 0));              
  }

  /**
   * Appends without removing duplicates, so the same name added twice appears twice in the list.
   */
  private static void addStringsToDict (String repId, 
                                        String objName,
                                        String hostName, 
                                        DSDictionaryHolder dictHolder) {
    addStringsToDict (repId, objName, hostName, dictHolder, false);
  }

  /**
   * Builds or extends a three-level structure: host name maps to a dictionary of repository id,
   * which maps to an ordered list of object names. For example, adding ("R","x","h1") twice with
   * removeDupes false gives h1 → R → [x, x]; with removeDupes true the second call removes the
   * first x and re-adds it, leaving [x].
   */
  private static void addStringsToDict (String repId, 
                                        String objName,
                                        String hostName, 
                                        DSDictionaryHolder dictHolder,
                                        boolean removeDupes) {
    DSDictionary dict1 = null;
    DSOrderedCltn oc = null;
    DSDictionary topDict = null;

    // The holder starts with a null value, so the first call allocates the top dictionary.
    if (dictHolder._value != null)
      topDict = dictHolder._value;
    else
      topDict = new DSDictionary();

    DSString repID = new DSString (repId);
    DSString objectName = new DSString (objName);
    DSString hName = new DSString (hostName);
    DSAssoc assoc1 = null, assoc2 = null;

    // atKey returns the association or null; null means this host has no entries yet, so a fresh
    // one-entry chain is built.
    if ((assoc1 = topDict.atKey (hName)) == null) {
      // this is a new host
      dict1 = new DSDictionary ();
      oc = new DSOrderedCltn ();
      oc.add (objectName);
      dict1.addAssoc (repID, oc);
      topDict.addAssoc (hName, dict1);
    } else {
      dict1 = (DSDictionary)assoc1.value ();
      assoc2 = dict1.atKey (repID);
      oc = null;
      if (assoc2 != null)
        oc = (DSOrderedCltn)assoc2.value ();
      // A null list means this repository id is new for this host, so an empty list is registered
      // before the name is added.
      if (oc == null) {
        // this is the new object name, so you don't have to worry
        // about dups in this case
        oc = new DSOrderedCltn ();
        dict1.addAssoc (repID, oc);
      } 
      int loc;
      // A duplicate is removed and then re-added, so it moves to the end of the list instead of
      // keeping its place.
      if (removeDupes && ((loc = oc.indexOf (objectName)) != -1)) {
        // remove the dup first
        oc.removeAt (loc);
      }
      oc.add (objectName);
    }

    // Written back because a new top dictionary may have been created above.
    dictHolder._value = topDict;
  }

  /**
   * Parses a name of the form host_repid_name: the host is the text before the first underscore,
   * the object name the text after the last. For "h1_Bank::Acct_a" the repository id is
   * "Bank::Acct_" (the slice runs through the last underscore) and the object name is "a". With
   * only one underscore both indexes are equal, so the repository id is empty.
   */
  private static void addDSNameToDict (DSDictionaryHolder dictHolder, DSName dsName) {
    String name = dsName.name().string();
    int index = name.indexOf('_');
    int index2 = name.lastIndexOf('_');
    if ((index < 0) || (index2 < 0))
      return;
    // A host prefix longer than 16 characters is rejected without any lookup.
    if (index > 16)
      return;
    
    String hostname = name.substring (0, index);

    // getByName does a real name lookup, so each entry may wait on the resolver; names whose
    // prefix does not resolve are dropped silently.
    try {
      // Test if hostname is valid
      InetAddress.getByName(hostname);
    } catch (UnknownHostException e) {
      return;
    }

    String repId = name.substring (index + 1, index2 + 1);
    String objName = name.substring (index2 + 1);

    // skip any OADs
    if (_isOAD (repId))
      return;

    addStringsToDict (repId, objName, hostname, dictHolder);
  }

  /**
   * Accepts only names containing "_*_" and splits at the first two underscores, so "h1_*_poa_1"
   * gives host "h1", repository id "*" and object name "poa_1", with any later underscores kept in
   * the name.
   */
  private static void addPoaNameToDict (DSDictionaryHolder dictHolder, DSName dsName) {
      String name = dsName.name().string();
      if (name.indexOf ("_*_") < 0) return;  // not a POA name

      int index1 = name.indexOf ('_');
      int index2 = name.indexOf ('_',index1+1);
      if ((index1 < 0) || (index2 < 0))
        return;
      if (index1 > 16)
        return;
      
      String hostname = name.substring (0, index1);
  
      try {
        // Test if hostname is valid
        InetAddress.getByName(hostname);
      } catch (UnknownHostException e) {
        return;
      }

      String repId = name.substring (index1 + 1, index2);
      String objName = name.substring (index2+1);
      addStringsToDict (repId, objName, hostname, dictHolder);
  }

  /**
   * Prints msg once before the first entry, a HOST line once per host, then each repository id and
   * its names. A repository id of "Activation Service" is shown as "*", and "*" entries label
   * their names POA instead of OBJECT. numeric true prints through inetAddress().getHostName(),
   * false through hostName().
   */
  private void printDict (DSDictionary topDict, String id, String msg, boolean numeric) {

    boolean firstInDict = true;
    Enumeration topDictEnum = topDict.elements ();

    while (topDictEnum.hasMoreElements()) {
      DSAssoc a1 = (DSAssoc)topDictEnum.nextElement ();
      DSString hostname = (DSString)a1.key ();
      DSDictionary dict1 = (DSDictionary)a1.value ();
      boolean firstHostname = true;

      Enumeration dict1Enum = dict1.elements ();
      while (dict1Enum.hasMoreElements()) {
        DSAssoc a2 = (DSAssoc)dict1Enum.nextElement ();
        DSString   repID = (DSString)a2.key ();
        DSOrderedCltn oc = (DSOrderedCltn)a2.value ();          

        // The header is printed lazily here, so a host whose inner dictionary is empty prints
        // nothing.
        if (firstInDict) {
          System.out.println (msg);
		  firstInDict = false;
        }
    
        if (firstHostname) {
          // Port 0 is used because only the host part is printed.
          DSAddr addr = new DSAddr (hostname.string (), 0);
          System.out.print ("\tHOST: ");
          if (numeric) {
	        System.out.println (addr.inetAddress ().getHostName ());
	      } else {
	        System.out.println (addr.hostName ());
	      }
          firstHostname = false;
        }

        String realName = repID.string ();
        if (realName.equals ("Activation Service"))
          realName = new String ("*");
 
        System.out.println ("\n" + "\t\tREPOSITORY ID: " + realName);
        String nameHeader;
        if (realName.equals ("*"))
          nameHeader = "POA";
        else 
          nameHeader = "OBJECT";
        
        Enumeration e = oc.elements ();
        while (e.hasMoreElements()) {
          String objName = ((DSString)e.nextElement()).string();
          // If the object name is empty, skip it.
          if (objName == null || objName.equals(""))
            continue;
          System.out.println ("\t\t\t" + nameHeader + " NAME: " + objName);        
        }
      }
    }
  }

  private void printUsage () {
    System.out.println ("Usage: osfind [<driver options>] [<options>]");
    System.out.println ("\n");
    System.out.println ("where <options> include:");
    System.out.println ("  -h|-help|-usage|-?  Prints usage information.");
    System.out.println ("  -a  Lists all agents in your domain.");
    System.out.println ("  -b  Use the VisiBroker 2.0 backward-compatible osfind mechanism.");
    System.out.println ("      Note: 3.0 Activable objects are listed as \"manually started\" when set");
    System.out.println ("  -d  Print hostnames as dotted quad addresses.");
    System.out.println ("  -g  Verify object existance. Can cause considerable delay on loaded systems.");
    System.out.println ("  -o  Lists all Object Activation Daemons in your domain.");
    System.out.println ("  -f  <agent address file name> Only queries agents specified in the file.");
    System.out.println ("      Note: This file is not used while reporting all agents in your domain.");
    System.out.println ("  -p  List all POA instances activated on the same host.");
    System.out.println ("  -C  Pause before exit. Useful in Windows console.");
    System.out.println ();
    System.out.println ("Without any options set, all agents, OADs and object implementations are listed.");
    System.out.println ("\n");  
    DriverUsage.printUsage("osfind");
  }

  /**
   * Looks up providers under both OAD service names, merges them, records each provider address in
   * _oadAddrSet and returns one host string per provider. An empty array is returned when both
   * lookups give null; when no agent answers, the process exits with status 1 after the optional
   * pause.
   */
  private String[] findOADs_ds (boolean numeric) {
    // we know this is ds -- use distributed service to find all OADs in your domain
    String hostnames[] = null;
    DSUser user = new DSUser (_orb);
    try {
      DSSet set1 = user.allProviders (new DSName("Activation::OAD"), true);
      DSSet set2 = user.allProviders (new DSName("IDL:visigenic.com/Activation/OAD:1.0"), true);
      DSSet set = null;
      // Each lookup may be null independently, so the union is taken only when both are present.
      if (set2 != null) {
        if (set1 != null) set = set2.unionOf (set1);
        else set = set2;
      } else 
        set = set1;

      if (set == null) 
        hostnames = new String[0];
      else {
        // The array is sized from the merged set, so each provider fills exactly one slot.
        hostnames = new String [set.size()];
        Enumeration e = set.elements ();

        int i = 0;
        while (e.hasMoreElements()) {
          DSProvider provider = (DSProvider)e.nextElement();
          _oadAddrSet.add (provider.addr());
          if (numeric)
            hostnames[i++] = provider.addr().inetAddress ().getHostName ();
          else 
	    hostnames[i++] = provider.addr().hostName ();
        }
      }

    } catch (COMM_FAILURE e) {
      System.out.println ("\nosfind: There are no agents running in your domain.");
      pause ();
      System.exit (1);
    }
    return hostnames;
  }

  /**
   * Asks the LocationService agent for all_available_descs, one array of descriptors per agent,
   * and files each descriptor by its activable flag. Entries with a null or "*" repository id are
   * skipped; "*" entries are POA entries, which allPoaImplementations gathers. Returns false when
   * the service cannot be resolved or any exception occurs; entries added before the failure stay
   * in the holders.
   */
  private boolean all30Implementations (DSDictionaryHolder activableHolder, 
                                     DSDictionaryHolder nonactivableHolder) {
    try {
      org.omg.CORBA.Object obj = null;
      Agent          agent = null;
    
      try {
        obj = _orb.resolve_initial_references ("LocationService");
        agent = AgentHelper.narrow (obj);
      } catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
        System.out.println();
        System.out.println ("\tUnable to locate initial LocationService");
        System.out.println ("\tWill use VisiBroker 2.0 osfind mechanism");
        return false;
      }
      
      //
      // Find all available object instances
      //
      Desc[][]   all_instances;
      Desc[]     instances;       

      all_instances = agent.all_available_descs ();
    
      for (int i=0; i<all_instances.length; i++) {
        instances = all_instances [i];
    
        for (int j=0; j<instances.length; j++) {
          
          DSDictionaryHolder dictHolder;
          if (instances[j].activable) dictHolder = activableHolder;
          else dictHolder = nonactivableHolder;

          if (instances[j].repository_id != null) {
            if (! instances [j].repository_id.equals ("*"))
              addStringsToDict (instances[j].repository_id, 
                                instances[j].instance_name,
                                instances[j].iiop_locator.host, 
                                dictHolder);
  
          }
        }
      }

    } catch (Exception e) {
      System.out.println ("CORBA Exception during execution of osfind: " + e);
      return false;
    }

    return true;
  }

  /**
   * Older lookup: lists every registered name and routes activation-service names to the activable
   * holder and directory-service names to the other; other service types are ignored.
   */
  private void all20Implementations (DSDictionaryHolder activableHolder, 
                                     DSDictionaryHolder nonactivableHolder) {
    DSSet dsNames = null;
    try {
      dsNames = _user.allNames (true);
    } catch (COMM_FAILURE e) {
      System.out.println ("\nosfind: There are no agents running in your domain.");
      pause ();
      System.exit (1);
    }

    if ((dsNames == null) || (dsNames.isEmpty ())) return;
    Enumeration e = dsNames.elements ();

    while (e.hasMoreElements()) {
      DSName dsName = (DSName)e.nextElement ();
      int ds_type = dsName.serviceType ();
      if (ds_type == DSName.DS_CORBA_ACTIVATION_SERVICE) { 
        addDSNameToDict (activableHolder, dsName);
      } else if (ds_type == DSName.DS_CORBA_DIR_SERVICE) {
        addDSNameToDict (nonactivableHolder, dsName);
      }
    }
  }

  /**
   * Collects POA entries in one of two ways. With listPoa false, each name is turned by convertPOA
   * into a single descriptor; with listPoa true, each name starting with "*_" is sent to the
   * agent, which returns every instance under it. An instance whose host and port match an address
   * in _oadAddrSet goes to the activable holder, so findOADs must run first for that split.
   */
  private void allPoaImplementations (DSDictionaryHolder activableHolder, 
                                      DSDictionaryHolder nonactivableHolder, 
                                      boolean listPoa) {
    DSSet dsNames = null;
    try {
      dsNames = _user.allNames (true);
    } catch (COMM_FAILURE e) {
      System.out.println ("\nosfind: There are no agents running in your domain.");
      pause ();
      System.exit (1);
    }

    if ((dsNames == null) || (dsNames.isEmpty ())) return;
    
    Agent agent = null;
    if (listPoa) {
	try {
	    org.omg.CORBA.Object obj = 
		_orb.resolve_initial_references ("LocationService");
	    agent = AgentHelper.narrow (obj);
	} catch (org.omg.CORBA.ORBPackage.InvalidName ex) {
	    System.out.println();
	    System.out.println ("\tUnable to get LocationService");
            return;
	}
    }
    
    Enumeration e = dsNames.elements ();
    // One-element array reused for convertPOA results; in listPoa mode it is replaced by whatever
    // array the agent returns.
    Desc[] desc = new Desc[1];
    // Activable entries always drop duplicates; manually started ones keep them only in -p mode,
    // so each instance is listed separately there.
    boolean removeDupesFromDict = (listPoa == false);

    while (e.hasMoreElements()) {
      DSName dsName = (DSName)e.nextElement ();
      if (listPoa) {
	  try {
	      String poaName = dsName.name().string();
	      if (poaName.startsWith("*_") == false)
		  continue;
	      // A Fail for one name skips that name instead of ending the listing.
	      desc = agent.all_instances_descs(poaName);
	  } catch (Fail ex) {
	      continue;
	  }
      } else {
	  desc[0] = convertPOA(dsName);
      }
      // convertPOA returns null for names that are not POA entries, and the agent may return an
      // empty array; both are skipped here.
      if ((desc == null) || (desc.length == 0) || (desc[0] == null)) continue;
      
      for (int i=0; i<desc.length; i++) {
        DSAddr addr = new DSAddr(desc[i].iiop_locator.host, desc[i].iiop_locator.port);
        if (_oadAddrSet.findObjectWithKey(addr) != null)
          addStringsToDict (desc[i].repository_id, desc[i].instance_name, 
                            desc[i].iiop_locator.host, activableHolder, true);
        else
          addStringsToDict (desc[i].repository_id, desc[i].instance_name, 
                            desc[i].iiop_locator.host, nonactivableHolder,
                            removeDupesFromDict);
        
      }
    }
  }
      
  /**
   * Handles only names containing "*". Parses the IOR string stored as the name's user attribute,
   * takes its first IIOP profile and returns a descriptor only when the object key is a ServiceId,
   * with repository id "*" and the service name as instance name; in every other case it returns
   * null.
   */
  private Desc convertPOA (DSName dsName) {
    int index = dsName.name().string().indexOf ("*");
    if (index == -1) return null;
    Desc desc = new Desc();
    
    String iorObjectStr = ((DSName)dsName.userAttrObj ()).name().string();
    IORValue ior = _orb.string_to_ior (iorObjectStr);

    desc.ref = null;

    int j=0;
    for (j=0; j<ior.profiles.length; j++) {
      if (ior.profiles[j].tag() ==
          org.omg.IOP.TAG_INTERNET_IOP.value) 
        break;
    }
    
    // The loop ran off the end, meaning the IOR has no IIOP profile.
    if (j == ior.profiles.length) return null;
    ProfileBodyValue profile = (ProfileBodyValue) ior.profiles[j];
    desc.iiop_locator = profile;  
    desc.repository_id = "*";
    ObjectId objectId = (ObjectId) profile.object_key;
    if ((objectId != null) && (objectId instanceof ServiceId)) {
      desc.repository_id = "*";
      desc.instance_name = ((ServiceId)objectId).serviceName();
      desc.agent_hostname = "";
      return desc;    
    }
    return null;
  }

  /**
   * Fills two holders, with the older name listing in -b mode and otherwise the location-service
   * listing followed by the POA listing, then prints the activable group before the manually
   * started one. A holder left null or empty yields a "there are no" line instead of a listing.
   */
  void allImplementations (String pattern, 
                           boolean VB_Mode, 
                           boolean ipModeOn,
                           boolean listPoa) {
    DSDictionaryHolder activableHolder = new DSDictionaryHolder ();
    DSDictionaryHolder nonactivableHolder = new DSDictionaryHolder ();
    if (VB_Mode == true) {
      all20Implementations (activableHolder, nonactivableHolder);      
    } else {
      all30Implementations (activableHolder, nonactivableHolder);
      allPoaImplementations(activableHolder, nonactivableHolder, listPoa);
    }

    DSDictionary dict = activableHolder._value;
    if ((dict == null) || dict.isEmpty ()) {
      System.out.println ("\nosfind: There are no Object Implementations registered with OADs.");
    } else {
      printDict (dict, pattern, "\nosfind: Following are the list of Implementations registered with OADs.", ipModeOn);
    }

    dict = nonactivableHolder._value;
    if ((dict == null) || dict.isEmpty ()) {
      System.out.println ("\nosfind: There are no manually started Object Implementations.");
    } else {
      printDict (dict, pattern, "\nosfind: Following are the list of Implementations started manually.", ipModeOn);
    }
  }

  /**
   * Tries the LocationService first, querying both OAD repository ids and recording each host and
   * port in _oadAddrSet; with 2 descriptors under the first id and 1 under the second, three hosts
   * are listed. If hostnames is still null, because resolution failed, narrow gave null or an
   * exception came before allocation, findOADs_ds is used instead.
   */
  void findOADs (boolean ipModeOn) {
    String hostnames[] = null;
    try {
      // we don't know if this is ds or vbj -- use Location Service to find OAD's
      org.omg.CORBA.Object obj = _orb.resolve_initial_references ("LocationService");
      Agent agent = AgentHelper.narrow (obj);

      if (agent != null) {
        Desc[] desc1 = null;
        Desc[] desc2 = null;
        String oad1 = new String("IDL:visigenic.com/Activation/OAD:1.0");
        String oad2 = new String("Activation::OAD");
        desc1 = agent.all_instances_descs(oad1);
        desc2 = agent.all_instances_descs(oad2);
        hostnames = new String[desc1.length+desc2.length];
        int i=0;
        for (int j=0; j<desc1.length; j++) {
          hostnames[i++] = desc1[j].iiop_locator.host;   
          _oadAddrSet.add (new DSAddr (desc1[j].iiop_locator.host, 
                                       desc1[j].iiop_locator.port));
        }

        for (int j=0; j<desc2.length; j++) {
          hostnames[i++] = desc2[j].iiop_locator.host;   
          _oadAddrSet.add (new DSAddr (desc2[j].iiop_locator.host,
                                       desc2[j].iiop_locator.port));
        }
      }
    } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
      // do nothing
    } catch (Exception e) {
      System.out.println ("CORBA Exception during execution of osfind: " + e);
    }
    
    if (hostnames == null) {
      // maybe it's ds
      hostnames = findOADs_ds (ipModeOn);
    }

    // Each host is wrapped in a port-0 DSAddr only to format it the same way printDict does.
    if (hostnames.length == 0) {
      System.out.println ("\nosfind: There are no OADs running on in your domain.");
    } else {
      System.out.println ("\nosfind: Found " + hostnames.length + " OADs in your domain");
      for (int i=0; i<hostnames.length; i++) {
        DSAddr addr = new DSAddr (hostnames[i], 0);
        System.out.print ("\tHOST: ");
        if (ipModeOn) {
          System.out.println (addr.inetAddress ().getHostName ());
        } else {
          System.out.println (addr.hostName ());
        }
      }
    }
  }

  /**
   * Prints the agent the client is attached to first, then each address from allAgentAddresses,
   * and reports the count as the set size plus one: a set of 2 prints "Found 3 agents". If no
   * agent answers, the process exits with status 1.
   */
  void findAgents (boolean ipModeOn) {
    DSSet addrs = null;
    DSAddr addr = null;

    try {
      addrs = _user.allAgentAddresses ();
      addr = _user.agentAddr ();
    } catch (COMM_FAILURE e) {
      System.out.println ("\nosfind: There are no agents running in your domain.");
      pause ();
      System.exit (1);
    }

    // An empty set means only the attached agent is known, so only agentAddr is printed.
    if (addrs.size () == 0) {
      System.out.println ("\nosfind: Found one agent at port " + _user.getPort());
      System.out.print ("\tHOST: ");
      if (ipModeOn) {
        System.out.println (addr.inetAddress ().getHostName ());
      } else {
        System.out.println (addr.hostName ());
      }
    } else {
      System.out.println ("\nosfind: Found " + (addrs.size () + 1) + 
                          " agents at port " + _user.getPort());
      System.out.print ("\tHOST: ");
      if (ipModeOn) {
        System.out.println (addr.inetAddress ().getHostName ());
      } else {
        System.out.println (addr.hostName ());
      }

      Enumeration e = addrs.elements ();
      while (e.hasMoreElements()) {
        DSAddr a = (DSAddr)e.nextElement ();
        System.out.print ("\tHOST: ");
        if (ipModeOn) {
          System.out.println (a.inetAddress ().getHostName ());
        } else {
          System.out.println (a.hostName ());
        }
      }
    }
  }

  /**
   * Reads one host per line, pairs each with the client's agent port and installs the result as
   * the external agent set. A missing or unreadable file only prints a message, so an empty or
   * partial set is still installed; lines that fail to parse as addresses are skipped. main calls
   * this after findAgents, so the agent listing runs before the set is installed.
   */
  void setAgentAddrSet(String filename) {
    UnGuardedVector list = new UnGuardedVector();
    try {
      String entry;
      DataInputStream da = new DataInputStream(new FileInputStream(filename));
      while ((entry = da.readLine()) != null) {
         list.addElement(entry);
      }
      da.close();
    }
    catch(FileNotFoundException e) {
      System.out.println("File: " + filename + " not found");
    }
    catch(java.io.IOException e) {
      System.out.println("IOException reading file:" + filename); 
    }
    DSAddr dsaddr = null;
    DSSet agentSet = new DSSet();
    Enumeration elements = list.elements();
    int port = _user.getPort();
    while (elements.hasMoreElements()){
      dsaddr = null;
      String hostPort = (String) elements.nextElement();
      try {
        dsaddr = new DSAddr(hostPort, port);
        agentSet.add(dsaddr);
      } catch(Exception e ) {
        //do nothing
      }
    }
    _user.setExternalAgentAddrSet(agentSet);
  }

  /**
   * Set by -C and read by pause().
   */
  static boolean pause = false;

  // pause if requested with -C
  public static void pause(){
    if (pause) {
      System.out.println();
      System.out.print(">>> Press RETURN to continue <<<");
      try {
        System.in.read();
      } catch (IOException e) {}
    }
  }

  /**
   * Mutable wrapper so addStringsToDict can create the dictionary lazily and return it to the
   * caller; _value stays null until the first entry is added.
   */
  class DSDictionaryHolder {
    public DSDictionary _value;

    public DSDictionaryHolder () {

    }

    public DSDictionaryHolder (DSDictionary value) {
      _value = value;
    }
  }
    
  /**
   * Flags are matched by exact string and unknown ones are ignored; args is also passed to
   * ORB.init. Without -a or -o, agents, OADs and implementations are all reported; with either,
   * only the selected reports run.
   */
  public static void main (String[]args)
    throws Exception
  {

    //
    // Command line processing
    //
    boolean all         = false;
    boolean agents      = false;
    boolean oad         = false;
    boolean instances   = false;

    // VB_Mode set to true selects the VisiBroker 2.0 osfind mechanism.
    boolean VB_Mode     = false;

    // True by default; -d clears it, so printing goes through hostName() rather than
    // getHostName().
    boolean ipModeOn    = true;
    boolean ignoreBad   = false;
    boolean useAddrFile = false;
    boolean poaMode     = false;
    String file = "";
    String   pattern = "^.*";    // which implementations to show

    ORB orb = (ORB)org.omg.CORBA.ORB.init (args, null);
    org.omg.CORBA.Object distServ = orb.resolve_initial_references ("DistributedService");
    // Throws INITIALIZE if the resolved service is not a DSUser, since every query here goes
    // through that client.
    if (!(distServ instanceof DSUser))
      throw new INITIALIZE ();

    OSFind osf = new OSFind (orb, (DSUser)distServ);

    for (int i = 0; i < args.length; i++) {
      if (args[i].equals ("-a")) {                      // print out all agents
        all = true;
        agents = true;
      } else if (args[i].equals ("-o")) {            // print out all OAD's
        all = true;
        oad = true;
      } else if (args[i].equals ("-b")) {            // VB2.0 backward compatible mode
        VB_Mode = true;
      } else if (args[i].equals ("-d")) {            // dotted quad
        ipModeOn = false;
      } else if (args[i].equals ("-g")) {            // verify object existence
        ignoreBad = true;
      } else if (args[i].equals ("-f")) {
        useAddrFile = true;
        // -f takes the next argument as the file name; with nothing after it, args[++i] throws
        // ArrayIndexOutOfBoundsException.
        file = args[++i];
      } else if (args[i].equals ("-h")
                 || args[i].equals ("-usage")
                 || args[i].equals ("-?")
                 || args[i].equals ("-help")) {   // usage
        osf.printUsage ();
        return;
      } else if (args[i].equals ("-C")) {            // pause option
        pause = true;
      } else if (args[i].equals ("-p")) {            // poa mode
        poaMode = true;
      }
    }

    // -g sets an ORB property for the location service before any query runs, so it affects every
    // lookup below.
    if (ignoreBad)
      orb.getPropertyManager().setProperty("vbroker.locationservice.verify",
                                           true);

    if (! all) {
      osf.findAgents (ipModeOn);
      if(useAddrFile) {
        System.out.println ("\nosfind: Using user specified agent address file for reporting.");
        osf.setAgentAddrSet(file);
      }
      osf.findOADs (ipModeOn);
      osf.allImplementations (pattern, VB_Mode, ipModeOn, poaMode);
    } else {
      if (agents)
        osf.findAgents (ipModeOn);
      if (useAddrFile) {       
        System.out.println ("\nosfind: Using user specified agent address file for reporting.");
        osf.setAgentAddrSet(file);
      }
      if (oad)
        osf.findOADs (ipModeOn);
      if (instances)
        osf.allImplementations (pattern, VB_Mode, ipModeOn, poaMode);
    }
    pause ();

  }

}
