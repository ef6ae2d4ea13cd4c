/*
 * Starts an ORB that serves HTTP through its HIOP listener, then blocks in run. Settings are
 * applied in order, so each later source wins: httpd.properties next to this class, then the file
 * named by -props, then -port for the HIOP listener port.
 */
package com.mivotro.vbroker.HIOP;

import java.io.FileInputStream;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;

public class httpd
{
    /**
    * Http web server entry. Runs an ORB that services Http requests.
    */
    public static void main(String[] args)
    {
        try 
        {
            Properties props = new Properties();
            // classForName turns a missing class into NoClassDefFoundError, which is an Error, so
            // the catch below does not handle it.
            props.load(classForName("com.mivotro.vbroker.HIOP.httpd").
                                    getResourceAsStream("httpd.properties"));

            String port = null, where = null;

            // Each option takes the next argument as its value. A trailing option with no value
            // throws ArrayIndexOutOfBoundsException, which the catch prints. Any other argument
            // calls usage, which exits with status 1.
            for( int i=0; i<args.length; i++ ) 
            {
                if( args[i].equals("-port") )
                    port = args[++i];
                else
                if( args[i].equals("-props") )
                    where = args[++i];
                else
                    usage();
            }

            if( where != null )
                props.load(new FileInputStream(where));

            if( port != null )
                props.put("vbroker.se.iiop_tp.scm.hiop_ts.listener.port", port);

            ORB _orb = ORB.init(args, props);

POA _poa = (POA)_orb.resolve_initial_references("RootPOA");

            System.out.println("Web server is started.");

            // Blocks the main thread until the ORB shuts down.
            _orb.run();
        }
        catch( Exception error )
        {
            error.printStackTrace();
        }
    }

    static void usage()
    {
        System.out.println
            ("vbj com.mivotro.vbroker.HIOP.httpd [options]");
        System.out.println
            ("\t-port\t<port number>");
        System.out.println
            ("\t-props\t<properties file>");
        System.exit(1);
    }

    static Class classForName(String className)
    {
        try 
        { return Class.forName(className); }
        catch ( ClassNotFoundException cnfe )
        { throw new NoClassDefFoundError(cnfe.getMessage()); }
    }
}
