package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.portable.IDLEntity;

public final class ProfileBody implements IDLEntity {
    /**
     *  This field holds the version of the IIOP protocol to be used
     *  for connections made by clients to the current server.
     */
    public Version iiop_version;

    /**
     *  This field holds the address of the host on which the current 
     *  server resides.  The address can be expressed either as a
     *  string that denotes the domain name of that host, or as four octets
     *  of an IP address, separated by decimal points.
     */
    public String host;

    /**
     *  This field holds the port number of the TCP connection.
     */
    public short port;

    /**
     *  This field holds an identifier specific to the server that uniquely
     *  identifies the object reference pointed to by the profile.
     */
    public byte[] object_key;
    public TaggedComponent[] components;
    
    public ProfileBody() {}

    public ProfileBody(
    Version iiop_version,
    String host,
    short port,
    byte[] object_key,
    TaggedComponent[] components) {
        this.iiop_version = iiop_version;
        this.host = host;
        this.port = port;
        this.object_key = object_key;
        this.components = components;
    }

    private boolean _printing = false;
    /**
     * Synchronized so the _printing guard is not shared between threads printing the same
     * instance.
     */
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.IIOP.ProfileBody {");
        // protect against infinite recursion when printing recursive data
        // structure like union containing itself
        if (! _printing) {
            // Set before printing members so a nested call on this object prints "..." instead of
            // recursing.
            _printing = true;
            sb.append("\n");
            sb.append("com.mivotro.vbroker.GIOP.Version iiop_version=");
            sb.append(iiop_version);
            sb.append(",\n");
            sb.append("java.lang.String host=");
            sb.append(host != null ? ("\""+host+"\"") : null);
            sb.append(",\n");
            sb.append("short port=");
            sb.append(port);
            sb.append(",\n");
            sb.append("byte[] object_key=");
            {
                sb.append("{");
                // Assumes object_key is non-null; a null key throws here and leaves _printing
                // stuck at true.
                for (int i = 0; i < object_key.length; i++) {
                    sb.append(object_key[i]);
                    if (i < object_key.length - 1)
                        sb.append(",");
                }
                sb.append("}");
            }
            // Components are printed only for IIOP minor version 1 or later, matching the wire
            // format in ProfileBodyHelper.
            if (iiop_version.minor >= 1) {
                sb.append(",\n");
                sb.append("com.mivotro.vbroker.IOP.TaggedComponent[] components=");
                {
                    sb.append("{");
                    for (int i = 0; i < components.length; i++) {
                        sb.append(components[i]);
                        if (i < components.length - 1)
                            sb.append(",");
                    }
                    sb.append("}");
                }
            }
            sb.append("\n");
            _printing = false;
        }
        else
            sb.append("...");
        sb.append("}");
        return sb.toString();
    }
}
