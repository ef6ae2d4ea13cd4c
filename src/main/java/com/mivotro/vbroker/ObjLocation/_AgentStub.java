/*
 * Client-side proxy for a remote Agent object that answers location queries: agent host names,
 * repository ids, available objects and their descriptors, and instances or replicas for a
 * repository id. It also covers trigger registration and a boolean attribute. Every operation runs
 * in a retry loop that chooses a path on each pass. When _is_local() is false, it marshals the
 * arguments into a request, invokes it and unmarshals the reply with the matching Helper. When
 * _is_local() is true, it gets the co-located servant through _servant_preinvoke and calls the
 * AgentOperations method directly. On both paths a Fail reaches the caller as Fail, and any other
 * user exception id becomes UNKNOWN.
 */
package com.mivotro.vbroker.ObjLocation;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Extends ObjectImpl, whose delegate supplies _request, _invoke, _releaseReply and the servant
 * pre/post invoke calls; the only fields are static, so all per-call state lives in each method's
 * locals and is rebuilt on every loop pass.
 */
public class _AgentStub extends ObjectImpl
    implements Agent
{
  /**
   * Returns the shared static __ids array itself rather than a copy, so every stub instance hands
   * out the same array object.
   */
  public String[] _ids()
  {
    return __ids;
  }

  /**
   * The loop exits only by return or throw, and each pass re-evaluates _is_local(), so a single
   * call can switch between the remote and local paths from one pass to the next.
   */
  public String[] all_agent_locations()
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        // Both streams start null so the finally block has a defined value to pass to
        // _releaseReply even when _request or _invoke throws before any reply exists.
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          // The true flag marks a two-way request, so _invoke hands back a reply stream; this
          // operation has no arguments to write between the two calls.
          _output = _request("all_agent_locations", true);
          _input = _invoke(_output);
          // Decodes the reply as a sequence of host name strings; the finally block still runs
          // after this return.
          return HostnameSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          // A user exception raised by the server arrives as an ApplicationException carrying its
          // repository id, and that id alone decides how it is rethrown.
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            // FailHelper.read decodes the exception body from the exception's own stream, so the
            // caller gets a typed Fail instead of the raw ApplicationException.
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            // Any id other than Fail's is not declared by this operation, so it becomes the system
            // exception UNKNOWN with the id in the message; an id X yields "Unexpected User
            // Exception: X".
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          // RemarshalException asks for the request to be sent again; continue restarts the loop,
          // which opens a fresh request and re-marshals everything from scratch.
          continue;
        }
        finally
        {
          // Runs on return, throw and continue alike, so each reply stream is released before the
          // next pass starts or the method exits.
          _releaseReply(_input);
        }
      } else
      {
        // For a co-located target, _servant_preinvoke returns the servant wrapped in a
        // ServantObject, checked against the operations interface given by _opsClass.
        ServantObject _so = _servant_preinvoke("all_agent_locations", _opsClass);
        if(_so == null)
        {
          // A null ServantObject means the servant cannot be used locally on this pass; the loop
          // repeats and takes the remote path if _is_local() now returns false.
          continue;
        }
        // The cast relies on _servant_preinvoke having matched the servant against _opsClass.
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          String _result[] = _self.all_agent_locations();
          // Completion notices go only to ServantObjectExt instances; a plain ServantObject skips
          // them and goes straight to the return.
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          // Fail is the declared user exception; the exceptional completion is reported first, and
          // then the same exception object is rethrown unchanged.
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          // RuntimeException gets the same notify-then-rethrow handling, so unchecked failures
          // from the servant reach the caller untouched.
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          // Runs for every pass that got a non-null ServantObject, pairing each successful
          // _servant_preinvoke; the null case continues before entering this try.
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Same loop shape as all_agent_locations; ObjSeqSeqHelper decodes a sequence of object-reference
   * sequences, so each inner array can have its own length.
   */
  public org.omg.CORBA.Object[][] all_available()
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_available", true);
          _input = _invoke(_output);
          return ObjSeqSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_available", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          // On the local path the stub returns the servant's array reference as it is, with no
          // marshal and unmarshal step between them.
          org.omg.CORBA.Object _result[][] = _self.all_available();
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Desc counterpart of all_available: DescSeqSeqHelper decodes the reply into nested Desc arrays
   * instead of object references.
   */
  public Desc[][] all_available_descs()
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_available_descs", true);
          _input = _invoke(_output);
          return DescSeqSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_available_descs", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          Desc _result[][] = _self.all_available_descs();
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes one string argument; after a RemarshalException the next pass writes it again into a new
   * request.
   */
  public org.omg.CORBA.Object[] all_instances(String repository_id)
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_instances", true);
          // Arguments go in after _request and before _invoke, in the order the server reads them;
          // here repository_id is the only one.
          _output.write_string(repository_id);
          _input = _invoke(_output);
          return ObjSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_instances", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          // The local path passes repository_id straight to the servant, with no marshalling.
          org.omg.CORBA.Object _result[] = _self.all_instances(repository_id);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Sends the same single-string request shape as all_instances under its own operation name, and
   * DescSeqHelper decodes the reply into Desc values.
   */
  public Desc[] all_instances_descs(String repository_id)
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_instances_descs", true);
          _output.write_string(repository_id);
          _input = _invoke(_output);
          return DescSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_instances_descs", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          Desc _result[] = _self.all_instances_descs(repository_id);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Two string arguments; the reply is decoded the same way as all_instances, as one sequence of
   * object references.
   */
  public org.omg.CORBA.Object[] all_replica(String primary_ior_string, String repository_id)
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_replica", true);
          // primary_ior_string is written first and repository_id second; swapping these writes
          // would make the server read each value as the other parameter.
          _output.write_string(primary_ior_string);
          _output.write_string(repository_id);
          _input = _invoke(_output);
          return ObjSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_replica", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          org.omg.CORBA.Object _result[] = _self.all_replica(primary_ior_string, repository_id);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Mirror of all_replica with the same two-argument request, but the reply is decoded by
   * DescSeqHelper into Desc values.
   */
  public Desc[] all_replica_descs(String primary_ior_string, String repository_id)
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_replica_descs", true);
          // Same argument order as all_replica: primary_ior_string first, then repository_id.
          _output.write_string(primary_ior_string);
          _output.write_string(repository_id);
          _input = _invoke(_output);
          return DescSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_replica_descs", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          Desc _result[] = _self.all_replica_descs(primary_ior_string, repository_id);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Takes no arguments; RepositoryIdSeqHelper decodes the reply into a string array of repository
   * ids.
   */
  public String[] all_repository_ids()
    throws Fail
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("all_repository_ids", true);
          _input = _invoke(_output);
          return RepositoryIdSeqHelper.read(_input);
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          if(_exception_id.equals(FailHelper.id()))
          {
            throw FailHelper.read(_exception.getInputStream());
          } else
          {
            throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
          }
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        ServantObject _so = _servant_preinvoke("all_repository_ids", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          String _result[] = _self.all_repository_ids();
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * This void operation uses do-while(true) with the local branch first; continue inside a
   * do-while jumps to the while(true) test, so it still starts another pass.
   */
  public void reg_trigger(TriggerDesc trigger_desc, TriggerHandler trigger_handler)
    throws Fail
  {
    InputStream _input = null;
    do
    {
      if(_is_local())
      {
        ServantObject _so = _servant_preinvoke("reg_trigger", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          _self.reg_trigger(trigger_desc, trigger_handler);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
        // Ends the call after the servant call and post-invoke; without it, control would fall
        // into the remote request below and the operation would run twice.
        return;
      }
      try
      {
        OutputStream _output = _request("reg_trigger", true);
        // A null trigger_desc raises BAD_PARAM after the request stream is opened but before any
        // argument is written or anything is invoked; trigger_handler gets no such check here.
        if(trigger_desc == null)
        {
          throw new BAD_PARAM("Invalid array length");
        }
        // trigger_desc is marshalled before trigger_handler, in the same order as the parameters.
        TriggerDescHelper.write(_output, trigger_desc);
        TriggerHandlerHelper.write(_output, trigger_handler);
        // The reply of a void operation carries no result; _input is kept only so the finally
        // block can release it.
        _input = _invoke(_output);
        return;
      }
      catch(ApplicationException _exception)
      {
        String _exception_id = _exception.getId();
        if(_exception_id.equals(FailHelper.id()))
        {
          throw FailHelper.read(_exception.getInputStream());
        } else
        {
          throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
        }
      }
      catch(RemarshalException _exception)
      {
        continue;
      }
      finally
      {
        _releaseReply(_input);
      }
    } while(true);
  }

  /**
   * Same structure and null check as reg_trigger under the operation name "unreg_trigger"; the
   * local path calls unreg_trigger on the servant.
   */
  public void unreg_trigger(TriggerDesc trigger_desc, TriggerHandler trigger_handler)
    throws Fail
  {
    InputStream _input = null;
    do
    {
      if(_is_local())
      {
        ServantObject _so = _servant_preinvoke("unreg_trigger", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          _self.unreg_trigger(trigger_desc, trigger_handler);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
        }
        catch(Fail _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
        return;
      }
      try
      {
        OutputStream _output = _request("unreg_trigger", true);
        if(trigger_desc == null)
        {
          // Same BAD_PARAM on a null trigger_desc as in reg_trigger, raised before either argument
          // is written.
          throw new BAD_PARAM("Invalid array length");
        }
        TriggerDescHelper.write(_output, trigger_desc);
        TriggerHandlerHelper.write(_output, trigger_handler);
        _input = _invoke(_output);
        return;
      }
      catch(ApplicationException _exception)
      {
        String _exception_id = _exception.getId();
        if(_exception_id.equals(FailHelper.id()))
        {
          throw FailHelper.read(_exception.getInputStream());
        } else
        {
          throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
        }
      }
      catch(RemarshalException _exception)
      {
        continue;
      }
      finally
      {
        _releaseReply(_input);
      }
    } while(true);
  }

  /**
   * Getter for the boolean attribute, sent under the "_get_" operation name that CORBA uses for
   * attribute reads; it declares no user exceptions, so there is no Fail branch.
   */
  public boolean willRefreshOADs()
  {
    while(true)
    {
      if(!_is_local())
      {
        InputStream _input = null;
        OutputStream _output = null;
        try
        {
          _output = _request("_get_willRefreshOADs", true);
          _input = _invoke(_output);
          // The reply is a single boolean read directly from the stream, with no Helper involved.
          return _input.read_boolean();
        }
        catch(ApplicationException _exception)
        {
          String _exception_id = _exception.getId();
          // With no declared user exceptions, every ApplicationException, whatever its id, becomes
          // UNKNOWN.
          throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
        }
        catch(RemarshalException _exception)
        {
          continue;
        }
        finally
        {
          _releaseReply(_input);
        }
      } else
      {
        // The local preinvoke uses the same "_get_" operation name as the remote request.
        ServantObject _so = _servant_preinvoke("_get_willRefreshOADs", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          boolean _result = _self.willRefreshOADs();
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
          return _result;
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
      }
    }
  }

  /**
   * Setter overload for the same attribute, using the "_set_" operation name; like the getter, it
   * turns any user exception into UNKNOWN.
   */
  public void willRefreshOADs(boolean _newval)
  {
    InputStream _input = null;
    do
    {
      if(_is_local())
      {
        ServantObject _so = _servant_preinvoke("_set_willRefreshOADs", _opsClass);
        if(_so == null)
        {
          continue;
        }
        AgentOperations _self = (AgentOperations)_so.servant;
        try
        {
          _self.willRefreshOADs(_newval);
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).normalCompletion();
          }
        }
        catch(RuntimeException _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        catch(Error _ex)
        {
          if(_so instanceof ServantObjectExt)
          {
            ((ServantObjectExt)_so).exceptionalCompletion(_ex);
          }
          throw _ex;
        }
        finally
        {
          _servant_postinvoke(_so);
        }
        return;
      }
      try
      {
        OutputStream _output = _request("_set_willRefreshOADs", true);
        // The new value is the only argument, and the reply carries nothing to read back.
        _output.write_boolean(_newval);
        _input = _invoke(_output);
        return;
      }
      catch(ApplicationException _exception)
      {
        String _exception_id = _exception.getId();
        throw new UNKNOWN((new StringBuffer()).append("Unexpected User Exception: ").append(_exception_id).toString());
      }
      catch(RemarshalException _exception)
      {
        continue;
      }
      finally
      {
        _releaseReply(_input);
      }
    } while(true);
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the method
   * can run inside a static field initializer, which may not throw checked exceptions; only the
   * message is carried over.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException _ex)
    {
      throw new NoClassDefFoundError(_ex.getMessage());
    }
  }

  /**
   * Static fields initialize in textual order, so agentOperationsClass, declared below, still
   * holds null here; classForName is called and its result is cached in both fields. If the class
   * cannot be loaded, the NoClassDefFoundError propagates out of the stub's class initialization.
   */
  public static final Class _opsClass = _AgentStub.agentOperationsClass != null ? _AgentStub.agentOperationsClass : (_AgentStub.agentOperationsClass = classForName("com.mivotro.vbroker.ObjLocation.AgentOperations"));
  /**
   * Holds the one repository id that _ids() returns, shared by every stub instance.
   */
  private static String __ids[] = {
    "IDL:visigenic.com/ObjLocation/Agent:1.0"
  };
  /**
   * Cache slot filled by the _opsClass initializer; it is non-final and package-private, and it
   * stays null until that initializer runs.
   */
  static Class agentOperationsClass;

}
