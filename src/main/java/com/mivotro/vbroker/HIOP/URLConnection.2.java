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

public class URLConnection implements Connection, TcpConnectionInfo
{
    private ORB                 _orb;
    private HiopInputStream     _input;		
    private HiopOutputStream    _output;
    private ProfileBodyValue    _endpoint;
    private long                _readBytes;
    private long                _writeBytes;

    private static final byte[] EMPTY_OBJECT_KEY = new byte[0];


    public URLConnection(ORB orb, String urlStr, boolean persistent, Properties connectionInfo)
    {
        _orb = orb;
        try {
            PipedOutputStream pisStream = new PipedOutputStream();
            URL url = new URL(urlStr);
            java.net.URLConnection conn = url.openConnection();
            conn.connect();
            // the pipe connects HiopOutputStream to HiopInputStream
            _output = new HiopOutputStream(_orb, url, pisStream, persistent, connectionInfo);
            _input = new HiopInputStream(_orb, pisStream);
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }


    public void read(boolean lock, boolean atomic, byte[] buf, int start, int size, long timeout)
    {
        try {
        	if (_orb.debug) {
			    _orb.print("Reading " + size + " bytes at offset " + start + " from " + _input + " ... ");
			}
			int size2read = size;
            while( size2read > 0 ) {
                int count = _input.read(buf, start, size2read);
                if (count == -1)
                    throw new IOException("Peer disconnected socket");
                start += count;
                size2read -= count;
            }
			if (_orb.debug) {
                _orb.println("complete");
            }
            _readBytes += size;
        }
        catch (IOException e) {
        	if (_orb.debug) {
                _orb.println("failed");
            }
			close();
			throw new COMM_FAILURE(e.toString());
        }
    }

    public void write(boolean lock, boolean atomic, byte[] buf, int start, int size, long timeout)
    {
    	if (_orb.debug) {
            _orb.print("Writing " + size + " bytes at offset " + start + " to " + _output + " ... ");
        }
        _output.write(buf, start, size);
    	if (_orb.debug) {
            _orb.println("complete");
        }
        _writeBytes += size;
    }

    public void flush()
    {
        try {
            _output.flush();
        }
        catch(Exception e) {
            if (_orb.debug)
                e.printStackTrace();
            throw new COMM_FAILURE(e.toString());
        }
    }

    public void close()
    {
        try {
            _output.close();
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public boolean isConnected()
    {
        return true;
    }

    public ProfileValue getPeerProfile()
    {
        if (_endpoint == null) {
            URL url = _output.getURL();
            _endpoint = new ProfileImpl(_orb);
            _endpoint.host = url.getHost();
            _endpoint.port = url.getPort();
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
        return _orb.getLocalHost();
    }

    public int getLocalPortNumber()
    {
        return 0;   // not using local port
    }


    public String getHostName()
    {
        return _output.getURL().getHost();
    }
 
    public int getPortNumber()
    {
        return _output.getURL().getPort();
    }

    public long getTotalBytesRead() {
        return _readBytes;
    }

    public long getTotalBytesWrote() {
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

    public boolean isDataAvailable()
    {
        return false;
    }
}
