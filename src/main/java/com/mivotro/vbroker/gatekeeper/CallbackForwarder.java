/*
 * Forwards requests over callback connections, using a CallbackRecordManager as the inherited
 * record manager. Records are built from the agent's IOR together with the GIOP connection, and
 * _invoke passes calls to the Forwarder logic, collecting records when a call fails with
 * OBJECT_NOT_EXIST.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * The <code>CallbackForwarder</code> class implements the <code>Forwarder</code> for callback connections.
 * @see Forwarder
 */

public class CallbackForwarder
    extends Forwarder
{
    static final byte[] ID_BYTES = { 0 };

    /**
     * Sets the inherited _orb and _manager; createRecord and _invoke both cast _manager back to
     * CallbackRecordManager.
     */
    CallbackForwarder(ORB orb)
    {
        _orb = orb;
        _manager = new CallbackRecordManager(_orb);
    }

    ForwardRecord createRecord(org.omg.CORBA.Object agent,
                               GiopConnection connection)
    {
        // The agent must be this ORB's own CORBA.Object implementation, since only that type
        // supplies the IOR used to build the record.
        IOR ior = ((com.mivotro.vbroker.CORBA.Object) agent)._ior();
        return ((CallbackRecordManager) _manager).createRecord(ior,
            connection);
    }

    // When an invocation fails with OBJECT_NOT_EXIST, collect the stale
    // records before rethrowing the exception.

    public OutputStream _invoke(String method, InputStream input,
                                ResponseHandler handler)
    {
        Object g = null;
        try
        {
            // Results and any other exceptions pass straight through from the superclass.
            return super._invoke(method, input, handler);
        }
        catch (OBJECT_NOT_EXIST e)
        {
            ((CallbackRecordManager) _manager).collect(0);
            throw e;
        }
    }
}
