/*
 * Extends FileStorageImpl so that reading properties does not fail just because the storage file
 * is missing. Both read methods first create an empty file at _file if none exists, then delegate
 * to the superclass. An IOException while creating the file is rethrown as StorageException
 * carrying the exception's text.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.FileStorageImpl;
import com.mivotro.vbroker.ServerManager.StorageException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.omg.CORBA.ORB;

public class RAFileStorageImpl extends FileStorageImpl
{
  public RAFileStorageImpl( ORB orb, String constFileName )
  {
    super(orb, constFileName);
  }

  public com.mivotro.vbroker.ServerManager.ContainerPackage.Property read_property( String str ) throws StorageException, NameInvalid
  {
    try
    {
      // Opening and then closing the stream leaves a zero-length file for the superclass to read.
      if (!(_file.exists()))
        (new PrintWriter(new FileOutputStream(_file))).close();
    }
    catch (IOException err)
    {
      throw new StorageException(err.toString());
    }
    return super.read_property(str);
  }

  public Property[] read_properties() throws StorageException
  {
    try
    {
      if (!(_file.exists()))
        (new PrintWriter(new FileOutputStream(_file))).close();
    }
    catch (IOException err)
    {
      throw new StorageException(err.toString());
    }
    return super.read_properties();
  }
}
