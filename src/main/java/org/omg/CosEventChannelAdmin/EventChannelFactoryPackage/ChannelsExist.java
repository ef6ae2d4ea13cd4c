package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

/**
 * Raised by destroy while the factory still holds named channels.
 */
public final class ChannelsExist extends org.omg.CORBA.UserException {

  public ChannelsExist() {
    super(ChannelsExistHelper.id());
  }

  public ChannelsExist(String reason) {
    super(ChannelsExistHelper.id() + " " + reason);
  }

}
