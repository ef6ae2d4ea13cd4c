package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

/**
 * Raised by create_by_name when a channel of that name already exists.
 */
public final class AlreadyExists extends org.omg.CORBA.UserException {

  public AlreadyExists() {
    super(AlreadyExistsHelper.id());
  }

  public AlreadyExists(String reason) {
    // The reason follows the id after one space, so "taken" gives the id then " taken".
    super(AlreadyExistsHelper.id() + " " + reason);
  }

}
