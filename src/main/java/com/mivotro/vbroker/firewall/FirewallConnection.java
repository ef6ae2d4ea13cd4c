package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnection;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ManagedClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;

import java.util.Hashtable;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.Firewall.GIOPProxy;

/**
 * Connection to a target through a GIOP proxy (gatekeeper). It stands for the target in the
 * client connection manager, while every message travels over the proxy's own connection, which
 * an import may replace. Local objects written to the proxy become its callback objects, cached
 * here per connection.
 */
public class FirewallConnection extends GiopConnection {
    private GIOPProtocolConnection _proxyConnection;
    private GIOPProxy _proxy;
    private ClientConnectionManager _manager;
    private Hashtable _cbkObjects = new Hashtable();

    FirewallConnection(ORB orb, GIOPProtocolConnection connection,
                       ClientConnectionManager manager, ManagedClientEngineBid bid,
                       GIOPProxy proxy) {
        // The base class gets the proxy's transport at construction. Later, getConnection asks the
        // current proxy connection instead.
        super(orb, connection.getConnection(), manager, bid);
        _proxyConnection = connection;
        _manager = manager;
        _proxy = proxy;
    }

    /**
     * The proxy this connection goes through.
     */
    GIOPProxy target() {
        return _proxy;
    }

    /**
     * The connector of the proxy reference itself.
     */
    ProtocolConnector connector() {
        // The delegate is looked up on each call and must be a DelegateImpl.
        return ((DelegateImpl) _orb.getDelegate(_proxy)).realConnector(_proxy);
    }

    GIOPProtocolConnection connection() {
        return _proxyConnection;
    }

    /**
     * Every forwarding method reads this field anew, so calls after an import use the new proxy
     * connection.
     */
    void connection(GIOPProtocolConnection connection) {
        _proxyConnection = connection;
    }

    /**
     * Local objects already sent through the proxy, mapped to their callback objects.
     */
    Hashtable cbkObjectsTable() {
        // Returns the live table, not a copy. Callers add and read entries in place.
        return _cbkObjects;
    }

    /**
     * A failure that broke the proxy connection also takes this connection out of its manager,
     * so the next bind opens a new one.
     */
    private SystemException failed(SystemException ex) {
        // A TIMEOUT leaves the connection in its manager for reuse. Any other system exception
        // removes it. The same exception is always returned for rethrowing.
        if (!(ex instanceof TIMEOUT)) {
            close();
        }
        return ex;
    }

    public int nextId() {
        // Request ids come from the proxy connection, so they stay unique across all targets that
        // share it.
        return _proxyConnection.nextId();
    }

    public void send_message(com.mivotro.vbroker.ProtocolEngine.Message message,
                             boolean expectReply, long timeout) {
        try {
            _proxyConnection.send_message(message, expectReply, timeout);
        } catch (SystemException ex) {
            throw failed(ex);
        }
    }

    public com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int requestId, long timeout) {
        try {
            return _proxyConnection.receive_reply(requestId, timeout);
        } catch (SystemException ex) {
            throw failed(ex);
        }
    }

    public boolean poll_reply(int requestId) {
        // Only send_message, receive_reply and invoke pass through failed. Failures from the other
        // forwarding methods leave the connection in its manager.
        return _proxyConnection.poll_reply(requestId);
    }

    public void cancel_request(int requestId, long timeout) {
        _proxyConnection.cancel_request(requestId, timeout);
    }

    public com.mivotro.vbroker.ProtocolEngine.Message invoke(
            com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long timeout, long qosTimeout) {
        try {
            return _proxyConnection.invoke(request, timeout, qosTimeout);
        } catch (SystemException ex) {
            throw failed(ex);
        }
    }

    public com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout) {
        return _proxyConnection.receive_message(timeout);
    }

    public void addReplyHandler(com.mivotro.vbroker.GIOP.RequestMessage request,
                                MessageProtocolConnector.ReplyHandler handler) {
        _proxyConnection.addReplyHandler(request, handler);
    }

    public IOR locate(byte[] objectKey, Version version) {
        return _proxyConnection.locate(objectKey, version);
    }

    public Connection getConnection() {
        // This can differ from the transport given to the base class once the proxy connection has
        // been replaced.
        return _proxyConnection.getConnection();
    }

    public boolean inUse() {
        return _proxyConnection.inUse();
    }

    public long lastUsed() {
        return _proxyConnection.lastUsed();
    }

    public boolean BiDirEnabled() {
        return _proxyConnection.BiDirEnabled();
    }

    /**
     * Only leaves the manager: the socket belongs to the proxy's connection.
     */
    public boolean close() {
        // With no manager nothing happens. It always returns true, and the proxy connection stays
        // open for other targets that share it.
        if (_manager != null) {
            _manager.destroy(this);
        }
        return true;
    }

    public String toString() {
        return "FirewallConnection[proxy connection=" + _proxyConnection + "]";
    }
}
