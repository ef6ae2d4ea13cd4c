/*
 * Wraps one TCP socket as an ORB connection that reads and writes whole byte ranges. It turns I/O
 * errors into CORBA COMM_FAILURE and expired time limits into TIMEOUT. The client constructor
 * connects to a profile's host and port, moving on to the next local port the protocol manager
 * yields whenever binding fails, and can run that connect on a helper thread so the caller waits
 * only as long as the timeout. The socket constructor wraps a socket that is already connected.
 * read, write and close share the socket, its streams, the cached read timeout, the closed flag
 * and the ex field through which helper threads hand failures back, while byte counters and the
 * measured send time feed the QoS and connection-info interfaces.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ManagerImpl;
import com.mivotro.vbroker.ProtocolEngine.QoSTimeInfo;
import com.mivotro.vbroker.ProtocolEngine.SocketConnection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.util.SystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TIMEOUT;

public class Connection implements SocketConnection, TcpConnectionInfo, QoSTimeInfo
{
    protected Socket      _socket;
    /**
     * Set only after a close succeeds; write checks it before touching the stream.
     */
    protected boolean       _socketClosed;
    protected InputStream _input=null;
    protected OutputStream _output=null;
    protected boolean _noDelay;
    protected ORB _orb;
    protected ProfileBodyValue _endpoint;
    protected long _readBytes;
    protected long _writeBytes;
    /**
     * Written by the connect and write helper threads and read by the calling thread after it
     * wakes.
     */
    protected Exception ex=null;
    protected long _actualSendTime;
    protected static final byte[] EMPTY_OBJECT_KEY = new byte[0];
    private boolean _doneNotification = false;
    /**
     * Last value given to setSoTimeout, so the socket option is only changed when the wanted
     * timeout differs; 0 matches a new socket's default of no limit.
     */
    protected long _lastReadTimeoutVal = 0;

    public Connection(ORB orb, ProfileBodyValue endpoint, boolean noDelay, long timeout)
    {
        // A null local host and port 0 leave the choice of local address to getClientLocalHost.
        this(orb, endpoint, null /* local host */,  0 /* local port */, noDelay, timeout);
    }

    /**
     * timeout is divided by 10000 to give the wait in milliseconds, and zero or less connects on
     * the calling thread with no limit; apart from TIMEOUT every failure leaves as COMM_FAILURE.
     */
    public Connection(ORB orb, final ProfileBodyValue endpoint, final String localhost, final int unusedPort, boolean noDelay, final long timeout)
    {
        _orb = orb;
        _endpoint = endpoint;
        _noDelay = noDelay;
        // try binding to any available port
        int portIndex;
        int localPort;
        final ManagerImpl mgr = (ManagerImpl)orb.protocolManager();
        // The seed is fetched once, so each retry index of this connect draws from the same port
        // sequence.
        final int lportSeed = mgr.getLocalPortSeed();

        try
        {
            if (timeout > 0)
            {
                final Connection lock = this;
                // Single-element array so the caller and the inner thread share one mutable flag;
                // it is only touched under lock.
                final boolean[] abandoned = { false };
                Thread t = new Thread( new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            int portIndex = 0;
                            int localPort = mgr.getLocalPort( portIndex++, lportSeed );
                            for(boolean retry = true; retry;)
                            {
                            retry = false;
                            InetAddress clientLocalHost =
                                 mgr.getClientLocalHost( localhost, localPort );
                                try
                                {
                                    // With no client local host the socket connects from a
                                    // system-chosen address and port, so the manager's port is not
                                    // applied.
                                    if (clientLocalHost == null)
                                    {
                                        _socket = new Socket(endpoint.host, endpoint.port);
                                    }
                                    else

                                    {
                                        _socket = new Socket(endpoint.host, endpoint.port, clientLocalHost, localPort);
                                    }
                                }
                                catch (BindException x)
                                {
                                    // A BindException means the chosen local port was taken; the
                                    // loop tries the next index, while any other exception ends
                                    // the loop and is stored in ex.
                                    localPort = mgr.getLocalPort( portIndex++, lportSeed );
                                    retry = true;
                                }
                            }
                        }
                        catch (Exception x)
                        {
                            ex = x;
                        }
						finally
						{
							synchronized( lock )
							{
								// Checked under the same lock the caller uses to decide, so a
								// socket that connects after the caller has given up is closed
								// here instead of being left open.
								if (abandoned[0] && _socket != null)
								{
									try
									{
										_socket.close();
									}
									catch (IOException ignored)
									{
									}
								}
								lock.notify();
							}
						}
                    }
                }
                , "Connect Thread");
    
                // Daemon so a connect that never returns does not keep the JVM alive.
                t.setDaemon( true );
                try
                {
                    // The thread is started while the lock is held, so its notify in finally
                    // cannot run until wait releases the lock. Example: timeout 50,000,000 gives a
                    // wait of 5000 ms.
                    synchronized( lock )
                    {
                        t.start();
                        lock.wait(timeout/10000L);
                    }
                }
                catch (InterruptedException ie)
                {
                }
                synchronized( lock )
                {
                    // A socket that exists when the wait ends counts as success, even if the wait
                    // ended by expiry rather than notify.
                    abandoned[0] = (_socket == null);
                }
                if (abandoned[0])
                {
                    // A connect failure reported in time is rethrown and becomes COMM_FAILURE in
                    // the outer catch; otherwise the thread is interrupted and the caller gets
                    // TIMEOUT.
                    if(ex != null)
                    {
                        throw ex;
                    }
                    t.interrupt();
                    throw new TIMEOUT("Connection Timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                }
            }
            else
            {
                // Same bind-retry loop as the helper thread, run on the calling thread with no
                // time limit.
                portIndex = 0;
                localPort = mgr.getLocalPort( portIndex++, lportSeed );
                for( boolean retry = true;; )
                {
                    if(!retry)
                    {
                    break;
                    }
                    retry = false;
                    InetAddress clientLocalHost = mgr.getClientLocalHost( localhost, localPort );
                    try
                    {
                        if (clientLocalHost == null)
                        {
                            _socket = new Socket(endpoint.host, endpoint.port);
                        }
                        else
                        {
                            _socket = new Socket(endpoint.host, endpoint.port, clientLocalHost, localPort);
                        }
                    }
                    catch (BindException x)
                    {
                        localPort = mgr.getLocalPort( portIndex++, lportSeed );
                        retry = true;
                    }
                }
            }
            if (orb.debug)
            {
                orb.println("Created " + _socket);
            }
            
            // Linger on with 0 seconds makes close drop unsent data and reset the connection at
            // once instead of lingering.
            _socket.setSoLinger(true, 0);
            // send data as soon as possible
            _socket.setTcpNoDelay(_noDelay);

            _input = _socket.getInputStream();
            _output = _socket.getOutputStream();
        }
        catch (TIMEOUT ex)
        {
            // TIMEOUT is itself a RuntimeException, so without this catch the next one would wrap
            // it as COMM_FAILURE.
            throw ex;
        }
        catch (Exception ex)
        {
            // Every other setup failure is rethrown here as COMM_FAILURE.
            throw new COMM_FAILURE(ex.toString());
        }
    }

    /**
     * Wraps an already connected socket without setting linger or no-delay; _endpoint stays null
     * until getPeerProfile builds it.
     */
    public Connection(ORB orb, Socket socket)
    {
        _orb = orb;
        _socket = socket;
        try
        {
            _input = _socket.getInputStream();
            _output = _socket.getOutputStream();
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.toString());
        }
    }

    public Socket getSocket()
    {
        return _socket;
    }

     /**
     * Reads bytes with timeouts across possible multiple packets.
     */

	public void read( boolean firstTimeout, boolean sync, byte[] buf, int offset, int length, long readTimeout )
    {
        try
        {
            // Loops until exactly length bytes are in buf from offset on. The timeout is divided
            // by 10000 to give milliseconds, e.g. 30,000,000 becomes 3000.
            if (readTimeout > 0)
            {
                readTimeout /= 10000L;
            }
            if (_orb.debug)
            {
                _orb.print("Reading " + length + " bytes at offset " + offset + " from " + _socket + " with timeout "  + readTimeout + " msecs ... ");
            }
            // When firstTimeout is false the read blocks with no limit.
            if (!firstTimeout)
            {
                    readTimeout = 0;
            }

            int total = length;

            while( length > 0 )
            {
                if (_lastReadTimeoutVal != readTimeout)// check if we have a new value
                {
                    _socket.setSoTimeout( (int)readTimeout );

                    _lastReadTimeoutVal = readTimeout;
                }
                int len = _input.read(buf, offset, length);
                  if(len == -1) // socket is closed
                  {
                      throw new IOException("Peer disconnected socket"); // force an exception
                  }
                offset += len;
                length -= len;
		        // Only the first read of a call is limited; if it returns 100 of 500 bytes, the
		        // other 400 are read with SO_TIMEOUT 0.
		        readTimeout = 0;
            }
            if (_orb.debug)
            {
                _orb.println("complete");
            }
            _readBytes += total;
        }
        catch (IOException ex)
        {
            // Only a timeout while the limit is still in force maps to TIMEOUT, and the connection
            // stays open; end of stream and other errors close it and raise COMM_FAILURE.
            if(readTimeout > 0 && ex instanceof InterruptedIOException)
            {
                if (_orb.debug)
                {
                    _orb.println("timed out");
                }
                throw new TIMEOUT("Read timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
            }
            else
            {
                if (_orb.debug)
                {
                    _orb.println("failed");
                }
                close();
                throw new COMM_FAILURE(ex.toString());
            }
        }
    }

    /**
     * Writes all the bytes.
     */
    public void write(final boolean firstTimeout, boolean sync, final byte[] buf, final int offset, final int length, long writeTimeout)
    {
        // A connection whose close succeeded is refused at once.
        if(_socketClosed) // already closed exception
        { 
            throw new COMM_FAILURE(); 
        }

        try
        {
            long start = 0;
            long stop = 0;
            if (writeTimeout > 0)
            {
                writeTimeout /= 10000L;
            }

            if (_orb.debug)
            {
                _orb.print("Writing " + length + " bytes at offset " + offset + " to " + _socket + " timeout " + writeTimeout + " msecs... ");
            }
            _actualSendTime = 0;
            if (writeTimeout > 0)// apply timeout
            {
                // With a limit, the write runs on a helper thread and the caller waits at most
                // writeTimeout milliseconds for it.
                start = SystemUtil.currentTimeMillis();
                final Object lock = new Object();
                _doneNotification = false;

                Thread t = new Thread( new Runnable()
                {
                    public void run()
                    {
                        // Cleared so an error from an earlier use of ex is not taken as this
                        // write's failure.
                        ex = null;
                        try
                        {
                            _output.write(buf, offset, length);
                        }
                        catch (IOException j)
                        {
                            ex = j;
                        }
						finally
						{
							synchronized( lock )
							{
								lock.notify();
								// Set in the same locked block as notify, so the caller, reading
								// it under the lock, sees whether the writer really finished.
								_doneNotification = true;
							}
						}
                    }
                }
                , "Write Thread");
                t.setDaemon( true );//so that jvm does not wait if thread is stuck
                try
                {
					synchronized (lock)
					{
						t.start();

						if (_orb.debug)
						{
							_orb.print("Sending the message with timeout " + writeTimeout + "ms: ");
						}
						if( !_doneNotification )
							lock.wait( writeTimeout );
					}
                }
                catch (InterruptedException ie)
                {
                }

                stop = SystemUtil.currentTimeMillis();
                // The elapsed time is recorded whether or not the write finished.
                _actualSendTime = stop - start;
                t.interrupt();
                boolean done;
                synchronized( lock )
                {
                    done = _doneNotification;
                }
                // An unfinished write leaves the stream in an unknown state, so the connection is
                // closed before TIMEOUT is thrown.
                if (!done)
                {
                    close();
                    throw new TIMEOUT("Send timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                }
                if (ex != null)
                {
                    _actualSendTime = 0L;// some problem with socket put 0 so that it is not counted
                    // An interrupted write maps to TIMEOUT and leaves the connection open; other
                    // I/O errors close it.
                    if (ex instanceof InterruptedIOException)
                    {
                        throw new TIMEOUT("Send timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                    }
                    else
                    {
                        // else throw close ex
                        close();
                        throw new COMM_FAILURE(ex.toString());
                    }
                }

            }
            else
            {
                // Without a limit the write blocks on the calling thread.
                _output.write(buf, offset, length);

                if (_orb.debug)
                {
                    _orb.println("complete");
                }
            }
            // Counted once the write has completed.
            _writeBytes += length;
        }
        catch (IOException ex)
        {
                // Any I/O error on the direct write closes the connection before COMM_FAILURE.
                if (_orb.debug)
                {
                    _orb.println("failed");
                }
                close();
                throw new COMM_FAILURE(ex.toString());
        }
    }

    // causes all buffered data to be flushed out
    public void flush()
    {
        try
        {
            // Flush errors are ignored; a broken connection shows up on the next read or write.
            _output.flush();
        }
        catch (IOException _ex)
        {
        }
    }

    // closes this connection
    public void close()
    {
        try
        {
            // If close throws, _socketClosed stays false and the error leaves as COMM_FAILURE.
            _socket.close();
            _socketClosed = true;
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.toString());
        }
    }

    // returns true if connection is connected
    public boolean isConnected()
    {
        try
        {
            // An IOException from available is taken to mean the connection is gone.
            _input.available();
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }

    public ProfileValue getPeerProfile()
    {
        // Accepted connections have no endpoint, so one is built once from the remote address and
        // port and then reused.
        if (_endpoint == null)
        {
            _endpoint = new ProfileImpl(_orb);
            _endpoint.host = getHostName();
            _endpoint.port = getPortNumber();
        }
        return _endpoint;
    }

    public OutputStream getOutputStream()
    {
        return _output;
    }

    public InputStream getInputStream()
    {
        return _input;
    }

    public String getLocalHostName()
    {
        return _socket.getLocalAddress().getHostAddress();
    }

    public int getLocalPortNumber()
    {
        return _socket.getLocalPort();
    }

    public String getHostName()
    {
        return _socket.getInetAddress().getHostAddress();
    }

    public int getPortNumber()
    {
        return _socket.getPort();
    }

    public String name()
    {
        // Format is local host:port --> remote host:port, with numeric addresses.
        return getLocalHostName() + ":" + getLocalPortNumber() + " --> " + getHostName() + ":" + getPortNumber();
    }

    public String toString()
    {
        return "Connection[" + "socket=" + _socket + "]";
    }
    public long getTotalBytesRead()
    {
        // Increases only when a read call has received every byte asked for.
        return _readBytes;
    }

    public long getTotalBytesWrote()
    {
        // Increases only after a whole write call has completed.
        return _writeBytes;
    }
    /**
     * Always false in this class.
     */
    public boolean isDataAvailable() { return false; }
    public long getActualSendTime()
    {
        return _actualSendTime;
    }

    public void setActualSendTime(long sendTime)
    {
        // Replaces the value measured by the last timed write.
        _actualSendTime= sendTime;
    }
}
