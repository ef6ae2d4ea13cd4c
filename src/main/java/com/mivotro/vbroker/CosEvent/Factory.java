/*
 * CORBA servant for the channel factory. create makes anonymous channels. create_by_name records
 * each named channel in a table, so lookup_by_name can find it and remove can forget it. Channels
 * are built through EventLibrary with this factory's debug and queue-length settings. The most
 * recently constructed Factory is kept in a static field for instance(). destroy deactivates the
 * factory only when the table is empty.
 */
package com.mivotro.vbroker.CosEvent;

import java.util.Hashtable;

import org.omg.CORBA.INTERNAL;
import org.omg.CosEventChannelAdmin.EventChannel;
import org.omg.CosEventChannelAdmin.EventChannelFactoryPOA;
import org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists;
import org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist;
import org.omg.PortableServer.POA;

class Factory extends EventChannelFactoryPOA {
  /**
   * Maps a name to its EventChannel. It holds only channels made by create_by_name, not those from
   * create.
   */
  private Hashtable _channels = new Hashtable();
  private static boolean _alive = true;
  private static Factory _instance;
  int _maxQueueLength = 100;
  boolean _debug = false;

  public int maxQueueLength() {
    return _maxQueueLength;
  }

  public void maxQueueLength(int queueLength) {
    _maxQueueLength = queueLength;
  }

  public boolean debug() {
    return _debug;
  }

  public void debug(boolean newDebug) {
    _debug = newDebug;
  }

  static Factory instance() {
    return _instance;
  }

  Factory() {
    _instance = this;
    _alive = true;
  }

  // implement create method
  public EventChannel create() {
    // This channel goes on the transient POA and is not tracked, so it never blocks destroy.
    return (EventChannel) EventLibrary.create_channel(_debug, _maxQueueLength);
  }

  // implement createByName method
  public synchronized EventChannel create_by_name(String name) throws AlreadyExists {
    // The method is synchronized, so the lookup and the insert are atomic and two callers cannot
    // create the same name. A duplicate name raises AlreadyExists.
    if (lookup_by_name(name) != null) {
      throw new AlreadyExists();
    } else {
      EventChannel ec = EventLibrary.create_channel(name, _debug, _maxQueueLength);
      _channels.put(name, ec);
      return ec;
    }
  }

  // implement lookupByName method
  public synchronized EventChannel lookup_by_name(String name) {
    EventChannel channel = (EventChannel) _channels.get(name);
    if (channel != null) {
      return channel;
    }
    return null;
  }

  public synchronized void destroy()
    throws ChannelsExist
  {
    // Any tracked channel, however many, makes destroy throw ChannelsExist.
    if (_channels.size() != 0) {
      throw new ChannelsExist();
    }
    try {
      POA poa = EventLibrary.getPersistentPoa();
      // The factory is deactivated on the persistent POA, where create_factory activates it. Any
      // failure is rethrown as INTERNAL.
      poa.deactivate_object(_object_id());
      _alive = false;
    } catch (Exception e) {
      throw new INTERNAL(e.getMessage());
    }
  }

  // method for remove channel
  void remove(String name) {
    _channels.remove(name);
  }

}
