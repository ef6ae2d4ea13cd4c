package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.TargetAddress;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;

/**
 * GIOP request sent through a firewall: its body is written with the firewall OutputStream, which
 * turns local objects into callback objects of the proxy.
 */
class RequestMessage extends com.mivotro.vbroker.GIOP.RequestMessage {
    RequestMessage(ORB orb, boolean littleEndian, short version, int requestId,
                   String operation, byte responseFlags, ServiceContext[] serviceContext,
                   TargetAddress target) {
        super(orb, littleEndian, version, requestId, operation, responseFlags,
              serviceContext, target);
    }

    RequestMessage(ORB orb, boolean littleEndian, short version, int requestId,
                   String operation, boolean responseExpected, ServiceContext[] serviceContext,
                   byte[] objectKey, byte[] principal) {
        super(orb, littleEndian, version, requestId, operation, responseExpected,
              serviceContext, objectKey, principal);
    }

    /**
     * Overridden so the body is written by the firewall OutputStream; the header fields are set by
     * the superclass constructors as given.
     */
    protected com.mivotro.vbroker.GIOP.OutputStream createOutputStream() {
        return new OutputStream(_orb, _version);
    }
}
