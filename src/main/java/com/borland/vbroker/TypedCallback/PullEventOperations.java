package com.borland.vbroker.TypedCallback;

/**
 * Implemented by the servant and by _PullEventStub, which marshals target and then blocking.
 */
public interface PullEventOperations {
    /**
     * Callback of a typed pull publisher: the channel asks for one typed event, and the callback
     * invokes that event's operation on target, which records the call instead of sending it.
     * blocking is false when the channel only tries to pull.
     */
    public abstract void pull_typed_event(org.omg.CORBA.Object target, boolean blocking);
}
