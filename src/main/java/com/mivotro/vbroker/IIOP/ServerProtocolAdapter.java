package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BooleanHolder;

/**
 * Server side of an accepted IIOP connection. When its connection manager imports bidirectional
 * GIOP, the listen points a client announces (BiDir service context 5) are given to the client
 * engine, which then calls back over this connection.
 */
public class ServerProtocolAdapter extends GiopProtocolAdapter
{
    /**
     * Lock on which a main-thread dispatcher waits while this adapter's request is dispatched.
     */
    public Object Monitor = new Object();

    protected final ServerConnectionManager _scm;

    /**
     * Listen points are imported at most once per connection. close clears the flag.
     */
    private boolean _bidirImported;

    public ServerProtocolAdapter(ORB orb,
                                 com.mivotro.vbroker.ProtocolEngine.Connection connection,
                                 ServerConnectionManager scm)
    {
        super(orb, connection, scm.getEngine());
        _scm = scm;
    }

    protected GiopConnection createConnection(ORB orb,
                                              com.mivotro.vbroker.ProtocolEngine.Connection connection,
                                              ServerEngine engine)
    {
        // The IIOP connection hands replies to calls made back over this connection to their
        // waiters.
        return new ProtocolConnection(orb, connection);
    }

    /**
     * Reads the next request; replies to calls made back over this connection go to their
     * waiters on the way.
     */
    public Message readMessage(com.mivotro.vbroker.orb.ThreadLocal tl)
    {
        // Timeout 0 waits without limit. A null matcher accepts every request.
        return ((ProtocolConnection) _connection).receive_request(0L, null);
    }

    protected void processServiceContexts(RequestMessage message, BooleanHolder establishSession)
    {
        super.processServiceContexts(message, establishSession);
        // The manager must be a GenericSCM. Only the first BiDir context seen on the connection is
        // imported.
        if (_bidirImported || !((GenericSCM) _scm).importBiDir())
            return;
        ServiceContext[] sclist = message.serviceContexts();
        for (int i = 0; i < sclist.length; i++) {
            if (sclist[i].context_id == 5) {    // BI_DIR_IIOP
                _bidirImported = true;
                _orb.listenpointTable().serverToCCM("iiop", sclist[i], _connection);
                break;
            }
        }
    }

    public boolean close()
    {
        boolean closed = super.close();
        // Listen points are removed only when this call actually closed the connection. Resetting
        // the flag keeps a second close from removing them again.
        if (closed && _bidirImported) {
            _bidirImported = false;
            _orb.listenpointTable().serverFromCCM("iiop", _connection);
        }
        return closed;
    }
}
