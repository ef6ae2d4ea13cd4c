package com.borland.vbroker.notify;

import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Delegate of the target that a typed pull callback (TypedCallback.PullEvent) is handed. A typed
 * stub narrowed from that target marshals its call into the holder's stream instead of sending
 * it: request records the operation name and returns the stream, invoke marks the call as made.
 * SubjectHandlerServantImpl then returns the operation and the marshalled arguments as the pulled
 * typed event.
 */
final class RequestHolder extends DelegateImpl {
  // DelegateImpl(boolean) leaves the inherited ORB unset, so the holder keeps its own.
  private final ORB _holderOrb;
  private final String _interfaceId;
  /**
   * Every request of the callback writes into this one stream.
   */
  private final CDROutputStream _output;
  private String _operation;
  private boolean _invoked = false;

  RequestHolder(ORB orb, String interfaceId, CDROutputStream output) {
    super(false);
    _holderOrb = orb;
    _interfaceId = interfaceId;
    _output = output;
  }

  /**
   * True once the callback has invoked an operation on the target.
   */
  boolean invoked() {
    return _invoked;
  }

  /**
   * The operation the callback invoked, or null before any request.
   */
  String operation() {
    return _operation;
  }

  public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj) {
    return _holderOrb;
  }

  /**
   * The target stands for any typed interface the callback narrows it to.
   */
  public boolean is_a(org.omg.CORBA.Object obj, String repId) {
    return true;
  }

  public String repository_id(org.omg.CORBA.Object obj) {
    return _interfaceId;
  }

  /**
   * Never local, so stubs marshal their arguments through request and invoke.
   */
  public boolean is_local(org.omg.CORBA.Object obj) {
    return false;
  }

  public OutputStream request(org.omg.CORBA.Object obj, String operation,
                              boolean responseExpected) {
    // Each request overwrites the name and returns the same stream. A second call adds its
    // arguments behind the first, and only the last name is kept.
    _operation = operation;
    return _output;
  }

  /**
   * Nothing is sent: the arguments stay in the holder's stream and there is no reply to read.
   */
  public InputStream invoke(org.omg.CORBA.Object obj, OutputStream output) {
    _invoked = true;
    // There is no reply, so null is returned. From now on invoked() reports true.
    return null;
  }

  public String toString(org.omg.CORBA.Object obj) {
    // Before any request the operation shows as null.
    return "RequestHolder[repository_id=" + _interfaceId + ",operation=" + _operation + "]";
  }
}
