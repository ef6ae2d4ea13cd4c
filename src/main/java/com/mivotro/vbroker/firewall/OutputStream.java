package com.mivotro.vbroker.firewall;

import com.mivotro.vbroker.CORBA.ORB;
import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Firewall specific OutputStream class that takes care of marshalling
 * Objects through the firewall.
 */
final class OutputStream extends com.mivotro.vbroker.GIOP.OutputStream {
    OutputStream(ORB orb, short gv) {
        super(orb, gv);
    }

    /**
     * This method receives as input a collocated object and returns
     * a callback object representing the original collocated object
     * on the server side. Callback objects are cached per connection.
     * @param obj collocated server-side object.
     * @return callback object.
     */
    public org.omg.CORBA.Object writable_Object(org.omg.CORBA.Object obj) {
        org.omg.CORBA.Object writableObj = obj;
        try {
            // Only local objects are replaced; remote ones are written unchanged.
            if (((ObjectImpl)obj)._is_local()) {
                FirewallConnection conn = (FirewallConnection)((GIOPProtocolConnector)connector()).getConnection();
                // Callbacks are cached per firewall connection, so a local object is exported
                // through the gatekeeper only once per connection.
                if ((writableObj = (org.omg.CORBA.Object)conn.cbkObjectsTable().get(obj)) == null) {
                    writableObj = conn.target().new_callback(obj);
                    conn.cbkObjectsTable().put(obj, writableObj);
                }
            }
        }
        catch (Throwable ex) {
            // Any failure, including a connector that is not a firewall connection, becomes
            // MARSHAL.
            throw new MARSHAL("Cannot marshal through firewall:" + ex.toString());
        }

        return writableObj;
    }

    /**
     * Given an Object, get its IOR and write it out to the stream along with
     * its type ID.
     * This override automatically converts all collocated objects into remote
     * callback objects before sending them through firewall.
     * @param obj object to be written for over the wire.
     */
    public void write_Object(org.omg.CORBA.Object obj) {
        org.omg.CORBA.Object writableObj = obj;

        try {
            if (obj != null && ((ObjectImpl)obj)._is_local()) {
                writableObj = writable_Object(obj);
            }
        }
        catch (Throwable ex) {
            // BAD_OPERATION from _is_local means the collocated object has no delegate yet;
            // getDelegate initializes it and the export is retried.
            if (ex instanceof BAD_OPERATION) {
                //this is a collocated object: initialize it and send
                ((com.mivotro.vbroker.orb.ORB)_orb).getDelegate(obj);
                writableObj = writable_Object(obj);
            }
            //an INV_OBJREF object is written as is, any other failure is reported
            else if (!(ex instanceof INV_OBJREF)) {
                throw new MARSHAL("Cannot marshal non-local object for the firewall:" + ex.toString());
            }
        }

        super.write_Object(writableObj);
    }
}
