package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.TcpConnectionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;

/**
 * A Connection that carries each flushed message as an HTTP request, returning the reply through
 * an in-process pipe.
 */
public class URLConnection 
        implements Connection, TcpConnectionInfo
{
    private ORB _orb;
    private HiopInputStream _input; 
    private HiopOutputStream _output;
    private ProfileBodyValue _endpoint;
    private long _readBytes;
    private long _writeBytes;
    private final static byte[] EMPTY_OBJECT_KEY = new byte[0];

    /**
     * Constructor.
     *
     * @param orb - the owner orb.
     */
    public URLConnection(ORB orb, String url, boolean allowUserInteraction, 
			 Properties properties)
    {
	_orb = orb;
	
	try 
	{ 
	    PipedOutputStream poss = new PipedOutputStream();
	    URL _url = new URL(url);
	    // Opens and connects once so an unreachable URL fails here as COMM_FAILURE, not at first
	    // use; this connection is not reused.
	    _url.openConnection().connect();
	    _output = new HiopOutputStream(_orb, _url, poss, allowUserInteraction,
	            properties);
	    // Reads see only data that flush pipes in from HTTP responses.
	    _input = new HiopInputStream(_orb, poss);
	}
        catch (IOException ex) 
        {
	    throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
	}
    }

    /**
     * Read length bytes of data from the connection.
     * Block until the total buffer has been received.
     *
     * @param block - ignored.
     * @param read - ignored.
     * @param buffer - where to put data.
     * @param offset - offset within buffer.
     * @param length - # of bytes to get.
     */
    public void read (boolean block, boolean read, byte[] buffer, 
                      int offset, int length, long waitTime)
    {
	try 
	{
	    if (_orb.debug)
		_orb.print("Reading " + length + " bytes " +
			   "at offset " + offset + " from " +
			   _input + " ... ");

	    // Loops because a pipe read can return fewer bytes than requested; blocks until a reply
	    // has been piped in.
	    int total = length;
	    while (length > 0) 
	    {
		int amountRead = _input.read(buffer, offset, length);
		if (amountRead == -1) 
		{
		    throw new IOException("Peer disconnected socket");
		}
		length -= amountRead;
		offset += amountRead;
	    }
	    if (_orb.debug)
		_orb.println("complete");

	    _readBytes += (long) total;

	} 
	catch (IOException ex)
	{
	    if (_orb.debug)
	    {
		_orb.println("failed");
	    }
	    // Any read failure closes the connection before raising COMM_FAILURE.
	    close();	    
	    throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
	}
    }
    
    /**
     * Write length bytes of data to the connection.
     * Block until the total buffer is written.
     *
     * @param block - ignored.
     * @param write - ignored.
     * @param buffer - where to put data.
     * @param offset - offset within buffer.
     * @param length - # of bytes to put.
     */
    public void write(boolean block, boolean write, byte[] buffer, 
                      int offset, int length, long waitTime)
    {
	if (_orb.debug)
	    _orb.print("Writing " + length + " bytes " +
		       "at offset " + offset + " to " +
		       _output + " ... ");
	
	// Only buffers the bytes; nothing reaches the network until flush.
	_output.write(buffer, offset, length);
	if (_orb.debug)
	    _orb.println("complete");
	
	_writeBytes += (long) length;
    }
    
    /**
     * Flush any data written to underlying connection.
     */
    public void flush()
    {
	try 
	{
	    _output.flush();
	}
        catch(Exception ex) 
        {
	    if (_orb.debug) ex.printStackTrace();
	    throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
	}
    }
    
    /**
     * Close the underlying connection.
     */
    public void close()
    {
	try 
	{
	    _output.close();
	}
        catch (IOException ex)
        {
	    throw new org.omg.CORBA.COMM_FAILURE(ex.toString());
	}
    }

    /**
     * Predicate to determine if connection is still "alive".
     */
    public boolean isConnected()
    {
	// HTTP holds no lasting socket, so this always reports connected.
	return true;
    }
    
    public ProfileValue getPeerProfile()
    {
	// Built on first call from the URL host and port, then cached.
	if (_endpoint == null) 
	{
	    URL url = _output.getURL();
	    _endpoint = new ProfileImpl(_orb);
	    _endpoint.host = url.getHost();
	    _endpoint.port = url.getPort();
	}
	return _endpoint;
    }
    /**
     * Always false; data only appears in the pipe during flush.
     */
    public boolean isDataAvailable(){return false;}
    public OutputStream getOutputStream()
    {
	return _output;
    }

    public java.io.InputStream getInputStream()
    {
	return _input;
    }
    
    public String getLocalHostName()
    {
        return _orb.getLocalHost();
    }

    public int getLocalPortNumber()
    {
        // No local port is bound between requests, so this always returns 0.
        return 0;
    }
    public String getHostName()
    {
	return _output.getURL().getHost();
    }
    
    public int getPortNumber()
    {
	// URL.getPort returns -1 when the URL names no port.
	return _output.getURL().getPort();
    }
    
    public long getTotalBytesRead()
    {
	return _readBytes;
    }

    public long getTotalBytesWrote()
    {
	return _writeBytes;
    }
    
    public String name()
    {
	return _output.getURL().toString();
    }

    public String toString()
    {
	return "HiopConnection[url=" + _output.getURL() + "]";
    }
}
