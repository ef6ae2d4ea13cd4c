package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;

/**
 * Registry of the ORB's client engines, server engines and the factories of their parts, keyed
 * by name; finds a connector for an IOR by letting the client engines bid.
 */
public interface EngineManager {

    public void addCE(String name, ClientEngine ce);

    public ClientEngine[] clientEngines();

    public void addCCM(String name, ClientConnectionManagerFactory ccm);

    public ClientConnectionManagerFactory getCCM(String name);

    public void addDispatcher(String name, DispatcherFactory dispatcher);

    public DispatcherFactory getDispatcher(String name);

    public void addSCM(String name, ServerConnectionManagerFactory scm);

    public ServerConnectionManagerFactory getSCM(String name);

    public void addListener(String name, ListenerFactory listener);

    public ListenerFactory getListener(String name);

    /**
     * type tags the kind of factory; 5 marks a server engine factory.
     */
    public void addFactory(String name, short type, ProtocolEngineFactory factory);

    /**
     * Lets every client engine bid on the IOR and returns a connector found within connectTimeout.
     */
    public ProtocolConnector getConnector(org.omg.CORBA.Object object, IORValue ior, long connectTimeout);

    public ServerEngine getServerEngine(String name);

    public ServerEngine[] serverEngines();

    /**
     * Finds the server engine whose published profile matches the given profile.
     */
    public ServerEngine getMatchingServerEngine(ProfileValue profile);

    public void shutdown();

    public int threadsAllocated();

    public int connectionCount();

    public int connectionTotal();
}
