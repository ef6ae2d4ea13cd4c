package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;

/**
 * Operations of the Storage interface; every call may raise StorageException.
 */
public interface StorageOperations {
  void open() throws StorageException;
  void close() throws StorageException;
  Property[] read_properties() throws StorageException;
  /**
   * NameInvalid is raised when the name is not a known property.
   */
  Property read_property(java.lang.String name) throws StorageException, NameInvalid;
  void write_properties(Property[] properties) throws StorageException;
  void write_property(Property property) throws StorageException;
}
