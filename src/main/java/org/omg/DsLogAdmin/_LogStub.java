package org.omg.DsLogAdmin;

/**
 * Client stub for Log; the event and notification log stubs extend it.
 */
public class _LogStub extends org.omg.CORBA.portable.ObjectImpl implements Log {

  /**
   * Returns the shared static array rather than a copy, so callers must not modify it.
   */
  public String[] _ids() {
    return __ids;
  }

  /**
   * The repository ids this stub reports through _ids.
   */
  private static String[] __ids = {
    "IDL:omg.org/DsLogAdmin/Log:1.0",
  };

  /**
   * Passed to _servant_preinvoke as the interface a co-located servant must implement. The local
   * path casts to it.
   */
  public static final Class _opsClass = LogOperations.class;

  /**
   * Every operation below follows one pattern: loop until a path returns or throws, choosing the
   * remote or co-located path on each pass.
   */
  public org.omg.DsLogAdmin.LogMgr my_factory() {
    // Retries come only from RemarshalException or a null ServantObject. Every other outcome
    // returns or throws.
    while (true) {
      // The test is repeated on each pass, so a retry after relocation may take the other path.
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          // The request expects a reply. my_factory takes no arguments, so nothing is written
          // before _invoke.
          org.omg.CORBA.portable.OutputStream $out = _request("my_factory", true);
          $in = _invoke($out);
          // The reply holds just the factory's object reference, decoded as a LogMgr.
          org.omg.DsLogAdmin.LogMgr $result = org.omg.DsLogAdmin.LogMgrHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // my_factory declares no user exceptions, so any that arrives is reported as UNKNOWN
          // carrying its repository id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          // The ORB asked for the request to be sent again. The next pass builds a fresh request.
          continue;
        } finally {
          // Runs after return as well as after exceptions, so the reply stream is released on
          // every path. $in is null if no reply was read.
          _releaseReply($in);
        }
      } else {
        // The operation name and _opsClass tell the ORB which method and interface the local call
        // targets.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("my_factory", _opsClass);
        // Null means direct dispatch is not possible at the moment. Looping re-tests _is_local
        // instead of failing.
        if (_so == null)
          continue;
        // _opsClass was passed as the expected type, so the servant is cast to that interface.
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Called directly in this thread. Neither arguments nor the result are marshalled.
          org.omg.DsLogAdmin.LogMgr _r = _self.my_factory();
          // Only ServantObjectExt carries completion callbacks. A plain ServantObject gets just
          // the postinvoke below.
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).normalCompletion();
          return _r;
        } catch (RuntimeException $ex) {
          // The ORB learns of the failure before the exception continues to the caller unchanged.
          if (_so instanceof org.omg.CORBA.portable.ServantObjectExt)
            ((org.omg.CORBA.portable.ServantObjectExt) _so).exceptionalCompletion($ex);
          throw $ex;
        } catch (Error $ex) {
          // Errors get the same treatment as runtime exceptions, so the ORB sees every unchecked
          // failure.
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
   * Returns the log's numeric id, an IDL unsigned long held in a Java int.
   */
  public int id() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("id", true);
          $in = _invoke($out);
          // Ids of 2^31 or more read back negative; 4294967295 becomes -1.
          int $result = $in.read_ulong();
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
        // The local path returns the servant's int as is, with no unsigned conversion.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("id", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          int _r = _self.id();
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
   * Returns the log's QoS settings as the short values of a QoSList.
   */
  public short[] get_log_qos() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_log_qos", true);
          $in = _invoke($out);
          // The reply carries only the QoSList, decoded by QoSListHelper.
          short[] $result = org.omg.DsLogAdmin.QoSListHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_log_qos", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          short[] _r = _self.get_log_qos();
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
   * Sends the requested QoS list. A refusal arrives as UnsupportedQoS, whose denied member holds
   * the refused values.
   */
  public void set_log_qos(short[] qos) throws org.omg.DsLogAdmin.UnsupportedQoS {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_log_qos", true);
          // The list is marshalled into each fresh request, so a retry encodes it again from the
          // same array.
          org.omg.DsLogAdmin.QoSListHelper.write($out, qos);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // UnsupportedQoS is rebuilt from the reply, repository id included, and thrown as the
          // declared checked exception.
          if (_id.equals(org.omg.DsLogAdmin.UnsupportedQoSHelper.id()))
            throw org.omg.DsLogAdmin.UnsupportedQoSHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_log_qos", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant receives the caller's own qos array. Nothing is copied here.
          _self.set_log_qos(qos);
          // Reached only when set_log_qos returned. An UnsupportedQoS it throws skips both
          // completion calls and leaves through finally.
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

  /**
   * Returns the maximum record life as an IDL unsigned long.
   */
  public int get_max_record_life() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_max_record_life", true);
          $in = _invoke($out);
          // Values of 2^31 or more appear negative in the returned int.
          int $result = $in.read_ulong();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_max_record_life", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          int _r = _self.get_max_record_life();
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
   * No user exceptions are declared, so any user exception the server raises becomes UNKNOWN.
   */
  public void set_max_record_life(int life) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_max_record_life", true);
          // life goes out as 32 unsigned bits, so -1 in Java arrives as 4294967295.
          $out.write_ulong(life);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_max_record_life", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.set_max_record_life(life);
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

  /**
   * Returns the size limit, an IDL unsigned long long held in a Java long.
   */
  public long get_max_size() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_max_size", true);
          $in = _invoke($out);
          // A limit of 2^63 or more reads back negative.
          long $result = $in.read_ulonglong();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_max_size", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          long _r = _self.get_max_size();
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
   * May raise InvalidParam. Every other user exception becomes UNKNOWN.
   */
  public void set_max_size(long size) throws org.omg.DsLogAdmin.InvalidParam {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_max_size", true);
          // The 64 bits are sent unchanged, so a negative long reaches the server as a large
          // unsigned value; -1 arrives as 18446744073709551615.
          $out.write_ulonglong(size);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // InvalidParam is the only id checked here. The reply stream is positioned so its helper
          // can re-read the id.
          if (_id.equals(org.omg.DsLogAdmin.InvalidParamHelper.id()))
            throw org.omg.DsLogAdmin.InvalidParamHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_max_size", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally an InvalidParam from the servant reaches the caller directly, after
          // postinvoke.
          _self.set_max_size(size);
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

  /**
   * Returns the log's current size, unsigned 64-bit on the wire.
   */
  public long get_current_size() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_current_size", true);
          $in = _invoke($out);
          // Read with read_ulonglong, so sizes of 2^63 or more become negative Java longs.
          long $result = $in.read_ulonglong();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_current_size", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          long _r = _self.get_current_size();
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
   * Returns the number of records held, also an unsigned 64-bit value.
   */
  public long get_n_records() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_n_records", true);
          $in = _invoke($out);
          // Counts of 2^63 or more would read back negative.
          long $result = $in.read_ulonglong();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_n_records", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          long _r = _self.get_n_records();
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
   * Returns the log-full action code, an IDL unsigned short carried in a Java short.
   */
  public short get_log_full_action() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_log_full_action", true);
          $in = _invoke($out);
          // Codes of 32768 or more read back negative; 65535 becomes -1.
          short $result = $in.read_ushort();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_log_full_action", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          short _r = _self.get_log_full_action();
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
   * May raise InvalidLogFullAction. Every other user exception becomes UNKNOWN.
   */
  public void set_log_full_action(short action) throws org.omg.DsLogAdmin.InvalidLogFullAction {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_log_full_action", true);
          // The 16 bits are sent as they are, so a negative short arrives as 65536 plus its value.
          $out.write_ushort(action);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // The only user exception id recognised for this operation.
          if (_id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
            throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_log_full_action", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.set_log_full_action(action);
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

  /**
   * Returns the administrative state, decoded by AdministrativeStateHelper.
   */
  public org.omg.DsLogAdmin.AdministrativeState get_administrative_state() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_administrative_state", true);
          $in = _invoke($out);
          org.omg.DsLogAdmin.AdministrativeState $result = org.omg.DsLogAdmin.AdministrativeStateHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_administrative_state", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.AdministrativeState _r = _self.get_administrative_state();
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
   * No user exceptions are declared, so a refused state change from the server surfaces only as
   * UNKNOWN or a system exception.
   */
  public void set_administrative_state(org.omg.DsLogAdmin.AdministrativeState state) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_administrative_state", true);
          // state is marshalled by its helper into each fresh request before _invoke.
          org.omg.DsLogAdmin.AdministrativeStateHelper.write($out, state);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_administrative_state", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.set_administrative_state(state);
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

  /**
   * Returns the forwarding state, decoded by ForwardingStateHelper.
   */
  public org.omg.DsLogAdmin.ForwardingState get_forwarding_state() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_forwarding_state", true);
          $in = _invoke($out);
          org.omg.DsLogAdmin.ForwardingState $result = org.omg.DsLogAdmin.ForwardingStateHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_forwarding_state", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.ForwardingState _r = _self.get_forwarding_state();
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
   * No user exceptions are declared for this setter.
   */
  public void set_forwarding_state(org.omg.DsLogAdmin.ForwardingState state) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_forwarding_state", true);
          // state is encoded by ForwardingStateHelper, and again on each retry.
          org.omg.DsLogAdmin.ForwardingStateHelper.write($out, state);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_forwarding_state", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.set_forwarding_state(state);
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

  /**
   * This stub offers a getter only for operational state; there is no matching setter.
   */
  public org.omg.DsLogAdmin.OperationalState get_operational_state() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_operational_state", true);
          $in = _invoke($out);
          // Decoded by OperationalStateHelper from the reply.
          org.omg.DsLogAdmin.OperationalState $result = org.omg.DsLogAdmin.OperationalStateHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_operational_state", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.OperationalState _r = _self.get_operational_state();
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
   * Returns the TimeInterval during which the log is on duty. start and stop are unsigned 64-bit
   * values.
   */
  public org.omg.DsLogAdmin.TimeInterval get_interval() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_interval", true);
          $in = _invoke($out);
          // TimeIntervalHelper reads start before stop, matching the order in which the server
          // wrote them.
          org.omg.DsLogAdmin.TimeInterval $result = org.omg.DsLogAdmin.TimeIntervalHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_interval", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.TimeInterval _r = _self.get_interval();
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
   * Either InvalidTime or InvalidTimeInterval may come back. Each is matched by its repository id.
   */
  public void set_interval(org.omg.DsLogAdmin.TimeInterval interval) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_interval", true);
          // start goes out before stop, per TimeIntervalHelper.write. A null interval throws
          // NullPointerException while marshalling.
          org.omg.DsLogAdmin.TimeIntervalHelper.write($out, interval);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // The two ids differ, so the order of these checks does not change which exception is
          // thrown.
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeIntervalHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeIntervalHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_interval", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant receives the caller's TimeInterval object itself.
          _self.set_interval(interval);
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

  /**
   * Returns the availability status, decoded by AvailabilityStatusHelper.
   */
  public org.omg.DsLogAdmin.AvailabilityStatus get_availability_status() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_availability_status", true);
          $in = _invoke($out);
          org.omg.DsLogAdmin.AvailabilityStatus $result = org.omg.DsLogAdmin.AvailabilityStatusHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_availability_status", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.AvailabilityStatus _r = _self.get_availability_status();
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
   * Returns the capacity alarm thresholds as a short array.
   */
  public short[] get_capacity_alarm_thresholds() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_capacity_alarm_thresholds", true);
          $in = _invoke($out);
          // CapacityAlarmThresholdListHelper decodes the whole list from the reply.
          short[] $result = org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_capacity_alarm_thresholds", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          short[] _r = _self.get_capacity_alarm_thresholds();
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
   * InvalidThreshold is the only declared user exception. Any other becomes UNKNOWN.
   */
  public void set_capacity_alarm_thresholds(short[] threshs) throws org.omg.DsLogAdmin.InvalidThreshold {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_capacity_alarm_thresholds", true);
          // The thresholds array is encoded in full into each fresh request.
          org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out, threshs);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_capacity_alarm_thresholds", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant receives the caller's threshs array. Nothing is copied here.
          _self.set_capacity_alarm_thresholds(threshs);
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

  /**
   * Returns the week mask. Each item pairs a days value with that day's intervals.
   */
  public org.omg.DsLogAdmin.WeekMaskItem[] get_week_mask() {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_week_mask", true);
          $in = _invoke($out);
          // WeekMaskHelper reads a count and then that many items, so an empty mask yields a
          // zero-length array.
          org.omg.DsLogAdmin.WeekMaskItem[] $result = org.omg.DsLogAdmin.WeekMaskHelper.read($in);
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_week_mask", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.WeekMaskItem[] _r = _self.get_week_mask();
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
   * Three user exceptions are declared: InvalidTime, InvalidTimeInterval and InvalidMask.
   */
  public void set_week_mask(org.omg.DsLogAdmin.WeekMaskItem[] masks) throws org.omg.DsLogAdmin.InvalidTime, org.omg.DsLogAdmin.InvalidTimeInterval, org.omg.DsLogAdmin.InvalidMask {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_week_mask", true);
          // A null masks array throws NullPointerException inside WeekMaskHelper.write, before
          // _invoke is reached. finally then runs with $in still null.
          org.omg.DsLogAdmin.WeekMaskHelper.write($out, masks);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // Matched by repository id; the three ids are distinct, so check order does not matter.
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidTimeIntervalHelper.id()))
            throw org.omg.DsLogAdmin.InvalidTimeIntervalHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidMaskHelper.id()))
            throw org.omg.DsLogAdmin.InvalidMaskHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_week_mask", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant gets the caller's WeekMaskItem array and the items inside it.
          _self.set_week_mask(masks);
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

  /**
   * grammar names the constraint language and c is the constraint. The reply carries a RecordList
   * and an Iterator out value.
   */
  public org.omg.DsLogAdmin.LogRecord[] query(String grammar, String c, org.omg.DsLogAdmin.IteratorHolder i) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("query", true);
          // grammar is written before c, and the server reads them in that order.
          $out.write_string(grammar);
          $out.write_string(c);
          $in = _invoke($out);
          // The return value precedes out parameters in the reply, so the RecordList must be read
          // before the Iterator.
          org.omg.DsLogAdmin.LogRecord[] $result = org.omg.DsLogAdmin.RecordListHelper.read($in);
          // On this path the holder is set only after the RecordList decodes. On an exception it
          // keeps whatever the caller put in it.
          i.value = org.omg.DsLogAdmin.IteratorHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // InvalidGrammar and InvalidConstraint are the two declared user exceptions.
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("query", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant fills the caller's IteratorHolder itself.
          org.omg.DsLogAdmin.LogRecord[] _r = _self.query(grammar, c, i);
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
   * Sends from_time and how_many, returns a RecordList, and fills i with an Iterator.
   */
  public org.omg.DsLogAdmin.LogRecord[] retrieve(long from_time, int how_many, org.omg.DsLogAdmin.IteratorHolder i) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("retrieve", true);
          // from_time goes out as an unsigned 64-bit time.
          $out.write_ulonglong(from_time);
          // how_many goes out as a signed 32-bit long, so a negative count keeps its sign on the
          // wire.
          $out.write_long(how_many);
          $in = _invoke($out);
          // As with query, the record list is read before the iterator out value.
          org.omg.DsLogAdmin.LogRecord[] $result = org.omg.DsLogAdmin.RecordListHelper.read($in);
          i.value = org.omg.DsLogAdmin.IteratorHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          // retrieve declares no user exceptions, so every user exception id becomes UNKNOWN.
          String _id = $ex.getId();
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("retrieve", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant receives the same IteratorHolder and sets i.value directly.
          org.omg.DsLogAdmin.LogRecord[] _r = _self.retrieve(from_time, how_many, i);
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
   * Returns the count of records matching c in grammar, an unsigned long held in an int.
   */
  public int match(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("match", true);
          // Same argument order as query: grammar, then c.
          $out.write_string(grammar);
          $out.write_string(c);
          $in = _invoke($out);
          // Counts of 2^31 or more appear negative.
          int $result = $in.read_ulong();
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("match", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          int _r = _self.match(grammar, c);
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
   * Returns the count the server reports, an unsigned long in an int. Declares the same two
   * exceptions as query.
   */
  public int delete_records(String grammar, String c) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("delete_records", true);
          $out.write_string(grammar);
          $out.write_string(c);
          $in = _invoke($out);
          // Counts of 2^31 or more read back negative.
          int $result = $in.read_ulong();
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("delete_records", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          int _r = _self.delete_records(grammar, c);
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
   * ids are unsigned 64-bit record ids. No user exceptions are declared.
   */
  public int delete_records_by_id(long[] ids) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("delete_records_by_id", true);
          // The whole id array is encoded before _invoke. A count comes back as an unsigned long.
          org.omg.DsLogAdmin.RecordIdListHelper.write($out, ids);
          $in = _invoke($out);
          int $result = $in.read_ulong();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("delete_records_by_id", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant receives the caller's ids array without a copy.
          int _r = _self.delete_records_by_id(ids);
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
   * Four user exceptions are declared: LogFull, LogOffDuty, LogLocked and LogDisabled. Any other
   * becomes UNKNOWN.
   */
  public void write_records(org.omg.CORBA.Any[] records) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("write_records", true);
          // Each Any is marshalled with its own TypeCode, so records of different types can travel
          // in one call.
          org.omg.DsLogAdmin.AnysHelper.write($out, records);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // The four ids are distinct, so only one check can match.
          if (_id.equals(org.omg.DsLogAdmin.LogFullHelper.id()))
            throw org.omg.DsLogAdmin.LogFullHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.LogOffDutyHelper.id()))
            throw org.omg.DsLogAdmin.LogOffDutyHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.LogLockedHelper.id()))
            throw org.omg.DsLogAdmin.LogLockedHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.LogDisabledHelper.id()))
            throw org.omg.DsLogAdmin.LogDisabledHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("write_records", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.write_records(records);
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

  /**
   * Takes full LogRecord values rather than bare Anys. It declares the same four exceptions as
   * write_records.
   */
  public void write_recordlist(org.omg.DsLogAdmin.LogRecord[] list) throws org.omg.DsLogAdmin.LogFull, org.omg.DsLogAdmin.LogOffDuty, org.omg.DsLogAdmin.LogLocked, org.omg.DsLogAdmin.LogDisabled {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("write_recordlist", true);
          // RecordListHelper encodes every record into each fresh request.
          org.omg.DsLogAdmin.RecordListHelper.write($out, list);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.LogFullHelper.id()))
            throw org.omg.DsLogAdmin.LogFullHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.LogOffDutyHelper.id()))
            throw org.omg.DsLogAdmin.LogOffDutyHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.LogLockedHelper.id()))
            throw org.omg.DsLogAdmin.LogLockedHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.LogDisabledHelper.id()))
            throw org.omg.DsLogAdmin.LogDisabledHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("write_recordlist", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.write_recordlist(list);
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

  /**
   * id is written before attr_list. InvalidRecordId and InvalidAttribute are the declared
   * exceptions.
   */
  public void set_record_attribute(long id, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidRecordId, org.omg.DsLogAdmin.InvalidAttribute {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_record_attribute", true);
          // The record id goes out as unsigned 64 bits, so a negative long becomes a large id.
          $out.write_ulonglong(id);
          // NVListHelper encodes the name-value pairs after the id.
          org.omg.DsLogAdmin.NVListHelper.write($out, attr_list);
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // Checked in turn by repository id; the two ids differ.
          if (_id.equals(org.omg.DsLogAdmin.InvalidRecordIdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidRecordIdHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidAttributeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidAttributeHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_record_attribute", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.set_record_attribute(id, attr_list);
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

  /**
   * Arguments go out as grammar, c, then attr_list. A count comes back as an unsigned long.
   */
  public int set_records_attribute(String grammar, String c, org.omg.DsLogAdmin.NVPair[] attr_list) throws org.omg.DsLogAdmin.InvalidGrammar, org.omg.DsLogAdmin.InvalidConstraint, org.omg.DsLogAdmin.InvalidAttribute {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("set_records_attribute", true);
          // The same grammar-then-c order as query and match.
          $out.write_string(grammar);
          $out.write_string(c);
          org.omg.DsLogAdmin.NVListHelper.write($out, attr_list);
          $in = _invoke($out);
          int $result = $in.read_ulong();
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // Three declared exceptions are matched here. Any other id becomes UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.InvalidGrammarHelper.id()))
            throw org.omg.DsLogAdmin.InvalidGrammarHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidConstraintHelper.id()))
            throw org.omg.DsLogAdmin.InvalidConstraintHelper.read($in);
          if (_id.equals(org.omg.DsLogAdmin.InvalidAttributeHelper.id()))
            throw org.omg.DsLogAdmin.InvalidAttributeHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("set_records_attribute", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          int _r = _self.set_records_attribute(grammar, c, attr_list);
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
   * Returns the attributes of one record. InvalidRecordId is the only declared exception.
   */
  public org.omg.DsLogAdmin.NVPair[] get_record_attribute(long id) throws org.omg.DsLogAdmin.InvalidRecordId {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("get_record_attribute", true);
          // The record id goes out as unsigned 64 bits.
          $out.write_ulonglong(id);
          $in = _invoke($out);
          // NVListHelper decodes the returned pairs.
          org.omg.DsLogAdmin.NVPair[] $result = org.omg.DsLogAdmin.NVListHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          if (_id.equals(org.omg.DsLogAdmin.InvalidRecordIdHelper.id()))
            throw org.omg.DsLogAdmin.InvalidRecordIdHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("get_record_attribute", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.NVPair[] _r = _self.get_record_attribute(id);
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
   * Returns the new Log. Its id comes back through the IntHolder out parameter.
   */
  public org.omg.DsLogAdmin.Log copy(org.omg.CORBA.IntHolder id) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("copy", true);
          $in = _invoke($out);
          // The Log reference is the return value, so it is read before the id out parameter.
          org.omg.DsLogAdmin.Log $result = org.omg.DsLogAdmin.LogHelper.read($in);
          // id.value is set only after the Log decodes. The id is unsigned 32-bit in a Java int,
          // so 2^31 or more appears negative.
          id.value = $in.read_ulong();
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
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("copy", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          // Locally the servant sets id.value directly in the caller's holder.
          org.omg.DsLogAdmin.Log _r = _self.copy(id);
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
   * The caller picks the id. LogIdAlreadyExists is the only declared exception.
   */
  public org.omg.DsLogAdmin.Log copy_with_id(int id) throws org.omg.DsLogAdmin.LogIdAlreadyExists {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("copy_with_id", true);
          // id goes out as 32 unsigned bits, so -1 in Java arrives as 4294967295.
          $out.write_ulong(id);
          $in = _invoke($out);
          org.omg.DsLogAdmin.Log $result = org.omg.DsLogAdmin.LogHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // Any user exception other than LogIdAlreadyExists becomes UNKNOWN.
          if (_id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id()))
            throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("copy_with_id", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          org.omg.DsLogAdmin.Log _r = _self.copy_with_id(id);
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
   * flush takes no arguments. UnsupportedQoS is its only declared user exception.
   */
  public void flush() throws org.omg.DsLogAdmin.UnsupportedQoS {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("flush", true);
          // The call still waits for the reply, because the request was created expecting one.
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // UnsupportedQoSHelper.read re-checks the repository id before decoding denied.
          if (_id.equals(org.omg.DsLogAdmin.UnsupportedQoSHelper.id()))
            throw org.omg.DsLogAdmin.UnsupportedQoSHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("flush", _opsClass);
        if (_so == null)
          continue;
        LogOperations _self = (LogOperations) _so.servant;
        try {
          _self.flush();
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
