package org.omg.DsLogAdmin;

/**
 * Raised by a write to a log outside its scheduled duty time.
 */
public final class LogOffDuty extends org.omg.CORBA.UserException {

  public LogOffDuty() {
    super(LogOffDutyHelper.id());
  }

  public LogOffDuty(String reason) {
    // The message starts with the repository id, and the reason follows after one space.
    super(LogOffDutyHelper.id() + " " + reason);
  }

}
