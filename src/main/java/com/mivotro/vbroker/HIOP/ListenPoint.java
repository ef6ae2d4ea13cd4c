/*
 * Plain value type for an IDL struct that describes a listening endpoint: host, port, path and a
 * reserved integer, all public and mutable. ListenPointHelper marshals it field by field, and
 * equals compares the same four fields.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.portable.IDLEntity;

public final class ListenPoint implements IDLEntity
{
  /**
   * The strings start as "", so a value made with the no-argument constructor has no null strings.
   */
  public String host = "";
  public short port;
  public String path = "";
  public int reserved;

  public ListenPoint ()
  {
  }

  public ListenPoint (String host, short port, String path, int reserved)
  {
    this.host = host;
    this.port = port;
    this.path = path;
    this.reserved = reserved;
  }
  public String toString()
  {
    // Strings are shown in quotes, or as null when absent, with each field on its own line.
    StringBuffer buf = new StringBuffer( "struct com.mivotro.vbroker.HIOP.ListenPoint {" );
    buf.append( "\n" );
    buf.append( "java.lang.String host=" ).append( host != null ? ( '"' + host + '"' ) : null );
    buf.append( ",\n" );
    buf.append( "short port=" ).append( port );
    buf.append( ",\n" );
    buf.append( "java.lang.String path=" ).append( path != null ? ( '"' + path + '"' ) : null );
    buf.append( ",\n" );
    buf.append( "int reserved=" ).append( reserved );
    buf.append( "\n" );
    buf.append( "}" );
    return buf.toString();
  };

  public boolean equals( Object o )
  {
    if ( this == o )
      return true;
    
    if ( o == null )
      return false;

    if ( o instanceof com.mivotro.vbroker.HIOP.ListenPoint )
    {
      com.mivotro.vbroker.HIOP.ListenPoint other = (com.mivotro.vbroker.HIOP.ListenPoint)o;
      
      boolean comparison = true;
      
      // Strings match when they are the same reference, both null included, or when they are
      // equal. Each later field is compared only while every earlier one has matched.
      comparison = comparison & (( host == other.host ) ||
                                 // and if false, compare the fields..
                                 ( host != null &&
                                   other.host != null && 
                                   host.equals( other.host ) ) );
      if ( comparison != false )
        comparison = comparison & ( port == other.port );
        
      if ( comparison != false )
        comparison = comparison & ( ( path == other.path ) ||
                                     ( ( path != null ) && 
                                       ( other.path != null) && 
                                       ( path.equals( other.path ) ) ) );
      if ( comparison != false )
        comparison = comparison & ( reserved == other.reserved );
        
      // True only when all four fields match; any object that is not a ListenPoint gives false.
      return comparison;
    }
    else
      return false;
  }
}
