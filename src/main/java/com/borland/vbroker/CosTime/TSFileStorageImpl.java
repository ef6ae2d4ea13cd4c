package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.FileStorageImpl;
import com.mivotro.vbroker.ServerManager.StorageException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.omg.CORBA.ORB;

/**
 * File storage of the TimeService properties for the ServerManager; the file is created empty
 * when it does not exist yet, before it is read.
 */
public class TSFileStorageImpl extends FileStorageImpl
{
  public TSFileStorageImpl( ORB orb, String fileName )
  {
    super(orb, fileName);
  }

  public Property read_property( String name ) throws StorageException, NameInvalid
  {
    // The file is created before the superclass read, so the first read finds an existing, empty
    // file.
    createIfMissing();
    return super.read_property(name);
  }

  public Property[] read_properties() throws StorageException
  {
    createIfMissing();
    return super.read_properties();
  }

  private void createIfMissing() throws StorageException
  {
    try
    {
      // Opening the stream creates the empty file, and closing it at once writes nothing.
      if (!(_file.exists()))
        (new PrintWriter(new FileOutputStream(_file))).close();
    }
    catch (IOException err)
    {
      // The IOException is reported as StorageException, the exception these reads declare.
      throw new StorageException(err.toString());
    }
  }
}
