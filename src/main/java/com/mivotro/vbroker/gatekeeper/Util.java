/*
 * Saves an object reference to a file as its stringified form and reads it back from the first
 * line of such a file, using the ORB the caller passes in.
 */
package com.mivotro.vbroker.gatekeeper;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.Writer;

public class Util
{
    public static void object_to_file (org.omg.CORBA.Object o, String filename)
        throws java.io.IOException
    {
        Writer out = new FileWriter (filename);
        // The reference must be an ObjectImpl, because its own ORB does the stringifying.
        out.write (((org.omg.CORBA.portable.ObjectImpl) o)._orb ().object_to_string (o));
        out.close ();
    }

    public static org.omg.CORBA.Object file_to_object (org.omg.CORBA.ORB iorFactory, String filename)
        throws java.io.IOException
    {
        LineNumberReader in = new LineNumberReader (new FileReader (filename));
        org.omg.CORBA.Object obj = iorFactory.string_to_object (in.readLine ());
        in.close ();
        return obj;
    }
}
