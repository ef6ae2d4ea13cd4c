package org.omg.DsLogAdmin;

/**
 * Raised when a log cannot provide the requested quality of service; denied lists what it refused.
 */
public final class UnsupportedQoS extends org.omg.CORBA.UserException {
  /**
   * Null after the no-argument constructor. UnsupportedQoSHelper.read() always fills it.
   */
  public short[] denied;

  public UnsupportedQoS() {
    super(UnsupportedQoSHelper.id());
  }

  public UnsupportedQoS(short[] denied) {
    super(UnsupportedQoSHelper.id());
    this.denied = denied;
  }

  public UnsupportedQoS(String reason, short[] denied) {
    // The message is the repository id, then a space, then reason.
    super(UnsupportedQoSHelper.id() + " " + reason);
    this.denied = denied;
  }

}
