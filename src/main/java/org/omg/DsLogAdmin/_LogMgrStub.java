package org.omg.DsLogAdmin;

/**
 * Client stub for LogMgr; the log factory stubs extend it.
 */
public class _LogMgrStub extends org.omg.CORBA.portable.ObjectImpl implements LogMgr {

  public String[] _ids() {
    return __ids;
  }

  /**
   * Only the LogMgr id is listed. _ids hands out this shared array, which callers must not modify.
   */
  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/LogMgr:1.0",
  };

  /**
   * The interface a co-located servant must implement. The local path casts the servant to it.
   */
  public static final Class _opsClass = LogMgrOperations.class;

  /**
   * Returns references to logs, decoded by LogListHelper from the reply.
   */
  public org.omg.DsLogAdmin.Log[] list_logs() {
    // Ends only by return or throw. RemarshalException and a null ServantObject both restart the
    // pass, and the pass re-tests _is_local.
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          // No arguments are written, but true still makes the call wait for a reply.
          org.omg.CORBA.portable.OutputStream $out = _request("list_logs", true);
          $in = _invoke($out);
          org.omg.DsLogAdmin.Log[] $result = org.omg.DsLogAdmin.LogListHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // list_logs declares no user exceptions, so any that arrives becomes UNKNOWN carrying
          // its repository id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          // The ORB asked for a resend, so a fresh request is built on the next pass.
          continue;
        } finally {
          // Runs on every exit. $in stays null when _invoke threw before a reply.
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_logs", _opsClass);
        // Null means the servant cannot be called directly now. The next pass may go remote.
        if (_so == null)
          continue;
        LogMgrOperations _self = (LogMgrOperations) _so.servant;
        try {
          // Only RuntimeException and Error are caught below. Either is reported to the ORB before
          // it is rethrown unchanged.
          org.omg.DsLogAdmin.Log[] _r = _self.list_logs();
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
        } catch (RuntimeException $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } finally {
          // Must pair with the preinvoke on every exit.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * id is sent as an IDL unsigned long, so a Java -1 arrives as 4294967295.
   */
  public org.omg.DsLogAdmin.Log find_log(int id) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("find_log", true);
          $out.write_ulong(id);
          $in = _invoke($out);
          // The reply holds one object reference, decoded as a Log.
          org.omg.DsLogAdmin.Log $result = org.omg.DsLogAdmin.LogHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // No user exceptions are declared for find_log, so any id becomes UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("find_log", _opsClass);
        if (_so == null)
          continue;
        LogMgrOperations _self = (LogMgrOperations) _so.servant;
        try {
          // Locally the id goes straight to the servant, with no unsigned conversion in between.
          org.omg.DsLogAdmin.Log _r = _self.find_log(id);
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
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

  /**
   * Ids come back as unsigned longs in an int array, so ids of 2^31 or more appear negative.
   */
  public int[] list_logs_by_id() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("list_logs_by_id", true);
          $in = _invoke($out);
          // LogIdListHelper decodes the whole sequence from the reply.
          int[] $result = org.omg.DsLogAdmin.LogIdListHelper.read($in);
          return $result;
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("list_logs_by_id", _opsClass);
        if (_so == null)
          continue;
        LogMgrOperations _self = (LogMgrOperations) _so.servant;
        try {
          int[] _r = _self.list_logs_by_id();
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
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
