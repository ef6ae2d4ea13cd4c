/*
 * Plugs IOP support into an ORB at startup. init casts the ORB to this package's ORB class and
 * registers per-tag factories in that ORB's entity registry: profile tag 1 maps to
 * MultiComponentProfileImpl, and component tags 0, 1 and 0x56495303 map to the ORB-type, code-sets
 * and capabilities component classes. It then publishes a Codec factory through the
 * ServiceResolver interceptor under the name "CodecFactory". The other two lifecycle hooks are
 * empty.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.IOP.CodecFactory;

public class Init implements ServiceLoader {

  public void init(ORB baseOrb) {
    // The cast throws ClassCastException unless the ORB passed in is this package's ORB subclass,
    // whose registry and interceptor manager are used below.
    final com.mivotro.vbroker.orb.ORB orb =
      (com.mivotro.vbroker.orb.ORB)baseOrb;
    final CodecFactory finalCodecFactory = 
      new CodecFactoryImpl(baseOrb);

    // register buildin Profile values
    com.mivotro.vbroker.IOP.EntityRegistry registry = orb.getEntityRegistry();
    // Final copy so the anonymous factories below can capture the registry.
    final com.mivotro.vbroker.IOP.EntityRegistry finalRegistry = registry;

    // Tag 1 must equal MultiComponentProfileImpl.tag(), because that constructor rejects any
    // profile with another tag.
    registry.registerProfileFactory(1, 
				    new ProfileValueFactory() {
      public ProfileValue create(TaggedProfile profile) {
	return new MultiComponentProfileImpl(orb, finalRegistry, profile);
      }
    });

    // register buildin Component values
    registry.registerComponentFactory(0, new ComponentValueFactory() {
      public ComponentValue create(TaggedComponent component) {
	return new OrbTypeComponentImpl(orb, finalRegistry,component);
      }
    });

    registry.registerComponentFactory(1, new ComponentValueFactory() {
      public ComponentValue create(TaggedComponent component) {
	return new com.mivotro.vbroker.CONV_FRAME.CodeSetsComponentImpl(orb, finalRegistry, component);
      }
    });

    registry.registerComponentFactory(0x56495303, 
				      new ComponentValueFactory() {
      public ComponentValue create(TaggedComponent component) {
	return new CapabilitiesComponentImpl(orb, finalRegistry, component);
      }
    });

    // register codec factory
    try {
      ((ServiceResolverInterceptorManager) orb.interceptorManager().get_manager("ServiceResolver")).add("CodecFactory", new ServiceResolverInterceptor() {
	public org.omg.CORBA.Object resolve(String name) {
	  // Only the exact name "CodecFactory" gets the factory; any other name yields null.
	  if (name.equals("CodecFactory")) {
	    return finalCodecFactory;
	  }
	  else
	    return null;
	}
      });
    }
    catch (Exception ex) {
      // Any failure, such as in the manager lookup or the cast, is rethrown as INITIALIZE with the
      // cause's text.
      throw new INITIALIZE("Cannot init CodecFactory:" + ex.toString());
    }

    if(orb.debug) 
      orb.println("IOP package has been initialized");
  }

  public void init_complete(ORB orb) {}

  public void shutdown(ORB orb) {}

}
