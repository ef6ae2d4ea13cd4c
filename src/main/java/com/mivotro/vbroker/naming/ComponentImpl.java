/*
 * Carries a cluster's stringified IOR inside an IOR tagged component. It is built either from a
 * plain IOR string, or from a received tagged component whose tag must match tag(). Conversions
 * between the two forms happen lazily in ior() and toTaggedComponent(), and prettyPrint renders
 * whichever form is present.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

/**
 * A tagged component is the form in which vendor specific ORB information
 * is transmitted in an IOR. A tagged component consists of a component
 * id, which is an unsigned long whose values are allocated by the OMG,
 * and component data, which is an encapsulation (octet sequence) described
 * by its corresponding IDL.
 *
 */

final class ComponentImpl 
    implements Cloneable, ComponentValue  
{

    private ORB _orb;
    private TaggedComponent _component = null;
    private String clusterIOR = null;


    /**
     * Used locally: only the IOR string is set, and the component bytes are built on demand.
     */
    ComponentImpl(String ior) {
      clusterIOR = ior;
    }

    public ComponentImpl(ORB orb, EntityRegistry registry, TaggedComponent tc)
    {        
        _orb = orb;

        // A null component or one with another tag is rejected with BAD_PARAM.
        if (tc != null && tc.tag == tag()) {
            _component = tc;
        }
        else {
            throw new BAD_PARAM( "Invalid tagged component: " + tc );
        }
    }

    public int tag() 
    {
        return 1447645953;
    }


    /**
     * Any other component is accepted as matching, whatever its content.
     */
    public boolean matchesTemplate( ComponentValue other )
    {
        return true;
    }



    public TaggedComponent toTaggedComponent()
    {
       TaggedComponent tc = _component;
       
       if(tc==null) {
         // Bytes use the platform default charset, the same one ior() decodes with.
         tc = new TaggedComponent(tag(), clusterIOR.getBytes());
       }
       return tc;
    }


    String ior() {
       if (_component != null) {
           // The raw bytes are decoded once into the string and the component is dropped, so later
           // calls and toTaggedComponent work from the string.
           clusterIOR = new String(_component.component_data);
           _component = null;
       }
      return clusterIOR;
    }

    public String prettyPrint() {
      String rString = null;

      if (clusterIOR != null) {
         rString = clusterIOR;
      }


      if (rString == null && _component != null) {
	 rString = new String(_component.component_data);
      }

      StringBuffer buf = new StringBuffer("Cluster component: {{{");
      buf.append("\n ");

      if (_orb != null) {
        // With an ORB present, the text before the first '/' is parsed as an IOR and printed in
        // detail, so the string must contain a '/'.
        buf.append(((com.mivotro.vbroker.orb.ORB)_orb).string_to_ior(rString.substring(0, rString.indexOf('/'))).prettyPrint());
        buf.append(" }}}");
        return buf.toString();
      } 
      // Without an ORB only the raw string is shown in brackets.
      return new String("[ "+rString+" ]");
    }


    public ComponentValue copy() 
    {
        try 
        {
            // clone is shallow, so the copy shares _orb and _component with the original.
            ComponentImpl obj = (ComponentImpl) super.clone();
            obj.clusterIOR = clusterIOR;
            return obj;
        } 
        catch( CloneNotSupportedException ex ) 
        {
            throw new INTERNAL();
        }
    }


    private static String[] _truncatable_ids = { "IDL:mivotro.com/naming/ComponentValue:1.0" };

    /**
     * Returns the shared static array itself.
     */
    public String[] _truncatable_ids() {
            return _truncatable_ids;
    }

}
