/*
 * Starts a CORBA server that publishes one pass-through channel factory and writes out its
 * stringified reference. main initializes the ORB, builds a channel cache from the same property
 * prefix, then initialize configures channel defaults and registers a default servant in a child
 * POA. The IOR goes to a file, or to stdout if writing fails, and orb.run() then blocks.
 * initFactories reads the log level and stores the factory so that elements() can hand it out in a
 * cycle; elements() throws until initFactories has run.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.Policy;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.PortableServer.ServantRetentionPolicyValue;

public class PassThruChannelFactoryServer {

   /**
    * Every property key read here is this prefix plus a name, e.g. prefix + "iorFile" gives
    * vbroker.gatekeeper.passthru.iorFile.
    */
   private static String prefix = "vbroker.gatekeeper.passthru.";
   private static int _logLevel = 0;

   public static void main( String[] args ) {
      ORB orb = (ORB) org.omg.CORBA.ORB.init( args, null );
      PropertyManager pm = orb.getPropertyManager();

      // The destination port limits (outPortMin/outPortMax) that create checks
      new PassThruChannelCache( orb, prefix );
      PassThruChannelFactory factory = initialize( orb );

      String output = pm.getString( prefix + "iorFile", "channel.ior" );

      try {
         FileWriter fw = new FileWriter( output );
         fw.write( orb.object_to_string( factory ) );
         fw.close();
      } catch( IOException e ) {
         // Printing the IOR lets clients still obtain the reference when the file cannot be
         // written.
         System.out.println( "Error writing IOR to file" + output );
         System.out.println( orb.object_to_string( factory ) );
      }

      System.out.println( "PassThruChannelFactoryServer is ready." );

      // Blocks this thread while the ORB dispatches incoming requests.
      orb.run();
   }

   private static PassThruChannelFactory initialize( ORB orb ) {
      PropertyManager pm = orb.getPropertyManager();

      // Defaults are 16*1024 = 16384, 2*1000 = 2000 and 5*60*1000 = 300000 unless the properties
      // override them.
      PassThruChannel.configure(
        pm.getInt( prefix + "blockSize", 16*1024 ),
        pm.getInt( prefix + "streamTimeout", 2*1000 ),
        pm.getInt( prefix + "connectionTimeout", 5*60*1000 ),
        _logLevel,
        orb.logger()
      );

      try {
	    org.omg.PortableServer.POA rootPOA = org.omg.PortableServer.POAHelper.narrow( orb.resolve_initial_references("RootPOA") );

		// NON_RETAIN keeps no active object map, so each request goes to the one default servant;
		// MULTIPLE_ID allows that servant to back any object id.
		Policy[] poaPolicies = new Policy[4];
		poaPolicies[0] = rootPOA.create_lifespan_policy( LifespanPolicyValue.PERSISTENT );
		poaPolicies[1] = rootPOA.create_request_processing_policy( RequestProcessingPolicyValue.USE_DEFAULT_SERVANT );
		poaPolicies[2] = rootPOA.create_id_uniqueness_policy( IdUniquenessPolicyValue.MULTIPLE_ID );
		poaPolicies[3] = rootPOA.create_servant_retention_policy( ServantRetentionPolicyValue.NON_RETAIN );

		org.omg.PortableServer.POA clientPOA = rootPOA.create_POA( "PT", null, poaPolicies );
		clientPOA.set_servant( new PassThruChannelFactoryImpl() ); //create default servant
		// The fixed id "ptfact" together with the PERSISTENT lifespan gives a reference that is
		// not tied to one POA activation.
		org.omg.CORBA.Object facObj = clientPOA.create_reference_with_id( "ptfact".getBytes(),
							  PassThruChannelFactoryHelper.id() );
		// Until the manager is activated, the POA does not dispatch requests to the servant.
		clientPOA.the_POAManager().activate();


		return PassThruChannelFactoryHelper.narrow( facObj );
      }
      catch( org.omg.CORBA.ORBPackage.InvalidName e ) {
      } catch( org.omg.PortableServer.POAPackage.AdapterAlreadyExists e ) {
      } catch( org.omg.PortableServer.POAPackage.InvalidPolicy e ) {
      } catch( org.omg.PortableServer.POAPackage.WrongPolicy e ) {
      } catch( org.omg.PortableServer.POAManagerPackage.AdapterInactive e ) {}

	  // Reached on any of the caught exceptions; initFactories turns this null into INTERNAL.
	  return null;
   }

   private static Object[] factories = null;

   public static void initFactories(ORB orb) {
   	_logLevel =
	    orb.getPropertyManager().getInt(prefix + "logLevel", 0);

        if (_logLevel >= 6) {
            orb.logger().info("", "Initializing passthru factories");
        }

	    factories = new Object[1];
        factories[0] = initialize(orb);
	    if (factories[0] == null) {
            throw new INTERNAL("null factory registered");
        }
    }

   public static Enumeration elements() {
	if (factories == null)
	    throw new INTERNAL("PassThruChannelFactory list not initialized");

	return
	    new Enumeration() {
		int next = 0;

		// Always true, so the enumeration never ends and callers must decide when to stop; with
		// the single factory, every call returns the same object.
		public boolean hasMoreElements() {
		    return true;
		}
		// Locks this enumeration instance so concurrent callers sharing it cannot race on next;
		// each elements() call gets its own position.
		public synchronized Object nextElement() {
		    if (next == factories.length)
			next = 0;
		    return factories[next++];
		}
	    };
	}

}
