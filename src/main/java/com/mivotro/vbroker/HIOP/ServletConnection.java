/*
 * Presents a servlet request and response as an ORB Connection, so GIOP code reads its message
 * from the request body and writes its reply into the response. It is built either around one
 * request and response, or around an accepted socket connection and rebound per request with init,
 * which clears the cached streams. Streams are fetched lazily on first read or write, and byte
 * counters add up across requests. Address queries prefer the request, then the wrapped
 * connection, then empty values.
 */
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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.COMM_FAILURE;

public class ServletConnection implements Connection, TcpConnectionInfo
{

    ORB                 _orb;
    HttpServletRequest  _request;
    HttpServletResponse _response;
    InputStream         _input;
    OutputStream        _output;
    ProfileBodyValue    _endpoint;
    /**
     * The wrapped socket connection is used here only for address queries; it is never read,
     * written or closed.
     */
    Connection          _connection;
    /**
     * Running totals kept across init calls.
     */
    long                _readBytes;
    long                _writeBytes;

    private static final byte[]      EMPTY_OBJECT_KEY = new byte[0];

    /**
     * Binds one request and response at once; with no wrapped connection, getPortNumber always
     * returns 0.
     */
    public ServletConnection(ORB orb, HttpServletRequest request, HttpServletResponse response)
    {
        _orb = orb;
        _request = request;
        _response = response;
        initResponse();

    }

    public ServletConnection(ORB orb, Connection connection)
    {
        _orb = orb;
        _connection = connection;
    }
    
    /**
     * Rebinds to the next request and response; the null streams make the next read and write
     * fetch them from the new pair.
     */
    public void init (HttpServletRequest request, HttpServletResponse response) {
        _request = request;
        _response = response;
        _input = null;
        _output = null;
        initResponse();
    }


    /**
     * Marks every response as HIOP content.
     */
    void initResponse()
    {
        if( _response != null ) {
            _response.setContentType("application/x-hiop");
            _response.setHeader("Server","VisiBroker/4.0");
        }
    }
    

    /**
     * Loops until exactly size bytes are stored from start, since one read may return fewer. For
     * example, size 12 read as 8 and then 4 fills buf[start] through buf[start+11]. _readBytes
     * grows only after the full amount arrives.
     */
    public void read(boolean lock, boolean atomic, byte[] buf, int start, int size, long timeout)
    {
        try {
            if (_request == null) {
                throw new IOException("Invalid ServletConnection");
            }

			InputStream is = getInputStream();
            int size2read = size;
            while( size2read > 0 ) {
                int count = is.read(buf, start, size2read);
                if (count == -1)
                    throw new IOException("Peer disconnected socket");
                start += count;
                size2read -= count;
            }

            _readBytes += size;
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    /**
     * Writes the whole range in one call through the HIOP output stream; with no response bound,
     * it fails with COMM_FAILURE.
     */
    public void write(boolean lock, boolean atomic, byte[] buf, int start, int size, long timeout)
    {
        try {
            if (_response == null) {
                throw new IOException("Invalid ServletConnection");
            }
            OutputStream os = getOutputStream();
            os.write(buf, start, size);
            _writeBytes += size;
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }

    }

    public HttpServletResponse getResponse()
    {
        return _response;
    }

    /**
     * Leaves the wrapped connection open; closing it is up to whoever holds it.
     */
    public void close()
    {
        // no op
    }
    /**
     * Before the body stream is fetched, being connected only means a request is bound;
     * afterwards, a failing available() means disconnected.
     */
    public boolean isConnected()
    {
        if (_input == null) {
            return _request != null;
        }
        try {
            _input.available();
        }
        catch (IOException e) {
            return false;
        }
        return true;
    }

    public void flush()
    {
        try {
            _output.flush();
        }
        catch (IOException ex) {
        }
    }

    /**
     * Built once from the peer's host and port and then cached; init does not reset it, so later
     * requests reuse the first peer's values.
     */
    public ProfileValue getPeerProfile()
    {
        if (_endpoint == null) {
            _endpoint = new ProfileImpl(_orb);
            _endpoint.host = getHostName();
            _endpoint.port = getPortNumber();
        }
        return _endpoint;
    }

    public InputStream getInputStream()
    {
        if( _input == null ) {
            try {
                _input = _request.getInputStream();
            }
            catch (IOException e) {
                throw new COMM_FAILURE(e.toString());
            }
        }
        return _input;
    }

    /**
     * Wraps the response in a HiopServletOutputStream once per binding; an error while building it
     * becomes COMM_FAILURE.
     */
    public OutputStream getOutputStream()
    {
        if( _output == null ) {
            try {
                _output = new HiopServletOutputStream(_response);
            }
            catch (IOException e) {
                throw new COMM_FAILURE(e.toString());
            }
        }
        return _output;
    }

    /**
     * Tries the bound request first, then the wrapped connection if it carries TCP details, and
     * otherwise returns an empty string.
     */
    public String getLocalHostName()
    {
        if( _request != null )
            return _request.getServerName();
        if (_connection != null && _connection instanceof TcpConnectionInfo )
            return ((TcpConnectionInfo)_connection).getLocalHostName();
        return "";
    }

    public int getLocalPortNumber()
    {
        if( _request != null )
            return _request.getServerPort();
        if (_connection != null && _connection instanceof TcpConnectionInfo )
            return ((TcpConnectionInfo)_connection).getLocalPortNumber();
        return 0;
    }


    public String getHostName()
    {
        if( _request != null )
            return _request.getRemoteHost();
        if (_connection != null && _connection instanceof TcpConnectionInfo)
            return ((TcpConnectionInfo)_connection).getHostName();
        return "";
    }
 
    /**
     * Unlike the other lookups, the remote port never comes from the request, only from the
     * wrapped connection.
     */
    public int getPortNumber()
    {
        if (_connection != null && _connection instanceof TcpConnectionInfo)
            return ((TcpConnectionInfo)_connection).getPortNumber();
        return 0;
    }

    public long getTotalBytesRead() {
        return _readBytes;
    }
    public long getTotalBytesWrote() {
        return _writeBytes;
    }

    /**
     * Formats as local host:port --> remote host:port, for example "srv:8088 --> cli:51234".
     */
    public String name()
    {
        return getLocalHostName() + ":" + getLocalPortNumber() + " --> " +
            getHostName() + ":" + getPortNumber();
    }

    /**
     * Always false: readiness is not tracked for this connection.
     */
    public boolean isDataAvailable()
	{
		return false;
	}

}
