/*
 * Represents the two-valued IDL enum ProxyMode as a class with one shared instance per value,
 * mapping the integers 0 and 1 to NORMAL and PASSTHRU.
 */
package org.omg.Firewall;

public final class ProxyMode implements org.omg.CORBA.portable.IDLEntity{
	private        int __value;

	public static final int _NORMAL = 0;
	public static final ProxyMode NORMAL = new ProxyMode(_NORMAL);

	public static final int _PASSTHRU = 1;
	public static final ProxyMode PASSTHRU = new ProxyMode(_PASSTHRU);

	public int value ()
	{
		return __value;
	}

	public static ProxyMode from_int (int value)
	{
		// Any integer other than 0 or 1, e.g. 2 read from a stream, raises BAD_PARAM.
		switch (value) {
			case _NORMAL: return NORMAL;
			case _PASSTHRU: return PASSTHRU;
			default: throw new org.omg.CORBA.BAD_PARAM ();
		}
	}

	public String toString ()
	{
		switch (__value) {
			case _NORMAL: return "NORMAL";
			case _PASSTHRU: return "PASSTHRU";
			default: throw new org.omg.CORBA.BAD_PARAM ();
		}
	}

	protected ProxyMode (int value)
	{
		__value = value;
	}
    
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares by integer value, so any ProxyMode built with value 1 equals PASSTHRU even if
        // it is a different instance.
        return (obj instanceof ProxyMode) ? this.__value == ((ProxyMode)obj).__value : false; 
    }
}
