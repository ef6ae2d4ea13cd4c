/*
 * Relays raw TCP bytes between one client and a fixed destination. The constructor binds a
 * listening socket and records the local address and port as the source. run accepts exactly one
 * client, closes the listener, opens the destination connection inside ReverseChannel, and then
 * copies client-to-destination on this thread while ReverseChannel copies the other way. Both
 * directions run through channel and share _destroyed and _lastUse, so an error or idle timeout in
 * one stops the other. configure sets the static timeouts, block size and logger for all channels
 * and must run before any logging path is reached.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.Logging.SimpleLogger;
import com.mivotro.vbroker.orb.ORB;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.omg.CORBA.INTERNAL;

public class PassThruChannel extends Thread
{
   /**
    * These static defaults apply until configure replaces them for every channel.
    */
   private static int _streamBlockSize = 16384;
   private static int _streamTimeout = 2000;
   private static int _connectionTimeout = 0;
   private static int _logLevel = 0;
   private static SimpleLogger _logger;
   private static String _localHost;
   private String _name;
   private ListenPoint _destination;
   private ListenPoint _source;
   private ServerSocket _srcListener;
   private Socket _src;
   private Socket _dest;
   private ReverseChannel _rev;
   private long _lastUse;
   private boolean _destroyed = false;
   private boolean _ready = false;
   
   /**
    * Returns once run has set _ready just before accept. The unsynchronized check skips locking
    * when already ready, and interrupts are ignored so waiting goes on.
    */
   public void waitTillReady()
   {
     if (!_ready) {
       synchronized (this) {
           while (!_ready) {
               try {
                   wait();
               } catch (java.lang.InterruptedException e) {
               }
           }
       }
     }
   }

   /**
    * Owns the destination connection and copies destination-to-client on its own thread.
    */
   private static class ReverseChannel extends Thread
   {
      private final PassThruChannel owner;

      public ReverseChannel(PassThruChannel channel,
                            int timeout)
                            throws SocketException,
                                   IOException,
                                   UnknownHostException
      {
            owner = channel;
            // ListenPoint ports are shorts, so ports above 32767 are stored negative and adding
            // 65536 restores them: -25536 becomes 40000. A failed connect throws here, before
            // either copy thread starts.
            channel._dest = new Socket(channel._destination.host,
                                       (channel._destination.port < 0)
                                       ? (channel._destination.port + 65536)
                                       : ((int) channel._destination.port));
            if (_logLevel >= 6)
            _logger.info("",
                             channel._name + ": opened connection to" +
                             " destination [" + channel._destination.host + "," +
                                ((channel._destination.port < 0)
                                ? (channel._destination.port + 65536)
                                : ((int) channel._destination.port)));
            try
            {
               // The read timeout wakes blocked reads so idle time can be checked, and linger 0
               // makes close drop the connection at once.
               channel._dest.setSoTimeout(timeout);
               channel._dest.setSoLinger(true,0);
            }
            catch (SocketException e)
            {
               _logger.log(0, null,
                               channel._name + ": Setting socket timeout threw exception",
                               null, e);
               // Closed before rethrowing so the half-set-up socket is released.
               channel._dest.close();
               throw e;
            }
      }

      public void run()
      {
         PassThruChannel.channel(owner,true);
      }
   }

   public static void configure(int block, int timeout, int cTimeout, int logLevel,
		                SimpleLogger logger)
   {
      _streamBlockSize = block;
      _streamTimeout = timeout;
      _connectionTimeout = cTimeout;
      _logLevel = logLevel;
      _logger = logger;
   }
      
   public PassThruChannel(ListenPoint lp, int listeningPort)
                          throws IOException
   {
      _destination = lp;
      // With port 0 the system picks a free port, which getLocalPort then reports.
      _srcListener = new ServerSocket(listeningPort);
      // set the accept timeout for the connection
      _srcListener.setSoTimeout(_connectionTimeout);
      // The port is cast to short here and converted back to unsigned wherever it is displayed.
      _source = new ListenPoint(getLocalHost(), (short) _srcListener.getLocalPort());
      // Builds a label such as "[40000 ==> [host,8080]]" for logging.
      _name = new StringBuffer().append("[").append(
        (_source.port < 0)?(_source.port + 65536):((int) _source.port)).append(
        " ==> [").append(
        _destination.host).append(",").append(
        (_destination.port < 0)?(_destination.port + 65536):((int) _destination.port)).append(
        "]]").toString();
      if (_logLevel >= 6)        
      _logger.info("", 
                       "Created channel: " + _name);
   }

   private static String getLocalHost()
   {
      // Resolved once and cached for all channels, falling back to loopback if the lookup fails.
      if (_localHost == null)
      {
         try
         {
            _localHost = InetAddress.getLocalHost().getHostAddress();
         }
         catch (Exception e)
         {
            /*
             * Get address from DNS failure, default to loop-back
             */
             if (_logLevel >= 7)
            _logger.debug("Channel: getLocalHost exception: " + e);
            _localHost = "127.0.0.1";
         }
         if (_logLevel >= 7)
          _logger.debug("Channel: getLocalHost: " + _localHost);
      }
      return _localHost;
   }

   public ListenPoint getSource()
   {
      return _source;
   }
   
   public ListenPoint getDestination()
   {
      return _destination;
   }
   
   public boolean isAccepting()
   {
      // Becomes false once run closes the listener, or when a copy loop destroys the channel.
      return _srcListener != null;
   }

   public void run()
   {

      /*
       * Wait for source connection
       */
      try
      {
	     synchronized(this)
		 {
			// Set before accept so callers in waitTillReady are released as the channel starts
			// listening.
			_ready = true;
			notifyAll();
		}
 
           _src = _srcListener.accept();
      }
      catch (SocketTimeoutException e)
      {
        _destroyed = true;
        return;
      }
      catch (IOException e)
      {
         _destroyed = true;
	 
	 e.printStackTrace();
         throw new INTERNAL();
      }
      finally
      {
        try{
	  // Runs on every path, so each channel accepts at most one client.
	  _srcListener.close();
	} catch (Exception e2) {}
        _srcListener = null;
      }

      if (_logLevel >= 6)
      _logger.info("", _name + ": Accepted connection");

      try
      {
         _src.setSoTimeout(_streamTimeout);
         _src.setSoLinger(true,0);

         // This constructor connects to the destination; if that fails, the IOException is caught
         // below and the finally block closes the client socket.
         _rev = new ReverseChannel(this,_streamTimeout);
         _rev.start();
         // Blocks until the forward copy ends. Closing both sockets afterwards also ends a read
         // blocked on the reverse thread.
         this.channel(this,false);
         _src.close();
         _src = null;
         _dest.close();
         _dest = null;
      }
      catch  (SocketException e)
      {
      }
      catch (IOException e)
      {
      }
      finally
      {
         // Reached with _src still open only when setup or copying threw before the normal close.
         if (_src != null)
         {
            try {
               _src.close();
            } catch (IOException e2) {}
            _src = null;
         }
      }
   }
   
   /**
    * reverse selects destination-to-client, otherwise client-to-destination.
    */
   static void channel(PassThruChannel channel, boolean reverse)
   {
      // Each call allocates its own buffer, so the two directions never share one.
      byte[] limit = new byte[_streamBlockSize];
      int len;
      String arrow;
      Socket io,oo;
      
      if (reverse)
      {
         arrow = "<<<<<";
         io = channel._dest;
         oo = channel._src;
      }
      else
      {
         arrow = ">>>>>";
         io = channel._src;
         oo = channel._dest;
      }
      
      try
      {
         InputStream input = io.getInputStream();
         OutputStream output = oo.getOutputStream();
         for (;;)
         {
            try
            {
               if (_logLevel >= 7)
               _logger.debug(arrow + channel._name + ": reading....");
               len = input.read(limit);
               if (_logLevel >= 7)
               _logger.debug(arrow + channel._name + ": Received " + len + "bytes");

               // Checked after each read, so destruction by the other direction stops this loop on
               // the next read or timeout; -1 means the peer closed.
               if (channel._destroyed || len == -1)
                  break;

               // Shared by both directions, so traffic either way keeps the channel alive.
               channel._lastUse = System.currentTimeMillis();

               output.write(limit,0,len);
               if (_logLevel >= 7)
               _logger.debug(arrow + channel._name + ": Wrote " + len + "bytes");

            }
            catch(InterruptedIOException e)
            {
               /*
                * Timed out !
                */
               synchronized(channel)
               {
                  // Only an idle period longer than the stream timeout ends the channel: with 2000
                  // ms, last use 1500 ms ago keeps looping, while 2500 ms destroys it. If no data
                  // ever moved and lastUsed was never called, _lastUse is 0, so the first timeout
                  // destroys it.
                  if ((System.currentTimeMillis() - channel._lastUse) >
                       _streamTimeout)
                  {
                     channel._destroyed = true;
       	             if (channel._srcListener != null) {
        	          	try {
           			  channel._srcListener.close();
	        		} catch (Exception e2) {
                          	}
                          	channel._srcListener = null;
                     	     }

                     if (_logLevel >= 7)
                     _logger.debug(arrow + channel._name +
                                       ": destroyed");
                     break;
                  }
               }                 
             
            }
            catch(IOException e)
            {
               synchronized(channel)
               {
                  // Any other I/O error destroys the channel at once, without the idle check.
                  channel._destroyed = true;
                  if (channel._srcListener != null)
                  {
                     try{
                        channel._srcListener.close();
                     } catch (Exception e2){}
                     channel._srcListener = null;
                  }
                  if (_logLevel >= 7)
                  _logger.debug(arrow + channel._name + ": destroyed");
                  break;
               }
            }
         } 
      } catch (IOException e)
      {
      }  
   }

   public String getChannelName()
   {
      return _name;
   }
   
   public boolean isDestroyed()
   {
      return _destroyed;
   }
   
   public void lastUsed(long last)
   {
      // Lets the caller reset the idle clock, for example so a fresh channel survives its first
      // read timeout.
      _lastUse = last;
   }
    
   public static void main(String[] argv) throws Exception
   {
      // Initialize ORB
      ORB orb = 
            (ORB) org.omg.CORBA.ORB.init(argv, null);
      
      // Test setup with a 10 second accept timeout and debug logging at level 7.
      PassThruChannel.configure(16384,2000,10000,7,orb.logger());

      // argv[0] is the destination port on this host; argv[1] is the port to listen on.
      PassThruChannel channel = new PassThruChannel(
                                        new ListenPoint(getLocalHost(), 
                                                        (short) Integer.parseInt(argv[0])),
                                        Integer.parseInt(argv[1]));
      System.err.println("Created Channel: " + channel._name);
      channel.start();
   }
}
