/*
 * A connection for a socket backed by a non-blocking SocketChannel, which a SocketSCMnio watches
 * on a shared selector. Reads and writes go straight to the channel, and when a read finds no
 * bytes it waits on a private per-connection selector, which nextMessageAvailable also uses to
 * poll for incoming data. reregisterForRead closes that private selector and gives the channel's
 * key on the shared selector back to the SocketSCMnio, lowering a synchronized busy count. The
 * setters for the shared selector and the SocketSCMnio have to be called before reregisterForRead.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SocketSCMnio;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TIMEOUT;

public class ConnectionNio extends  Connection
{
    /**
     * Private selector, opened lazily and registered for OP_READ, and closed by close and
     * reregisterForRead.
     */
    private Selector hotSelector = null;
    protected Selector _scmSelector = null;
    protected SocketSCMnio _socketSCM=null;
    private static final boolean debugEnabled=false;
    protected SocketChannel _sc;
    protected ServerProtocolAdapter _pa;
    /**
     * Milliseconds a read waits on the selector per round while no bytes arrive.
     */
    private final int _spinnerTime = 2000;
    /**
     * Static, so the warning about failing to open a selector is logged once for all connections.
     */
    private static boolean _selectorWarninglogged=false;

    /**
     * Guarded by this object's monitor through the synchronized accessors.
     */
    private int _busyCount = 0;
        
    public ConnectionNio(ORB orb, Socket socket)
    {
        super(orb, socket);
        // getChannel returns null unless the socket was created from a SocketChannel.
        _sc = _socket.getChannel();
    }

    // returns true if data became available for reading within the given timeout
    public boolean nextMessageAvailable(int timeOut)
    {
        // create records whether the selector was opened in this call, so the channel is
        // registered exactly once per selector.
        boolean create = false;
        if (hotSelector == null)
        {
            create = true;
            try
            {
                hotSelector = Selector.open();
            }
            catch (Exception ex)
            {
                // Failing to open a selector is reported as no message available; the warning
                // needs logLevel 4 or more.
                if(_orb.logLevel >= 4)
                {
                    if(!_selectorWarninglogged)
                    {
                        _orb.logger().warning("ConnectionNio.nMA()", "Error opening selector. It is recommended that the limit on number of open files per process be raised.");
                        _selectorWarninglogged=true;
                    }
                    if(_orb.debug)
                    {
                        ex.printStackTrace();
                    }
                }
                return false;
            }
        }
        try
        {
            if (create)
            {
                if(!_sc.isOpen())
                {
                    throw new COMM_FAILURE("SocketChannel is closed");
                }
                // Registering with a selector requires the channel to be in non-blocking mode.
                _sc.register(hotSelector, SelectionKey.OP_READ );
            }
            long start=0;
            long stop = 0;
            int numKeys = 0;
            // A timeout of 0 polls without blocking; any other value waits up to that many
            // milliseconds.
            if(timeOut == 0)
            {
                numKeys = hotSelector.selectNow();
            }
            else
            {
                numKeys = hotSelector.select(timeOut);
            }
            if(numKeys == 0) // timed out
            {
                return false;
            }

            // Cleared so the next select counts the key again; a key left in the selected set
            // would make later selects report 0.
            hotSelector.selectedKeys().clear();
            return true;
        }
        catch (ClosedChannelException cex)
        {
           // A closed channel gives COMM_FAILURE without another close; other I/O errors close the
           // connection first.
           throw new COMM_FAILURE(cex.toString());
        }
        catch (IOException ex)
        {
            if (_orb.debug)
            {
                ex.printStackTrace();
            }
            close();
            throw new COMM_FAILURE(ex.toString());
        }
    }

     /**
     * Reads bytes with timeouts across possible multiple packets.
     */
    public void read( boolean firstTimeout, boolean sync, byte[] buf, int offset, int length, long readTimeout )
    {
        try
        {
            // 	change the timeout units
            if (readTimeout > 0)
            {
                // Converted to milliseconds as in the parent read, e.g. 5,000,000 becomes 500.
                readTimeout /= 10000L;
            }
            if (_orb.debug)
            {
                _orb.print("Reading " + length + " bytes at offset " + offset + " from " + _socket + " with timeout "  + readTimeout + " msecs ... ");
            }

            if (!firstTimeout)
            {
                readTimeout = 0;
            }

            int total = length;
            boolean firsttime = true;
            // Channel reads fill buf directly and advance the buffer's position themselves; offset
            // and length only drive the loop.
            ByteBuffer buffer = ByteBuffer.wrap( buf, offset, length );
            // A deadline exists only when the first read is limited; 0 means no limit.
            long deadline = readTimeout > 0 ? System.currentTimeMillis() + readTimeout : 0;
			int len=-1;

          while( length > 0 )
          {
                if (_lastReadTimeoutVal != readTimeout)// check if we have a new value
                {
                    _socket.setSoTimeout( (int)readTimeout );

                    _lastReadTimeoutVal = readTimeout;
                }

                len = _sc.read(buffer);

              // A non-blocking read returns 0 when nothing has arrived, so the thread waits on the
              // selector instead of spinning.
              if(len == 0)
              { 
                  // nothing read yet: wait on the selector until data arrives
                  if(hotSelector == null )
                  {
                      hotSelector = Selector.open();
                      _sc.register(hotSelector, SelectionKey.OP_READ );
                  }
                  long start=0;
                  long stop = 0;
                  long waitMs = _spinnerTime;
                  // Until the first byte arrives the wait is capped at the time left, at least 1
                  // ms. Example: 500 ms left gives min(2000, 500) = 500.
                  if(firsttime && deadline > 0)
                  {
                      waitMs = Math.max(1L, Math.min(waitMs, deadline - System.currentTimeMillis()));
                  }
                  int numKeys = hotSelector.select(waitMs);
                  if(numKeys > 0)
                  {
                      hotSelector.selectedKeys().clear();
                  }
                  else if(firsttime && deadline > 0 && System.currentTimeMillis() >= deadline)
                  {
                      throw new TIMEOUT("Read timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                  }
              }
              else
              {
                  firsttime = false;
              }
              if(len == -1) // socket is closed
              {
                  throw new IOException("Peer disconnected socket"); // force an exception
              }
              offset += len;
              length -= len;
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
            // Timeouts while the limit holds map to TIMEOUT; end of stream and other I/O errors
            // close the connection and raise COMM_FAILURE.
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
        if(_socketClosed) // already closed exception
        { 
            throw new COMM_FAILURE(); 
        }
		// Channel writes advance this buffer's position, so each loop pass continues from where
		// the last one stopped.
		final ByteBuffer buff = ByteBuffer.wrap( buf, offset, length );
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
                start = System.currentTimeMillis();
                final ConnectionNio lock = this;
                // Set by the writer under the lock; the caller reads it before the lock is
                // released.
                final boolean[] done = new boolean[1];
                boolean sent = false;

                Thread t = new Thread( new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            int len = length;

                            while( len > 0 )
                            {
                                // A non-blocking write may accept only part of the buffer, so it
                                // repeats until every byte has gone.
                                len -= _sc.write(buff);
                            }
                        }
						catch (IOException j)
						{
							ex = j;
						}
                        finally
                        {
                           synchronized( lock )
                           {
                               done[0] = true;
                               lock.notify();
                            }
                        }
                    }
                }
                , "Write Thread");
                t.setDaemon( true );//so that jvm does not wait if thread is stuck
                try
                {
                    synchronized( lock )
                    {
                        t.start();

                        if (_orb.debug)
                        {
                            _orb.print("Sending the message with timeout " + writeTimeout + "ms: ");
                        }
                        // The writer cannot notify before this point, because it needs the lock
                        // held until wait releases it.
                        lock.wait( writeTimeout );
                        sent = done[0];
                    }
                }
                catch (InterruptedException ie)
                {
                }

                stop = System.currentTimeMillis();
                _actualSendTime = stop - start;
                // Interrupting a thread that is still blocked in a channel write closes the
                // channel, as channels that can be interrupted do.
                t.interrupt();
                // A write error and an unfinished write both give TIMEOUT here, with the send time
                // reset to 0.
                if (ex != null || !sent)
                {
                    _actualSendTime = 0L;
                    throw new TIMEOUT("Send timed out", 1330446336, CompletionStatus.COMPLETED_MAYBE);
                }
            }
            else
            {
                // Without a limit the same write loop runs on the calling thread.
                int len = length;

                while(len > 0)
                {
                    len -= _sc.write(buff);
                }
                if (_orb.debug)
                {
                    _orb.println("complete");
                }
            }// apply no timeout
            _writeBytes += length;
        }
        catch (IOException ex)
        {
            if (_orb.debug)
            {
                _orb.println("failed");
            }
            close();
            throw new COMM_FAILURE(ex.toString());
        }
    }
// closes this connection
    public void close()
    {
        // The private selector is closed first, ignoring errors, so it no longer holds a key for
        // the channel.
        if (hotSelector != null)
        {
            try
            {
                hotSelector.close();
            }
            catch (IOException e)
            {}
            hotSelector = null;
        }
        try
        {
            // Closing the channel also closes its socket; _socketClosed is set only if this
            // succeeds.
            _sc.close();
            _socketClosed = true;
        }
        catch (IOException ex)
        {
            throw new COMM_FAILURE(ex.toString());
        }
    }

    //SocketChannel specific public interfaces.
    public void setProtocolAdapter(ProtocolAdapter pa) { _pa=(ServerProtocolAdapter)pa; }
    public void setSocketSCM(SocketSCMnio socketSCM) { _socketSCM=socketSCM; }
    /**
     * Drops the private selector, so a later read or nextMessageAvailable opens a new one, and
     * gives the channel back to the shared selector.
     */
    public void reregisterForRead()
    {
        try
        {
            hotSelector.close();
        }
        catch (Exception e)
        {}
        hotSelector = null;
        // Needs the channel registered with the selector given to setSCMSelector, since keyFor
        // returns null otherwise.
        SelectionKey s = _sc.keyFor(_scmSelector);
        // A cancelled key is not handed back and leaves the busy count unchanged.
        if (s.isValid())
        {
            decrementBusyCount();
            _socketSCM.addForSelection(s);
        }
    }
    public void setSCMSelector(Selector scmSelector) { _scmSelector=scmSelector; }

    private synchronized void print(String msg)
    {
        System.out.println("ConnectionNio\t:" +Thread.currentThread()+"\t"+msg);
    }

    /**
     * Raises the busy count; reregisterForRead lowers it when it hands the key back.
     */
    public synchronized void incrementBusyCount()
    {
        _busyCount++;
    }
    public synchronized void decrementBusyCount()
    {
        _busyCount--;
    }
    public synchronized int getBusyCount()
    {
        return _busyCount;
    }
}
