/*
 * Serves as the servlet context for the broker's HTTP side, configured from the ORB's property
 * manager under a prefix chosen by the caller. It registers as an observer of the root and
 * servletList properties. setRoot fixes the document directory, and setServletList records servlet
 * classes by name, creating at once those marked to load. getServlet turns a recorded class into
 * an initialized instance on first use and stores the instance in its place, falling back to the
 * "orb" entry for unknown names. getRealPath and the resource lookups map URL paths under the root
 * and refuse any path with a ".." segment.
 */
package com.mivotro.vbroker.HIOP;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;

import java.io.File;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class HttpResourceManager implements ServletContext
{
  ORB                    _orb;
  String                 _root;
  /**
   * Maps each servlet name to its Class until the first getServlet call, and to the initialized
   * Servlet afterwards.
   */
  Dictionary             _servlets;
  PropertyManager        _pm;
  /**
   * Property-name prefix; the keys read are prefix+"root", prefix+"servletList" and those under
   * prefix+"servlet."+name.
   */
  String                 _prefix;

  final static String    MIME_HIOP = "application/x-hiop";
  final static String    MIME_REVERSE_HIOP = "application/x-reverse-hiop";
  final static String    MIME_SSL_PLUGIN = "application/x-www-form-urlencoded";

  public HttpResourceManager( ORB orb, String prefix )
  {
    _orb = orb;
    _servlets = new Hashtable();
    _prefix = prefix;
    _pm = _orb.getPropertyManager();
    _pm.registerObserver( this, _prefix + "root" );
    _pm.registerObserver( this, _prefix + "servletList" );
  }

  public String getRoot()
  {
    return _root;
  }

  public void setRoot( String root )
  {
    // verify the path
    if ( !new File( root ).isDirectory() )
      root = "." + File.separator;
    if ( !root.endsWith( File.separator ) )
      root = root + File.separator;
    _root = root;
  }

  public void setServletList( String strServlets )
  {
    String[] servlets = StringFunctions.toStringArray( strServlets, "," );
    if ( servlets != null )
    {
      String servlet, prefix;
      Class classServlet;
      for ( int i = 0; i < servlets.length; i++ )
      {
        // load the servlet class
        servlet = servlets[i];
        // Names already recorded, as a class or an instance, are skipped, so applying the list
        // again keeps existing servlets. A class that fails is logged and the loop moves on to the
        // next name.
        if ( null == _servlets.get( servlet ) )
        {
          prefix = _prefix + "servlet." + servlet;
          try
          {
            classServlet = Class.forName( _pm.getString( prefix + ".class" ) );
            _servlets.put( servlet, classServlet );
            // When the ".load" property is true, the servlet is created and initialized now rather
            // than on first use.
            if ( _pm.getBoolean( prefix + ".load" ) )
            {
              getServlet( servlet );
            }
          }
          catch ( ClassNotFoundException e )
          {
            log( e, servlet );
          }
          catch ( ServletException e )
          {
            log( e, servlet );
          }
        }
      }
    }
  }

  public String getServletList()
  {
    StringBuffer sb = new StringBuffer();
    Enumeration e = _servlets.elements();
    while ( e.hasMoreElements() )
    {
      sb.append( e.nextElement().getClass().getName() ).append( ", " );
    }
    return sb.toString();
  }

  public Object getAttribute( String name )
  {
    // The only known attribute is the root, under the name prefix+"root".
    if ( name != null && name.equals( _prefix + "root" ) )
      return _root;
    else
      return null;
  }

  public String getMimeType( String file )
  {
    return null;
  }

  public String getRealPath( String path )
  {
    // Null stays null, and paths with a ".." segment also yield null.
    if ( path != null )
      return translateDocPath( path );
    return path;
  }

  public String getServerInfo()
  {
    return "VisiBroker";
  }

  public Servlet getServlet( String name ) throws ServletException
  {
    // normalize the servlet name
    name = name.trim();
    // The name is trimmed and one leading slash dropped, so "/orb" and "orb" find the same entry.
    // Any name not recorded falls back to "orb", and if that is missing too the result is null.
    if ( name.startsWith( "/" ) )
      name = name.substring( 1 );
    Object servlet = _servlets.get( name );
    if ( servlet == null )
    {
      name = "orb";
      servlet = _servlets.get( name );
    }
    if ( servlet != null && servlet instanceof Class )
    {
      try
      {
        Servlet s = (Servlet)((Class)servlet).newInstance();
        Properties config = new Properties();
        String key;

        // Properties under prefix+"servlet."+name become init parameters with that prefix and its
        // dot removed. For example, with prefix "p." the key "p.servlet.orb.class" starts at
        // offset 14 after the cut, giving "class".
        String prefix = _prefix + "servlet." + name;
        int len = prefix.length() + 1;
        Enumeration e = _pm.propertyNames( prefix );
        while ( e.hasMoreElements() )
        {
          key = (String)e.nextElement();
          config.put( key.substring( len ), _pm.getString( key ) );
        }
        // the orb servlet also gets the root and the vbroker.http.mime.* properties
        if ( name.equals( "orb" ) )
        {
          config.put( "root", _root );
          e = _pm.propertyNames( "vbroker.http.mime." );
          while ( e.hasMoreElements() )
          {
            key = (String)e.nextElement();
            config.put( key.substring( 13 ), _pm.getString( key ) );
          }
        }
        // initialize the servlet
        s.init( new HttpServletConfig( this, config ) );
        // The instance replaces the Class, under "orb" when the fallback was taken, so later calls
        // reuse it without another init. On failure the Class stays, and the next call tries
        // again.
        _servlets.put( name, s );
        servlet = s;
      }
      catch ( Exception e )
      {
        log( e, "" );
        return null;
      }
    }

    return (Servlet)servlet;
  }

  public Enumeration getServletNames()
  {
    return _servlets.keys();
  }

  public Enumeration getServlets()
  {
    Vector servlets = new Vector();
    Enumeration e = _servlets.keys();
    Object obj;
    while ( e.hasMoreElements() )
    {
      obj = _servlets.get( e.nextElement() );
      // Entries still held as a Class are left out; only initialized servlets are listed.
      if ( obj instanceof Servlet )
        servlets.addElement( obj );
    }
    return servlets.elements();
  }

  public void log( Exception e, String servlet )
  {
    e.printStackTrace();
    log( servlet );
  }

  public void log( String msg )
  {
    // All log output goes to standard error.
    System.err.println( msg );
  }

  // help methods --------------------------------------------------------------
  String translateDocPath( String path )
  {
    // A path with a ".." segment yields null instead of a file name.
    if ( hasParentSegment( path ) )
      return null;
    int i = 0;
    // Needs setRoot to have run first. For example, root "/srv/docs/" and path "/a/b.html" give
    // "/srv/docs/a/b.html": one leading '/' is dropped and each later '/' becomes File.separator.
    StringBuffer d = new StringBuffer( _root );
    if ( path.startsWith( "/" ) ) i = 1;
    for ( ; i < path.length(); i++ )
    {
      if ( path.charAt( i ) == '/' )
         d.append( File.separator );
      else
        d.append( path.charAt( i ) );
    }
    return d.toString();
  }

  private static boolean hasParentSegment( String path )
  {
    int start = 0;
    int len = path.length();
    // Segments are split at '/', '\\' and the platform separator, and the loop runs up to len so
    // the last segment is checked as well. Segments are trimmed, so "a/ .. /b" and "a\\..\\b" both
    // count.
    for ( int i = 0; i <= len; i++ )
    {
      if ( i == len || path.charAt( i ) == '/' || path.charAt( i ) == '\\' ||
           path.charAt( i ) == File.separatorChar )
      {
        if ( path.substring( start, i ).trim().equals( ".." ) )
          return true;
        start = i + 1;
      }
    }
    return false;
  }

  String getResourceName( String path )
  {
    return path;
  }

  // Servlet 2.1 to 4.0 methods ------------------------------------------------
  // One context at the root, no web application descriptor: no dispatchers, dynamic
  // registration, sessions or filters.
  public String getContextPath() { return ""; }
  public ServletContext getContext( String uripath ) { return this; }
  /**
   * Reports servlet API version 2.1, whatever the interface methods implemented below.
   */
  public int getMajorVersion() { return 2; }
  public int getMinorVersion() { return 1; }
  public int getEffectiveMajorVersion() { return 2; }
  public int getEffectiveMinorVersion() { return 1; }
  public java.util.Set getResourcePaths( String path ) { return null; }
  public java.net.URL getResource( String path ) throws java.net.MalformedURLException
  {
    String file = getRealPath( path );
    // A file URL is returned only when the mapped file exists; missing files and refused paths
    // give null.
    return ( file != null && new File( file ).exists() ) ? new File( file ).toURI().toURL() : null;
  }
  public java.io.InputStream getResourceAsStream( String path )
  {
    try
    {
      java.net.URL url = getResource( path );
      // An error while opening becomes null, the same as for a missing resource.
      return url == null ? null : url.openStream();
    }
    catch ( java.io.IOException e )
    {
      return null;
    }
  }
  public javax.servlet.RequestDispatcher getRequestDispatcher( String path ) { return null; }
  public javax.servlet.RequestDispatcher getNamedDispatcher( String name ) { return null; }
  /**
   * The trace is printed first, then the message.
   */
  public void log( String msg, Throwable t ) { t.printStackTrace(); log( msg ); }
  public String getInitParameter( String name ) { return null; }
  public Enumeration getInitParameterNames() { return new Vector().elements(); }
  public boolean setInitParameter( String name, String value ) { return false; }
  /**
   * Lists only the one name that getAttribute answers.
   */
  public Enumeration getAttributeNames() { Vector v = new Vector(); v.addElement( _prefix + "root" ); return v.elements(); }
  public void setAttribute( String name, Object object ) {}
  public void removeAttribute( String name ) {}
  public String getServletContextName() { return getServerInfo(); }
  public javax.servlet.ServletRegistration.Dynamic addServlet( String name, String className ) { throw new UnsupportedOperationException(); }
  public javax.servlet.ServletRegistration.Dynamic addServlet( String name, Servlet servlet ) { throw new UnsupportedOperationException(); }
  public javax.servlet.ServletRegistration.Dynamic addServlet( String name, Class servletClass ) { throw new UnsupportedOperationException(); }
  public javax.servlet.ServletRegistration.Dynamic addJspFile( String name, String jspFile ) { throw new UnsupportedOperationException(); }
  public Servlet createServlet( Class c ) throws ServletException { throw new UnsupportedOperationException(); }
  public javax.servlet.ServletRegistration getServletRegistration( String name ) { return null; }
  public java.util.Map getServletRegistrations() { return new java.util.HashMap(); }
  public javax.servlet.FilterRegistration.Dynamic addFilter( String name, String className ) { throw new UnsupportedOperationException(); }
  public javax.servlet.FilterRegistration.Dynamic addFilter( String name, javax.servlet.Filter filter ) { throw new UnsupportedOperationException(); }
  public javax.servlet.FilterRegistration.Dynamic addFilter( String name, Class filterClass ) { throw new UnsupportedOperationException(); }
  public javax.servlet.Filter createFilter( Class c ) throws ServletException { throw new UnsupportedOperationException(); }
  public javax.servlet.FilterRegistration getFilterRegistration( String name ) { return null; }
  public java.util.Map getFilterRegistrations() { return new java.util.HashMap(); }
  public javax.servlet.SessionCookieConfig getSessionCookieConfig() { throw new UnsupportedOperationException(); }
  public void setSessionTrackingModes( java.util.Set modes ) { throw new UnsupportedOperationException(); }
  public java.util.Set getDefaultSessionTrackingModes() { return new java.util.HashSet(); }
  public java.util.Set getEffectiveSessionTrackingModes() { return new java.util.HashSet(); }
  public void addListener( String className ) { throw new UnsupportedOperationException(); }
  public void addListener( java.util.EventListener listener ) { throw new UnsupportedOperationException(); }
  public void addListener( Class listenerClass ) { throw new UnsupportedOperationException(); }
  public java.util.EventListener createListener( Class c ) throws ServletException { throw new UnsupportedOperationException(); }
  public javax.servlet.descriptor.JspConfigDescriptor getJspConfigDescriptor() { return null; }
  public ClassLoader getClassLoader() { return getClass().getClassLoader(); }
  public void declareRoles( String... roleNames ) { throw new UnsupportedOperationException(); }
  public String getVirtualServerName() { return getServerInfo(); }
  public int getSessionTimeout() { return 0; }
  public void setSessionTimeout( int minutes ) {}
  public String getRequestCharacterEncoding() { return null; }
  public void setRequestCharacterEncoding( String encoding ) {}
  public String getResponseCharacterEncoding() { return null; }
  public void setResponseCharacterEncoding( String encoding ) {}
}
