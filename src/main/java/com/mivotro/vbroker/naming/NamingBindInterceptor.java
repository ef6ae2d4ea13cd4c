/*
 * Does real work only when a bind fails: it takes the first IIOP profile of the failing IOR and
 * finds its first component tagged 0x56495301. That component yields a string holding a cluster
 * reference and an object name. The named object is marked suspect in that cluster, and the member
 * the cluster then selects is converted back to an IOR and returned. The other callbacks only
 * print or log when the ORB's debug flag is set.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CosNamingExt.Cluster;
import com.mivotro.vbroker.CosNamingExt.ClusterHelper;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.BindInterceptor;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Environment;
import org.omg.IOP.TAG_INTERNET_IOP;

/** Bind interceptor that, when a bind to a clustered object fails, marks the
  * object suspect in its naming cluster and selects another member.
  */

public class NamingBindInterceptor implements BindInterceptor {
    /**
     * ORB given at construction, used for the debug flag, logging and conversions between strings,
     * objects and IORs.
     */
    ORB _orb;

    /**
     * orb is dereferenced before it is stored, so a null orb throws NullPointerException here.
     */
    public NamingBindInterceptor (ORB orb) {
        if (orb.debug)
            System.out.println("NamingBindInterceptor.NamingBindInterceptor: Entering ");
        _orb = orb;
        if (_orb.debug)
            System.out.println("NamingBindInterceptor.NamingBindInterceptor: Leaving");
    }

    /** Bind notification.
    * Returns the IOR unchanged.
    */
    public IORValue bind(IORValue ior, org.omg.CORBA.Object reference, boolean fault_tolerant, Closure closure) {
        if(_orb.debug){
            _orb.logger().debug("NamingBindInterceptor.bind: Entering and Leaving w/ ior = " + ior.toString());
        }
        // Handing back the same IOR leaves the bind target unchanged.
        return ior;
    }

    /** Bind failure notification.
    * If the IIOP profile carries a cluster component, the failed object is
    * marked suspect in that cluster and the IOR of another selected member
    * is returned; otherwise null is returned.
    */
    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object reference, Closure closure) {
       if(_orb.debug){
          _orb.logger().debug("NamingBindInterceptor.bind_failed: Entering w/ ior = " + ior.toString());
       }
        IORValue newIOR = null;
        ProfileBodyValue profilebody;
        boolean done = false;
        // pno is declared outside the loop so that after the break it still indexes the matched
        // profile; done tells a match apart from running off the end, where pno equals
        // profiles.length.
        int pno = 0;
        /* search for the IIOP profile */
        for ( pno = 0; pno < ior.profiles.length; pno++) {
            // Only the first IIOP profile is examined; any later ones are ignored.
            if (ior.profiles[pno].tag() == TAG_INTERNET_IOP.value) {
                done = true;
                break;
            }
        }
        if(_orb.debug){
          System.out.println("NamingBindInterceptor.bind_failed: ior.profiles.length = " + ior.profiles.length);
        }
        if (done){
          try {
              // cast the profile to ProfileBodyValue
              profilebody = (ProfileBodyValue)ior.profiles[pno];
              ComponentValue component = null;
              int pno1 = 0;
              boolean cdone = false;
              for (pno1 = 0; pno1 < profilebody.components.length; pno1++){
                component = profilebody.components[pno1];
                // The first component with this tag is used, and later ones are not examined.
                if (component.tag() == 0x56495301) {
                    cdone = true;
                    break;
                }
              }
              if (cdone){
                    if (_orb.debug) System.out.println("bind_failed: profile contains cluster");
                    // component holds "<cluster ior>/<object name>"
                    String srefstr = ((ComponentImpl)component).ior();
                    // Splits at the first slash: "IOR:ab/x/y" gives crefstr "IOR:ab" and sref
                    // "x/y". Without a slash indexOf gives -1, substring throws, and the catch
                    // returns null.
                    String crefstr = srefstr.substring(0,srefstr.indexOf("/"));
                    String sref = srefstr.substring(srefstr.indexOf("/")+1);
                    Cluster cluster = ClusterHelper.narrow(_orb.string_to_object(crefstr));
                    if (_orb.debug) System.out.println("bind_failed: Got Cluster " + cluster);
                    if (_orb.debug) System.out.println("bind_failed for objName = " + sref);
                    // Only the first element of the parsed name is passed to markSuspect.
                    cluster.markSuspect(com.mivotro.vbroker.naming.NamingUtil.to_name(sref)[0]);
                    if (_orb.debug) System.out.println("bind_failed: marked suspect for " + sref);
                    // Suspect marking comes first so that select can steer away from the failed
                    // member; a null result keeps newIOR null.
                    org.omg.CORBA.Object ref = cluster.select();
                    if (ref != null) {
                        newIOR = _orb.objectToIor(ref);
                    }
              }
            } catch (Exception ex){
                if (_orb.debug) { ex.printStackTrace();
                    System.out.println("NamingBindInterceptor.bind_failed: Exception occurred!");
                }
            }
        }
        if(_orb.debug){
         System.out.println("NamingBindInterceptor.bind_failed: Leaving with " + _orb.ior_to_string(newIOR));
        }
        // Null when there is no IIOP profile, no tagged component, select returns null, or an
        // exception occurs; otherwise the selected member's IOR.
        return newIOR;
    }

    /** Bind success notification.
    * Does nothing beyond debug output.
    */
    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object reference,
                               int request_id, InterceptorManagerControl interceptorManagerControl,
                               Closure closure) {
       if(_orb.debug)
          System.out.println("NamingBindInterceptor.bind_succeeded: Entering and Leaving");
    }

    /** Bind exception notification.
    * Does nothing beyond debug output.
    */
    public void exception_occurred(IORValue ior, org.omg.CORBA.Object reference,
                                   Environment environment, Closure closure) {
       if(_orb.debug)
          System.out.println("NamingBindInterceptor.exception_occurred: Entering and Leaving");
    }
}
