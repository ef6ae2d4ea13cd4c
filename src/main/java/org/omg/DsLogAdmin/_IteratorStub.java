package org.omg.DsLogAdmin;

/**
 * Client stub for Iterator.
 */
public class _IteratorStub extends org.omg.CORBA.portable.ObjectImpl implements Iterator {

  /**
   * Returns the shared static array rather than a copy, so callers must not modify it.
   */
  public String[] _ids() {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Iterator:1.0",
  };

  /**
   * Passed to _servant_preinvoke as the interface a co-located servant must implement. The local
   * path casts to it.
   */
  public static final Class _opsClass = IteratorOperations.class;

  /**
   * Each pass of the loop chooses again between the remote and the co-located path, so a retry may
   * switch paths.
   */
  public org.omg.DsLogAdmin.LogRecord[] get(int position, int how_many) throws org.omg.DsLogAdmin.InvalidParam {
    // The loop ends only by return or throw. RemarshalException and a null ServantObject both
    // start another pass.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          // true asks for a reply, so the call blocks until the servant answers or raises.
          org.omg.CORBA.portable.OutputStream $out = _request("get", true);
          // position is written before how_many. Both go out as 32 unsigned bits, so -1 in Java
          // arrives as 4294967295.
          $out.write_ulong(position);
          $out.write_ulong(how_many);
          $in = _invoke($out);
          org.omg.DsLogAdmin.LogRecord[] $result = org.omg.DsLogAdmin.RecordListHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // InvalidParam is the only declared user exception. Any other id becomes UNKNOWN, with
          // the id kept in its message.
          if (_id.equals(org.omg.DsLogAdmin.InvalidParamHelper.id()))
            throw org.omg.DsLogAdmin.InvalidParamHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          // Runs after return as well as after exceptions. $in is still null if _invoke threw
          // before a reply arrived.
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get", _opsClass);
        // Null means direct dispatch is not possible right now. The loop retries and may go remote
        // instead.
        if (_so == null)
          continue;
        IteratorOperations _self = (IteratorOperations) _so.servant;
        try {
          // Called in this thread with the caller's arguments and no marshalling. A declared
          // InvalidParam skips the catches below and leaves through finally.
          org.omg.DsLogAdmin.LogRecord[] _r = _self.get(position, how_many);
          // Only ServantObjectExt carries completion callbacks. A plain ServantObject gets just
          // the postinvoke.
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
        } catch (RuntimeException $ex) {
          // The ORB is told about the failure before the exception reaches the caller unchanged.
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          // Pairs with _servant_preinvoke on every exit, including exceptions.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * destroy declares no user exceptions, so every ApplicationException here becomes UNKNOWN. A
   * reply is still awaited.
   */
  public void destroy() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("destroy", true);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("destroy", _opsClass);
        if (_so == null)
          continue;
        IteratorOperations _self = (IteratorOperations) _so.servant;
        try {
          _self.destroy();
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return;
        } catch (RuntimeException $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          _servant_postinvoke(_so);
        }
      }
    }
  }

}
