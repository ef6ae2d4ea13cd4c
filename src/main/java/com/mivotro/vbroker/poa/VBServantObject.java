/*
 * Carries a servant for a local call together with the server thread info, server request info,
 * POA connector, client-side connector and request info, and the throwable recorded when the call
 * ends.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.ProtocolEngine.LocalConnector;
import com.mivotro.vbroker.interceptor.VBIClientRequestInfo;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.PortableServer.Servant;

public class VBServantObject
extends ServantObjectExt
{
    /** Constructor taking the server thread info */
    public VBServantObject(Servant servant, ServerThreadInfo threadInfo,
            POAProtocolConnector connector)
    {
        this.servant = servant;
        this.info = threadInfo;
        ppc = connector;
    }

    /**
     * Constructor taking the server request info; the thread info
     * is taken from it
     */
    public VBServantObject(Servant servant, VBIServerRequestInfo serverInfo,
            POAProtocolConnector connector)
    {
        this.servant = servant;
        this.serverInfo = serverInfo;
        ppc = connector;
        // The thread info is taken from the request info, so serverInfo must not be null here.
        info = serverInfo.thread_info();
    }

    /* for retrieval */
    public POAProtocolConnector connector() {
        return ppc;
    }

    /* for retrieval */
    public ServerThreadInfo info() {
        // Each call refreshes serverInfo from the thread info, replacing any request info given to
        // the constructor.
        serverInfo = info.getVBIServerInfo();
        return info;
    }

    public VBIServerRequestInfo serverInfo() {
        return serverInfo;
    }

    public void normalCompletion() {
        // Clears a throwable recorded by an earlier exceptional completion.
        t = null;
    }

    public void exceptionalCompletion(Throwable ex) {
        // Passing null has the same effect as normalCompletion.
        t = ex;
    }

    public void clientConnector(LocalConnector connector) {
        clientConnector = connector;
    }

    public LocalConnector clientConnector() {
        return clientConnector;
    }

    public void clientInfo(VBIClientRequestInfo info) {
        clientInfo = info;
    }

    public VBIClientRequestInfo clientInfo() {
        return clientInfo;
    }

    ServerThreadInfo info;
    POAProtocolConnector ppc;
    LocalConnector clientConnector;

    /**
     * These public fields can also be read and set directly, bypassing the accessors above.
     */
    public VBIServerRequestInfo serverInfo;
    public VBIClientRequestInfo clientInfo;
    public Throwable t;
}
