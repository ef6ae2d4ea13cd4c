/*
 * Server-side IIOP endpoint built on a java.net ServerSocket. The constructor reads listener
 * properties, checks the port and range, and chooses the host. The public four-argument
 * constructor then binds, trying successive ports up to a limit. With deferAccept set, binding
 * waits until activateServerSocket is called. init copies the bound host and port, or the proxy
 * host and port, into the profile and publishes it. accept blocks until a socket exists, then
 * wraps each accepted connection in a protocol adapter.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.SocketListener;
import com.mivotro.vbroker.orb.DeferAcceptListener;
import com.mivotro.vbroker.orb.ListenerActivatorImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCM;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;

public class Listener implements SocketListener, DeferAcceptListener {
  protected ServerSocket  _serverSocket;
  protected ORB _orb;
  protected int           _port;
  protected int           _proxyPort;
  protected int           _portRange;
  protected boolean       _noDelay;
  protected String        _giopVersion;

  /**
   * The host to bind. It is reset to origHost after each failed bind or accept.
   */
  protected String host;
  protected String origHost;
  /**
   * Set once a server socket is bound; accept waits on this monitor until it is true.
   */
  protected boolean found;
  protected boolean no_se_host;
  protected boolean no_specified_localhost;
  /**
   * The highest port the bind loop will try.
   */
  protected int limit;
  protected ProfileBodyValue profile;
  protected boolean _deferAccept;
  protected ServerConnectionManager _scm;

  Listener(ORB orb, ServerConnectionManager scm,
           String prefix, String lprefix,
           boolean deferAccept) {
    _orb = orb;
    _scm = scm;
    PropertyManager pm = orb.getPropertyManager();
    // Registers this listener as the owner of the port, proxyPort and giopVersion properties under
    // the listener prefix.
    pm.registerOwner(this, prefix + "port",         (short)1);
    pm.registerOwner(this, prefix + "proxyPort",    (short)1);
    pm.registerOwner(this, prefix + "giopVersion",  (short)1);
    // tcpNoDelay is read with lprefix and defaults to true; portRange and deferAccept are read
    // with prefix.
    _noDelay      = pm.getBoolean(lprefix + "tcpNoDelay", true);
    _portRange    = pm.getInt(prefix + "portRange", 0);
    _deferAccept  = pm.getBoolean(prefix + "deferAccept", false);

    if (_deferAccept) {
        // Deferred accept needs one fixed port, so a port of 0 or any nonzero range is rejected.
        if (_port == 0 || _portRange != 0) {
            String s="*** Fix tcp server port is needed for " +
                    prefix + "port, because " +
                    prefix + "deferAccept=true";
            _orb.println(s);
            throw new INITIALIZE(s);
        }

        try {
          ((ListenerActivatorImpl)orb.resolve_initial_references("VBListenerActivator")).
              registerDeferAcceptListener(this);
        }
        catch(Exception e) {
          throw new INITIALIZE("Fail to bootstrap VBListenerActivator");
        }
    }

    profile = new ProfileImpl(orb);
    // _giopVersion must already have the form digit, dot, digit, as setGiopVersion enforces. "1.2"
    // gives major 1 and minor 2.
    profile.version = new Version((byte)Character.getNumericValue(_giopVersion.charAt(0)),
                                  (byte)Character.getNumericValue(_giopVersion.charAt(2)));

    // The sum check catches int overflow, such as a very large range added to a valid port.
    if (_port < 0 || _port >= 65536 || _portRange < 0 || (_port + _portRange) < 0) {
        throw new INITIALIZE("Invalid Port or Port Range values");
    }
    host = scm.getEngine().getHostName();
    found = false;
    origHost = host;
    no_se_host = false;
    no_specified_localhost = false;
    // When the engine names no host, the ORB's local host is used for the profile, and no_se_host
    // is set.
    if (host == null || host.equals("")) {
        no_se_host = true;
        origHost = host = _orb.getLocalHost();
    }
    String lhost =  _orb.getPropertyManager().getString("vbroker.orb.localhost", "");
    if (lhost == null || lhost.equals("") || lhost.equals("null")) {
        no_specified_localhost = true;
    }
    // For example, port 9000 with range 2 gives a limit of 9002. Port 0 gives a limit of 0, so the
    // loop makes one attempt and the system picks a port.
    if (_port > 0) {
        limit = _port + _portRange;
    }
    else {
        limit = _port;
    }
  }

  private ServerSocket createServerSocket() throws IOException {
      // If neither the engine nor vbroker.orb.localhost names a host, the socket binds on all
      // interfaces. Otherwise it binds only to the resolved host address, with a backlog of 50.
      if (no_se_host && no_specified_localhost)
          return new ServerSocket(_port);
      else {
          InetAddress inetAddr = InetAddress.getByName(host);
          return new ServerSocket(_port, 50, inetAddr);
      }
  }

  Listener(ORB orb, ServerConnectionManager scm,
      String prefix, String lprefix) {

      this(orb, scm, prefix, lprefix, true);

      String errMsg = "";

      // The loop is skipped when accept is deferred. After each IOException it moves to the next
      // port, keeps the last error for COMM_FAILURE, and fails with INITIALIZE if the next port
      // would pass 65535.
      while (!_deferAccept && _port <= limit)
      {
          if ( _port >= 65536)
              throw new INITIALIZE("Invalid Port or Port Range values");
        try
        {
          _serverSocket = createServerSocket();
          found = true;
          break;
        }
        catch (IOException ioe)
        {
          errMsg = ioe.toString();
          _port++;
          host = origHost;
        }
      } // end of while

      if (!_deferAccept && !found) {
        throw new COMM_FAILURE( errMsg );
      }

      init(scm, profile, prefix);
  }

  protected void init(ServerConnectionManager scm, ProfileBodyValue pfv, String prefix) {
    // When accept is deferred, nothing is bound yet, so the profile keeps the configured port.
    if (found)
      _port = _serverSocket.getLocalPort();

    // Fill in the profile
    String pHost = scm.getEngine().getProxyHostName();
    // A nonempty proxy host and a nonzero proxy port take the place of the bound host and port in
    // the published profile.
    if (pHost!=null && (!pHost.equals(""))) {
        pfv.host = pHost;
    }
    else {
        pfv.host = host;
    }
    if (_proxyPort != 0) {
        pfv.port = _proxyPort;
    }
    else {
        pfv.port = _port;
    }

    scm.getEngine().profile(pfv);
    // The cast requires a GenericSCM. When bidirectional export is on, the endpoint is added under
    // transport() and also under "proxy" if a proxy client engine exists.
    if (((GenericSCM)scm).exportBiDir()) {
        _orb.listenpointTable().updateEndPoints(transport(), scm, pfv);
        if (((ManagerImpl)_orb.protocolManager()).getCE("proxy") != null)
            _orb.listenpointTable().updateEndPoints("proxy", scm, pfv);
    }
    if (_orb.logLevel >= 7)
        _orb.logger().debug(prefix + " has been started at " + host + ":" + _port);
  }

  /**
   * Called for deferred listeners. It binds the socket and wakes the threads that accept is
   * blocking.
   */
  public synchronized void activateServerSocket() {
        try {
            _serverSocket = createServerSocket();
            found = true;
          notifyAll();
        } catch ( IOException ioe ) {
           throw new COMM_FAILURE(ioe.toString());
        }
  }

  public ProtocolAdapter accept(long timeout) {
    try {
        // Interrupts are ignored, so a waiting thread returns only after a socket has been bound.
        if (!found) {
            synchronized (this) {
                while(!found) {
                    try {
                        wait();
                    }
                    catch (java.lang.InterruptedException ie) {
                    }
                }
            }
        }

        Socket als = _serverSocket.accept();
        als.setTcpNoDelay(_noDelay);

        try {
            // A SocketSCM that has been told to exit makes accept return null. Connection managers
            // of other types skip this check through the caught ClassCastException.
            if (((SocketSCM)_scm).exit()) {
                return null;
            }
        }
        catch (ClassCastException cce) {
        }

        return createPA(new Connection(_orb, als));
    } catch(IOException ioe) {
        host = origHost;
        throw new COMM_FAILURE(ioe.toString());
    }
  }

  /**
   * Package-private hook that builds the server adapter for each accepted connection; subclasses
   * can return a different adapter.
   */
  ProtocolAdapter createPA(Connection conn) {
      return new ServerProtocolAdapter(_orb, conn, _scm);
  }

  public java.net.ServerSocket getSocket() {
    return _serverSocket;
  }

  public void destroy() {
    try {
      _serverSocket.close();
    } catch(Exception e) {
      throw new COMM_FAILURE(e.toString());
    }
  }

  public String getGiopVersion() { return _giopVersion; }

  public void setGiopVersion(String version) {

    // Only the length and the digits at positions 0 and 2 are checked, so "1.2" is accepted and
    // "12" or "1.x" throw BAD_PARAM.
    if(version.length() == 3 &&
       Character.isDigit(version.charAt(0)) &&
       Character.isDigit(version.charAt(2))) {

      _giopVersion = version;
    } else {
      throw new BAD_PARAM();
    }
  }

  public int getPort() {
    return _port;
  }

  public void setPort(int port) {
    _port = port;
  }

  public int getProxyPort() {
      return _proxyPort;
  }

  public void setProxyPort(int port) {
      _proxyPort = port;
  }

  public String toString() {
    return "IIOP Listener[socket=" + _serverSocket + "]";
  }

  /**
   * Key used for this listener's endpoints in the bidirectional listen-point table.
   */
  public String transport() { return "iiop"; }
}
