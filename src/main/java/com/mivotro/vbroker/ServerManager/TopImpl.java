package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.orb.ORB;

public
class TopImpl extends ContainerImpl {

  /**
   * Creates the root container.
   *
   * Adds containers to this container:
   *    "ORB"
   *    "Environment"
   *    "Process"
   *
   * If storageName is given, a file storage of that name is
   * set as the storage for this container.
   */
  public TopImpl(ORB orb, String storageName) {
    super(orb);
    Storage store = null;

    try {
      // A failure to add any child is ignored, so later children may be missing.
      add_container(servantToNamedContainer("ORB", new ORBImpl(orb)));
      add_container(servantToNamedContainer("Environment",
                                            new EnvContainerImpl(orb)));
      add_container(servantToNamedContainer("Process",
                                            new ProcessContainerImpl(orb)));
    } catch(Exception ex) {
    }

    if (storageName != null) {
      try {
        // A storage creation or activation failure leaves store null, and set_storage is still
        // called with it.
        org.omg.CORBA.Object oref = _vbRootPoa.servant_to_reference(
                                            new FileStorageImpl(orb, storageName));
        store = StorageHelper.narrow(oref);
      } catch(Exception ex) {
      }
      set_storage(store, true);
    }
  }
}
