package org.omg.CosEventChannelAdmin;

/**
 * Client stub for EventChannelFactory: a remote object gets a request, a colocated servant a direct
 * call.
 */
public class _EventChannelFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements EventChannelFactory {

  /**
   * These are the repository ids this stub claims for type checks.
   */
  public String[] _ids() {
    return __ids;
  }

  private static String[] __ids = {
    "IDL:omg.org/CosEventChannelAdmin/EventChannelFactory:1.0",
  };

  /**
   * This is the expected type handed to _servant_preinvoke for colocated calls.
   */
  public static final Class _opsClass = EventChannelFactoryOperations.class;

  /**
   * Each call loops: the remote path retries on RemarshalException, the local path retries when no
   * servant object is returned, and every other path returns or throws.
   */
  public org.omg.CosEventChannelAdmin.EventChannel create() {
    while (true) {
      // _is_local is asked again on each pass, so a retry may switch between the remote and
      // colocated paths.
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          // The second argument is true because a reply is expected.
          org.omg.CORBA.portable.OutputStream $out = _request("create", true);
          $in = _invoke($out);
          org.omg.CosEventChannelAdmin.EventChannel $result = org.omg.CosEventChannelAdmin.EventChannelHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          // $in is set here so that the finally block also releases the stream of the exception
          // reply.
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // create declares no user exception, so any user exception id reaching here becomes
          // UNKNOWN carrying that id.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          // The ORB asks for the request to be sent again, and the loop rebuilds it from the
          // start.
          continue;
        } finally {
          // This runs on every exit, including continue; $in is still null when no reply was read.
          _releaseReply($in);
        }
      } else {
        // A null result means the colocated servant is not usable now; the loop tries again and
        // may take the remote path.
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create", _opsClass);
        if (_so == null)
          continue;
        EventChannelFactoryOperations _self = (EventChannelFactoryOperations) _so.servant;
        try {
          org.omg.CosEventChannelAdmin.EventChannel _r = _self.create();
          // Only ServantObjectExt gets completion callbacks; a plain ServantObject gets just
          // _servant_postinvoke.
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
          // This pairs with _servant_preinvoke on every exit from the try, including a rethrow.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  public org.omg.CosEventChannelAdmin.EventChannel create_by_name(String name) throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExists {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("create_by_name", true);
          // The name is the only argument and is written after the request header.
          $out.write_string(name);
          $in = _invoke($out);
          org.omg.CosEventChannelAdmin.EventChannel $result = org.omg.CosEventChannelAdmin.EventChannelHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // AlreadyExists is the one declared user exception; it is read back and thrown typed,
          // and other ids become UNKNOWN.
          if (_id.equals(org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExistsHelper.id()))
            throw org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.AlreadyExistsHelper.read($in);
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("create_by_name", _opsClass);
        if (_so == null)
          continue;
        EventChannelFactoryOperations _self = (EventChannelFactoryOperations) _so.servant;
        try {
          // An AlreadyExists thrown locally is checked and not caught below, so it skips the
          // completion callbacks but still reaches _servant_postinvoke.
          org.omg.CosEventChannelAdmin.EventChannel _r = _self.create_by_name(name);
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

  public org.omg.CosEventChannelAdmin.EventChannel lookup_by_name(String name) {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("lookup_by_name", true);
          $out.write_string(name);
          $in = _invoke($out);
          org.omg.CosEventChannelAdmin.EventChannel $result = org.omg.CosEventChannelAdmin.EventChannelHelper.read($in);
          return $result;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // No user exception is declared, so every user exception id becomes UNKNOWN.
          throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
        } catch (org.omg.CORBA.portable.RemarshalException $rm) {
          continue;
        } finally {
          _releaseReply($in);
        }
      } else {
        org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("lookup_by_name", _opsClass);
        if (_so == null)
          continue;
        EventChannelFactoryOperations _self = (EventChannelFactoryOperations) _so.servant;
        try {
          org.omg.CosEventChannelAdmin.EventChannel _r = _self.lookup_by_name(name);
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

  public void destroy() throws org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExist {
    while (true) {
      if (!_is_local()) {
        org.omg.CORBA.portable.InputStream $in = null;
        try {
          org.omg.CORBA.portable.OutputStream $out = _request("destroy", true);
          // destroy returns no value; the reply stream is kept only so that finally can release
          // it.
          $in = _invoke($out);
          return;
        } catch (org.omg.CORBA.portable.ApplicationException $ex) {
          $in = $ex.getInputStream();
          String _id = $ex.getId();
          // Only ChannelsExist is rebuilt as a typed exception; other ids become UNKNOWN.
          if (_id.equals(org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.id()))
            throw org.omg.CosEventChannelAdmin.EventChannelFactoryPackage.ChannelsExistHelper.read($in);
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
        EventChannelFactoryOperations _self = (EventChannelFactoryOperations) _so.servant;
        try {
          // A ChannelsExist thrown locally passes through without exceptionalCompletion but still
          // reaches _servant_postinvoke.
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
