package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.portable.IDLEntity;

/**
 * IDL struct GIOP::Version: the major and minor version octets.
 */
final public class Version implements IDLEntity
{
    public byte major;
    public byte minor;

    public Version()
    {
    }

    public Version(byte _major, byte _minor)
    {
        major = _major;
        minor = _minor;
    }

    public java.lang.String toString()
    {
        java.lang.StringBuffer buffer = new java.lang.StringBuffer("struct com.mivotro.vbroker.GIOP.Version {");
        buffer.append("\n");
        buffer.append("byte major=");
        buffer.append(major);
        buffer.append(",\n");
        buffer.append("byte minor=");
        buffer.append(minor);
        buffer.append("\n");
        buffer.append("}");
        return buffer.toString();
    }

    public boolean equals( Object _that )
    {
        if ( this == _that )
        {
            return true;
        }
        if ( _that instanceof com.mivotro.vbroker.GIOP.Version )
        {
            com.mivotro.vbroker.GIOP.Version that = (com.mivotro.vbroker.GIOP.Version) _that;
            // Equal only when both octets match.
            return major == that.major && minor == that.minor;
        } else {
            return false;
        }
    }

    public int hashCode()
    {
        // Major goes in the high byte and minor in the low one, so 1.2 hashes to 0x0102 = 258.
        // Minor is masked so a negative octet does not spread its sign.
        return (major << 8) | (minor & 0xff);
    }
}
