package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo;

import org.omg.CORBA.Any;

/***
  Container allows the container's clients to interrogate or change the
  Property or the Operations that it understands.
**/

public interface ContainerOperations {
/**
   * Return a list of properties names.
 * @return java.lang.String[]
 */
  public String[] list_all_properties();

/**
   * Return a list of properties.
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.Property[]
 */
  public Property[] get_all_properties();

/**
   * Return the property specified by a name.
 * @param name java.lang.String
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.Property
 * @exception NameInvalid 
 */
  Property get_property(String name) throws NameInvalid;
  
  /**
   * Add a new Property.
   * 
   * @param prop com.mivotro.vbroker.ServerManager.ContainerPackage.Property
   * @exception NameAlreadyPresent 
   * @exception NameInvalid 
   * @exception ValueInvalid 
   */
   void add_property(Property prop)
      throws NameAlreadyPresent, NameInvalid, ValueInvalid;
   /**
   * Set the value of a property.
 * @param name java.lang.String
 * @param value org.omg.CORBA.Any
 * @exception NameInvalid 
 * @exception ValueInvalid 
 * @exception ValueNotSettable 
 */
   void set_property(String name, Any value) 
      throws NameInvalid, ValueInvalid, ValueNotSettable;

   /**
   * Set the values of several properties.
   * 
   * @param prop com.mivotro.vbroker.ServerManager.ContainerPackage.Property[]
   * @exception NameInvalid 
   * @exception ValueInvalid 
   * @exception ValueNotSettable 
   */
   void set_properties(Property[] prop) 
      throws NameInvalid, ValueInvalid, ValueNotSettable;

/**
   * Return the value chain of a property.
 * @param name java.lang.String
 * @return java.lang.String[]
 * @exception NameInvalid 
 */
   String[] get_value_chain(String name) throws NameInvalid;

/**
   * Commit the properties to the storage.
 * @param recursive boolean
 * @exception StorageException 
 */
   void persist_properties(boolean recursive)
      throws StorageException;

/**
   * Read properties from the storage.
 * @param recursive boolean
 * @exception StorageException 
 */
   void restore_properties(boolean recursive)
      throws StorageException;

/**
   * Return a list of operation names.
 * @return java.lang.String[]
 */
   public String[] list_all_operations();

/**
   * Return a list of operations.
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.Operation[]
 */
   public Operation[] get_all_operations();

/**
   * Return an operation specified by a name.
 * @param name java.lang.String
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.Operation
 * @exception NameInvalid 
 */
   Operation get_operation(String name) throws NameInvalid;

/**
   * Executes an operation on the container.
 * @param op com.mivotro.vbroker.ServerManager.ContainerPackage.Operation
 * @return org.omg.CORBA.Any
 * @exception NameInvalid 
 * @exception ValueInvalid 
 * @exception OperationFailed 
 */
   Any do_operation(Operation op) 
      throws NameInvalid, ValueInvalid, OperationFailed;

/**
   * Get the names of child containers.
 * @return java.lang.String[]
 */
   String[] list_all_containers();

/**
   * Get the list of child containers.
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer[]
 */
   NamedContainer[] get_all_containers();

/**
   * Get specified child container.
 * @param name java.lang.String
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer
 * @exception NameInvalid 
 */
   NamedContainer get_container(String name) throws NameInvalid;

/**
   * Add child container.
 * @param container com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer
 * @exception NameAlreadyPresent 
 * @exception ValueInvalid 
 */
   void add_container(NamedContainer container)
      throws NameAlreadyPresent, ValueInvalid;
   
   /**
    * Replace or add a child container under name.
    */
   void set_container(String name, Container container)
      throws NameInvalid, ValueInvalid, ValueNotSettable;
   
   /**
    * Give this container a storage and, if recursive, its current children too.
    */
   void set_storage(Storage s, boolean recursive);
   
   /**
    * Return the storage set for this container, or null if none was set.
    */
   Storage get_storage();

/**
   * Get VersionInfo object.
 * @return com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo
 */
   com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo version();

   /**
    * Return the properties changed since creation, each carrying its stored read/write status.
    */
   Property[] get_changed_properties();
}
