/*
 * Rewrites an IOR by passing each of its tagged profiles through a fixed, ordered chain of profile
 * providers, and offers a matching chain for tagged components; in both chains the first non-null
 * result is used. Profiles that no provider handles are dropped from the result. All state is
 * static and shared by every instance: initialize must run first, since it stores the ORB used by
 * the profile chain and creates the channel cache that verifyLimit consults.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.gatekeeper.passthru.providers.IIOPChannelProvider;
import com.mivotro.vbroker.gatekeeper.passthru.providers.SSLChannelProvider;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedVector;

public class ChainPassThruChannelProvider
   implements ProfileProvider, ComponentProvider
{
   /**
    * Tried in array order for each profile; the first provider returning non-null wins.
    */
   private static ProfileProvider[] _profiles = {
      new IIOPChannelProvider()
   };

   /**
    * Same first-non-null rule for tagged components.
    */
   private static ComponentProvider[] _components = {
      new SSLChannelProvider()
   };

   private static ORB _orb;
   private static final String prefix = "vbroker.gatekeeper.passthru.";
   private static int _logLevel = 0;
   /**
    * Replaced on each call to initialize, which affects every instance.
    */
   private static PassThruChannelCache _ptCache;

  public static ChainPassThruChannelProvider initialize(ORB orb)
  {
    PropertyManager props = orb.getPropertyManager();
    // Defaults to 0; info logging below needs a level of 6 or more.
    _logLevel = props.getInt(prefix + "logLevel", 0);
    if (_logLevel >= 6)
      orb.logger().info("", "Initializing Channel Providers");
    _orb = orb;
    props.getString(prefix + "channelProviders", "");
    
    _ptCache = new PassThruChannelCache(orb, prefix);
 
    return new ChainPassThruChannelProvider();
  }
 
  public boolean verifyLimit(ListenPoint lp)
  {
    // Throws NullPointerException if initialize has not yet created the cache.
    return _ptCache.verifyLimit(lp);
  }

   public ChainPassThruChannelProvider()
   {
   }

   /**
    * The result keeps the source type_id, but its profile count can shrink: with three source
    * profiles where the chain returns null for one, the new IOR holds two, or none if no profile
    * is handled.
    */
   public IOR provide(IOR source, PassThruChannelFactory factory, int startAt)
   { 
      IOR rv = new IOR();
      rv.type_id = source.type_id;
      UnGuardedVector list = new UnGuardedVector();
      TaggedProfile tp;
      ChainPassThruChannelProvider cp = (ChainPassThruChannelProvider)this;
      
      for (int i = 0; i < source.profiles.length; i++)
      {
         if ((tp = provide(_orb, source, source.profiles[i], factory, cp, startAt)) != null)
         {
            list.addElement(tp);
         }
      }
      // Sized to the kept profiles only, so the result has no null slots.
      rv.profiles = new TaggedProfile[list.size()];
      list.copyInto(rv.profiles);
      return rv;
   }

   public IOR provide(IOR source, PassThruChannelFactory factory)
   {
      return provide(source, factory, 0);
   }

   public TaggedProfile provide(ORB orb, IOR ior, TaggedProfile tp,
			        PassThruChannelFactory factory,
			        ChainPassThruChannelProvider provider,
                                int startAt)
   {
      for (int i = 0; i < _profiles.length; i++)
      {
         // Uses the static ORB from initialize; the orb argument is not passed on.
         TaggedProfile result = _profiles[i].provide(_orb, ior, tp, factory,
						     provider, startAt);
	 if (result != null)
	 {
	    return result;
	 }
      }
      return null;
   }

   public TaggedComponent provide(ORB orb, IOR ior, ProfileBody pb,
				  TaggedComponent tc,
			          PassThruChannelFactory factory,
			          ChainPassThruChannelProvider provider,
                                  int startAt)
   {
      for (int i = 0; i < _components.length; i++)
      {
         // Unlike the profile chain, the caller's orb argument is passed through here.
         TaggedComponent result = _components[i].provide(orb, ior, pb, tc,
							 factory, provider, startAt);
	 if (result != null)
	 {
	    return result;
	 }
      }
      return null;
   }
}
