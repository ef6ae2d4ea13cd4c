/*
 * Opens a server socket channel, binds its socket to a local port, and turns each connection
 * accepted through a selector into a protocol adapter registered for reads. Without deferred
 * accept, the constructor binds at once, scanning ports from _port up to limit. With deferred
 * accept, binding waits for activateServerSocket, which sets found and wakes waiting threads.
 * accept blocks until found is true, so it only proceeds after a successful bind. destroy closes
 * the channel.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.DeferAcceptListener;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCMnio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.omg.CORBA.COMM_FAILURE;

public class ListenerNio extends Listener implements DeferAcceptListener  {
    protected ServerSocketChannel _serverChannel;

    /**
     * Synchronized so notifyAll runs while holding the monitor that accept waits on; a bind
     * failure surfaces as COMM_FAILURE and leaves found unchanged.
     */
    public synchronized void activateServerSocket() {
        try {
            bindServerSocket();
            found = true;
            notifyAll();
        } catch (IOException e) {
            throw new COMM_FAILURE (e.toString());
        }
    }

    public void bindServerSocket() throws IOException {
        // Binds to the wildcard address only when both flags are set. Otherwise host is resolved
        // first, and a resolution failure is an IOException that the constructor treats like a
        // failed bind.
        if (no_se_host && no_specified_localhost)
            _serverSocket.bind (new InetSocketAddress (_port));
        else {
            InetAddress ia = InetAddress.getByName (host);
            _serverSocket.bind (new InetSocketAddress (ia, _port));
        }
    }

    ListenerNio (ORB orb, ServerConnectionManager manager, String objAdapterName, String rsaId) {
        super (orb, manager, objAdapterName, rsaId, true);
        String excMessage = "";
        try {
            _serverChannel = ServerSocketChannel.open ();
            _serverSocket = _serverChannel.socket();
        } catch (IOException e) {
            throw new COMM_FAILURE (e.toString ());
        }
        // For example, _port 1024 with limit 1026 tries 1024, 1025 and 1026 and stops at the first
        // bind that succeeds, so _port holds the bound port; excMessage keeps only the last
        // failure.
        while (!_deferAccept && _port <= limit) {
            try {
                bindServerSocket();
                found = true;
                break;
            } catch (IOException e) {
                excMessage = e.toString ();
            }
            _port++;
            host = origHost; // Reset to original "host"
        }
        // Fails only when a bind was attempted and every port failed; under deferred accept the
        // listener is built unbound.
        if (!(_deferAccept || found)) {
            throw new COMM_FAILURE (excMessage);
        }
        init (manager, profile, objAdapterName);
    }

    public ProtocolAdapter accept (SelectionKey key, long timeStamp, SocketSCMnio aB) {        
        ProtocolAdapter pa;
        try {
            // wait until the server socket has been activated
            if (!found) {
                synchronized (this) {
                    while (!found) {
                        try {
                            wait ();
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            SocketChannel sc = ((ServerSocketChannel)key.channel()).accept();
            Socket so = sc.socket();
            so.setTcpNoDelay (_noDelay);
            ConnectionNio co = new ConnectionNio (_orb, so);
            co.setSCMSelector (key.selector());
            co.setSocketSCM ( aB);            
            pa = createPA (co);
            co.setProtocolAdapter (pa);
            // NIO requires the channel to be non-blocking before register. The adapter is attached
            // to the read key so that a read-ready selection yields it directly.
            sc.configureBlocking (false);
            sc.register (key.selector(), SelectionKey.OP_READ, pa);
        } catch (Exception e) {
            host = origHost; // Reset to original "host"
            throw new COMM_FAILURE (e.toString ());
        }
        return pa;
    }

    public ServerSocketChannel getChannel() {
        return _serverChannel;
    }

    public void destroy() {
        try {
            _serverChannel.close();
        } catch (IOException e) {
            throw new COMM_FAILURE (e.toString());
        }            
    }
}
