/*
 * Static helper for the ListenPointList sequence. It marshals an array as a long element count
 * followed by each ListenPoint through ListenPointHelper, moves arrays in and out of Any values
 * via ListenPointListHolder, and builds once an alias TypeCode over an unbounded sequence.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;

public final class ListenPointListHelper
{
  private static org.omg.CORBA.ORB _orb() { return ORB.init(); }
  
  /**
   * Shared zero-length result, so reading an empty sequence allocates no new array.
   */
  public static final com.mivotro.vbroker.HIOP.ListenPoint[] EMPTY_LIST = new com.mivotro.vbroker.HIOP.ListenPoint[0];
  
  public static com.mivotro.vbroker.HIOP.ListenPoint[] read (org.omg.CORBA.portable.InputStream s)
  {
    com.mivotro.vbroker.HIOP.ListenPoint[] result; 
    // The count is read as a signed long; for example, 2 followed by two structs gives a
    // two-element array.
    int len = s.read_long();
    if ( len != 0 )
    {
      result = new com.mivotro.vbroker.HIOP.ListenPoint[len];
      for (int i = 0; i < len; i++)
      {
        result[i] = com.mivotro.vbroker.HIOP.ListenPointHelper.read (s);
        
      } 
    }
    else
    {
      result = EMPTY_LIST;
    }   
    return result;
  }

  public static void write (org.omg.CORBA.portable.OutputStream s, com.mivotro.vbroker.HIOP.ListenPoint[] v)
  {
    if ( v != null )
    {
      s.write_long(v.length);
      int len = v.length;

      for (int i = 0; i < len; i++) 
      {
        // A null element raises BAD_PARAM after the count and the earlier elements are already on
        // the stream.
        if ( v[ i ] != null )
          com.mivotro.vbroker.HIOP.ListenPointHelper.write (s, v[i]);
        else
          throw new BAD_PARAM("Invalid array length");                
      }
    }
    else 
    {
      // A null array is refused before anything is written.
      throw new BAD_PARAM("Null parameter");        
    }
  }

  public static void insert (org.omg.CORBA.Any a, com.mivotro.vbroker.HIOP.ListenPoint[] val)
  {
    // The Any's type is set before the streamable goes in.
    a.type(type());
    a.insert_Streamable(new com.mivotro.vbroker.HIOP.ListenPointListHolder(val));
  }

  public static com.mivotro.vbroker.HIOP.ListenPoint[] extract (org.omg.CORBA.Any a)
  {
    com.mivotro.vbroker.HIOP.ListenPoint[] result;

    if (a instanceof com.mivotro.vbroker.CORBA.Any) 
    {
      com.mivotro.vbroker.HIOP.ListenPointListHolder h = new com.mivotro.vbroker.HIOP.ListenPointListHolder();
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
    
          org.omg.CORBA.TypeCode temp;
          {
            temp = com.mivotro.vbroker.HIOP.ListenPointHelper.type ();
            // Bound 0 makes the sequence unbounded; the alias gives it the name ListenPointList
            // under this id.
            temp = _orb().create_sequence_tc(0, temp);
          }
          
          _type = _orb().create_alias_tc(com.mivotro.vbroker.HIOP.ListenPointListHelper.id(),"ListenPointList", temp);
        }
      }
    }
    return _type;
  }

  public static String id() {return "IDL:mivotro.com/HIOP/ListenPointList:1.0";}

  static java.lang.Class typeCodeClass;

  static java.lang.Class classForName(java.lang.String className)
  {
    try
    {
      return java.lang.Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException e)
    {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

}
