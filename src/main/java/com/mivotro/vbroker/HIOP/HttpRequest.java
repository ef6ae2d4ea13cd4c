/*
 * Wraps one parsed HTTP request as a servlet request so that servlets run by the broker can read
 * it. Parsing code feeds it through setRequestLine, the header fields inherited from HttpMessage,
 * and setRequestTarget. After that the getters work their answers out lazily. The URI object
 * splits scheme, target, path info and query on first use, and Authorization and Content-Length
 * are parsed once and written back in parsed form. The body stream, the reader and the parameter
 * table are each built on first request and then kept. Sessions, cookies, attributes, security and
 * async calls get null, false, empty values or exceptions.
 */
package com.mivotro.vbroker.HIOP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class HttpRequest extends HttpMessage implements HttpServletRequest
{
  /**
   * Method token from the request line, trimmed. It must be set before getParams, which calls
   * equalsIgnoreCase on it.
   */
  String                 _method;
  HttpRequestURI         _uri;
  // cached parameters
  Dictionary             _params;
  /**
   * Body stream built once by getInputStream and returned by every later call, getReader included.
   */
  HttpInputStream        _stream;
  /**
   * Raw connection input; only getInputStream reads from it.
   */
  InputStream            _input;
  BufferedReader         _reader;

  HttpRequest( HttpMessageContext context, InputStream in )
  {
    super( context );
    _input = in;
  }

  // implements HttpServletRequest ---------------------------------------------
  public String getAuthType()
  {
    // The field holds either the raw header text or an HttpAuthorization cached by an earlier
    // call. A parse failure leaves the raw text in place and yields null.
    Object o = getField( "Authorization" );
    if ( o != null )
    {
      try
      {
        if ( o instanceof HttpAuthorization )
          return ((HttpAuthorization)o).getScheme();
        else
        {
          HttpAuthorization auth = new HttpAuthorization( o.toString() );
          // Writing the parsed object back lets getRemoteUser and later calls reuse it without
          // parsing again.
          setField( "Authorization", auth );
          return auth.getScheme();
        }
      }
      catch ( Exception e )
      {
      }
    }
    return null;
  }

  public Cookie[] getCookies()
  {
    return null;
  }

  public String getMethod()
  {
    return _method;
  }

  public String getPathInfo()
  {
    return _uri.getPathInfo();
  }

  public String getPathTranslated()
  {
    // Path info is mapped under the resource manager's document root; a request with no path info
    // yields null.
    String path = getPathInfo();
    if ( path != null )
      return _context.getResMgr().getRealPath( path );
    return path;
  }

  public String getQueryString()
  {
    return _uri.getQueryString();
  }

  public String getRemoteUser()
  {
    // Uses the same lazy parse and write-back as getAuthType; a missing header or failed parse
    // gives null.
    Object o = getField( "Authorization" );
    if ( o == null )
      return null;

    if ( o instanceof HttpAuthorization )
      return ((HttpAuthorization)o).getUser();
    else
    try
    {
      HttpAuthorization auth = new HttpAuthorization( o.toString() );
      setField( "Authorization", auth );
      return auth.getUser();
    }
    catch ( Exception e )
    {
      return null;
    }
  }

  public String getRequestURI()
  {
    // The query is cut from the raw URI text, e.g. "/orb/x?a=1" gives "/orb/x". An absolute URI in
    // the request line stays absolute.
    String s = _uri.toString();
    int q = s.indexOf( '?' );
    return q < 0 ? s : s.substring( 0, q );
  }

  public String getRequestedSessionId()
  {
    return null;
  }

  public String getServletPath()
  {
    // The target set by setRequestTarget; if none was set, the whole path after parsing.
    return _uri.getTarget();
  }

  public HttpSession getSession( boolean create )
  {
    return null;
  }

  public boolean isRequestedSessionIdFromCookie()
  {
    return false;
  }

  public boolean isRequestedSessionIdFromUrl()
  {
    return false;
  }

  public boolean isRequestedSessionIdValid()
  {
    return false;
  }

  // implements ServletRequest -------------------------------------------------
  public Object getAttribute( String name )
  {
    return null;
  }

  public int getContentLength()
  {
    // The value may be header text or an Integer cached earlier. A missing or non-numeric value
    // yields -1, which getInputStream treats as an unknown length.
    Object o = getField( "Content-Length" );
    if ( o != null )
    {
      try
      {
        if ( !(o instanceof Integer) )
        {
          o = new Integer( o.toString() );
          setField( "Content-Length", o );
        }
        return ((Integer)o).intValue();
      }
      catch ( Exception e )
      {
      }
    }
    return -1;
  }

   public String getContentType(){return getHeader("Content-Type");}

  public ServletInputStream getInputStream() throws IOException {
      // Double-checked so that concurrent first callers end up with one stream.
      if (_stream == null) {
          synchronized (this) {
              if (_stream == null) {
                  int len = getContentLength();
                  // With a known length, exactly len bytes are copied into memory, so bytes after
                  // the body on the connection stay unread. For example, len 10000 reads in chunks
                  // of at most 4096, giving 4096, 4096 and 1808 when each read fills its chunk.
                  // len 0 gives an empty stream without touching the input.
                  if (len >= 0) {
                      try {
                          java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
                          byte[] c = new byte[Math.min(len, 4096)];
                          int pos = 0, n;
                          while (pos < len) {
                              n = _input.read(c, 0, Math.min(c.length, len - pos));
                              // End of input before len bytes means the body is incomplete, so a
                              // short body is never passed on as if whole.
                              if (n == -1 && pos < len) {
                                  throw new IOException("Peer disconnected socket");
                              }
                              bos.write(c, 0, n);
                              pos += n;
                          }

                          _stream = new HttpInputStream(bos.toByteArray());
                      } catch (OutOfMemoryError e) {
                          throw new IOException("Content is too large: " + len);
                      }
                  } else {
                      // When the length is unknown, the raw input is wrapped directly instead of
                      // being buffered.
                      _stream = new HttpInputStream(_input);
                  }
              }
          }
      }
      return _stream;
  }

  public String getParameter( String name )
  {
    // The table is built once and shared with getParameterNames, getParameterValues and
    // getParameterMap.
    if ( _params == null )
      _params = getParams();
    // Multiple values are joined with ", ", e.g. "a=1&a=2" gives "1, 2"; getParameterValues keeps
    // them apart.
    String[] ret = (String[])_params.get( name );
    if ( ret != null )
    {
      StringBuffer sb = new StringBuffer( ret[0] );
      for ( int i = 1; i < ret.length; i++ )
      {
        sb.append( ", " );
        sb.append( ret[i] );
      }
      return sb.toString();
    }
    else
      return null;
  }

  public Enumeration getParameterNames()
  {
    if ( _params == null )
      _params = getParams();

    return _params.keys();
  }

  public String[] getParameterValues( String name )
  {
    if ( _params == null )
      _params = getParams();
    return (String[])_params.get( name );
  }

  public String getProtocol()
  {
    return getVersion();
  }

  public BufferedReader getReader() throws IOException
  {
    if ( _reader == null )
    {
      synchronized ( this )
      {
        if ( _reader == null )
        {
          ServletInputStream in = getInputStream();
          // No charset is given, so bytes are decoded with the platform default. The reader reads
          // from the same cached body stream as getInputStream.
          _reader = new BufferedReader( new InputStreamReader( in ) );
        }
      }
    }
    return _reader;
  }

  public String getRealPath( String path )
  {
    return  _context.getResMgr().getRealPath( path );
  }

  public String getRemoteAddr()
  {
    return  _context.getRemoteAddr();
  }

  public String getRemoteHost()
  {
    return _context.getRemoteHost();
  }

  public String getScheme()
  {
    return _uri.getScheme();
  }

  public String getServerName()
  {
    return _context.getLocalHost();
  }

  public int getServerPort()
  {
    return _context.getLocalPort();
  }


  // Servlet 2.2 to 4.0 methods: no attributes, sessions, security, async or parts here
  public java.util.Enumeration getAttributeNames() { return new Hashtable().keys(); }
  public void setAttribute( String name, Object o ) {}
  public void removeAttribute( String name ) {}
  public String getCharacterEncoding() { return null; }
  public void setCharacterEncoding( String env ) {}
  /**
   * The int length widened to long; -1 when unknown.
   */
  public long getContentLengthLong() { return getContentLength(); }
  public java.util.Map getParameterMap()
  {
    if ( _params == null )
      _params = getParams();
    // A new map is built on each call, but the String[] values are the cached arrays themselves.
    java.util.Map map = new java.util.HashMap();
    for ( Enumeration e = _params.keys(); e.hasMoreElements(); )
    {
      Object key = e.nextElement();
      map.put( key, _params.get( key ) );
    }
    return map;
  }
  public java.util.Locale getLocale() { return java.util.Locale.getDefault(); }
  public Enumeration getLocales() { java.util.Vector v = new java.util.Vector(); v.addElement( getLocale() ); return v.elements(); }
  public boolean isSecure() { return false; }
  public javax.servlet.RequestDispatcher getRequestDispatcher( String path ) { return null; }
  public int getRemotePort() { return -1; }
  public String getLocalName() { return _context.getLocalHost(); }
  /**
   * Both the local name and the local address report the host text held by the message context.
   */
  public String getLocalAddr() { return _context.getLocalHost(); }
  public int getLocalPort() { return _context.getLocalPort(); }
  public javax.servlet.ServletContext getServletContext() { return _context.getResMgr(); }
  public javax.servlet.AsyncContext startAsync() { throw new IllegalStateException( "async not supported" ); }
  public javax.servlet.AsyncContext startAsync( javax.servlet.ServletRequest req, javax.servlet.ServletResponse resp ) { throw new IllegalStateException( "async not supported" ); }
  public boolean isAsyncStarted() { return false; }
  public boolean isAsyncSupported() { return false; }
  public javax.servlet.AsyncContext getAsyncContext() { throw new IllegalStateException( "async not supported" ); }
  public javax.servlet.DispatcherType getDispatcherType() { return javax.servlet.DispatcherType.REQUEST; }
  public Enumeration getHeaders( String name )
  {
    java.util.Vector v = new java.util.Vector();
    // Yields at most the one value that getHeader returns, and an empty enumeration when the
    // header is absent.
    if ( getHeader( name ) != null ) v.addElement( getHeader( name ) );
    return v.elements();
  }
  public String getContextPath() { return ""; }
  public boolean isUserInRole( String role ) { return false; }
  public java.security.Principal getUserPrincipal() { return null; }
  public StringBuffer getRequestURL()
  {
    return new StringBuffer( "http://" ).append( getServerName() ).append( ':' ).append( getServerPort() ).append( getRequestURI() );
  }
  /**
   * getSession(true) returns null, so this does too.
   */
  public HttpSession getSession() { return getSession( true ); }
  public String changeSessionId() { throw new IllegalStateException( "no session" ); }
  public boolean isRequestedSessionIdFromURL() { return false; }
  public boolean authenticate( javax.servlet.http.HttpServletResponse response ) { return false; }
  public void login( String user, String password ) throws javax.servlet.ServletException { throw new javax.servlet.ServletException( "login not supported" ); }
  public void logout() {}
  public java.util.Collection getParts() throws javax.servlet.ServletException { throw new javax.servlet.ServletException( "not a multipart request" ); }
  public javax.servlet.http.Part getPart( String name ) throws javax.servlet.ServletException { throw new javax.servlet.ServletException( "not a multipart request" ); }
  public javax.servlet.http.HttpUpgradeHandler upgrade( Class handlerClass ) throws javax.servlet.ServletException { throw new javax.servlet.ServletException( "upgrade not supported" ); }

  // private and package level methods -----------------------------------------
  Dictionary getParams()
  {
    // Only GET query strings and POST form bodies give parameters. Any other method, a malformed
    // query or an unreadable body gives an empty table.
    if ( getMethod().equalsIgnoreCase( "GET" ) )
    {
      String queryString = getQueryString();
      if ( queryString != null )
      {
        try
        {
          return HttpUtils.parseQueryString( queryString );
        }
        catch ( IllegalArgumentException e )
        {
        }
      }
    }
    else if ( getMethod().equalsIgnoreCase( "POST" ) )
    {
      String ct = getContentType();
      // Only the part before ";" is compared, so "application/x-www-form-urlencoded;
      // charset=UTF-8" still matches.
      if ( ct != null && ct.split( ";" )[0].trim().equalsIgnoreCase( "application/x-www-form-urlencoded" ) )
      try
      {
        // The body is taken through getInputStream, so it goes through the same length handling
        // and caching.
        return HttpUtils.parsePostData( getContentLength(), getInputStream() );
      }
      catch ( Exception e )
      {
      }
    }
    return new Hashtable();
  }

  void setRequestLine( String line ) throws MalformedRequestException
  {
    int firstSpace, lastSpace, len = line.length();
    // Splits at the first and last space, so the URI may itself contain spaces. It rejects a line
    // with no space, a line that starts with a space, or a line with only one space. For example,
    // "GET /orb/x HTTP/1.0" has spaces at 3 and 10, giving method "GET", URI " /orb/x" and version
    // " HTTP/1.0".
    if ( (firstSpace = line.indexOf(' ')) < 1 ||
         (lastSpace = line.lastIndexOf(' ')) <= firstSpace ||
         lastSpace < 1 || lastSpace >= len )
      throw new MalformedRequestException();

    // The version keeps its leading space here; the URI's is removed by the HttpRequestURI
    // constructor.
    setVersion( line.substring( lastSpace ) );
    setMethod( line.substring( 0, firstSpace ) );
    setRequestURI( line.substring( firstSpace, lastSpace ) );
  }

  void setMethod( String method )
  {
    _method = method.trim();
  }

  void setRequestURI( String uri )
  {
    // Replaces any earlier URI; scheme, target and query are worked out again lazily from the new
    // text.
    _uri = new HttpRequestURI( this, uri );
  }

  /**
   * The target must be a prefix of the raw URI. Parsing reads the Host header, so headers should
   * be set before this call. Any parse error becomes a MalformedRequestException that carries the
   * cause text.
   */
  void setRequestTarget( String target ) throws MalformedRequestException
  {
    try
    {
      _uri.setTarget( target );
    }
    catch ( Exception e )
    {
      throw new MalformedRequestException( e.toString() );
    }
  }

  String getRequestTarget()
  {
    return _uri.getTarget();
  }

  String getRequestLine()
  {
    // Rebuilt from the parsed parts; the URI keeps its query string.
    StringBuffer sb = new StringBuffer( getMethod() );
    sb.append( ' ' );
    sb.append( _uri.toString() );
    sb.append( ' ' );
    sb.append( getVersion() );
    return sb.toString();
  }

  // Overrides HttpMessage -----------------------------------------------------
  public String toString()
  {
    // The request line, CRLF, the HttpMessage text, then a closing CRLF.
    StringBuffer sb = new StringBuffer( getRequestLine() );
    sb.append( "\r\n" );
    sb.append( super.toString() );
    sb.append( "\r\n" );
    return sb.toString();
  }
}
