/*
 * Builds a chained untyped object wrapper for a target by asking each factory registered for the
 * requested location to create one. Factories live in two vectors: add and remove with BOTH touch
 * both vectors, while create and count pick one by comparing Location values.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;

import java.util.Enumeration;
import java.util.Vector;

/* ChainUntypedObjectWrapperFactoryImpl keeps separate lists of
   client- and server-registered UntypedObjectWrapperFactories.
   Client-registered factories are only used when creating wrappers
   for the client location; server-registered factories only for
   the server location. */

public class ChainUntypedObjectWrapperFactoryImpl
    extends PseudoObject
    implements ChainUntypedObjectWrapperFactory { 

    private Vector _serverFactories;
    private Vector _clientFactories;
    private ORB    _orb;
    
    ChainUntypedObjectWrapperFactoryImpl( ORB orb ) {
        _serverFactories = new Vector();
        _clientFactories = new Vector();
        _orb = orb;
    }

    public UntypedObjectWrapper create( org.omg.CORBA.Object target,
                                        Location             location ) {
        // A new chain is built per call, so wrappers are never shared between targets.
        ChainUntypedObjectWrapper newWrapper = 
            new ChainUntypedObjectWrapper(_orb);
        boolean               toBeUsed  = false;
        Enumeration           elements  = null;

        // Factories are asked in the order their vector holds them, which is the order of add
        // calls.
        if ( location.value() == Location.CLIENT.value() ) {
            elements = _clientFactories.elements();
        }
        else
        if ( location.value() == Location.SERVER.value() ) {
            elements = _serverFactories.elements();
        }

        while( elements.hasMoreElements() ) {
            UntypedObjectWrapperFactory factory = 
                (UntypedObjectWrapperFactory)elements.nextElement();
            UntypedObjectWrapper newUOWrapper = 
                factory.create(target,location);
            // A factory can decline a target by returning null; it then adds nothing to the chain.
            if ( newUOWrapper != null ) {
                toBeUsed = true;
                newWrapper.add(newUOWrapper);
            }
        }
        
        // Returns null when no factory produced a wrapper, so callers get no chain rather than an
        // empty one.
        return toBeUsed ? newWrapper : null;
    }

    public void add( UntypedObjectWrapperFactory formerFactory,
                     Location                newLocation ) {
        // A location other than CLIENT, SERVER or BOTH registers nothing.
        if ( newLocation.value() == Location.CLIENT.value() ) {
            _clientFactories.addElement(formerFactory);
        }
        else
        if ( newLocation.value() == Location.SERVER.value() ) {
            _serverFactories.addElement(formerFactory);
        }
        else
        if ( newLocation.value() == Location.BOTH.value() ) {
            // The same factory object goes into both vectors, so it can later be removed from just
            // one location.
            _clientFactories.addElement(formerFactory);
            _serverFactories.addElement(formerFactory);
        }
    }

    public void remove( UntypedObjectWrapperFactory formerFactory,
                        Location                focusLocation ) {
        if ( focusLocation.value() == Location.CLIENT.value() ) {
            // removeElement drops only the first equal entry, so a factory added twice to a vector
            // needs two removes.
            _clientFactories.removeElement(formerFactory);
        }
        else
        if ( focusLocation.value() == Location.SERVER.value() ) {
            _serverFactories.removeElement(formerFactory);
        }
        else
        if ( focusLocation.value() == Location.BOTH.value() ) {
            _clientFactories.removeElement(formerFactory);
            _serverFactories.removeElement(formerFactory);
        }
    }
    
    public int count( Location location ) {
        if ( location.value() == Location.CLIENT.value() ) {
            return _clientFactories.size();
        }
        else
        if ( location.value() == Location.SERVER.value() ) {
            return _serverFactories.size();
        }
        
        // Any other location, such as BOTH, gets the total, and a factory added with BOTH counts
        // twice; one CLIENT factory plus one BOTH factory gives 2 + 1 = 3.
        return _clientFactories.size() + _serverFactories.size();
    }

}
