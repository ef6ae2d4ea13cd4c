/*
 * Client-side stub that reads the BidirectionalPolicy value attribute, either by sending a remote
 * _get_value request or by calling a servant in the same process. Both paths sit in one loop that
 * repeats when the ORB asks for remarshalling or when no local servant is available.
 */
package org.omg.BiDirPolicy;

public class _BidirectionalPolicyStub extends org.omg.CORBA._PolicyStub
  implements BidirectionalPolicy
{
  /**
   * Resolved during class initialization and passed to _servant_preinvoke as the operations type
   * the local servant must implement.
   */
  public static final Class _opsClass =
    _BidirectionalPolicyStub.bidirectionalPolicyOperationsClass == null ?
    _BidirectionalPolicyStub.bidirectionalPolicyOperationsClass = classForName("org.omg.BiDirPolicy.BidirectionalPolicyOperations") : _BidirectionalPolicyStub.bidirectionalPolicyOperationsClass;

  public String[] _ids()
  {
    return __ids;
  }

  public short value()
  {
    // Exits only by a return or a thrown exception; a RemarshalException or a null ServantObject
    // starts another pass.
    while(true) {
      if(!_is_local()) {
        org.omg.CORBA.portable.InputStream _is = null;
        org.omg.CORBA.portable.OutputStream _os = null;
        try {
          // Sends the attribute getter operation; true asks for a reply.
          _os = _request("_get_value", true);
          _is = _invoke(_os);

          // The unsigned value arrives in a Java short, so 65535 reads as -1.
          short _result = _is.read_ushort();
          return _result;
        } catch(org.omg.CORBA.portable.ApplicationException _aex) {
          String _exId = _aex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _exId);
        } catch(org.omg.CORBA.portable.RemarshalException _rmex) {
          // retry loop
        } finally {
          // Runs on every exit path, including when _is is still null because the request failed.
          _releaseReply(_is);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = 
          _servant_preinvoke("_get_value", _opsClass);
        // A null ServantObject means the local servant cannot be used now, so the loop tries
        // again.
        if(_so == null) continue; // retry loop
        BidirectionalPolicyOperations _self = (BidirectionalPolicyOperations)_so.servant;
        try {
          try {
            short result = _self.value();
            // Reports the outcome to the ORB when the ServantObject supports it; failures are
            // reported and then rethrown unchanged.
            if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
            return result;
          } catch(RuntimeException rtex) {
            if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              ((org.omg.CORBA.portable.ServantObjectExt)_so).
                exceptionalCompletion(rtex);
            throw rtex;
          } catch(Error err) {
            if(_so instanceof org.omg.CORBA.portable.ServantObjectExt)
              ((org.omg.CORBA.portable.ServantObjectExt)_so).
                exceptionalCompletion(err);
            throw err;
          }
        } finally {
          // Always pairs with the successful _servant_preinvoke, whatever the servant call did.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  private static String __ids[] = new String[]{
    "IDL:omg.org/BiDirPolicy/BidirectionalPolicy:1.0",
    "IDL:omg.org/CORBA/Policy:1.0"};
  static Class bidirectionalPolicyOperationsClass;
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
