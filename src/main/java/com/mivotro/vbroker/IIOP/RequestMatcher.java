package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.Message;

/**
 * Decides which incoming requests a protocol adapter takes from a shared (bidirectional)
 * connection.
 */
public interface RequestMatcher {

    /**
     * Whether the Request or LocateRequest is addressed to this adapter.
     */
    public boolean matches(Message m);

    /**
     * The message itself when its target address can be matched; otherwise the reply, already
     * built, that asks the peer for another addressing mode.
     */
    public Message needsAddressingMode(Message m);
}
