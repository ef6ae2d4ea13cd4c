/*
 * Server-side base class for TimerEventHandler servants. Incoming requests arrive at _invoke,
 * which looks up the operation name in a static table and passes its method index to the static
 * dispatcher. The dispatcher reads the arguments from the request stream, calls the servant
 * through TimerEventHandlerOperations and writes the results into a reply from the handler.
 */
package org.omg.CosTimerEvent;

public abstract class TimerEventHandlerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTimerEvent.TimerEventHandlerOperations {
  /**
   * Turns the servant's object reference into the typed interface through the helper's checked
   * narrow.
   */
  public org.omg.CosTimerEvent.TimerEventHandler _this() {
    return org.omg.CosTimerEvent.TimerEventHandlerHelper.narrow(_this_object());
  }
  public org.omg.CosTimerEvent.TimerEventHandler _this(org.omg.CORBA.ORB orb) {
    return org.omg.CosTimerEvent.TimerEventHandlerHelper.narrow(_this_object(orb));
  }
  public java.lang.String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
    // Every servant reports the same single repository id, whatever the POA or object id.
    return __ids;
  }
  private static java.lang.String[] __ids = {
    "IDL:omg.org/CosTimerEvent/TimerEventHandler:1.0"
  };
  /**
   * Maps each operation name to a pair: the first entry selects the interface, here always 0, and
   * the second is the case number in the static _invoke.
   */
  private static java.util.Dictionary _methods = new java.util.Hashtable();
  static {
    // The status attribute is reached through its IDL getter name "_get_status".
    _methods.put("_get_status",
      new int[] { 0, 0 }
    );
    _methods.put("time_set",
      new int[] { 0, 1 }
    );
    _methods.put("set_timer",
      new int[] { 0, 2 }
    );
    _methods.put("cancel_timer",
      new int[] { 0, 3 }
    );
    _methods.put("set_data",
      new int[] { 0, 4 }
    );
  }
  public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler handler) {
    int[] methodInfo = (int[])_methods.get(opName);
    // An operation name missing from the table is answered with BAD_OPERATION.
    if (methodInfo == null) throw new org.omg.CORBA.BAD_OPERATION();
    switch (methodInfo[0]) {
      case 0: return _invoke(this, methodInfo[1], _is, handler);
    }
    throw new org.omg.CORBA.BAD_OPERATION();
  }
  /**
   * Static, so any TimerEventHandlerOperations implementation, not only a subclass, can be
   * dispatched to.
   */
  public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTimerEvent.TimerEventHandlerOperations _self, int _mid, org.omg.CORBA.portable.InputStream _is, org.omg.CORBA.portable.ResponseHandler handler) {
    org.omg.CORBA.portable.OutputStream _os = null;
    switch (_mid) {
      case 0:
        {
          org.omg.CosTimerEvent.EventStatus _r = _self.status();
          // The reply is created only after the servant returns, so an exception thrown by the
          // servant propagates before any reply exists.
          _os = handler.createReply();
          org.omg.CosTimerEvent.EventStatusHelper.write(_os, _r);
          break;
        }
      case 1:
        {
          // time is an out parameter: the holder starts empty, the servant fills it, and its value
          // is written after the boolean result.
          org.omg.CosTime.UTOHolder time = new org.omg.CosTime.UTOHolder();
          boolean _r = _self.time_set(time);
          _os = handler.createReply();
          _os.write_boolean(_r);
          org.omg.CosTime.UTOHelper.write(_os, time.value);
          break;
        }
      case 2:
        {
          // Arguments are read in declaration order, time_type then time, matching how the caller
          // marshalled them.
          org.omg.CosTimerEvent.TimeType time_type = org.omg.CosTimerEvent.TimeTypeHelper.read(_is);
          org.omg.CosTime.UTO time = org.omg.CosTime.UTOHelper.read(_is);
          _self.set_timer(time_type, time);
          _os = handler.createReply();
          break;
        }
      case 3:
        {
          boolean _r = _self.cancel_timer();
          _os = handler.createReply();
          _os.write_boolean(_r);
          break;
        }
      case 4:
        {
          // The user data arrives as a self-describing Any and is passed on without further
          // decoding.
          org.omg.CORBA.Any user_data_ = _is.read_any();
          _self.set_data(user_data_);
          _os = handler.createReply();
          break;
        }
      default:
        // Reached only if the table and this switch disagree, for example an index above 4.
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _os;
  }
}
