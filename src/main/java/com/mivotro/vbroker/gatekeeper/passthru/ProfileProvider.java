package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.orb.ORB;

/**
 * Turns one profile of an IOR into a profile that leads through a pass-through channel.
 */
public interface ProfileProvider
{
    /**
     * @return the new profile, or null when this provider does not handle the profile
     */
    public TaggedProfile provide(ORB orb, IOR ior, TaggedProfile tp,
                                 PassThruChannelFactory factory,
                                 ChainPassThruChannelProvider provider, int startAt);
}
