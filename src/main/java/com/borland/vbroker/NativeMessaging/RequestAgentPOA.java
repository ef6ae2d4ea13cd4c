/*
 * Server-side skeleton that turns incoming request-agent calls into calls on a
 * RequestAgentOperations implementation. The public _invoke looks up the operation name in a
 * static table and gets a pair of numbers. It passes the second number to the static _invoke. That
 * method unmarshals the arguments, calls the servant, and writes either a normal reply or a
 * user-exception reply through the ResponseHandler. Subclasses supply the three operations; _this
 * narrows the servant's object reference to the typed interface.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RequestAgentPOA extends Servant implements InvokeHandler, RequestAgentOperations
{
    public RequestAgent _this() {
        return RequestAgentHelper.narrow( super._this_object() );
    }

    public RequestAgent _this(ORB orb) {
        return RequestAgentHelper.narrow( super._this_object(orb) );
    }

    //
    // Interface Id
    //
    public String[] _all_interfaces(final POA poa, final byte[] object_id) {
        // The same shared single-entry array is returned for any POA and object id, so callers
        // must not modify it.
        return __ids;
    }
    private static String[] __ids = {
            "IDL:borland.com/NativeMessaging/RequestAgent:1.0"
    };

    //
    // Invoke methods
    //
    private static Dictionary _methods = new Hashtable();

    //
    // Operation, Attribute
    //
    static
    {
        // Each entry maps an operation name to {dispatch group, method id}. The group is 0 for
        // every entry, and the id selects a case in the static _invoke, so a new operation needs
        // both an entry here and a matching case there.
        _methods.put("create_request", new int[] { 0,0 });
        _methods.put("poll", new int[] { 0,1 });
        _methods.put("destroy_request", new int[] { 0,2 });
    }


    //
    // Dispatch method
    //
    public OutputStream _invoke(final String method, final InputStream _input, final ResponseHandler handler)
    {
       final int [] _methodInfo = (int[]) _methods.get(method);

        // An operation name that is not in the table, such as a misspelled one, gets BAD_OPERATION
        // instead of a null dereference below.
        if (null == _methodInfo)
        {
            throw new BAD_OPERATION();
        }

        switch(_methodInfo[0])
        {
        case 0:
            return _invoke(this, _methodInfo[1], _input, handler);
        default:
            throw new BAD_OPERATION();
        }
    }

    //
    // Invoke method
    //
    public static OutputStream _invoke(final RequestAgentOperations __self, final int __methId, final InputStream __in, final ResponseHandler __rh)
    {
        // Reply message
        OutputStream __out = null;

        // The cases 0, 1 and 2 match the ids in the table: create_request, poll and
        // destroy_request.
        switch (__methId)
        {
        case 0:
            try
            {
                // The descriptor's fields are read in the fixed order that RequestDescHelper
                // defines, which must match what the caller wrote.
                final RequestDesc desc = RequestDescHelper.read(__in);
                final org.omg.CORBA.Object __result = __self.create_request(desc);
                // The reply stream is created only after the servant returns, so a thrown
                // DuplicatedRequestTag leaves no partial normal reply and the catch can start an
                // exception reply instead.
                __out = __rh.createReply();
                __out.write_Object(__result);
            }
            catch (final DuplicatedRequestTag a)
            {
                __out = __rh.createExceptionReply();
                DuplicatedRequestTagHelper.write(__out, a);
            }
            break;
        case 1:
            try
            {
                // Arguments are read in the order the caller wrote them: group name, timeout, then
                // the all-tags flag. Reordering these reads would misparse every call.
                final String polling_group = __in.read_string();
                final int timeout = __in.read_ulong();
                final boolean return_all_tags = __in.read_boolean();
                final byte __result[][] = __self.poll( polling_group,
                                                       timeout,
                                                       return_all_tags);
                __out = __rh.createReply();
                // The result goes out as a sequence of request tags, each tag being a byte array.
                RequestTagSeqHelper.write(__out, __result);
            }
            catch (final PollingGroupIsEmpty a)
            {
                __out = __rh.createExceptionReply();
                PollingGroupIsEmptyHelper.write(__out, a);
            }
            break;
        case 2:
            try
            {
                final org.omg.CORBA.Object request = __in.read_Object();
                __self.destroy_request(request);
                // The operation returns nothing, so an empty normal reply signals success.
                __out = __rh.createReply();
            }
            catch (final RequestNotExist a)
            {
                __out = __rh.createExceptionReply();
                RequestNotExistHelper.write(__out, a);
            }
            break;
        default:
            // Reached only when the public static method is called directly with an id outside 0
            // to 2.
            throw new BAD_OPERATION();
        }
        // Only the three declared user exceptions are caught, so any other exception from the
        // servant propagates to the ORB.
        return __out;
    }
}
