/*
 * Static helper that reads and writes ListenPoint values on CORBA streams, moves them in and out
 * of Any values through ListenPointHolder, and builds the struct's TypeCode once. read and write
 * must agree on field order: host string, port as ushort, path string, reserved as ulong.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.ORB;

public final class ListenPointHelper
{
  private static boolean _inited = false;
  private static boolean _initing = false;

  /**
   * The singleton ORB, used here only as a TypeCode factory.
   */
  private static ORB _orb() { return ORB.init(); }

  public static com.mivotro.vbroker.HIOP.ListenPoint read (org.omg.CORBA.portable.InputStream s)
  {
    com.mivotro.vbroker.HIOP.ListenPoint result = new com.mivotro.vbroker.HIOP.ListenPoint ();
    result.host = s.read_string ();
    result.port = s.read_ushort ();
    result.path = s.read_string ();
    result.reserved = s.read_ulong ();
    return result;
    }

  public static void write (org.omg.CORBA.portable.OutputStream s, com.mivotro.vbroker.HIOP.ListenPoint v)
  {
    s.write_string (v.host);
    s.write_ushort (v.port);
    s.write_string (v.path);
    s.write_ulong (v.reserved);
    }

  public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.HIOP.ListenPoint val)
  {
    a.insert_Streamable(new com.mivotro.vbroker.HIOP.ListenPointHolder(val));
  }

  public static com.mivotro.vbroker.HIOP.ListenPoint extract (org.omg.CORBA.Any a)
  {
    com.mivotro.vbroker.HIOP.ListenPoint result;

    // The broker's own Any hands over its value through a holder; any other Any is decoded from
    // its stream with read.
    if (a instanceof com.mivotro.vbroker.CORBA.Any) 
    {
      com.mivotro.vbroker.HIOP.ListenPointHolder h = new com.mivotro.vbroker.HIOP.ListenPointHolder();
      ((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(h);
      result = h.value;
    } 
    else 
    {
      org.omg.CORBA.portable.InputStream s = a.create_input_stream();
      result = read(s);
    }

    return result;
  }

  private static org.omg.CORBA.TypeCode _type;
  private static boolean _initializing = false;
  public static org.omg.CORBA.TypeCode type ()
  {
    // _type is built once, under a lock on the TypeCode class object, which ListenPointListHelper
    // also locks on.
    if (_type == null) 
    {
      Class t;
      
      if ( typeCodeClass == null )
      {
        t = classForName("org.omg.CORBA.TypeCode");
        typeCodeClass = t;
      }
      else
      {
        t = typeCodeClass;
      }

      synchronized ( t )
      {
        if ( _type == null )
        {
          // A reentrant call made during construction gets a recursive TypeCode for this id
          // instead of starting a second build.
          if (_initializing) {
            return  _orb().create_recursive_tc(id());
          } else {
            _initializing = true;
            
            org.omg.CORBA.StructMember[] member= new  org.omg.CORBA.StructMember[4 ];
            member[0] = new  org.omg.CORBA.StructMember("host", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            member[1] = new  org.omg.CORBA.StructMember("port", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
            member[2] = new  org.omg.CORBA.StructMember("path", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            member[3] = new  org.omg.CORBA.StructMember("reserved", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
              
            // Member order matches read and write.
            _type = _orb().create_struct_tc(id(), "ListenPoint", member);
            _initializing = false;
          }
        }
      }
    }
    return _type;
  }

  public static String id() {return "IDL:mivotro.com/HIOP/ListenPoint:1.0";}

  static java.lang.Class typeCodeClass;

  static java.lang.Class classForName(java.lang.String className)
  {
    try
    {
      return java.lang.Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException e)
    {
      // A missing class becomes NoClassDefFoundError, which is unchecked, so callers need not
      // declare it.
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }
}
