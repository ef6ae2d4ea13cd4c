package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ProfileBody;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.orb.ORB;

/**
 * Turns one component of an IIOP profile into one that leads through a pass-through channel.
 */
public interface ComponentProvider
{
    /**
     * @return the new component, or null when this provider does not handle the component
     */
    public TaggedComponent provide(ORB orb, IOR ior, ProfileBody pb, TaggedComponent tc,
                                   PassThruChannelFactory factory,
                                   ChainPassThruChannelProvider provider, int startAt);
}
