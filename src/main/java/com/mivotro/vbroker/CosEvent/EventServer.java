/*
 * Command-line entry point that starts an event service process. main initializes the ORB and
 * hands it to EventLibrary. It then layers property sources: the bundled events.properties, then
 * an optional -config file. From these it reads the interactive, debug, queue-length and factory
 * settings. In interactive mode a console loop creates or destroys one channel on demand.
 * Otherwise main creates a channel or a channel factory, outputs its stringified reference,
 * registers it as an initial reference and blocks in orb.run(). _parseArgs fills the static name
 * and file fields that main reads afterwards.
 */
package com.mivotro.vbroker.CosEvent;

import com.mivotro.vbroker.properties.PropertyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.omg.CORBA.ORB;
import org.omg.CosEventChannelAdmin.EventChannel;

class EventServer {
  /**
   * These are set only by _parseArgs and stay null when the matching option is absent.
   */
  static String _factory_name = null;
  static String _config_fileName = null;
  static String _ior_fileName = null;
  static PropertyManager pm = null;
  final static String DEFAULT_NAME = "VisiEvent";
  
  public static void main(String[] args) {
    // initialize the ORB
    java.util.Properties p = new java.util.Properties();
    // license flag passed to the ORB
    p.put("VjLicFlag", "LICVBLICSEC");
    
    ORB orb = ORB.init(args, p);

    // This must precede any EventLibrary call so channels are created on this ORB, not on a second
    // ORB built without arguments.
    EventLibrary.orb(orb);

    // Fails with ClassCastException unless the ORB implementation is com.mivotro.vbroker.orb.ORB.
    com.mivotro.vbroker.orb.ORB vborb =
      (com.mivotro.vbroker.orb.ORB) orb;
      
    pm = vborb.getPropertyManager();
    // The events.properties resource is registered against this class object. A -config file is
    // added on top of it further down.
    pm.addProperties(eventServerClass == null ? (eventServerClass = loadClass("com.mivotro.vbroker.CosEvent.EventServer")) : eventServerClass, "events.properties");
    
    // An unknown option or an option missing its value prints usage and exits with status 1.
    if (!_parseArgs(args)) {
      _printUsage();
      _exit();
    }
    
    if(_config_fileName != null) {
      java.util.Properties configProperties = new java.util.Properties();
      // Any failure here, such as a missing or unreadable file, prints the name and exits with
      // status 1.
      try {
        configProperties.load(new java.io.FileInputStream(new java.io.File(_config_fileName)));
        pm.addProperties(configProperties, "Command Line");
      } catch(Exception e) {
        System.err.println(" Unable to load configuration file : [" + _config_fileName + "]");
        _exit();
      }
    }
    
    String channelName = _factory_name;
    
    // figure out whether to run in interactive mode or not
    boolean interactive = pm.getBoolean("vbroker.events.interactive", false);
    boolean debug = pm.getBoolean("vbroker.events.debug");
    boolean factory = false;

    // get the max queue length
    int maxQueueLength;
    try {
      // A value below 1, e.g. 0, prints an error and ends main without starting anything. A value
      // that does not parse as an int, e.g. "abc", falls back to 100.
      maxQueueLength = pm.getInt("vbroker.events.maxQueueLength");
      if (maxQueueLength < 1) {
        System.err.println("Max queue length must be positive: " + maxQueueLength);
        return;
      }
    } catch (NumberFormatException nfe) {
      maxQueueLength = 100;
    }

    // check whether the channel should be a factory or not
    if (!interactive) {
      // Factory mode is chosen when the property has any value at all, since only null is tested.
      String fct = pm.getString("vbroker.events.factory");
      if (fct != null) {
        factory = true;
      }
    }

    if (debug) {
      System.out.println("Channel \n\t             name: " + channelName +
        "\n\t      interactive: " + interactive +
        "\n\t            debug: " + debug +
        "\n\t max queue length: " + maxQueueLength
      );
    }

    try {
      String channelType = "EventService";
      org.omg.CORBA.Object ref;
      // Each line's first character picks the command. c creates at most one channel and registers
      // it under "EventService". d destroys it. p only reports a missing channel. q leaves the
      // loop. A successful c or d skips the help text, and every other path, including unknown
      // input, prints it.
      if (interactive) { // run in interactive mode

        ref = null;
        EventChannel eventChannel = null;

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        while (true) {
          System.out.print("-> "); System.out.flush();
          String line = in.readLine();
          if (line.startsWith("c")) {
            if (eventChannel == null) {
              eventChannel = EventLibrary.create_channel(channelName, debug, maxQueueLength);
              vborb.register_initial_reference(channelType, eventChannel);
              System.out.println("Created event channel: " + eventChannel);
            } else {
              System.out.println("Channel already started!");
            }
            continue;
          } else if (line.startsWith("d")) {
            if (eventChannel != null) {
              eventChannel.destroy();
              System.out.println("Destroyed event channel: " + eventChannel);
              eventChannel = null;
              continue;
            } else {
              System.out.println("Need to [c]reate an event channel");
            }
          } else if (line.startsWith("p")) {
            if (eventChannel == null) {
              System.out.println("Need to [c]reate an event channel");
            }
          } else if (line.startsWith("q")) { // quit
            System.out.println("Quitting...");
            break;
          }

          System.out.println("Commands: c" + "  [c]reate\n" +
            "          d" + "  [d]estroy\n" +
            "          p" + "  [p]rint\n" +
            "          q" + "  [q]uit\n");
        }

        return;
      }

      // Not interactive
      if (factory) {
        // A factory is registered under "EventChannelFactory" instead of "EventService".
        channelType = "EventChannelFactory";
        ref = EventLibrary.create_factory(channelName, debug, maxQueueLength);
      } else {
        ref = EventLibrary.create_channel(channelName, debug, maxQueueLength);
      }

      // Without -ior the reference goes to stdout. If the file cannot be written, main returns
      // before registering the reference or starting the ORB.
      if (_ior_fileName == null) {
        // write out IOR to stdout
        System.out.println(orb.object_to_string(ref));
      } else {
        try {
          java.io.PrintWriter writer = new java.io.PrintWriter(new java.io.FileWriter(_ior_fileName));
          // write out IOR to file
          writer.println(orb.object_to_string(ref));
          writer.close();
        } catch (java.io.IOException e) {
          System.out.println("Error writing event channel's IOR to file " + _ior_fileName);
          return;
        }
      }

      // register the factory/channel with the ORB
      vborb.register_initial_reference(channelType, ref);

      System.out.println("Event Service started.");

      // initiate orb waiting for incoming requests
      orb.run();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * A null array returns true without setting a default name. An empty array is replaced by the
   * default name, which then becomes _factory_name as the last element. For
   * {"-ior","x.ior","chan"}, index 0 consumes index 1 as the file name and "chan" at index 2
   * becomes the name. Options are matched by prefix, so "-configX" counts as -config. Any other
   * dash option, including -h, returns false. Only a plain argument in the last position is taken
   * as the name.
   */
  private static boolean _parseArgs(String[] args) {
    if (args == null) {
      return true;
    }
    if (args.length == 0) {
      args = new String[]{DEFAULT_NAME};
      System.out.println("Using default channel \"" + DEFAULT_NAME + "\"");
    }
    int i = 0;

    try {
      for (; i < args.length; i++) {
        if (args[i].startsWith("-")) {
          if (args[i].startsWith("-config")) {
            _config_fileName = new String(args[++i]);
          } else if (args[i].startsWith("-ior")) {
            _ior_fileName = new String(args[++i]);
          } else {
            return false;
          }
        } else if (i == args.length - 1) { // name is the last not-preceded with an arg identifier
          _factory_name = args[i];
        }
      }
    } catch (ArrayIndexOutOfBoundsException ex) {
      // For {"-ior"}, ++i goes past the end, so i equals the array length and args[i - 1] names
      // the option that lacked a value.
      System.err.println("Missing value for argument: " + args[i - 1]);
      return false;
    }

    // This covers arguments with no trailing plain name, e.g. {"-ior","x.ior"}.
    if (_factory_name == null) {
      _factory_name = DEFAULT_NAME;
      System.out.println("Using default channel \"" + DEFAULT_NAME + "\"");
    }
    return true;
  }

  private static void _exit() {
    System.exit(1);
  }

  private static void _printUsage() {
    System.out.println("Usage: vbj com.mivotro.vbroker.CosEvent.EventServer [<driver options>] [<events options>] <channel name>");
    System.out.println("");
    System.out.println("where <events options> are:");
    System.out.println(
      "    -?, -h, -help, -usage         Prints usage information\n" +
      "    -config <config filename>     Configuration file name\n" +
      "    -ior <ior filename>           Outputs event channel's ior to the file specified in <ior filename>");
  }

  /**
   * Class object cached on first use as the key for the bundled properties.
   */
  static Class eventServerClass;
  // Loads a class by name, turning a missing class into NoClassDefFoundError.
  static java.lang.Class loadClass(java.lang.String className) {
    try {
      return java.lang.Class.forName(className);
    } 
    catch (java.lang.ClassNotFoundException e) { 
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  } // end loadClass(...)
  
}
