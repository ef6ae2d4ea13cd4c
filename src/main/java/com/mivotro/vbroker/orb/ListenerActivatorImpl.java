package com.mivotro.vbroker.orb;

import java.util.ArrayList;
import java.util.Iterator;

import org.omg.CORBA.LocalObject;

/**
 * This class registers DeferAcceptListeners; once they are
 * registered, all of the listening sockets are activated via
 * an activateAllListeners() call.
 */

public class ListenerActivatorImpl extends LocalObject 
implements ListenerActivator
{
    public ListenerActivatorImpl()
    {
        _listeners = new ArrayList();
    }
    
    /**
     * Register a defer accept socket listener.
     */
    public synchronized void registerDeferAcceptListener(DeferAcceptListener listener)
    {
        _listeners.add(listener);        
    }

    /**
     * activate all listener servants.
     */
    public synchronized void activateAllListeners()
    {
        // Listeners stay registered after activation, so a second call activates each one again.
        for ( Iterator itor = _listeners.iterator(); itor.hasNext();)
        {
            DeferAcceptListener listener = (DeferAcceptListener)itor.next();
            
            listener.activateServerSocket();
        }
    }

    private ArrayList _listeners;
  
}
