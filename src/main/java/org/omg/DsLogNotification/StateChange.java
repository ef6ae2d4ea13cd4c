package org.omg.DsLogNotification;

/**
 * IDL struct StateChange: the event a log sends when one of its states changes.
 */
public final class StateChange implements org.omg.CORBA.portable.IDLEntity {
  public org.omg.DsLogAdmin.Log logref;
  public int id;
  public long time;
  public short type;
  public org.omg.CORBA.Any new_value;

  /**
   * Leaves logref and new_value null and the numeric fields zero; callers set every field before
   * marshalling.
   */
  public StateChange() {
  }

  public StateChange(org.omg.DsLogAdmin.Log logref, int id, long time, short type, org.omg.CORBA.Any new_value) {
    this.logref = logref;
    this.id = id;
    this.time = time;
    this.type = type;
    this.new_value = new_value;
  }

}
