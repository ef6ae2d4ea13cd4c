package com.borland.vbroker.MessageBroker;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Writer;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Saves and loads object references as stringified IORs in files.
 */
public class Util {

  /**
   * Write an object reference to the file specified by the filename parameter.
   *
   * @param obj the object reference to be saved.
   * @param file the name of the file to save the object reference.
   *
   * @see #file_to_object(org.omg.CORBA.ORB, String)
   **/
  public static  void object_to_file(org.omg.CORBA.Object obj, String file) 
    throws IOException 
  {
      Writer out = new FileWriter(file);
      // The reference must be an ObjectImpl bound to an ORB; the ORB producing the string comes
      // from the object itself.
      out.write(((ObjectImpl) obj)._orb().object_to_string(obj));
      out.close();
  }


  /**
   * Read an object reference from the file specified by the filename parameter.
   *
   * @param orb the initialized orb object.
   * @param file the name of the file to read the object reference from.
   * @return the object saved in file.
   *
   * @see #object_to_file(org.omg.CORBA.Object, String)
   **/  
  public static org.omg.CORBA.Object file_to_object(ORB orb,
						    String file) throws IOException 
  {
      LineNumberReader in = new LineNumberReader(new FileReader(file));
      // Only the first line is read, so the reference must be written on a single line; an empty
      // file gives null to string_to_object.
      String ref = in.readLine();
      in.close();
      org.omg.CORBA.Object obj = orb.string_to_object(ref);
      return obj;
  } 
}
