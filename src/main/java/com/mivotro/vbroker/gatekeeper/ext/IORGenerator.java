/*
 * POA life-cycle hook that sets up load balancing as POAs are created. For a POA named "E" it
 * installs a LoadBalanceInterceptor on the server-request chain. For a POA named "GK" it appends
 * to the new IOR every profile of every proxy the shared LoadBalanceWrapper yields, except
 * THIS_GATEKEEPER. The interceptor uses the same wrapper, and both lock on it while advancing it.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.PolicyListHolder;
import org.omg.Firewall.GIOPProxy;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.InvalidPolicy;

class IORGenerator implements POALifeCycleInterceptor
{
   private ORB _orb;
   private int _logLevel;
   private LoadBalanceInterceptor _sri;
   private LoadBalanceWrapper _wrapper;

   IORGenerator(LoadBalanceWrapper wrapper, ORB orb, int logLevel)
   {
      _orb = orb;
      _logLevel = logLevel;
      _wrapper = wrapper;
      // A single interceptor instance is created here and added to every "E" POA.
      _sri = new LoadBalanceInterceptor(_wrapper, _orb, _logLevel);
      if (_logLevel >= 6)
         _orb.logger().info("", "Load balance POA life cycle interceptor started");
   }

   public void create(POA poa, PolicyListHolder policies, IORValueHolder ior, InterceptorManagerControl imc) throws InvalidPolicy
   {
      // POAs are matched by exact name, and any POA with another name is left untouched.
      if (poa.the_name().equals("E"))
      {
         ((ServerRequestInterceptorManager)imc.get_manager("ServerRequest")).add(_sri);
         if (_logLevel >= 6)
            _orb.logger().info("", "Load balance server request interceptor installed on POA: " + poa);
      }
      if (poa.the_name().equals("GK"))
      {
         addProfiles(ior);
         if (_logLevel >= 6)            
            _orb.logger().info("", "IOR marked up with all slaves profile[0], IOR now becomes: " + ior);
      }
   }

   public void destroy(POA poa)
   {
   }

   void addProfiles(IORValueHolder ior)
   {
      GIOPProxy next;
      // Holding the wrapper lock stops the interceptor from advancing the rotation while it is
      // being walked.
      synchronized(_wrapper)
      {
         GIOPProxy current = _wrapper.next();
         next = current;
         // The loop ends only when next() returns the first proxy again, so it depends on the
         // wrapper cycling. With proxies A, B and this gatekeeper, it adds the profiles of A and
         // B.
         do
         {
            // This is an identity comparison: the local gatekeeper marker adds no profiles.
            if (current != LoadBalanceManager.THIS_GATEKEEPER)
            {
               IORValue slave = _orb.objectToIor(current);
               for(int i = 0; i < slave.profiles.length; i++)
                  addProfile(slave.profiles[i], ior);
            }
            current = _wrapper.next();
         } while (current != next);
      }
   }

   private void addProfile(ProfileValue profile, IORValueHolder ior)
   {
      // A null profile array counts as empty, so the first addition produces a one-element array.
      int len = (ior.value.profiles == null) ? 0 : ior.value.profiles.length;
      ProfileValue[] seq = new ProfileValue[len + 1];

      if (ior.value.profiles != null)
         System.arraycopy(ior.value.profiles, 0, seq, 0, len);

      // The new profile goes last: with two existing profiles the result has three, and the new
      // one sits at index 2.
      seq[len] = profile;
      ior.value.profiles = seq;
   }
}
