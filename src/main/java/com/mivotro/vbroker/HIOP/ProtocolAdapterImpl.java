/*
 * Serves one accepted HTTP connection: readMessage parses a request line and headers off the
 * socket into an HttpRequest, and dispatchMessage routes it by Content-Type and URI. HIOP requests
 * to the root path go to a GIOP adapter. That adapter is created once per connection and reads and
 * writes through a ServletConnection rebound to each request and response. Other paths go to
 * servlets looked up in the shared HttpResourceManager. Per-method counters, the last-use time and
 * an in-flight count describe the connection's activity, and a response without keep-alive closes
 * the connection.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.IOP.Constants;
import com.mivotro.vbroker.ProtocolEngine.Connection;
import com.mivotro.vbroker.ProtocolEngine.Message;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.orb.TcpConnectionInfo;
import com.mivotro.vbroker.orb.ThreadLocal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.MARSHAL;

public class ProtocolAdapterImpl
    implements ProtocolAdapter, Constants
{
    ServerEngine    _se;
    Connection      _connection;
    /**
     * Carries the local and remote addresses and the resource manager into each parsed request.
     */
    HttpMessageContext _context;
    HttpResourceManager _resMgr;
    ORB              _orb;
    /**
     * Created together with _adapter on the first HIOP request and reused for every later one.
     */
    ServletConnection _tunnel;
    ProtocolAdapter  _adapter;
    InputStream _input;
    OutputStream _output;
    /**
     * Counts requests currently inside dispatchMessage; inUse reports whether it is above zero.
     */
    int _currentRequestCount;
    long _lastUsed = System.currentTimeMillis();

    /**
     * Totals of GET, POST and PUT requests seen by dispatchMessage; other methods are not counted.
     */
    long _gets, _posts, _puts;
    
    static final byte[] EMPTY_BODY = new byte[0];


    /**
     * Sets only the ORB and engine; the connection, context and streams stay null, so reading and
     * dispatching need the other constructor.
     */
    public ProtocolAdapterImpl(ORB orb, ServerEngine se)
    {
        _orb = orb;
        _se = se;
    }

    /**
     * The connection must also be a ProtocolEngine Connection, since it is cast to one as well as
     * being used as TcpConnectionInfo.
     */
    public ProtocolAdapterImpl(ORB orb, TcpConnectionInfo connection, HttpResourceManager mgr, ServerEngine se)
    {
        _orb = orb;
        _resMgr = mgr;
        _connection = (Connection)connection;
        _se = se;
        _context = new HttpMessageContext(connection.getLocalHostName(),
                                          connection.getLocalPortNumber(),
                                          connection.getHostName(),
                                          connection.getPortNumber(),
                                          _resMgr);
        _input = connection.getInputStream();
        _output = connection.getOutputStream();
        
    }
    

    /**
     * Reads one byte at a time up to a line feed, mapping each byte straight to a char, and drops
     * a single trailing carriage return, so "GET / HTTP/1.1\r\n" yields "GET / HTTP/1.1". End of
     * stream before the line feed is an IOException, so the result is never null.
     */
    private String readLine()
        throws IOException
    {
        StringBuffer buf = new StringBuffer(1024);
        for (;;) {
            int ch = _input.read();
            if (ch == -1)
                throw new IOException("Peer disconnected socket");
            if (((char)ch) == '\n')
                break;
            buf.append((char)ch);
        }
        
        int len = buf.length()-1;
        if( len >= 0 && buf.charAt(len) == '\r' )
            buf.setLength(len);
        return buf.toString();
    }
    

    public Message readMessage(ThreadLocal tl)
    {
        try {
            HttpRequest request = new HttpRequest(_context, _input);
            String line = null;

            // Skips any empty lines before the request line; because readLine never returns null,
            // only empty lines repeat the loop.
            do {
                line = readLine();
            } while( line == null || line.equals(""));
            

            
            request.setRequestLine(line);
            line = readLine();
            // Headers end at the first empty line; a malformed header becomes MARSHAL by way of
            // MalformedRequestException.
            for( ; line != null & line.length() != 0; line = readLine() ) {
                try {
                    request.setHeaderLine(line);
                }
                catch (MalformedValueException e) {
                    throw new MalformedRequestException(e.toString());
                }
            }
            
            // initialize the request body
            request.getInputStream();
        
            if( _orb.debug ) {
                _orb.println("A HTTP message read from " + _connection + ": ");
                _orb.println(request);
            }
            return request;
        }
        catch (IOException ioe) {
            // A socket error or a disconnect in the middle of a request becomes COMM_FAILURE.
            throw new COMM_FAILURE(ioe.toString());
        }
        catch (MalformedRequestException mfre) {
            throw new MARSHAL(mfre.toString());
        }
    }

    /**
     * Runs a tunnelled GIOP request: marks the thread as a tunnel and checks the HIOP version. The
     * GIOP adapter then reads the message from the request body and dispatches it through the
     * ServletConnection bound to this request and response.
     */
    public void dispatchHIOP(HttpServletRequest req, HttpServletResponse resp, ThreadLocal tl)
        throws IOException
    {
        ((ServerThreadInfo)tl).isTunnel(true);
        String version = req.getHeader("VisiBroker");
        
        // A request without the HIOP/1.0 header is still accepted when it is form-urlencoded;
        // anything else gets 400. Calls reached from dispatchMessage always have a non-null
        // content type here.
        if( version == null || !version.equals("HIOP/1.0")) {
            // for backward compatibility check URLencoding
            String ctype = req.getContentType();
            if(!ctype.equals("application/x-www-form-urlencoded"))
            {
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST,"Unknown HIOP version");
                return;
            }
        }
        
        ProtocolAdapter adapter = adapter(req, resp);
        // Errors while reading the GIOP message propagate to the caller; only dispatch failures
        // become a 500 response.
        Message message = adapter.readMessage(tl);
        try {
            adapter.dispatchMessage(message, tl);
        }
        catch(Throwable thr) {
            if( _orb.debug) thr.printStackTrace();
            resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Creates the tunnel and GIOP adapter once under double-checked locking, then rebinds the
     * tunnel to this request and response, which also resets its streams.
     */
    private ProtocolAdapter adapter(HttpServletRequest req, HttpServletResponse resp)
    {
        if(_adapter == null) {
            synchronized (this) {
                if (_adapter == null) {
                    _tunnel = new ServletConnection(_orb, _connection);
                    _adapter = new GiopProtocolAdapter(_orb, _tunnel, _se);
                }
            }
        }
        _tunnel.init(req, resp);
        return _adapter;
        
    }
    

    /**
     * The root path answers GET with an empty body and sets nothing for other methods. Other paths
     * map to a resource name and its servlet, giving 404 when none is registered and 500 when the
     * servlet throws.
     */
    void dispatchHTTP(HttpRequest request, HttpResponse response, ThreadLocal tl)
        throws ServletException, IOException, MalformedRequestException
    {
        String relativePath = request.getRequestURI();
        String method = request.getMethod();
        if( relativePath.equals("/") ) {
            if( method.equalsIgnoreCase("GET"))
                response.setContentLength(0);
            return;
        }
        
        String servletName = _resMgr.getResourceName(relativePath);
        Servlet servlet = _resMgr.getServlet(servletName);
        if( _orb.debug ) _orb.println("HTTP request is dispatched to " + servlet);
        if( servlet != null ) {
            request.setRequestTarget(servletName);
            try {
                servlet.service(request,response);
            }
            catch(Exception e) {
                if(_orb.debug) e.printStackTrace();
                response.sendError(response.SC_INTERNAL_SERVER_ERROR);
            }
        }
        else {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }
    
    public Connection getConnection()
    {
        return _connection;
    }
    

    public void dispatchMessage(Message msg, ThreadLocal tl)
    {

        HttpRequest request = (HttpRequest)msg;
        // The response is written straight to this connection's socket stream.
        HttpResponse response = new HttpResponse(request, _output);

        String contentType = request.getContentType();
        String method = request.getMethod();
        String relpath = request.getRequestURI();

        if( method.equalsIgnoreCase("GET"))
            _gets++;
        else if( method.equalsIgnoreCase("POST"))
            _posts++;
        else if( method.equalsIgnoreCase("PUT"))
            _puts++;
        _lastUsed = System.currentTimeMillis();
        
        try {
            // Incremented inside the try so the finally always balances it, even when dispatch
            // throws.
            _currentRequestCount++;
            // For example, POST / with application/x-hiop goes to dispatchHIOP, while the same
            // type on /admin goes to a servlet. application/x-reverse-hiop on / writes nothing,
            // and any other type goes to a servlet.
            if( contentType != null && (contentType.equals("application/x-hiop")
                                        || contentType.equals("application/x-www-form-urlencoded"))) {
                // HIOP server
                if( relpath.equals("") || relpath.equals("/")) {
                    dispatchHIOP(request, response, tl);
                }
                else {
                    // if Content-Type is HIOP and URI is not "" or "/"
                    // then this is a normal HTTP request.
                    dispatchHTTP(request, response, tl);
                }
            }
            else if( contentType != null && (contentType.equals("application/x-reverse-hiop"))
                     && (relpath.equals("") || relpath.equals("/"))) {
                // HIOP client: nothing to dispatch
            }
            else {
                dispatchHTTP(request, response, tl);
            }
            // Closing the response stream completes the response before the keep-alive check.
            response.getOutputStream().close();
            if( _orb.debug ) {
                _orb.println("A HTTP response send to " + _connection + ": ");
                _orb.println(response);
            }
            
            // Without keep-alive, the connection is flushed and closed, and COMM_FAILURE tells the
            // caller the connection is finished.
            if (!response.keepAlive()) {
                _connection.flush();
                _connection.close();
                throw new COMM_FAILURE("shutdown HTTP connection");
            }
        }
        catch (Exception e) {
            if (_orb.debug)
                _orb.println("HIOP/HTTP dispatcher error: " + e.toString());
            // the response was not sent: drop the connection, or its client waits for it forever
            close();
            // A COMM_FAILURE, including the keep-alive one above, is rethrown unchanged; any other
            // exception is wrapped in one.
            throw e instanceof COMM_FAILURE ? (COMM_FAILURE)e : new COMM_FAILURE(e.toString());
        }
        finally {
            _currentRequestCount--;
        }
    }

    /**
     * Empty: this adapter queues no work, which isWorkAvailable also reports.
     */
    public void dispatchOnMainThread()
    {
    }
    
    public void setWorkAvailable(boolean workAvailable, Message msg, ThreadLocal tl)
    {
    }

    public boolean isWorkAvailable()
    {
        return false;        
    }

    public boolean inUse()
    {
        return (_currentRequestCount > 0);
    }

    public long lastUsed()
    {
        return _lastUsed;
    }

    /**
     * Errors while closing are ignored, so this always reports success; reject and failed
     * dispatches both use it.
     */
    public boolean close()
    {
        try {
            _connection.close(); 
        }
        catch(Exception e) {
            // ignore
        }
        return true;
        
    }

    public void reject()
    {
        close();
    }

    public long getTotalGets() {
        return _gets;
    }
    public long getTotalPuts() {
        return _puts;
    }
    public long getTotalPosts() {
        return _posts;
    }
    
    
    /**
     * GIOP counts come from the tunnel adapter and stay 0 until the first HIOP request creates it.
     */
    public long getTotalRequests()
    {
        if (_adapter != null)
            return ((GiopProtocolAdapter)_adapter).getTotalRequests();
        return 0;
    }

    public long getTotalLocateRequests()
    {
        if (_adapter != null)
            return ((GiopProtocolAdapter)_adapter).getTotalLocateRequests();
        return 0;
    }

    public long getTotalCancelRequests()
    {
        if (_adapter != null)
            return ((GiopProtocolAdapter)_adapter).getTotalCancelRequests();
        return 0;
    }    

}
