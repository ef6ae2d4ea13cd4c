/*
 * Client request interceptor that sends native messaging context data with requests to references
 * carrying the TAG_NM_REF component, and reads reply context data when a request ends in an
 * exception. State passes between calls through the CurrentImpl from the CurrentFactory.
 * send_request resets it and records the target type, and receive_exception relies on that type to
 * decide whether a reply context exists. The same Codec encodes the request context and decodes
 * the reply context.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.TAG_NM_REF;
import com.borland.vbroker.NativeMessaging.NMService;
import com.borland.vbroker.NativeMessaging.NMContextData;
import com.borland.vbroker.NativeMessaging.NMContextDataHelper;
import com.borland.vbroker.NativeMessaging.RequestInfo;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;
import org.omg.IOP.CodecPackage.FormatMismatch;
import org.omg.IOP.CodecPackage.InvalidTypeForEncoding;
import org.omg.IOP.CodecPackage.TypeMismatch;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;

public class RequestAgentExCRI extends LocalObject implements ClientRequestInterceptor {
    /*
     * NAME ClientRequestInterceptor Implementation
     * 
     * DESCRIPTION
     * 
     * This class implements the client request interceptor that
     * passes native messaging context data with requests and reads
     * it back from replies.
     * 
     * PARENT
     *
     * object -> LocalObject -> ClientRequestInterceptor -> RequestAgentExCRI
     * 
     * METHODS
     * 
     * name       ( returns name of the interceptor )
     *
     * send_request ( encodes the context data into a request service context )
     *
     * 
     * ATTRIBUTES
     *
     * private ORB _orb
     * private CurrentFactory _fact
     * private Codec _codec
     * private static byte[] EMPTY
     *
     */

    private ORB _orb;

    private CurrentFactory _fact;

    private Codec _codec;

    private static byte[] EMPTY = new byte[0];

    public RequestAgentExCRI(ORB orb, CurrentFactory fact, Codec codec) {
        _orb = orb;
        _fact = fact;
        _codec = codec;
    }

    public String name() {
        return "";
    }

    public void send_request(ClientRequestInfo ri) throws ForwardRequest {
        // Reply flag, target type, poller and replier name are reset before any early return, so
        // values from an earlier call do not carry into receive_exception.
        CurrentImpl current = (CurrentImpl) _fact.getCurrent();

        //
        // init
        //
        current.replyNotAvailable(false);
        current.targetType(Constants.NON_NM_REF);
        current.poller(null);
        current.replierName(null);

        // anything not expecting a reply is not applicable
        if (!ri.response_expected()) {
            // Oneway requests keep the reset state, including NON_NM_REF, and the request tag is
            // not cleared.
            return;
        }

        // internal operations are not applicable either
        String operation = ri.operation();
        // Only these three built-in operations are skipped. Other names starting with '_' go on to
        // the context logic.
        if ((operation.charAt(0) == '_') && (operation.equals("_is_a") || operation.equals("_non_existent") || operation.equals("_interface"))  )
            return;

        try {

            // get ContextData from request
            org.omg.IOP.TaggedComponent comp = ri
                    .get_effective_component(TAG_NM_REF.value);
            // The second byte of the component picks the target type. Any other value leaves
            // NON_NM_REF, yet the context below is still sent with only a wait timeout.
            byte pattern = comp.component_data[1];
            if (pattern == Constants.PROXY_REF)
                current.targetType(Constants.PROXY_REF);
            else if (pattern == Constants.POLLER_REF)
                current.targetType(Constants.POLLER_REF);

            NMContextData ctxd = new NMContextData();
            // Proxy references get the full request info: tag, cookie and timeout. Every other
            // target gets only the wait timeout.
            if (current.targetType() == Constants.PROXY_REF)
                ctxd.req_info(new RequestInfo(current.request_tag(),
                        current.the_cookie(), current.wait_timeout()));
            else
                ctxd.wait_timeout(current.wait_timeout());
            Any a = _orb.create_any();
            NMContextDataHelper.insert(a, ctxd);

            // write encoded ctxd to ServiceContext
            ServiceContext ctx = new ServiceContext(
                    NMService.value, _codec.encode_value(a));
            // The replace flag is false, so an existing context with this id is not overwritten.
            ri.add_request_service_context(ctx, false);
        } catch (InvalidTypeForEncoding e) {

        } catch (BAD_PARAM e) {
            // tagged component not present: do nothing
        }

        // The tag is cleared after each request that reaches the context logic, including when the
        // component is absent. A tag set on Current therefore applies to one such request.
        current.request_tag(Constants.EMPTY_TAG);

    }

    public void send_poll(ClientRequestInfo ri) {
    }

    public void destroy() {
    }

    public void receive_reply(ClientRequestInfo ri) {
    }

    public void receive_exception(ClientRequestInfo ri) throws ForwardRequest {

      CurrentImpl current = (CurrentImpl) _fact.getCurrent();
      // The target type comes from the preceding send_request. Non-native-messaging targets sent
      // no context, so none is read back.
      if (current.targetType() == Constants.NON_NM_REF) {
        // we have no service context to read
        current.replyNotAvailable(false);
        return;
      }

      readServiceContext(ri, current);
      // Outside suppress mode, the exception passes through unchanged once the context has been
      // read.
      if (!current.suppressMode())
        return;

      java.io.Serializable ex = ri.received_exception().extract_Value();
      org.omg.CORBA.SystemException sysEx = null;
      if (ex instanceof org.omg.CORBA.SystemException)
         sysEx = (org.omg.CORBA.SystemException) ex;
      // Only a NO_RESPONSE with minor code 100 is replaced, by a new NO_RESPONSE with another
      // minor code and COMPLETED_NO. Any other exception continues as received.
      if ( sysEx != null )
        if ( (sysEx instanceof NO_RESPONSE) && (sysEx.minor == 100) )
          throw new NO_RESPONSE(
            1330446435,
            CompletionStatus.COMPLETED_NO
          );
    }

    public void receive_other(ClientRequestInfo ri) throws ForwardRequest {

        // this doesn't do anything

    }

    /**
     * Discriminator 2 stores the poller and marks the reply unavailable. Discriminator 3 stores
     * the replier name and marks it available. Any other value throws BAD_CONTEXT, which this
     * method does not catch. A missing reply context raises BAD_PARAM, which marks the reply
     * unavailable. Decoding errors leave the current state as it was.
     */
    private void readServiceContext(ClientRequestInfo ri, CurrentImpl current) {
        try {
            ServiceContext ctx = ri
                    .get_reply_service_context(NMService.value);
            Any any = _codec.decode_value(ctx.context_data, NMContextDataHelper
                    .type());
            NMContextData ctxd = NMContextDataHelper.extract(any);

            switch (ctxd.discriminator()) {
            case 2:
                current.poller(ctxd.the_poller());
                current.replyNotAvailable(true);
                break;
            case 3:
                current.replierName(ctxd.replier_name());
                current.replyNotAvailable(false);
                break;
            default:
                throw new BAD_CONTEXT();
            }

        } catch (BAD_PARAM e) {
            // MUST be a call failure
            current.replyNotAvailable(true);
        } catch (FormatMismatch e) {
        } catch (TypeMismatch e) {
        }
    }
}
