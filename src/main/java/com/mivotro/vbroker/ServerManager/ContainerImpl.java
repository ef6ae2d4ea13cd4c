/*
 * Implements a CORBA management container that holds three name-keyed tables: properties,
 * operations and child containers. Property writes go through set_property, which checks a global
 * enable flag and the property's rw_status, updates the value, and records a copy in
 * _changedProps. persist_properties later writes the stored set plus those recorded changes
 * through the attached Storage, and can recurse into child containers. Reads of child containers
 * first call the _update_containers hook so subclasses can refresh _containerTable. Subclasses
 * fill the property table with the protected add_property overloads and look up protocol engines
 * and connection managers on the ORB.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo;
import com.mivotro.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.Any;
import org.omg.CORBA.INTERNAL;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class ContainerImpl extends ContainerPOA {

   //==============================================================================
   // Members
   //==============================================================================

   protected Hashtable _containerTable = new Hashtable();
   /**
    * Live properties keyed by name; the Property objects stored here are the ones returned to
    * callers and changed in place by _set_property.
    */
   protected Hashtable _propTable      = new Hashtable();
   protected Hashtable _opTable        = new Hashtable();
   /**
    * Properties written or added, keyed by name; no method in this class removes entries, so
    * persist_properties writes all of them on each call.
    */
   protected Hashtable _changedProps   = new Hashtable();
   private   Storage   _storage        = null;

   protected ORB  _orb;
   protected POA  _vbRootPoa;
 
   /**
    * Checked first by set_property; when false, every write is rejected with ValueNotSettable.
    */
   protected boolean _enableSetProperty = true;
   /**
    * Gates the rw_status 3 path of the private set_property; the ORB constructor also sets it to
    * false.
    */
   protected boolean _enableRemoveProperty = false;
           

//==============================================================================
// Constructors
//==============================================================================
   public ContainerImpl() {}

   public ContainerImpl(ORB orb) {

     _orb = orb;

     // Reads the flag from ORB configuration and defaults to true when the key is absent.
     _enableSetProperty = orb.getPropertyManager()
      .getBoolean("vbroker.serverManager.enableSetProperty",true);

     _enableRemoveProperty        = false; 

     // If the root POA cannot be resolved, the failure is swallowed and _vbRootPoa stays null, so
     // servantToNamedContainer then builds entries with a null container.
     try {
       _vbRootPoa = POAHelper.narrow(
         _orb.resolve_initial_references("VBRootPOA"));
     } catch (Exception e) {
     }

   }


//==============================================================================
// Container interface methods
//==============================================================================
      
   public String[] list_all_properties() {
      String[] names;
      int i = 0;
      Object lock = null;

      // Holding the Hashtable's own monitor keeps size() and the key enumeration consistent, so
      // the array is filled exactly, with no gaps or overflow.
      synchronized (_propTable) {
         names = new String[_propTable.size()];
         Enumeration e = _propTable.keys();
         while (e.hasMoreElements()) {
            names[i++] = (String) e.nextElement();
         }
      }
      return names;
   }
   

   public Property[] get_all_properties() {
      // Works from a snapshot of names; if a property disappears before get_property reaches it,
      // NameInvalid becomes an INTERNAL naming that entry, which is why i is declared outside the
      // loop.
      String[] names = list_all_properties();
      Property[] properties = new Property[names.length];
      int i=0;
      try {
         for (i=0; i < names.length; i++) { 
            properties[i] = get_property(names[i]);
         }
      } catch (Exception e) {
         e.printStackTrace();
         throw new INTERNAL("Trouble with property "+names[i]);
      }
      return properties;
   }
   

   public Property get_property(String propName) throws NameInvalid {
      if (propName == null) 
         throw new NameInvalid();
      // A null name is rejected above, before Hashtable.get, which would otherwise throw
      // NullPointerException.
      Property prop = (Property) _propTable.get(propName);
      if (prop == null) 
         throw new NameInvalid();
      return prop;
   }
      

   public void set_property(String propName, Any newValue) 
         throws NameInvalid, ValueInvalid, ValueNotSettable {

       if(!_enableSetProperty)
          throw new ValueNotSettable();

      Property prop = get_property(propName);
      // rw_status 0 replaces the stored value; 1 leaves it untouched but still records the change
      // below; 2 or any other value throws ValueNotSettable before anything is recorded.
      switch (prop.rw_status.value()) {
         case 0:
            _set_property(prop, newValue);
            break;
         case 1:
            break;
         case 2:
            throw new ValueNotSettable();
         default:
            throw new ValueNotSettable();
      }
      // The recorded entry is a new Property holding newValue with READWRITE_ALL, replacing any
      // earlier change for the same name; get_changed_properties later swaps in the live
      // property's status.
      _changedProps.put(propName,
                        new Property(propName, newValue, 
                                     RWStatus.READWRITE_ALL));
   }
   

   public void set_properties(Property[] props) 
         throws NameInvalid, ValueInvalid, ValueNotSettable {
      // A null or empty array is reported as NameInvalid; elements are applied in order, and the
      // first failure stops the loop with the earlier ones already applied.
      if (props == null || props.length == 0) throw new NameInvalid();
      else {
         for (int i=0; i<props.length; i++) {
            set_property(props[i]);
         }
      }      
   }


   private void set_property(Property prop) 
      throws NameInvalid, ValueInvalid, ValueNotSettable {

      // Any status other than 3 or 4 is treated as an ordinary write; 4 matches neither branch and
      // is ignored.
      int rwval = prop.rw_status.value();

      if(rwval != 3 && 
         rwval != 4)  {

         set_property(prop.name, prop.value);

         return;
      }

      if(rwval == 3) {

        if(!_enableRemoveProperty)
          throw new ValueNotSettable();

        // The property must exist, or NameInvalid is thrown, and must not have status 2.
        Property unRemovedProp = get_property(prop.name);

        if(unRemovedProp.rw_status.value() == 2) 
          throw new ValueNotSettable();
        else {
   
          set_property(prop.name, prop.value);

          // The public set_property has just put this entry, so it is non-null here. A later
          // get_changed_properties call replaces RESERVED1 with the live status, because the name
          // is still in _propTable.
          Property p1 = (Property)_changedProps.get(prop.name);
          p1.rw_status =  RWStatus.RESERVED1;
        } 
      }      
   }


   public void add_property(Property prop)
         throws NameAlreadyPresent, NameInvalid, ValueInvalid {

      // get_property throwing NameInvalid is the absence test. An existing name raises
      // NameAlreadyPresent, and a new one is stored as the same object in both the live and
      // changed tables.
      try {
         get_property(prop.name);
         throw new NameAlreadyPresent();
      } catch (NameInvalid e) {
         _propTable.put(prop.name, prop); 
         _changedProps.put(prop.name, prop); 
      }         
   }
   

   public Property[] get_changed_properties() {

      Object lock = null;
      Property[] props;
      // Copies the values under the table's monitor so the array size matches the entries
      // iterated.
      synchronized (_changedProps) {
         Set s = _changedProps.entrySet();
         int i = 0;
         props = new Property[s.size()];
         Iterator iter = s.iterator();
         while(iter.hasNext()) {
            props[i] = (Property)
               ((Map.Entry) iter.next()).getValue();
            i++;
         }
      }

      // The array holds the stored Property objects themselves, so this also rewrites rw_status
      // inside _changedProps; names missing from _propTable keep the status they were recorded
      // with.
      for(int i=0; i < props.length; i++) {
       try {
         Property p = get_property(props[i].name);
         props[i].rw_status = p.rw_status;
       }
       catch(NameInvalid e) { } 
      }

      return props;
   }

   public String[] list_all_operations() {
      String[] names;
      int i =0;
      Object lock = null;

      // Same snapshot pattern as list_all_properties, applied to operation names.
      synchronized (_opTable) {
         names = new String[_opTable.size()];
         Enumeration e = _opTable.keys();
         while (e.hasMoreElements()) {
            names[i] = (String) e.nextElement();
            i++;
         }
      }
      return names;
   }
   

   public Operation[] get_all_operations() {
      int i =0;
      Operation[] ops;
      Object lock = null;

      synchronized (_opTable) {
         ops = new Operation[_opTable.size()];
         Enumeration e = _opTable.elements();
         while (e.hasMoreElements()) {
            ops[i] = (Operation) e.nextElement();
            i++;
         }
      }
      return ops;
   }
   

   public Operation get_operation(String name) throws NameInvalid {
      Operation op = (Operation) _opTable.get(name);
      if (op == null) throw new NameInvalid();
      return op;
   }
   

   public Any do_operation(Operation name) 
         throws NameInvalid, ValueInvalid, OperationFailed {
      // Every operation request is rejected with NameInvalid at this level.
      throw new NameInvalid();
   }
   

   public String[] list_all_containers() {
      // _update_containers runs before the snapshot so overrides can refresh _containerTable
      // first.
      _update_containers();
      int i =0;
      String[] names;
      Object lock = null;

      synchronized (_containerTable) {
         names = new String[_containerTable.size()];
         Enumeration e = _containerTable.keys();
         while (e.hasMoreElements()) {
            names[i] = (String) e.nextElement();
            i++;
         }
      }
      return names;
   }
   

   public NamedContainer[] get_all_containers() {
      _update_containers();
      int i =0;
      NamedContainer[] children;
      Object lock = null;

      synchronized (_containerTable) {
         children = new NamedContainer[_containerTable.size()];
         Enumeration e = _containerTable.elements();
         while (e.hasMoreElements()) {
            children[i] = (NamedContainer) e.nextElement();
            i++;
         }
      }
      return children;
   }
   

   public NamedContainer get_container(String name) throws NameInvalid {
      NamedContainer nc;
      _update_containers();
      if ((nc = (NamedContainer) _containerTable.get(name)) == null) 
         throw new NameInvalid();
      return nc;
   }


   public void set_container(String name, Container container)
      throws NameInvalid, ValueInvalid, ValueNotSettable {

      // A missing name (NameInvalid from get_container) and a replaceable existing entry both end
      // with a new replaceable entry; only a non-replaceable entry blocks the write.
      try {
         NamedContainer nc = get_container(name);
         if (!nc.is_replaceable) 
            throw new ValueNotSettable();
         else 
            _containerTable.put(name, new NamedContainer(name, container, true));
      } catch (NameInvalid e) {
         _containerTable.put(name, new NamedContainer(name, container, true));
      }
   }
   
   public void add_container(NamedContainer container)
      throws NameAlreadyPresent, ValueInvalid {

      // A null argument is silently ignored and an existing name throws NameAlreadyPresent; unlike
      // set_container, the entry is stored as given, keeping its own is_replaceable.
      if(container == null)
        return; 

      if(_containerTable.get(container.name) != null) {

        throw new NameAlreadyPresent();
      }

      _containerTable.put(container.name, container);
   }
   

   public void persist_properties(boolean recursive) throws StorageException {

      // Storage must be attached first through set_storage.
      if (_storage == null) 
         throw new StorageException("Storage is null");

      if (_changedProps.size() != 0) {

         // Reads the stored properties, reopens storage, writes them back and then appends every
         // recorded change before the single close. This step is skipped when nothing has changed,
         // but the recursion below still runs.
         _storage.open();

         Property[] props = _storage.read_properties();
         _storage.close();

         _storage.open();

         _storage.write_properties(props);

         synchronized (_changedProps) {
            Enumeration e = _changedProps.elements();
            while (e.hasMoreElements()) {
               _storage.write_property((Property) e.nextElement()); 
            }
         }
         _storage.close();
      }

      // Each child persists through its own reference, so children need storage of their own, for
      // example from set_storage(s, true).
      if (recursive) {
         synchronized (_containerTable) {
            Enumeration e = _containerTable.elements();
            while (e.hasMoreElements()) 
               ((NamedContainer) e.nextElement()).value.persist_properties(recursive);
         }
      }
   }
   
   public void restore_properties(boolean recursive)
      throws StorageException {
   }

    
  protected void _set_property(Property prop, Any value) throws ValueInvalid {

      prop.value = value; 
  }


   public VersionInfo version() {
      return new VersionInfo((short) 1, (short) 2);
   }


   public String[] get_value_chain(String name) throws NameInvalid {

      String[] answer = new String[1];
      Property prop = get_property(name);
      // Returns a one-element chain holding the Any's string form; a missing name throws
      // NameInvalid from get_property.
      answer[0] = "Current = " + prop.value.toString();
      return answer;
   }

   public void set_storage(Storage s, boolean recursive) {

      _storage = s;

      // With recursive set, the same Storage is handed down the whole container tree through each
      // child's reference.
      if (recursive) {
          synchronized (_containerTable) {
            Enumeration e = _containerTable.elements();
            while (e.hasMoreElements())
              ((NamedContainer) e.nextElement()).value.
                            set_storage(s, recursive);
         }
      }
   }


   public Storage get_storage() {
     return _storage;
   }


   //////////////////////////////////////////////////////////
   // Helpers
   //////////////////////////////////////////////////////////
   protected void _update_containers() {

   ////////////////////////////////////////////////////
   //
   // Override this according to the address space.
   //
   ///////////////////////////////////////////////////

   }

   /**
    * Gets the servant's reference from the root POA and narrows it to Container; any failure
    * leaves container null, yet a replaceable NamedContainer is still returned.
    */
   protected NamedContainer servantToNamedContainer(String name, 
      Servant servant) {
    Container container = null;

    try {

      container = ContainerHelper.narrow(
          _vbRootPoa.servant_to_reference(servant));

    }
    catch(Exception e) { 
      
    }

    return new NamedContainer(name, container, true);
   }


   //////////////////////////////////////////////////////////

   protected void add_property(String name, String value, RWStatus rw) {
      // Wraps the string in a new Any from the ORB. Unlike the public add_property, this
      // overwrites an existing entry and does not record it in _changedProps.
      Any a = _orb.create_any();
      a.insert_string(value);
      _propTable.put(name, new Property(name, a, rw));
   }



   protected void add_property(String name, int value, RWStatus rw) {
      Any a = _orb.create_any();
      // Stores the int as an IDL long.
      a.insert_long(value);
      _propTable.put(name, new Property(name, a, rw));
   }




   //////////////////////////////////////////////////////////
   protected ServerEngine getSE(String engineName) {
    // Linear search by exact name over the ORB's server engines; returns null when none matches.
    ServerEngine[] ses = _orb.protocolManager().serverEngines();
    for(int i=0; i < ses.length; i++) {
       if(ses[i].getName().equals(engineName))
          return ses[i];
    }
    return null;
  }


   //////////////////////////////////////////////////////////
   protected ServerConnectionManager getSCM(String engineName, 
                                          String managerName) {
    // An unknown engine name or manager name yields null.
    ServerEngine se = getSE(engineName);

    if(se != null) {
      ServerConnectionManager[] scms = se.scms();

      for(int i=0; i < scms.length; i++) {
        if(scms[i].getName().equals(managerName)) {
          return scms[i];
        }
      }
    }
    return null;
  }
}
