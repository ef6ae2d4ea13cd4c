package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.NMService;
import com.borland.vbroker.NativeMessaging.NMContextData;
import com.borland.vbroker.NativeMessaging.NMContextDataHelper;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;

import java.util.Map;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

/**
 * A CORBA object implementation that represents an Asynch Request to the Servant. This
 * class extends the forwarder class to provide a ability to the invoking client
 * to block for the reply using the polling request that packs the request tag.
 * The implementation check if the request tag is included in the polling request
 * and blocks for wait timeout amount of time. If the request tag is not specified
 * it simply does a non-blocking read attempt. Any parameters other than the 
 * request tag are ignored.
 */

public class ForwarderExt extends Forwarder {


    ForwarderExt() {
    }

    public ForwarderExt(ORB orb, POA fwd_poa,
                     Map requestMap, GroupMap gMap,
                     RequestAgentImpl baseServant) {
        super(orb, fwd_poa, requestMap, gMap, baseServant);
    }


    public OutputStream _invoke(String operation,
                                InputStream nativeValue,
                                ResponseHandler handler)
    {
        // Parse the context data, in case it packs a wait timeout.
        // If so then we would block for that amount of time else return immediately.
        // Any other parameters are ignored.
        long oid = 0;
        boolean id_parsed = false;
        RequestMessage msg =
        (RequestMessage) ((com.mivotro.vbroker.GIOP.InputStream) nativeValue).message();
        // Keeps the request message alive after dispatch, since the reply is read later through
        // checkAndReadReply.
        msg.release_message = false;
        try {
            byte[] oidArray =  _fwdPoa.reference_to_id(_this_object());
            id_parsed = true;
            // The object id is the decimal text of the request's oid; a non-numeric id ends up as
            // OBJECT_NOT_EXIST only if reference_to_id failed, since parse errors are caught after
            // id_parsed is set.
            oid = Long.parseLong(new String(oidArray));
        }
        catch (Exception e) {
            if (_orb.debug) e.printStackTrace();
        }
        // Reached when reference_to_id threw, so no target object could be resolved.
        if (!id_parsed) {
            throw new OBJECT_NOT_EXIST();
        }

        ServiceContext serviceContext = getRequestServiceContext(
                                              NMService.value,
                                              msg.serviceContexts());
        int wait = 0;
        if (serviceContext != null) {
            com.mivotro.vbroker.CORBA.portable.InputStream cdrIn =
            (com.mivotro.vbroker.CORBA.portable.InputStream) _orb.create_cdr_input_stream(serviceContext.context_data);
            // The first byte of the encapsulated context data is the byte-order flag and must be
            // read before the union.
            boolean littleEndian = cdrIn.read_boolean();
            cdrIn.byteOrder(littleEndian);
            NMContextData data = NMContextDataHelper.read(cdrIn);
            // Only discriminator 1 carries a wait timeout; any other variant leaves wait at 0, a
            // non-blocking read.
            switch(data.discriminator()) {
                case 1:
                    wait = data.wait_timeout();
                    break;
                default:
            }
        }

        Long lOid = new Long(oid);
        ForwardRecord record = (ForwardRecord)_requestMap.get(lOid);
        // A missing record means the request was already removed from the map.
        if (record == null) {
            throw new OBJECT_NOT_EXIST("Async Request has already destroyed");
        }

        // A polling call must name the same operation as the original async request.
        if (!operation.equals(record.getOperation())) {
            throw new BAD_OPERATION("Async request trying to invoke a different operation");
        }

        return this.checkAndReadReply(lOid, wait, record, handler);
    }
}
