/*
 * Links an ObjLocation TriggerHandler to the directory's trigger mechanism. Construction registers
 * the handler with the DSUser under a name built from the TriggerDesc and records it in a static
 * dictionary shared by all instances, keyed by that name and holding a set of wrapped handlers.
 * Agent notifications arrive through trigger and lostProvider, which convert the provider to a
 * Desc and call impl_is_ready or impl_is_down. A failing callback, or the static unregister, calls
 * cleanup, which starts a reaper thread that removes the trigger from the DSUser and the
 * dictionary. Several handlers can share one name, so a dictionary entry is removed only with its
 * last handler.
 */
package com.mivotro.vbroker.ds;

import com.mivotro.vbroker.ObjLocation.Desc;
import com.mivotro.vbroker.ObjLocation.Fail;
import com.mivotro.vbroker.ObjLocation.FailReason;
import com.mivotro.vbroker.ObjLocation.TriggerDesc;
import com.mivotro.vbroker.ObjLocation.TriggerHandler;

import java.util.Enumeration;

public class VISTriggerHandler implements DSTriggerHandler {

    private AgentImpl          _agent;
    private TriggerHandler     _handler;
    private TriggerDesc        _desc;
    /**
     * Static, so every instance reads and writes the same name-to-set map, and the static
     * unregister searches it.
     */
    private static DSDictionary _dict = new DSDictionary();
    private String             _name;
    /**
     * Set once by cleanup, so each handler is handed to a reaper at most once.
     */
    private boolean            _waitingForDeletion = false;
    private DSUser             _user;

    /**
     * Joins host, repository id and instance with underscores, leaving out a null or empty host or
     * instance. Example: host "h", id "IDL:A:1.0", instance "" gives "h_IDL:A:1.0"; no host and
     * instance "x" gives "IDL:A:1.0_x".
     */
    static String _makeName (TriggerDesc desc) {
	String host_name = desc.host_name;
	String instance_name = desc.instance_name;
	String repository_id = desc.repository_id;
	StringBuffer buf = new StringBuffer();

	if (host_name != null && !host_name.equals(""))  {
	    buf.append(host_name);
	    buf.append("_");
	}
	buf.append(repository_id);
	if (instance_name != null && !instance_name.equals("")) {
	    buf.append("_");
	    buf.append(instance_name);
	}
	return buf.toString();
    }

    /**
     * Runs unregisterTrigger on its own thread, so cleanup returns to its caller, including a
     * callback still in progress, before the trigger is removed.
     */
    static private class VISTriggerReaper extends Thread {
        private VISTriggerHandler _handler;

        public VISTriggerReaper(VISTriggerHandler handler) { _handler = handler;}

        public void run() {
            _handler.unregisterTrigger();
        }
    }

    public VISTriggerHandler(TriggerDesc desc,
			      TriggerHandler handler,
			      AgentImpl agent,
			      DSUser user) {
	this._desc = desc;
	this._handler = handler;
        this._agent = agent;
        this._user = user;
	this._name = _makeName(_desc);
        _waitingForDeletion = false;

        // A handler is live in the DSUser and the dictionary as soon as it is constructed.
        registerTrigger();
    }

    /**
     * This will register this trigger with the agent.
     */
    private void registerTrigger() {
        DSName name = new DSName(_name);
        _user.trigger(name, this);
        add();
    }

    /**
     * This will unregister this trigger with the agent.
     */
    /*package*/ void unregisterTrigger() {
        DSName name = new DSName(_name);
        _user.removeTrigger(name, this);
        remove();
    }

    synchronized private void  add () {
	DSName key = new DSName(_name);

        DSSet set = null;
        // Looks up by a fresh DSName built from the same string; the first handler for a name
        // creates that name's set.
        DSAssoc assoc = _dict.atKey(key);
        if (assoc != null) {
            set = (DSSet)assoc.value();
        }
        if (set == null) {
            set = new DSSet();
            _dict.addAssoc(key, set);
        }
	
        set.add(new DSWrapper(this));
    }

    synchronized private void remove() {
        DSName key = new DSName(_name);

        DSSet set = null;
        DSAssoc assoc = _dict.atKey(key);
        if (assoc != null) {
            set = (DSSet)assoc.value();
        }

        if (set == null)
            return;
        
        set.remove(new DSWrapper(this));
        
        // The key is dropped with its last handler, so the dictionary keeps no empty sets.
        if(set.isEmpty()) {
            _dict.removeKey(key);
        }
    }

    /**
     * Looks up the desc's name, with matchMode in the key, and starts cleanup of the first handler
     * whose TriggerHandler is _is_equivalent to the given one; removal then happens on the reaper
     * thread. Throws Fail with NO_SUCH_TRIGGER when the name has no set or nothing in it matches.
     */
    public static void unregister(TriggerDesc desc, TriggerHandler handler,
                                    int matchMode)
                            throws Fail{

        String nameString = _makeName(desc);
        DSName key = new DSName(nameString, null, matchMode);

        DSSet set = null;
        DSAssoc assoc = _dict.atKey(key);
        
        if (assoc != null) {
            set = (DSSet)assoc.value();
        }
        if (set == null) {
            throw new Fail(FailReason.NO_SUCH_TRIGGER);
        }
        
        VISTriggerHandler unregHandler = null;
        Enumeration e = set.elements();
        
        while (e.hasMoreElements()) {
            VISTriggerHandler visTH = (VISTriggerHandler)
                                     ((DSWrapper)(e.nextElement())).obj();
            if (visTH._handler._is_equivalent(handler)) {
                // found handler, unregister.
                unregHandler = visTH;
                // Only the first match is cleaned up; other equivalent handlers under the same
                // name stay registered.
                break;
            }
        }

        if (unregHandler == null) {
            throw new Fail(FailReason.NO_SUCH_TRIGGER);
        } else {
            unregHandler.cleanup();
        }
    }

    /**
     * Called when a provider appears. A BAD_OPERATION from impl_is_ready leaves the trigger in
     * place, while any other exception starts cleanup; debug only adds the messages.
     */
    public void trigger( DSProvider provider) {
        _agent._objectFromRegisteredName(provider.name());

        // convert to a Desc
        Desc desc;
        desc = _agent._convert(provider,null);
	desc.activable = _agent._isActivable(provider);
        
        // call back impl_is_ready.
        try {
            _handler.impl_is_ready(desc);
        } catch (org.omg.CORBA.BAD_OPERATION be) {
            if (_agent.debug()) {
                System.out.println("impl_is_ready exception: " + be);
            }
        } catch (Exception ex) { 
            if (!_agent.debug()) {
               cleanup();
            } else {
               System.out.println("impl_is_ready exception: " + ex);
               System.out.println("destroying this trigger.");
               
               cleanup();
            }
        }
    }
    
    /**
     * Same flow as trigger for a lost provider, calling impl_is_down with identical exception
     * handling.
     */
    public void lostProvider( DSProvider provider) {
        _agent._objectFromRegisteredName(provider.name());
        
        // convert to a Desc
        Desc desc;
        desc = _agent._convert(provider,null);
	desc.activable = _agent._isActivable(provider);
        
        // call back impl_is_down.
        try {
            _handler.impl_is_down(desc);
        } catch (org.omg.CORBA.BAD_OPERATION be) {
            if (_agent.debug()) {
                System.out.println("impl_is_down exception: " + be);
            }
        } catch (Exception ex) { 
            if (!_agent.debug()) {
               cleanup();
            } else {
               System.out.println("impl_is_down exception: " + ex);
               System.out.println("destroying this trigger.");
               
               
               cleanup();
            }
        }
    }
    
    /**
     * The unlocked check returns early once deletion is pending; the second check under the lock
     * lets only one caller set the flag and start a reaper, even if two callbacks fail at once.
     */
    private void cleanup() {
        if (_waitingForDeletion) 
            return;

        synchronized (this) {
            if (_waitingForDeletion) 
                return;
            else {
                _waitingForDeletion = true;
                new VISTriggerReaper(this).start();
            }
        }
    }
}
