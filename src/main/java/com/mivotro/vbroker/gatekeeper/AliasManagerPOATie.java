package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactory;

import org.omg.PortableServer.POA;

/**
 * Tie servant that forwards every AliasManager operation to a delegate, so the implementation need
 * not extend the POA skeleton.
 */
public class AliasManagerPOATie
   extends AliasManagerPOA {

   private AliasManagerOperations _delegate;

   private POA _poa;

   /**
    * With no POA given, _default_POA falls back to the skeleton's default.
    */
   public AliasManagerPOATie(AliasManagerOperations delegate) {
      this._delegate = delegate;
      _poa = null;
   }

   public AliasManagerPOATie(AliasManagerOperations delegate, POA poa) {
      this._delegate = delegate;
      this._poa = poa;
   }

   public AliasManagerOperations _delegate() {
      return _delegate;
   }

   /**
    * Replacing the delegate takes effect for all later calls on this servant.
    */
   public void _delegate(AliasManagerOperations delegate) {
      this._delegate = delegate;
   }

   /**
    * Returns the POA given at construction, otherwise the inherited default.
    */
   public POA _default_POA() {
      if (_poa != null) {
         return _poa;
      } else {
         return super._default_POA();
      }
   }

   /**
    * Each operation below is a plain pass-through; exceptions from the delegate propagate
    * unchanged.
    */
   public org.omg.CORBA.Object new_target(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode) {
      return _delegate.new_target(target, mode);
   }

/**
 * Registers a callback object reference.
 */
   public org.omg.CORBA.Object new_callback(org.omg.CORBA.Object callback) {
      return _delegate.new_callback(callback);
   }

/**
 * Locate a local or remote object. Throws an exception if the
 * object is internal and reference does not exist. Throws
 * NO_IMPLEMENT exception if reference is imported and no proxy
 * object pertaining to the reference appears (static configuration).
 *
 * @param environment environment for which the object was exported
 * @param host remote host of the object
 * @param alias alias name associated with the object
 * @param allow dynamic configuration
 * @return object reference
 */
   public org.omg.CORBA.Object locate(String environment, String host, String alias, boolean allow) {
      return _delegate.locate(environment, host, alias, allow);
   }

/**
 * Locate a local or remote server object. The following
 * combination of parameters is allowed:
 * <UL><LI> (<B>marker</B>, <B>path</B>, <B>construct</B>) - locate
 * a server object using marker, resolve server path and construct
 * the server if server is not running <P>
 * <LI> (<B>marker</B>, <B>path</B>, <B>null</B>) - locate a server
 * that is not listed in the marker file and start the server
 * <P><LI> (<B>marker</B>, <B>null</B>, <B>null</B>) - locate a
 * running server that is not listed in the marker file
 * <P><LI> (<B>markerName</B>, <B>path</B>, <B>null</B>) - locate a
 * server using the marker listing and start the server <P>
 * <LI> (<B>markerName</B>, <B>null</B>, <B>null</B>) - locate a
 * running server using the marker listing </UL> Variable construct
 * can assume the following values:<BR> FW_EXEC, FW_FORK, FW_NT, FW_REMOTE.<P>
 * The method does not construct the server if it can locate the
 * running process based on the marker string information.<BR>
 * Method throws INTERNAL = 2 exception if the method should start
 * the server but "path" is specified relative.<BR> If path file
 * cannot be found, a NO_IMPLEMENT = 1, MINOR_CREATE_FAILED =
 * 10 exception is thrown. This method starts the server only.<BR>
 * Marker file is not used and is not updated.
 *
 * @param markerFile marker file name
 * @param markerName name in the marker
 * @param path resolved path to the server
 * @param construct construct the server command
 * @return object reference
 */
   public org.omg.CORBA.Object find(String markerFile, byte[] markerName, String path, short construct) {
      return _delegate.find(markerFile, markerName, path, construct);
   }

/**
 * Registers external reference with the interface repository and
 * activates it.
 *
 * @param ref reference to import
 * @param aliases list of aliases assigned to the reference
 * @param temporary should the reference be automatically released when not used
 * @return proxy object reference
 */
   public org.omg.CORBA.Object importOrbProxyAs(org.omg.CORBA.Object ref, String[] aliases, boolean temporary) {
      return _delegate.importOrbProxyAs(ref, aliases, temporary);
   }

/**
 * Exports a web server. Establishes a keep alive thread with a
 * configured timeout. Registers the web server with the interface
 * repository. The timeout should be greater than the refresh
 * period. If timeout is different from 0, the refresh call should
 * be done periodically.
 *
 * @param ns name service to register
 * @param alias service alias
 * @param timeout keep alive timeout in sec
 * @return object reference
 */
   public org.omg.CORBA.Object exportWebServerAs(org.omg.CORBA.Object ns, String[] alias, int timeout) {
      return _delegate.exportWebServerAs(ns, alias, timeout);
   }

/**
 * Deactivates a web server. Stops the keep alive thread and
 * unregisters the web server.
 *
 * @param ns object reference
 */
   public void deactivateWebServer(org.omg.CORBA.Object ns) {
      _delegate.deactivateWebServer(ns);
   }

/**
 * Get gatekeeper environment name. Gatekeeper environment name is
 * an equivalent to local host name for OAD markers.
 *
 * @param environment environment name of the gatekeeper
 * @param host host name of the local server
 * @param os operating system of the local server
 */
   public void getEnv(org.omg.CORBA.StringHolder environment, org.omg.CORBA.StringHolder host, org.omg.CORBA.StringHolder os) {
      _delegate.getEnv(environment, host, os);
   }

/**
 * Get endpoint of the proxy
 *
 * @param host host name of the local server
 * @param port port in which GIOP proxy is listening
 */
   public void getEndpoint(org.omg.CORBA.StringHolder host, org.omg.CORBA.IntHolder port) {
      _delegate.getEndpoint(host, port);
   }

/**
 * Get endpoint of the callback acceptor
 *
 * @return TaggedProfile
 */
   public com.mivotro.vbroker.IOP.TaggedProfile getCallbackEndpoint() {
      return _delegate.getCallbackEndpoint();
   }

/**
 * Registers newly accepted PassThru channels
 */
   public void registerPassThruChannel(PassThruChannelFactory egc) {
      _delegate.registerPassThruChannel(egc);
   }

/**
 * Set a target object which may be persistent or transient
 */
   public org.omg.CORBA.Object new_target2(org.omg.CORBA.Object target, org.omg.Firewall.ProxyMode mode, org.omg.CORBA.IntHolder re) {
      return _delegate.new_target2(target, mode, re);
   }

} // class AliasManagerPOATie
