/*
 * Defines the abstract CORBA value type holding one IOR, which _write and _read marshal through
 * the IOR helper and whose TypeCode comes from ProxyMechanismValueHelper. toString and equals each
 * keep a per-thread map of the object being printed or compared, so a cycle that leads back
 * through ior ends instead of recursing without end.
 */
package org.omg.Firewall;

public abstract class ProxyMechanismValue implements org.omg.CORBA.portable.StreamableValue, org.omg.Firewall.MechanismValue 
{

	public com.mivotro.vbroker.IOP.IORValue ior;

    /**
     * Maps each thread now inside toString on this object to this object; it is transient, so Java
     * serialization skips it.
     */
    private transient java.util.Hashtable _printMap = null;

    public String toString()
    {
        StringBuffer result = new StringBuffer("valuetype org.omg.Firewall.ProxyMechanismValue {");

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

        // A nested call on the same thread, e.g. one reached again through ior, finds its entry
        // and prints "...}". The thread that just created the map skips the lookup because the map
        // is still empty.
        if (!isFirstThread && _printMap.get(currentThread) != null) {
            result.append("...}");
            return result.toString();
        }
        _printMap.put(currentThread, this);

        result.append("\n");
        result.append("com.mivotro.vbroker.IOP.IORValue ior=").append(this.ior);
        result.append("\n");

        // Clearing the entry lets a later, separate call on this thread print the full contents.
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
            // If a comparison is already running on this thread, the answer is whether rhs is the
            // object recorded then. So a cycle that reaches a.equals(b) again returns true without
            // recursing.
            Object other = _cmpMap.get(currentThread);
            if (other != null)
                return rhs == other;
        }

        if (rhs instanceof org.omg.Firewall.ProxyMechanismValue) {
            _cmpMap.put(currentThread, rhs);
            ProxyMechanismValue local_rhs = (ProxyMechanismValue)rhs;
            boolean local_equals = true;

            // Two null iors count as equal; otherwise both must be non-null and equal by
            // IORValue.equals.
            local_equals = (local_equals && ((this.ior == local_rhs.ior) || ((this.ior != null) && (local_rhs.ior != null) && (this.ior.equals(local_rhs.ior)))));

            _cmpMap.remove(currentThread);
            return local_equals;
        } else {
            return false;
        }
    }


	public org.omg.CORBA.TypeCode _type() {
		return org.omg.Firewall.ProxyMechanismValueHelper.type();
	}

	public void _read(org.omg.CORBA.portable.InputStream _input) {
		this.ior=com.mivotro.vbroker.IOP.IORValueHelper.read(_input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _output) {
		com.mivotro.vbroker.IOP.IORValueHelper.write(_output,this.ior);
	}

private static String [] _truncatable_ids  = {
	"IDL:org.omg/Firewall/ProxyMechanismValue:1.0",
};

public String [] _truncatable_ids() {
	return _truncatable_ids ;
}
}// class ProxyMechanismValue
