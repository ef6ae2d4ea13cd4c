package com.mivotro.vbroker.orb;

import org.omg.CORBA.SystemException;

/**
 * Runs a deferred DII request. A system exception is kept in the request's environment, where
 * the caller finds it after get_response.
 */
final class RequestThread extends Thread {
    private final RequestImpl _request;

    RequestThread(RequestImpl request) {
        _request = request;
        // This is a daemon thread, so a deferred request still running does not keep the JVM from
        // exiting.
        setDaemon(true);
    }

    public void run() {
        try {
            _request.invoke();
        } catch (SystemException e) {
            _request.env().exception(e);
        }
    }
}
