/*
 * Represents a tagged IOR component that records one reference type, built either from a type code
 * or by parsing a TaggedComponent. The encoding is two bytes: a zero, then the type. Parsing
 * checks the tag against tag() and the length. Writing only emits bytes for the proxy and poller
 * types.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.TAG_NM_REF;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.TaggedComponent;

public class ComponentImpl implements ComponentValue, Cloneable
{
  private int _comp_type;

  public ComponentImpl( int comp_type )
  {
      _comp_type = comp_type;
  }

  public ComponentImpl( TaggedComponent taggedComp )
  {
    // Check that the client has specified a valid tagged component
    if( taggedComp == null || taggedComp.tag != tag() )
      throw new org.omg.CORBA.BAD_PARAM( "Invalid tagged component: " + taggedComp );

    if( taggedComp.component_data == null ||
        taggedComp.component_data.length != 2 )
       throw new org.omg.CORBA.BAD_PARAM( "Invalid tagged component: " + taggedComp );

    // Only the second byte is read and the first is ignored, so data {0,2} yields type 2, which is
    // POLLER_REF.
    _comp_type = (int) taggedComp.component_data[1];
  }

  public int tag()
  {
    return TAG_NM_REF.value;
  }

  public TaggedComponent toTaggedComponent()
  {
    byte[] data = new byte[0];

    // Any other type, including NON_NM_REF, leaves data empty, and the constructor above would
    // reject that empty data if it were parsed back.
    switch ( _comp_type )
    {
      case Constants.PROXY_REF:
        data = new byte[] {0,Constants.PROXY_REF};
        break;
      case Constants.POLLER_REF:
        data = new byte[] {0,Constants.POLLER_REF};
        break;
    }

    return new TaggedComponent( tag(), data );
  }

  public String prettyPrint()
  {
    String res = "";
    // An unknown type prints as an empty string, and toString returns the same result.
    switch ( _comp_type )
    {
      case Constants.PROXY_REF:
        res = "{NativeMessaging Proxy Component}";
        break;
      case Constants.POLLER_REF:
        res = "{NativeMessaging Poller Component}";
        break;
    }
    return res;
  }

  public ComponentValue copy()
  {
    try {
      // The class implements Cloneable, so the catch cannot run in practice, and the only field is
      // an int, so the copy is independent of the original.
      return (ComponentImpl)clone();
    }
    catch(CloneNotSupportedException e) {
      throw new org.omg.CORBA.INTERNAL
         ( "Exception while copying NativeMessaging Component" );
    }
  }

  public boolean matchesTemplate( ComponentValue inComp )
  {
    // Any input matches, including null.
    return true;
  }

  private static String[] _truncatable_ids =
      {"IDL:borland.com/MessageBroker/ComponentValue:1.0"};

  public String[] _truncatable_ids()
  {
    return _truncatable_ids;
  }

  public String toString()
  { return prettyPrint(); }
}
