/*
 * Declares a callback connection manager: shutdown, its name and host names, connections by index,
 * and a getter and setter for its profile value.
 */
package com.mivotro.vbroker.gatekeeper;

public interface CallbackConnectionManager extends org.omg.CORBA.portable.IDLEntity {

   public void shutdown();

   public String getName();

   public String getHostName();

   public String getProxyHostName();

   public com.mivotro.vbroker.ProtocolEngine.ProtocolConnection getConnection(int i);

   public com.mivotro.vbroker.IOP.ProfileValue profile();

   public void profile(com.mivotro.vbroker.IOP.ProfileValue value);
}
