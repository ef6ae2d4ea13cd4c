/*
 * Command-line tool that prints the decoded contents of object references. main first collects the
 * optional service Init classes that can be loaded and passes them to ORB.init as
 * vbroker.orb.dynamicLibs. It then walks the arguments: help and version flags print and exit, a
 * lone dash reads whitespace-separated references from standard input, and every other argument
 * goes to printIOR. printIOR first parses the text as a stringified reference or URL. If the ORB
 * rejects it with a SystemException, it treats the text as a file name whose first line holds the
 * reference.
 */
package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.CORBA.ObjectHelper;
import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.IOP.IORValue;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StreamTokenizer;
import java.util.Properties;

import org.omg.CORBA.SystemException;

public class PrintIOR {

private static final String _toolName  = "printIOR";
private static final String _services[] = { "HIOP", "firewall" };
private static final String _securePkgs[] = {"hiops", "security"};


public static void main(String args[]) {

    if (args.length < 1)
        usage();

    // register the optional service packages that are present
    Properties props = new Properties();
    // Collects a comma-separated list of Init class names, each followed by a comma; with only the
    // HIOP Init class loadable it ends as "com.mivotro.vbroker.HIOP.Init,".
    StringBuffer dynamicLibs = new StringBuffer();
    
    for (int i = 0; i < _services.length; i++) {
        try {
            // Any Throwable from loading, including a missing class, only leaves that package out
            // of the list.
            Class.forName("com.mivotro.vbroker." + _services[i] + ".Init");
            dynamicLibs.append("com.mivotro.vbroker.");
            dynamicLibs.append(_services[i]);
            dynamicLibs.append(".Init,");
        } catch (Throwable ignore) {}
    }
   
    for (int i = 0; i < _securePkgs.length; i++) {
       try {
          Class.forName("com.mivotro.security." + _securePkgs[i] + ".Init");
          dynamicLibs.append("com.mivotro.security.");
          dynamicLibs.append(_securePkgs[i]);
          dynamicLibs.append(".Init,");
       } catch (Throwable ignore) {}
     }
  
    // Set before ORB.init, which receives these properties together with the unfiltered
    // command-line arguments.
    props.put("vbroker.orb.dynamicLibs", dynamicLibs.toString());
    
    org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, props);
    
    // i starts at -1 and is advanced inside the first test, so the continue after reading stdin
    // still moves forward; with args {"-", "x"}, stdin is read at i=0 and "x" is printed at i=1.
    for (int i = -1; i < args.length-1; ) {
        if (args[++i].equals("-help") || args[i].equals("-h") ||
            args[i].equals("-usage") || args[i].equals("-?"))
            usage();
        if (args[i].equals("-version"))
            version();
        if (args[i].equals("-")) {
            try {
                InputStreamReader in    = new InputStreamReader(System.in);
                StreamTokenizer   tokens= new StreamTokenizer(in);
                tokens.eolIsSignificant(false);
                tokens.lowerCaseMode(false);
                // Makes the whole listed range word characters, then marks only space, newline and
                // tab as separators, so each run of other characters arrives as one token in sval.
                tokens.ordinaryChars(0x20, 0xfde8);
                tokens.wordChars(0x20, 0xfde8);
                tokens.whitespaceChars(0x20, 0x20); // space
                tokens.whitespaceChars('\n', '\n'); // newline
                tokens.whitespaceChars('\t', '\t'); // tab
                while (tokens.nextToken() != tokens.TT_EOF) {
                    printIOR(orb, tokens.sval);
                }
            } catch (Exception e) {
                System.err.println(_toolName + ": unable to open IOR file: " +
            e);
            }
            continue;
        }
        // Any remaining argument that starts with a dash is rejected; all others are treated as
        // references.
        if (args[i].charAt(0) == '-') {
            System.err.println("Unknown flag \"" + args[i] + "\"!");
            usage();
        }
        printIOR(orb, args[i]);
    }
}

// prints the IOR for URL
private static final void printIOR(org.omg.CORBA.ORB orb, String url) {

    org.omg.CORBA.Object obj = null;

    try { // try as an IOR string, corbaloc: or corbaname: URL
        obj = orb.string_to_object(url);
        // The cast to the vendor Object type is what exposes the IOR value that gets
        // pretty-printed.
        System.out.println(((com.mivotro.vbroker.CORBA.Object)obj)._ior_value().prettyPrint());
    } catch (SystemException e) {
        // try as a file holding the IOR on its first line
        try {
            // Only the first line of the file is used as the reference text.
            obj=orb.string_to_object(new LineNumberReader(new
            FileReader(url)).readLine());
            System.out.println(((com.mivotro.vbroker.CORBA.Object)obj)._ior_value().prettyPrint());
        } catch (Exception ex) {
            System.err.println(_toolName + ": unable to convert object URL to reference: " + e);
        }
    }
}

private static final void usage() {
    System.err.println("usage: " + _toolName + " [flags] [Object URL]*");
    System.err.println("-h, -help, -usage, -?            " +
        "Print this usage information and exit");
    System.err.println("-version                         " +
        "Display software version numbers and exit");
    System.err.println("-                                Read from stdin");
    System.err.println("Object URL                       " +
                       "Any of the file:, http, ftp, corbaloc, corbaname URL schemes");
    // Exits with status 1, so a call to usage never returns to its caller.
    System.exit(1);
}

private static final void version() {
    PrintVersion.main(new String[] {});
    System.exit(1);
}

private static final IORValue string_to_ior(org.omg.CORBA.ORB orb, String url) {
    com.mivotro.vbroker.CORBA.Object co;
    org.omg.CORBA.Object obj;
    Delegate del;

    obj = orb.string_to_object(url);
    co = (com.mivotro.vbroker.CORBA.Object)
        ObjectHelper.narrow(obj);
    del = (Delegate) ((ObjectImpl)co)._get_delegate();
    return del.ior_value(co);
}


}
