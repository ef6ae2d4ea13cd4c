package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ProfileValue;

import org.omg.PortableServer.POA;

/**
 * A named server engine: its connection managers, the profile its listeners publish, and the
 * POAs and active objects it serves.
 */
public interface ServerEngine {

    public String getName();

    public String getHostName();

    public String getProxyHostName();

    public ProfileValue profile();

    /**
     * Sets the profile the engine's listeners publish.
     */
    public void profile(ProfileValue profile);

    public ServerConnectionManager[] scms();

    public void shutdown();

    public void addActivation(ARMarker marker);

    /**
     * Activations are added as markers but removed by object id.
     */
    public void removeActivation(byte[] oid);

    /**
     * POAs are kept by name; getPOA and removePOA take that same name.
     */
    public void addPOA(String name, POA poa);

    public void removePOA(String name);

    public POA getPOA(String name);

    public POA defaultPOA();

    public void defaultPOA(POA poa);

    public int threadsAllocated();

    public int connectionCount();

    public int connectionTotal();
}
