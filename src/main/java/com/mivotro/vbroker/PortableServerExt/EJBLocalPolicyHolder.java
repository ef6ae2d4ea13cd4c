/*
 * Streamable holder for EJB policy parameters. Because the helper's read and write always throw
 * MARSHAL, _read and _write do too, leaving value and _type as the usable parts.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.portable.Streamable;

public final class EJBLocalPolicyHolder implements Streamable {
  public EJBLocalPolicy value;
    public EJBLocalPolicyHolder () {
    
    }
    public EJBLocalPolicyHolder (EJBLocalPolicy init) {
	value = init;
    }
    public void _read (org.omg.CORBA.portable.InputStream in) {
	value = com.mivotro.vbroker.PortableServerExt.EJBLocalPolicyHelper.read(in);
    }
    public void _write (org.omg.CORBA.portable.OutputStream out) {
	com.mivotro.vbroker.PortableServerExt.EJBLocalPolicyHelper.write(out,value);
    }
    public org.omg.CORBA.TypeCode _type () {
	return com.mivotro.vbroker.PortableServerExt.EJBLocalPolicyHelper.type();
    }
}
