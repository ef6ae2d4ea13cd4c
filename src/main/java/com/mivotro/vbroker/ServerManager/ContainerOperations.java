/*
 * Declares the operations of a container that holds three named collections: properties,
 * operations and child containers. Each collection has a call that lists its names, a call that
 * gets all entries and a lookup by name. Properties and child containers can also be added and
 * set, while operations are run through do_operation. Lookups by name throw NameInvalid, adds
 * throw NameAlreadyPresent on a clash, and value changes throw ValueInvalid or ValueNotSettable.
 */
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

public interface ContainerOperations {

    // ===================
    // PROPERTY OPERATIONS

    String[] list_all_properties();

    Property[] get_all_properties();

    Property get_property(String name) throws NameInvalid;

    void add_property(Property the_property) throws NameAlreadyPresent, NameInvalid, ValueInvalid;

    /**
     * Takes the new value as a CORBA Any, so the caller supplies a typed value that the
     * implementation can reject with ValueInvalid or refuse with ValueNotSettable.
     */
    void set_property(String name, Any value) throws NameInvalid, ValueInvalid, ValueNotSettable;

    /**
     * Batch form of set_property with the same three exceptions; the signature alone does not say
     * whether earlier entries stay applied when a later one fails.
     */
    void set_properties(Property[] properties) throws NameInvalid, ValueInvalid, ValueNotSettable;

    String[] get_value_chain(String name) throws NameInvalid;

    void persist_properties(boolean immediate) throws StorageException;

    void restore_properties(boolean immediate) throws StorageException;

    // ===================
    // OPERATION OPERATIONS

    String[] list_all_operations();

    Operation[] get_all_operations();

    Operation get_operation(String name) throws NameInvalid;

    /**
     * Runs the operation described by an Operation value and returns its result as an Any; a
     * failure during the run surfaces as OperationFailed, apart from a bad name or argument.
     */
    Any do_operation(Operation the_operation) throws NameInvalid, ValueInvalid, OperationFailed;

    // ===================
    // CONTAINER OPERATIONS

    String[] list_all_containers();

    NamedContainer[] get_all_containers();

    NamedContainer get_container(String name) throws NameInvalid;

    /**
     * Unlike add_property, this declares no NameInvalid, only NameAlreadyPresent and ValueInvalid.
     */
    void add_container(NamedContainer the_container) throws NameAlreadyPresent, ValueInvalid;

    void set_container(String name, Container new_container) throws NameInvalid, ValueInvalid, ValueNotSettable;

    // ===================
    // STORAGE AND OTHER OPERATIONS
    public void set_storage(Storage storage_connection, boolean try_restore);
    /**
     * Pairs with set_storage above; persist_properties and restore_properties throw
     * StorageException, the same error type that Storage's own calls declare.
     */
    public Storage get_storage();

    VersionInfo version();

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // get_changed_properties() returns an array of the properties that have changed.
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public Property[] get_changed_properties();
}
