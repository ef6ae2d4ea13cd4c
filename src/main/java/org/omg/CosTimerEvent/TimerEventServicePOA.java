/*
 * Server-side skeleton for the timer service. The ORB calls _invoke with an operation name, which
 * a static table maps to an interface index and a method index; the static _invoke then unmarshals
 * the arguments, calls the operation a subclass implements, and writes any result into a reply
 * from the response handler. _this returns the servant's own reference narrowed through the
 * helper.
 */
package org.omg.CosTimerEvent;

public abstract class TimerEventServicePOA
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTimerEvent.TimerEventServiceOperations
{
    public org.omg.CosTimerEvent.TimerEventService _this() {
        return org.omg.CosTimerEvent.TimerEventServiceHelper.narrow(super._this_object());
    }

    public org.omg.CosTimerEvent.TimerEventService _this(org.omg.CORBA.ORB orb) {
        return org.omg.CosTimerEvent.TimerEventServiceHelper.narrow(super._this_object(orb));
    }

    /**
     * The servant reports its single repository id whatever POA or object id is passed.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte objId[]) {
        return __ids;
    }

    private static String __ids[] = {"IDL:omg.org/CosTimerEvent/TimerEventService:1.0"};
    // operation name -> {interface index, method index}
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        _methods.put("register", new int[]{0,0});
        _methods.put("unregister", new int[]{0,1});
        _methods.put("event_time", new int[]{0,2});
    }

    /**
     * Unknown names fail with BAD_OPERATION before any argument is read; the interface index can
     * only be 0 because the table lists one interface.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
        int methodId[] = (int[]) _methods.get(method);
        if (methodId == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }

        switch (methodId[0]) {
        case 0:
            return _invoke(this, methodId[1], _input, handler);

        default:
            throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    /**
     * Static so any implementation of the operations can reuse the dispatch; each case reads
     * arguments in declared order, since the stream is sequential, and creates the reply only
     * after the call returns, so an exception from the operation propagates before any reply
     * exists.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTimerEvent.TimerEventServiceOperations _self, int _methodId, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler) {
        org.omg.CORBA.portable.OutputStream _output = null;
        switch (_methodId) {
        case 0:
            org.omg.CosEventComm.PushConsumer push_consumer = org.omg.CosEventComm.PushConsumerHelper.read(_input);
            org.omg.CORBA.Any event_data = _input.read_any();
            org.omg.CosTimerEvent.TimerEventHandler _result = _self.register(push_consumer, event_data);
            _output = handler.createReply();
            org.omg.CosTimerEvent.TimerEventHandlerHelper.write(_output, _result);
            break;

        case 1:
            org.omg.CosTimerEvent.TimerEventHandler timer_event_handler = org.omg.CosTimerEvent.TimerEventHandlerHelper.read(_input);
            _self.unregister(timer_event_handler);
            // unregister returns nothing, so the reply carries no body.
            _output = handler.createReply();
            break;

        case 2:
            org.omg.CosTimerEvent.TimerEventT event = org.omg.CosTimerEvent.TimerEventTHelper.read(_input);
            org.omg.CosTime.UTO _result2 = _self.event_time(event);
            _output = handler.createReply();
            org.omg.CosTime.UTOHelper.write(_output, _result2);
            break;

        default:
            throw new org.omg.CORBA.BAD_OPERATION();
        }

        return _output;
    }
}
