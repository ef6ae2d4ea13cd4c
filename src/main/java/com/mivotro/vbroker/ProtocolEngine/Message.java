package com.mivotro.vbroker.ProtocolEngine;

/**
 * A protocol message: the stream its body is written to and the stream it is read from.
 */
public interface Message {

    /**
     * The body of an outgoing message is written to this stream.
     */
    public com.mivotro.vbroker.CORBA.portable.OutputStream messageWriter();

    public com.mivotro.vbroker.CORBA.portable.InputStream messageReader();
}
