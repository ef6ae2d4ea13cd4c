package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnection;

import org.omg.CORBA.portable.IDLEntity;

/**
 * <code>CallbackConnectionManager</code> is the interface to the manager for the
 * callback connections used by the <code>Gatekeeper</code> server.
 */

public interface CallbackConnectionManager
    extends IDLEntity
{
    /**
     * Stops the listeners; further calls have no effect once shut down.
     */
    public void shutdown();
    public String getName();
    public String getHostName();
    public String getProxyHostName();
    /**
     * Returns the connection accepted under streamId, or null if there is none.
     */
    public ProtocolConnection getConnection(int streamId);
    public ProfileValue profile();
    public void profile(ProfileValue p);
}
