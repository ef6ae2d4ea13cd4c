package org.omg.CosEventChannelAdmin;

/**
 * Operations of the event service's EventChannelFactory: create makes an unnamed channel,
 * create_by_name a named one that lookup_by_name finds, and destroy refuses while named channels
 * remain.
 */
public interface EventChannelFactoryOperations {
  org.omg.CosEventChannelAdmin.EventChannel create();
  /**
   * Only AlreadyExists is declared, so the skeleton turns just that failure into an exception
   * reply.
   */
  org.omg.CosEventChannelAdmin.EventChannel create_by_name(String name) throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists;
  org.omg.CosEventChannelAdmin.EventChannel lookup_by_name(String name);
  /**
   * ChannelsExist is the only declared failure of destroy.
   */
  void destroy() throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist;
}
