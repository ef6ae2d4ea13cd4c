package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.IIOP.Connection;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IIOP.ProfileImpl;
import com.mivotro.vbroker.IIOP.ServerProtocolAdapter;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.ProtocolEngine.GenericSCM;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.gatekeeper.AliasManager;
import com.mivotro.vbroker.gatekeeper.AliasManagerHelper;
import com.mivotro.vbroker.orb.ORB;

import java.io.DataInputStream;
import java.io.IOException;

import org.omg.CORBA.Any;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.SetOverrideType;
import org.omg.PortableServer.POA;

/**
 * This object is responsible for receiving target "maybe" object reference, and
 * creating "callback" one pointing to gatekeeper.
 */
public class Listener implements com.mivotro.vbroker.ProtocolEngine.Listener,
                                 IORCreationInterceptor {
    ORB _orb;
    AliasManager _gatekeeper;
    int _streamId;
    ProfileBodyValue _profile;
    Connection _connection;
    boolean _shutdown;
    String _ior;
    boolean _accepted = false;
    protected ServerConnectionManager _scm;

    Listener(ORB orb, ServerConnectionManager scm, String talps) {
        _orb = orb;
        _scm = scm;
        _orb.getPropertyManager().registerOwner(this,
                                                talps + "gatekeeper",
                                                (short)1);

        //resolve the gatekeeper from its configured IOR
        _gatekeeper = AliasManagerHelper.narrow(_orb.string_to_object(_ior));

        //Now reset clientroles and multiplex to true
        Policy[] policies = new Policy[2];
        // A PolicyError leaves the gatekeeper without the client role and multiplex overrides.
        try {
            Any any = _orb.create_any();
            any.insert_short((short)0);
            policies[0] = _orb.create_policy(1447645969, any);
            any = _orb.create_any();
            any.insert_boolean(true);
            policies[1] = _orb.create_policy(1447645957, any);
            _gatekeeper = AliasManagerHelper.narrow(_gatekeeper._set_policy_override(policies, SetOverrideType.SET_OVERRIDE));
        }
        catch (PolicyError e) {
        }

        //create a callback profile from gatekeeper
        _profile = new ProfileImpl(_orb, _orb.getEntityRegistry(), _gatekeeper.getCallbackEndpoint());

        //register listener, "init" listener
        scm.getEngine().profile(_profile);
        try {
            // The connection to the gatekeeper callback endpoint is opened eagerly, and its first
            // four bytes are read as the stream id used when exporting objects.
            _connection = new Connection(_orb, _profile, true, 0L);
            _streamId = new DataInputStream(_connection.getInputStream()).readInt();
        }
        catch (IOException ex) {
            // An I/O failure during the connect or id read aborts listener creation with
            // COMM_FAILURE.
            throw new COMM_FAILURE(ex.toString());
        }

        //export the listenpoint table for BiDir if the connection manager requires it
        if (((GenericSCM)scm).exportBiDir()) {
            _orb.listenpointTable().updateEndPoints(transport(), scm, _profile);
        }

        if (_orb.debug) {
            _orb.println(talps + " has been started at " + _profile.host + ":" + _profile.port);
        }
    }

    /**
     * Accept next connection: only one accept is allowed.
     * All subsequent accept calls would block until this listener object
     * is destroyed.
     * @param idleTimeout number of millisecond to wait for a received
     *                    message if no data are sent
     * @return a new protocol adapter instance or null if the listening
     *         point has been destroyed (shutdown)
     */
    public synchronized ProtocolAdapter accept(long idleTimeout) {
        // Only the first accept returns an adapter, wrapping the connection opened in the
        // constructor.
        if (!_accepted) {
            _accepted = true;
            return new ServerProtocolAdapter(_orb, _connection, _scm);
        }

        // Later calls block until destroy sets _shutdown; interrupts are ignored and the loop
        // waits again.
        for (;;) {
            if (_shutdown) {
                break;
            }

            try {
                wait();
            }
            catch (InterruptedException ex) {
            }
        }
        // The shared connection is closed by the blocked accept, then null signals shutdown.
        _connection.close();
        return null;
    }

    /**
     * Shuts down this listener and wakes up a waiting accept call.
     */
    public synchronized void destroy() {
        _shutdown = true;
        // notify wakes a single waiter, which is enough while only one accept can block at a time.
        notify();
    }

    /**
     * @return IOR of gatekeeper
     */
    public String getGatekeeper() {
        return _ior;
    }

    /**
     * An IOR belongs to this listener if any of its profiles matches the callback profile
     * template.
     */
    boolean isListenerIOR(IORValue ior) {
        for (int i = 0; i < ior.profiles.length; i++) {
            if (_profile.matchesTemplate(ior.profiles[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * IORCreationInterceptor interface-mandated function. This function exports the
     * target object to the gatekeeper together with the stream id of this
     * listener's connection and replaces the IOR being created with the
     * returned callback reference.
     * @param poa IPOA requesting potential callback
     * @param holder holder of IOR beging created
     */
    public void create(POA poa, IORValueHolder holder) {
        IORValue ior = holder.value;

        //check if this is the one
        if (!isListenerIOR(ior)) {
            return;
        }

        org.omg.CORBA.Object target = _orb.iorToObject(ior);
        if (_orb.debug) _orb.println("firewall.Listener.create:target=" + target);
        // The target is registered with the gatekeeper under its type id and this listener's
        // stream id, and the returned callback reference replaces the original IOR.
        org.omg.CORBA.Object callback = _gatekeeper.exportWebServerAs(target, new String[] { ior.type_id }, _streamId);

        IORValue newior = _orb.objectToIor(callback);
        if (_orb.debug) {
            _orb.println("Replace " + holder.value + " with " + newior);
        }

        holder.value = newior;
    }

    public void setGatekeeper(String ior) {
        // Null, empty and the literal "null" are ignored, keeping any previously set IOR.
        if (ior == null || ior.equals("") || ior.equals("null")) {
            return;
        }

        _ior = ior;
    }

    public String transport() {
        return "iiop";
    }
}
