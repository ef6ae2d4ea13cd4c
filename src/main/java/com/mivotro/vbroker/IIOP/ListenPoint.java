/*
 * Data holder for one IDL struct: a host name and a 16-bit port, used for the entries of
 * bidirectional listen-point lists.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.CORBA.portable.IDLEntity;

final public class ListenPoint implements IDLEntity
{
    public java.lang.String host;
    public short port;

    /**
     * The default constructor gives an empty but non-null host and a port of 0.
     */
    public ListenPoint()
    {
        host = "";
    }

    public ListenPoint(java.lang.String _host, short _port)
    {
        host = _host;
        port = _port;
    }

    public java.lang.String toString()
    {
        java.lang.StringBuffer buffer = new java.lang.StringBuffer("struct com.mivotro.vbroker.IIOP.ListenPoint {");
        buffer.append("\n");
        buffer.append("java.lang.String host=");
        // A null host prints as null without quotes; a non-null host is wrapped in double quotes.
        buffer.append(null != (host) ? new java.lang.StringBuffer("\"").append(host).append("\"").toString() : null);
        buffer.append(",\n");
        buffer.append("short port=");
        buffer.append(port);
        buffer.append("\n");
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Two listen points are equal when their hosts are both null or equal strings and their ports
     * match; the port is compared only when the hosts already match.
     */
    public boolean equals( Object _that )
    {
        boolean _eq = true;
        if ( this == _that )
        {
            return true;
        }
        if ( _that == null )
        {
            return false;
        }
        if ( _that instanceof com.mivotro.vbroker.IIOP.ListenPoint )
        {
            com.mivotro.vbroker.IIOP.ListenPoint that = (com.mivotro.vbroker.IIOP.ListenPoint) _that;
            _eq = (( host == that.host ) || ( host != null && host.equals( that.host ) ));
            if ( _eq )
                _eq &= port == that.port;
            return _eq;
        } else {
            return false;
        }
    }
}
