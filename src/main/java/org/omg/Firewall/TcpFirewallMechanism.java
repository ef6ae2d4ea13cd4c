/*
 * Holds a TCP firewall endpoint as an IDL struct of host, port and tagged components, which
 * TcpFirewallMechanismHelper marshals. toString and equals use per-thread maps, so a component
 * that leads back to this struct prints as "...}" or compares by identity instead of recursing.
 */
package org.omg.Firewall;

public final class TcpFirewallMechanism implements org.omg.CORBA.portable.IDLEntity {
	
	public java.lang.String host;
	/**
	 * Carried on the wire as an unsigned short, so ports above 32767 are held as negative values;
	 * port 40000 is stored as -25536.
	 */
	public short port;
	public com.mivotro.vbroker.IOP.TaggedComponent components[];

	
	/**
	 * Leaves components null, and TcpFirewallMechanismHelper.write rejects that with BAD_PARAM
	 * until an array is assigned.
	 */
	public TcpFirewallMechanism() {
		host ="";

	}

	public TcpFirewallMechanism(
		java.lang.String host, 
		short port, 
		com.mivotro.vbroker.IOP.TaggedComponent[] components) {
		this.host=host;
		this.port=port;
		// Stores the given array reference without copying it.
		this.components=components;
	}

    private transient java.util.Hashtable _printMap = null;

    public String toString()
    {
        StringBuffer result = new StringBuffer("struct org.omg.Firewall.TcpFirewallMechanism {");

        Thread currentThread = Thread.currentThread();

        boolean isFirstThread = false;
        if (_printMap == null) {
            synchronized(this) {
                if (_printMap == null) {
                    isFirstThread = true;
                    _printMap = new java.util.Hashtable();
                }
            }
        }

        // A repeated call on the same thread while this struct is being printed ends with "...}"
        // to stop a cycle.
        if (!isFirstThread && _printMap.get(currentThread) != null) {
            result.append("...}");
            return result.toString();
        }
        _printMap.put(currentThread, this);

        result.append("\n");
        // The host is shown in double quotes, or as null without quotes.
        result.append("java.lang.String host=").append(host != null? '"'+host+'"'  : null).append(",");
        result.append("\n");
        result.append("short port=").append(port).append(",");
        result.append("\n");
        result.append("com.mivotro.vbroker.IOP.TaggedComponent[] components=");
        result.append("{");
        // A null array prints as {null}; otherwise the elements are joined by commas, e.g. {a,b}.
        if (components == null) {
            result.append((java.lang.Object)components);
        } else {
            for(int count = 0; count < components.length; count++) {
                result.append((Object)components[count]);
                if (count < (components.length -1)) {
                    result.append(",");
                }
            }
        }
        result.append("}");
        result.append("\n");

        _printMap.remove(currentThread);

        result.append("}");
        return result.toString();
    }

    private transient java.util.Hashtable _cmpMap = null;

    public boolean equals(java.lang.Object rhs)
    {
        if (this == rhs) {
            return true;
        }
        if (rhs == null) {
            return false;
        }

        Thread currentThread = Thread.currentThread();

        boolean isFirstThread = false;
        if (_cmpMap == null) {
            synchronized(this) {
                if (_cmpMap == null) {
                    isFirstThread = true;
                    _cmpMap = new java.util.Hashtable();
                }
            }
        }

        if (!isFirstThread) {
            Object other = _cmpMap.get(currentThread);
            if (other != null)
                return rhs == other;
        }

        if (rhs instanceof org.omg.Firewall.TcpFirewallMechanism) {
            // Records rhs for this thread, so a nested equals on this struct during the element
            // comparisons returns whether its rhs is the recorded object.
            _cmpMap.put(currentThread, rhs);
            TcpFirewallMechanism local_rhs = (TcpFirewallMechanism)rhs;
            boolean local_equals = true;

            // The hosts must both be null or be equal, the ports must be equal, and the component
            // arrays must have the same length before their elements are compared pairwise.
            local_equals = (local_equals && (((this.host == local_rhs.host) || ((this.host != null) && (local_rhs.host != null) && (this.host.equals(local_rhs.host)))) && ((this.port == local_rhs.port)) && (this.components.length == local_rhs.components.length)));

            for(int i = 0; local_equals && (i < this.components.length); i++) {
                local_equals = (local_equals && ((this.components[i] == local_rhs.components[i]) || ((this.components[i] != null) && (local_rhs.components[i] != null) && (this.components[i].equals(local_rhs.components[i])))));
            }

            // Clears the entry so later comparisons on this thread run in full.
            _cmpMap.remove(currentThread);
            return local_equals;
        } else {
            return false;
        }
    }


	
}// class TcpFirewallMechanism
