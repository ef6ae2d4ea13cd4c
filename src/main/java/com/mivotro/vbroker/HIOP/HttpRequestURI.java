/*
 * Holds the raw request URI and splits it into scheme, servlet target, extra path and query
 * string, resolving relative URIs against the request's Host header or the local address.
 * setTarget does all the parsing. Each getter calls setTarget(null) if nothing is parsed yet, then
 * returns a cached field.
 */
package com.mivotro.vbroker.HIOP;

import java.net.MalformedURLException;
import java.net.URL;

class HttpRequestURI
{
  HttpRequest       _request;
  String            _uri;
  String            _scheme;
  String            _target;
  String            _path;
  String            _query;

  HttpRequestURI( HttpRequest request, String uri )
  {
    _request = request;
    _uri = uri.trim();
  }

  void setTarget( String target )
       throws NumberFormatException,
              MalformedURLException
  {
    // A target that is not a prefix of the raw URI is rejected with an IllegalArgumentException.
    if ( target != null && !_uri.startsWith( target ) )
      throw new IllegalArgumentException( _uri + "doesn't match" + target );

    String host = null;
    // Host "h:8080" gives host h and port 8080. A non-numeric port throws NumberFormatException,
    // which the lazy getters turn into null.
    String service = _request.getHeader( "Host" );
    int port = -1;
    if ( service != null )
    {
      int index = service.indexOf( ':' );
      if ( index != -1 )
      {
        host = service.substring( 0, index );
        port = Integer.parseInt( service.substring( index + 1 ) );
      }
      else
        host = service;
    }
    if ( host == null )
      host = _request.getMessageContext().getLocalHost();
    if ( port == -1 )
      port = _request.getMessageContext().getLocalPort();
    URL url = new URL( new URL( "http", host, port, "/" ), _uri );

    _scheme = url.getProtocol();
    // get path
    String path = url.getFile();
    int index;
    // The query is cut at the first '?'. For example, "/orb/x?a=1" with target "/orb" gives query
    // "a=1", target "/orb" and path info "/x". With a null target the whole path becomes the
    // target and path info stays null.
    if ( ( index = path.indexOf( '?' ) ) != -1 )
    {
      _query = path.substring( index + 1 );
      path = path.substring( 0, index );
    }
    // get target and path info
    if ( target != null && path.startsWith( target ) )
    {
      int len = target.length();
      if ( len < path.length() )
      {
        _path = path.substring( len );
        path = path.substring( 0, len );
      }
    }
    _target = path;
  }

  String getScheme()
  {
    if ( _scheme == null )
    {
      try
      {
        setTarget( null );
      }
      catch ( Exception e )
      {
        return null;
      }
    }
    return _scheme;
  }

  String getTarget()
  {
    if ( _target == null )
    {
      try
      {
        setTarget( null );
      }
      catch ( Exception e )
      {
        return null;
      }
    }
    return _target;
  }

  String getQueryString()
  {
    if ( _scheme == null )
    {
      try
      {
        setTarget( null );
      }
      catch ( Exception e )
      {
        return null;
      }
    }
    return _query;
  }

  String getPathInfo()
  {
    if ( _scheme == null )
    {
      try
      {
        setTarget( null );
      }
      catch ( Exception e )
      {
        return null;
      }
    }
    return _path;
  }

  /**
   * Same value as getPathInfo; nothing is mapped to a file here.
   */
  String getPathTranslated()
  {
    if ( _scheme == null )
    {
      try
      {
        setTarget( null );
      }
      catch ( Exception e )
      {
        return null;
      }
    }
    return _path;
  }

  public String toString()
  {
    return _uri;
  }
}
