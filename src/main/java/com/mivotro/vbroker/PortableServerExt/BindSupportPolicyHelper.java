/*
 * Helper for the local bind-support policy. narrow only casts references that already implement
 * the interface. Every stream read or write throws MARSHAL with minor code 4, because local
 * objects are not marshaled. Any values carry the policy as an object reference tagged with a
 * local-interface TypeCode, which type() builds once; extract narrows whatever the Any returns.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class BindSupportPolicyHelper
{
	  /**
	   * Null passes through as null. A reference of any other type is rejected with BAD_PARAM, and
	   * no conversion is attempted.
	   */
	  public static BindSupportPolicy narrow(org.omg.CORBA.Object objRef) {
	   if (objRef == null)
      return null;
    
    if (objRef instanceof com.mivotro.vbroker.PortableServerExt.BindSupportPolicy)
      return (com.mivotro.vbroker.PortableServerExt.BindSupportPolicy) objRef;
    
    throw new BAD_PARAM();
   }
    public Object read_Object(InputStream in) {
		  throw new MARSHAL("Local object can't be marshaled!", 0x4, CompletionStatus.COMPLETED_NO);
    }
    public void write_Object(OutputStream out, Object obj) {
      throw new MARSHAL("Local object can't be marshaled!", 0x4, CompletionStatus.COMPLETED_NO);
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
      return org.omg.CORBA.ORB.init ();
    }

  public static BindSupportPolicy read (InputStream in)
    {
     throw new MARSHAL("Local object can't be marshaled!", 0x4, CompletionStatus.COMPLETED_NO);
    }

  public static void write (OutputStream out, final BindSupportPolicy value)
    {
     throw new MARSHAL("Local object can't be marshaled!", 0x4, CompletionStatus.COMPLETED_NO);
    }

  public static void insert (org.omg.CORBA.Any any, final BindSupportPolicy value)
    {
      any.insert_Object(value, type ());
    }

  public static BindSupportPolicy extract (org.omg.CORBA.Any any)
    {
      return narrow(any.extract_Object());
    }

  // TypeCode method
  public static org.omg.CORBA.TypeCode type ()
    {
      // Built once under the TypeCode class lock. The result of ORB.init() is cast to the vendor
      // ORB type to create the local-interface TypeCode, so another ORB implementation would fail
      // that cast.
      if (_type == null)
        {
          synchronized (org.omg.CORBA.TypeCode.class)
            {
              if (_type == null)
                {
                  _type =  ((com.mivotro.vbroker.CORBA.ORB) _orb ()).create_local_interface_tc (com.mivotro.vbroker.PortableServerExt.BindSupportPolicyHelper.id (),"BindSupportPolicy");
                }
            }
        }
      return _type;
    }

  // Repository id
  public static String id ()
    {
      return "IDL:mivotro.com/PortableServerExt/BindSupportPolicy:1.0";
    }

  private static TypeCode _type;
  private static boolean _initializing;

}
