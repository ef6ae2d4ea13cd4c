package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.Closure;
import com.mivotro.vbroker.interceptor.VBIServerRequestInfo;
import com.mivotro.vbroker.poa.ActivationRecord;

import java.util.HashMap;
import java.util.Stack;

import org.omg.CORBA.OBJ_ADAPTER;

/**
 * What a server thread knows about the request it is serving: the activation record, operation,
 * servant locator cookie and closure (saved and restored by push/pop around nested calls), the
 * connection and protocol adapter it came from, and named attributes.
 */
public class ServerThreadInfo extends ThreadLocal {
    private ActivationRecord _ar;
    private String _operation;
    private Object _cookie;
    private Closure _closure;
    /**
     * Holds the saved {ar, operation, cookie, closure} frames, one for each push not yet popped.
     */
    private final Stack _frames = new Stack();

    private VBIServerRequestInfo _vbiInfo;
    private Connection _connection;
    private ProtocolAdapter _protocolAdapter;
    private com.mivotro.vbroker.CORBA.portable.OutputStream _output;
    private ServerConnectionManager _scManager;
    private boolean _tunnel;
    /**
     * Attributes are not saved by push or pop, so nested calls on the thread share them. The map
     * is unsynchronized and belongs to the owning thread.
     */
    private final HashMap _attributes = new HashMap();

    protected ServerThreadInfo(ORB orb) {
        super(orb);
    }

    /**
     * A fresh instance, for a pool thread that keeps it for its whole life.
     */
    public static ServerThreadInfo create(ORB orb) {
        // Every call makes a new instance. Nothing is shared with the instance that instance()
        // returns.
        return new ServerThreadInfo(orb);
    }

    /**
     * The instance of the calling thread: the one a pool thread was started with, otherwise the
     * one kept in the ORB's state for the thread.
     */
    public static ServerThreadInfo instance(ORB orb) {
        Thread thread = Thread.currentThread();
        // A pool thread carries its own instance. It is used only if it belongs to this ORB;
        // otherwise the ORB's per-thread state is used.
        if (thread instanceof ThreadPool.PoolWorker) {
            ThreadLocal tls = ((ThreadPool.PoolWorker) thread).getTls();
            if (tls instanceof ServerThreadInfo && tls._orb == orb)
                return (ServerThreadInfo) tls;
        }
        ThreadLocal tl = orb.getThreadLocalObject();
        // The instance is created on first use and kept, so later calls on this thread get the
        // same one.
        if (tl._serverThreadInfo == null)
            tl._serverThreadInfo = create(orb);
        return tl._serverThreadInfo;
    }

    /**
     * Throws OBJ_ADAPTER when the thread is not serving a request.
     */
    public ActivationRecord getAR() {
        // A null record is the only sign that no request is being served.
        if (_ar == null)
            throw new OBJ_ADAPTER("No request is being served by this thread");
        return _ar;
    }

    public void setAR(ActivationRecord ar) {
        _ar = ar;
    }

    public String getOperation() {
        return _operation;
    }

    public void setOperation(String operation) {
        _operation = operation;
    }

    public Object getCookie() {
        return _cookie;
    }

    public void setCookie(Object cookie) {
        _cookie = cookie;
    }

    public void setClosure(Closure closure) {
        _closure = closure;
    }

    /**
     * Saves the request state, so a call served on this thread while another is in progress
     * (a collocated call) does not lose the outer one.
     */
    public void push() {
        // Only these four fields are saved. The connection, adapter, output stream, tunnel flag
        // and attributes stay shared with the outer call.
        _frames.push(new Object[] { _ar, _operation, _cookie, _closure });
    }

    public void pop() {
        // A pop without a matching push clears the request state instead of throwing
        // EmptyStackException.
        if (_frames.isEmpty()) {
            _ar = null;
            _operation = null;
            _cookie = null;
            _closure = null;
            return;
        }
        // Restores the fields in the same order push stored them.
        Object[] frame = (Object[]) _frames.pop();
        _ar = (ActivationRecord) frame[0];
        _operation = (String) frame[1];
        _cookie = frame[2];
        _closure = (Closure) frame[3];
    }

    public VBIServerRequestInfo getVBIServerInfo() {
        return _vbiInfo;
    }

    public void setVBIServerInfo(VBIServerRequestInfo info) {
        _vbiInfo = info;
    }

    public Connection getConnection() {
        return _connection;
    }

    public void setConnection(Connection connection) {
        _connection = connection;
    }

    public ProtocolAdapter getProtocolAdapter() {
        return _protocolAdapter;
    }

    public void setProtocolAdapter(ProtocolAdapter adapter) {
        _protocolAdapter = adapter;
    }

    /**
     * The reply stream of the request being served, for interceptors that look at it.
     */
    public com.mivotro.vbroker.CORBA.portable.OutputStream getOutputStream() {
        return _output;
    }

    public void setOutputStream(com.mivotro.vbroker.CORBA.portable.OutputStream output) {
        _output = output;
    }

    /**
     * Whether the requests this thread serves came tunnelled through HTTP.
     */
    public boolean isTunnel() {
        return _tunnel;
    }

    public void isTunnel(boolean tunnel) {
        _tunnel = tunnel;
    }

    public ServerConnectionManager getSCManager() {
        return _scManager;
    }

    public void setSCManager(ServerConnectionManager manager) {
        _scManager = manager;
    }

    public Object getAttribute(String name) {
        // Returns null both for a name never set and for one set to null.
        return _attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        _attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        _attributes.remove(name);
    }
}
