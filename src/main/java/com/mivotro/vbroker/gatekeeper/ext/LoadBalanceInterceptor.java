/*
 * Server-request interceptor that spreads GIOP 1.2 requests across gatekeepers by forwarding them.
 * For a request addressed by profile or by IOR, it takes the next proxy from the shared
 * LoadBalanceWrapper. If that proxy is not THIS_GATEKEEPER, it rewrites the proxy IOR inside the
 * profile's firewall component and throws ForwardRequestException with a one-profile IOR;
 * otherwise the request is served here. Key-addressed requests and other GIOP versions pass
 * through unchanged, and the other interception points do nothing.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import org.omg.IOP.TAG_INTERNET_IOP;
import org.omg.Firewall.TAG_FIREWALL_TRANS;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.IORAddressingInfo;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValueFactory;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.ForwardRequestException;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.MARSHAL;
import org.omg.Firewall.ComponentValue;
import org.omg.Firewall.GIOPProxy;
import org.omg.Firewall.MechanismValue;
import org.omg.Firewall.ProxyMechanismValue;

public class LoadBalanceInterceptor implements ServerRequestInterceptor
{
   private ORB _orb;
   private LoadBalanceWrapper _wrapper;
   private ProfileValueFactory _factory;
   private int _logLevel;

   LoadBalanceInterceptor(LoadBalanceWrapper wrapper, ORB orb, int logLevel)
   {
      _orb = orb;
      _logLevel = logLevel;
      _wrapper = wrapper;
      // The factory registered under 0 turns a raw tagged profile into the profile value whose
      // components are edited below.
      _factory = _orb.getEntityRegistry().getProfileFactory(0);
   }

   public void preinvoke(org.omg.CORBA.Object p_serverRef, String operationName, ServiceContext[] sc, InputStream request, Closure closure) throws ForwardRequestException
   {
      // The request must arrive on the vendor GIOP stream, since the target addressing is read
      // from its message.
      RequestMessage message = (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)request).message();
      if (_logLevel >= 6)
         _orb.logger().info("", "Load balance server request interceptor intercepting RequestMessage: " + message);

      // GIOP 1.2 (0x0102): the target may be addressed by key, profile or IOR
      if (message.version() == 258)
      {
         // Discriminator 0 is key addressing, which has no profile to rewrite; 1 carries one
         // profile; 2 carries a full IOR with a selected index; any other value is a marshalling
         // error.
         switch(message.target()._discriminator())
         {
            case 0:
               break;
            case 1:
               // Profile addressing carries no type id, so none is supplied for the forwarded IOR.
               distribute("", message.target().profile());
               break;
            case 2:
               distribute(message.target().ior());
               break;
            default:
               throw new MARSHAL("Invalid addressing mode");
         }
      }
   }

   void distribute(String type_id, TaggedProfile target) throws ForwardRequestException
   {
      // Only IIOP profiles are rewritten; any other tag returns without taking a rotation step.
      if (target.tag != TAG_INTERNET_IOP.value)
         return;

      ProfileBodyValue profile = (ProfileBodyValue) _factory.create(target);
      if (_logLevel >= 6)
         _orb.logger().info("", "Load balancing is handled using ForwardRequest\n" + 
                                "Incoming request is using profile: " + profile);

      // Each call here takes one rotation step, so an IOR walked profile by profile advances the
      // rotation once per profile.
      if (replace_proxy_with_next_proxy(profile) == true)
      {
         IORValue new_ior = new IORValueImpl(type_id, new ProfileBodyValue[] { profile });
         if (_logLevel >= 6)
            _orb.logger().info("", "Proxy IOR in the firewall component replaced, the profile now becomes: \n" + profile + "\n" + 
                                   "Throwing ForwardRequest with IOR " + "containing the profile");
         // Throwing leaves preinvoke at once, so the client is redirected to the rewritten profile
         // instead of being served here.
         throw new ForwardRequestException(false, _orb.iorToObject(new_ior));
      }
   }
 
   private boolean replace_proxy_with_next_proxy(ProfileBodyValue target)
   {
      boolean ret = true;
      org.omg.CORBA.Object this_proxy = null;
      GIOPProxy next;
      // Only the call to next() is locked, matching IORGenerator's lock on the same wrapper; the
      // profile edit below runs outside the lock.
      synchronized(_wrapper)
      {
         next = _wrapper.next();
      }
      if (next == LoadBalanceManager.THIS_GATEKEEPER)
      {
         if (_logLevel >= 6)
            _orb.logger().info("", "Doing the job itself this time, no IOR replacement, no ForwardRequest");
         ret = false;
      }
      else
      {
         // The chosen proxy's IOR replaces the proxy reference in every tag-0 mechanism of every
         // firewall-transport component. For example, one such component holding two tag-0
         // mechanisms has both replaced.
         IORValue this_proxy_ior = _orb.objectToIor(next);
         if (_logLevel >= 6)
            _orb.logger().info("", "Replacing proxy IOR in the fw component with slave ior for this round: " + this_proxy_ior);
         for(int i = 0; i < target.components.length; i++)
         {
            if (target.components[i].tag() == TAG_FIREWALL_TRANS.value)
            {
               MechanismValue[] mechs = ((ComponentValue)target.components[i]).mechanisms;
               for(int j = 0; j < mechs.length; j++)
                  if (mechs[j].tag() == 0)
                     ((ProxyMechanismValue)mechs[j]).ior = this_proxy_ior;
            }
         }
      }
      // The result only says whether a proxy other than this gatekeeper came next; it stays true
      // even when no component matched.
      return ret;
   }

   void distribute(IORAddressingInfo addr) throws ForwardRequestException
   {
      IOR ior = addr.ior;
      int idx = addr.selected_profile_index;
      try
      {
         // The selected index is tried first. If it lies outside the profile array, each profile
         // is tried in order, and the first one that triggers a forward ends the loop through the
         // exception.
         distribute(ior.type_id, ior.profiles[idx]);
      } catch (ArrayIndexOutOfBoundsException e)
      {
         for(int i = 0; i < ior.profiles.length; i++)
            distribute(ior.type_id, ior.profiles[i]);
      }
   }

   public void postinvoke_premarshal(org.omg.CORBA.Object p_serverRef, ServiceContextListHolder sc, org.omg.CORBA.Environment localEx, Closure closure)
   {
   }

   public void postinvoke_postmarshal(org.omg.CORBA.Object p_serverRef, OutputStream reply, Closure closure)
   {
   }

   public void exception_occurred(org.omg.CORBA.Object p_serverRef, org.omg.CORBA.Environment localEx, Closure closure)
   {
   }
}
