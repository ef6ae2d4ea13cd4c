package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.RequestMessage;

/**
 * A request's output stream remembers the connector and the message it belongs to, so invoke()
 * can send it.
 */
public interface RequestOutputStream {
    /**
     * The stream only keeps whatever connector and message were last set on it.
     */
    public ProtocolConnector connector();

    public void connector(ProtocolConnector connector);

    public RequestMessage message();

    public void message(RequestMessage message);
}
