/*
 * Forwards pre_method and post_method to wrappers added in order. pre_method stores one
 * ChainUntypedObjectWrapperClosure per wrapper in the caller's closure, which post_method must
 * receive back to call those wrappers in reverse order.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;

/**
 * ChainUntypedObjectWrapper combines a number of interceptors of type
 * UntypedObjectWrapper into a single method call
 */
public class ChainUntypedObjectWrapper implements UntypedObjectWrapper { 

     
    private Vector      _interceptors;
    private ORB         _orb;

    ChainUntypedObjectWrapper( ORB orb )
    {
        _interceptors = new Vector();
        _orb          = orb;
    }

    /**
     * The order of adds is the order pre_method calls the wrappers; post_method reverses it.
     */
    void add( UntypedObjectWrapper wrapper ) {
        _interceptors.addElement(wrapper);
    }

     
    public void pre_method( String              req_op,
                            org.omg.CORBA.Object target,
                            Closure             closure )
    {
        int n = _interceptors.size();
        // access is synchronized; but that's only necessary
        // if adds/removes can happen in the middle 
        // of an invocation; otherwise, it won't matter
        // if it's seen immediately or not.

        // create array
        ChainUntypedObjectWrapperClosure[] closures = new ChainUntypedObjectWrapperClosure[n];
        // All closures exist before any wrapper runs, so the array always has n entries.
        for( int i = 0 ; i < n ; i++ )
            closures[i] = new ChainUntypedObjectWrapperClosure();
        closure.object = closures;

        // pre_method.
        for( int i=0; i < n; i++ )
        {
            // Set just before the call; if a pre_method throws, later entries keep a null
            // interceptor and post_method skips them.
            closures[i].interceptor = 
                (UntypedObjectWrapper)  _interceptors.elementAt(i);

            closures[i].interceptor.pre_method(req_op,
                                               target,
                                               closures[i].closure);
        }
    }

     
    public void post_method( String              req_op,
                             org.omg.CORBA.Object target,
                             Environment         env,
                             Closure             closure )
    {
        // Without the array stored by pre_method there is nothing to unwind, so the call fails
        // with INTERNAL.
        if (closure.object == null) {
            throw new INTERNAL();
        }

        ChainUntypedObjectWrapperClosure[] closures 
            = (ChainUntypedObjectWrapperClosure[])closure.object;

        for(int i = (closures.length - 1) ; i >= 0 ; i--)
            if ( closures[i].interceptor != null )
            {
                try {               
                    closures[i].interceptor.post_method(req_op,
                                                        target,
                                                        env,
                                                        closures[i].closure);
                } catch (RuntimeException ex) {
                    // The failure is stored in env and the remaining wrappers still run; the last
                    // one stored, from the lowest index, is what gets rethrown.
                    env.exception(ex);
                }
            }

        // rethrow a runtime exception recorded in the environment
        if (env.exception() instanceof RuntimeException) {
            // This also rethrows a RuntimeException that env already held before post_method
            // began.
            throw (RuntimeException) env.exception();
        }
 
    }
}
