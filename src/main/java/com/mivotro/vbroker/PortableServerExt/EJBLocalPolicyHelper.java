/*
 * Helper for the local EJB policy, following the same pattern as the bind-support helper. narrow
 * only casts references that already implement the interface. All stream read and write methods
 * throw MARSHAL with minor code 4, since local objects are not marshaled. Any values carry the
 * policy as an object reference under a local-interface TypeCode that type() builds once.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EJBLocalPolicyHelper {
    /**
     * Null yields null, and a reference of any other type yields BAD_PARAM.
     */
    public static EJBLocalPolicy narrow(org.omg.CORBA.Object objRef) {
	if (objRef == null) {
	    return null;
	} else if (objRef instanceof EJBLocalPolicy) {
	    return (EJBLocalPolicy) objRef;
	} else {
	    throw new org.omg.CORBA.BAD_PARAM();
	}
    }
      public Object read_Object(InputStream in) {
	  throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 0x4,
	org.omg.CORBA.CompletionStatus.COMPLETED_NO);
      }
    public void write_Object(OutputStream out, Object obj) {
      throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 0x4,
	org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }
    public String get_id() {
	return id();
    }
    public TypeCode get_type() {
      return type();
    }
    // Private static methods
	private static org.omg.CORBA.ORB _orb ()
	{
	     return org.omg.CORBA.ORB.init();
	}
    public static EJBLocalPolicy read (InputStream in)
	{
	 throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 0x4,
	org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
    public static void write (OutputStream out, final EJBLocalPolicy value)
	{
          throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!", 0x4,
	org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
    public static void insert(org.omg.CORBA.Any any, final EJBLocalPolicy value) {
	any.insert_Object(value, type());
    }
    /**
     * Calls extract_Object and then narrow, so a non-policy object in the Any surfaces as
     * BAD_PARAM.
     */
    public static EJBLocalPolicy extract(org.omg.CORBA.Any any) {
	return narrow(any.extract_Object());
    }
    // TypeCode method
	public static org.omg.CORBA.TypeCode type ()
	{
	    // Double-checked under the TypeCode class lock. ORB.init() is cast to the vendor ORB to
	    // reach create_local_interface_tc, so another ORB implementation fails the cast.
	    if (_type == null)
	    {
			synchronized (org.omg.CORBA.TypeCode.class) {
			    if (_type == null) {
				_type = ((com.mivotro.vbroker.CORBA.ORB)_orb ()).
				    create_local_interface_tc(id(), "EJBLocalPolicy");
			    }
			}
	    }
	    return _type;
    }
    // Repository id
    public static String id() {
	return "IDL:mivotro.com/PortableServerExt/EJBLocalPolicy:1.0";
    }
    private static TypeCode _type;
    private static boolean _initializing;
}
