/*
 * Client-side proxy for the IDL interface TimeI, with a get and a set call for each date and time
 * field (year through microsecond, plus a 64-bit time) and a reset operation. Each public call
 * first goes to an optional wrapper object set up when the delegate is attached. Without a wrapper
 * it goes to a matching _vis_ method, which picks one of two paths. When the target is in another
 * process, it marshals a request through the CORBA portable stub API. When the servant is in the
 * same process, it calls the servant's own _vis_ method directly. Both paths sit inside a retry
 * loop that repeats after a remarshal or after a failed local pre-invoke.
 */
package org.omg.FriendlyTime;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Extends the ORB's ObjectImpl to gain _request, _invoke, _releaseReply, _is_local and the servant
 * pre/post-invoke hooks. It also implements TimeIObjectWrapperOperations, so a local servant is
 * reached through the same _vis_ methods this stub exposes.
 */
public class _TimeIStub extends ObjectImpl implements TimeI, TimeIObjectWrapperOperations
{
    /**
     * Resolved once, during class initialization. At that point timeIOperationsClass still holds
     * its default null, so the class is loaded by name through classForName, and the result is
     * also stored in that cache field. It is passed to every _servant_preinvoke call as the type
     * the local servant must satisfy.
     */
    public final static Class _opsClass
        = (_TimeIStub.timeIOperationsClass == null)
          ?  (_TimeIStub.timeIOperationsClass
              = _TimeIStub.classForName("org.omg.FriendlyTime.TimeIOperations"))
          : _TimeIStub.timeIOperationsClass;
    /**
     * Repository ids this stub reports through _ids(); the single entry identifies the TimeI
     * interface, version 1.0.
     */
    private static String __ids[] = {
	"IDL:omg.org/FriendlyTime/TimeI:1.0"
    };
    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * the ids for every instance.
     */
    public String[] _ids()
    {
	return __ids;
    }
    /**
     * Leaves _inited false, so the first _set_delegate call will build the wrapper.
     */
    public _TimeIStub()
    {
    }
    /**
     * The flag's value is ignored. Setting _inited to true here means _wrap never builds a
     * wrapper, so every call on this instance goes straight to the _vis_ methods.
     */
    public _TimeIStub(boolean InProc)
    {
	_inited = true;
    }
    /**
     * The delegate must be installed before _wrap runs, because the wrapper is built around this
     * stub and every later call relies on that delegate.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate DELEGATE)
    {
	super._set_delegate(DELEGATE);
	_wrap();
    }
    /**
     * Builds the wrapper at most once per instance: after the first call, _inited is true and
     * later delegate changes keep the existing wrapper. If the helper returns null, _wrapper stays
     * null and calls take the _vis_ path.
     */
    private void _wrap()
    {
	if (!_inited)
	{
	    _wrapper = TimeIHelper.createClientObjectWrapper(this);
	    _inited = true;
	}
    }
    /**
     * When not null, every public accessor and reset forward here instead of doing their own
     * marshalling; when null, they fall through to the _vis_ methods.
     */
    public TimeIOperations _wrapper = null;
    /**
     * Guards _wrap so the wrapper is created only once; it is also set directly by the boolean
     * constructor to suppress wrapping.
     */
    boolean _inited	= false;

    /**
     * Wrapper first, otherwise the direct path. Every public method below follows this same
     * two-way dispatch.
     */
    public short year()
    {
	if (_wrapper != null)
	{
	    return _wrapper.year();
	}
	return _vis_year();
    }

    /**
     * Loops until one attempt returns or throws. A RemarshalException on the remote path, or a
     * null ServantObject on the local path, sends control back to the top, where _is_local is
     * checked again, so a retry may switch paths.
     */
    public short _vis_year()
    {
	while(true)
	{
	    // Decided on each pass, so a retry after a remarshal may go local, or the other way round.
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    // The operation name uses the IDL attribute-getter form, and true asks for a reply,
		    // which is why _invoke returns an input stream to read from.
		    _output	= _request("_get_year", true);
		    _input	= _invoke(_output);
		    short _result;
		    // The wire value is an unsigned 16-bit number stored in a signed Java short, so 0 to
		    // 32767 read unchanged, while for example 40000 comes back as 40000 - 65536 = -25536.
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    // TimeI declares no user exceptions for this call, so any application exception reply
		    // is reported as a CORBA UNKNOWN system exception carrying the exception's repository
		    // id.
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    // Runs on every exit: on return, on the UNKNOWN throw, and on a RemarshalException,
		    // which is caught and ignored so the loop can send the request again. _input is still
		    // null if _request or _invoke threw before a reply arrived.
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		// Asks the ORB for the co-located servant, checked against _opsClass. A null result means
		// the local call cannot go ahead now, and the loop retries from the top.
		ServantObject _so	= _servant_preinvoke("_get_year", _opsClass);
		if (null == _so)
		{
		    // Nothing was pre-invoked, so there is no matching _servant_postinvoke; the next pass
		    // starts over with _is_local.
		    continue;
		}
		// Calling the servant's _vis_ method, rather than its public accessor, reaches the
		// implementation directly and skips any wrapper on the servant side.
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_year();
                    // Only the extended ServantObject type receives completion callbacks; a plain
                    // ServantObject just gets pre- and post-invoke.
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    // Reports the failure to the ORB before it propagates; the exception object is
                    // rethrown unchanged.
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    // Rethrown as is: unlike the remote path, a local failure is not turned into
                    // UNKNOWN.
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
		{
                    // Errors are reported the same way as runtime exceptions; checked exceptions
                    // cannot occur here because the servant method declares none.
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;
                }
                finally
                {
                    // Pairs with the successful _servant_preinvoke on every exit from the try,
                    // whether by return or by throw.
                    _servant_postinvoke(_so);
                }
            }
        }
    }

    /**
     * Setter counterpart of year(): forwards to the wrapper when there is one, otherwise marshals
     * through _vis_year(short).
     */
    public void year(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.year(_val);
	    return;
	}
	_vis_year(_val);
    }

    /**
     * Same retry loop as the getter; the value is written into the request and nothing is read
     * back.
     */
    public void _vis_year(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    // Setter form of the attribute's operation name; a reply is still requested, so
		    // _invoke blocks until the target acknowledges or fails.
		    _output	= _request("_set_year", true);
		    // Written as unsigned 16 bits: a negative short such as -1 is sent as 65535, so a
		    // round trip through the getter gives back -1.
		    _output.write_ushort(_val);
		    // The reply carries no result; it is kept only so the finally block can release it.
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		// Local path for the setter: the same pre-invoke check and retry on null as the getter.
		ServantObject _so	= _servant_preinvoke("_set_year", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    // The value goes to the servant unchanged, without the unsigned encoding used on the
		    // wire.
		    _self._vis_year(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Month getter; uses the same wrapper-or-direct dispatch as year().
     */
    public short month()
    {
	if (_wrapper != null)
	{
	    return _wrapper.month();
	}
	return _vis_month();
    }

    /**
     * Remote or local read of the month, with the same retry, UNKNOWN mapping and reply release as
     * _vis_year().
     */
    public short _vis_month()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_month", true);
		    _input	= _invoke(_output);
		    short _result;
		    // Unsigned 16-bit value in a signed short, handled exactly as in _vis_year().
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_month", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_month();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Month setter; forwards to the wrapper when present.
     */
    public void month(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.month(_val);
	    return;
	}
	_vis_month(_val);
    }

    /**
     * Writes the month as unsigned 16 bits, or passes it straight to a co-located servant.
     */
    public void _vis_month(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_month", true);
		    _output.write_ushort(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_month", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_month(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Day getter; same dispatch as the other accessors.
     */
    public short day()
    {
	if (_wrapper != null)
	{
	    return _wrapper.day();
	}
	return _vis_day();
    }

    /**
     * Reads the day through the shared retry loop; a null ServantObject or a remarshal both send
     * control back to the top.
     */
    public short _vis_day()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_day", true);
		    _input	= _invoke(_output);
		    short _result;
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_day", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_day();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Day setter; forwards to the wrapper when present.
     */
    public void day(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.day(_val);
	    return;
	}
	_vis_day(_val);
    }

    /**
     * Sends the day value with "_set_day", or hands it to a local servant between pre- and
     * post-invoke.
     */
    public void _vis_day(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_day", true);
		    _output.write_ushort(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_day", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_day(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Hour getter; same dispatch as the other accessors.
     */
    public short hour()
    {
	if (_wrapper != null)
	{
	    return _wrapper.hour();
	}
	return _vis_hour();
    }

    /**
     * Reads the hour; remote application exceptions become UNKNOWN, and local runtime exceptions
     * and errors pass through unchanged.
     */
    public short _vis_hour()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_hour", true);
		    _input	= _invoke(_output);
		    short _result;
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_hour", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_hour();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Hour setter; forwards to the wrapper when present.
     */
    public void hour(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.hour(_val);
	    return;
	}
	_vis_hour(_val);
    }

    /**
     * Writes the hour as unsigned 16 bits on the remote path.
     */
    public void _vis_hour(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_hour", true);
		    _output.write_ushort(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_hour", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_hour(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Minute getter; same dispatch as the other accessors.
     */
    public short minute()
    {
	if (_wrapper != null)
	{
	    return _wrapper.minute();
	}
	return _vis_minute();
    }

    /**
     * Reads the minute through the same two-path loop.
     */
    public short _vis_minute()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_minute", true);
		    _input	= _invoke(_output);
		    short _result;
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_minute", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_minute();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Minute setter; forwards to the wrapper when present.
     */
    public void minute(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.minute(_val);
	    return;
	}
	_vis_minute(_val);
    }

    /**
     * Sends the minute value, retrying after a remarshal.
     */
    public void _vis_minute(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_minute", true);
		    _output.write_ushort(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_minute", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_minute(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Second getter; same dispatch as the other accessors.
     */
    public short second()
    {
	if (_wrapper != null)
	{
	    return _wrapper.second();
	}
	return _vis_second();
    }

    /**
     * Reads the second through the same two-path loop.
     */
    public short _vis_second()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_second", true);
		    _input	= _invoke(_output);
		    short _result;
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_second", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_second();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Second setter; forwards to the wrapper when present.
     */
    public void second(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.second(_val);
	    return;
	}
	_vis_second(_val);
    }

    /**
     * Sends the second value, retrying after a remarshal.
     */
    public void _vis_second(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_second", true);
		    _output.write_ushort(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_second", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_second(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Microsecond getter; same dispatch as the other accessors.
     */
    public short microsecond()
    {
	if (_wrapper != null)
	{
	    return _wrapper.microsecond();
	}
	return _vis_microsecond();
    }

    /**
     * Reads the microsecond field, which like the other fields travels as an unsigned 16-bit
     * value.
     */
    public short _vis_microsecond()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_microsecond", true);
		    _input	= _invoke(_output);
		    short _result;
		    // Only 0 to 65535 can travel in this field; anything above 32767 shows up negative in
		    // the returned short.
		    _result	= _input.read_ushort();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_microsecond", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    short _result	= _self._vis_microsecond();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Microsecond setter; forwards to the wrapper when present.
     */
    public void microsecond(short _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.microsecond(_val);
	    return;
	}
	_vis_microsecond(_val);
    }

    /**
     * Sends the microsecond value as unsigned 16 bits, or passes it to a local servant.
     */
    public void _vis_microsecond(short _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_microsecond", true);
		    _output.write_ushort(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_microsecond", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_microsecond(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Getter for the 64-bit time value; same dispatch as the other accessors.
     */
    public long time()
    {
	if (_wrapper != null)
	{
	    return _wrapper.time();
	}
	return _vis_time();
    }

    /**
     * Same loop as the 16-bit getters, but the reply is read as a 64-bit value.
     */
    public long _vis_time()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_get_time", true);
		    _input	= _invoke(_output);
		    long _result;
		    // The unsigned 64-bit wire value sits in a signed long, so 2^63 reads as
		    // Long.MIN_VALUE and the largest value, 2^64 - 1, reads as -1.
		    _result	= _input.read_ulonglong();
		    return _result;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_get_time", _opsClass);
		if (null == _so)
		{
		    continue;
		}
		TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    long _result	= _self._vis_time();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return _result;
		}
		catch (RuntimeException _ex)
		{
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
		catch (java.lang.Error _ex)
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
     * Setter for the 64-bit time value; forwards to the wrapper when present.
     */
    public void time(long _val )
    {
	if (_wrapper != null)
	{
	    _wrapper.time(_val);
	    return;
	}
	_vis_time(_val);
    }

    /**
     * Sends the time value, retrying after a remarshal, or passes it to a local servant.
     */
    public void _vis_time(long _val )
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    _output	= _request("_set_time", true);
		    // A negative long goes out as its two's-complement bit pattern, so -1 is sent as 2^64
		    // - 1 and comes back as -1.
		    _output.write_ulonglong(_val);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		ServantObject _so	= _servant_preinvoke("_set_time", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    _self._vis_time(_val);
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Reset takes no argument and returns nothing; it forwards to the wrapper when present.
     */
    public void reset()
    {
	if (_wrapper != null)
	{
	    _wrapper.reset();
	    return;
	}
	_vis_reset();
    }

    /**
     * Same two-path retry loop as the setters, with no argument written and no result read.
     */
    public void _vis_reset()
    {
	while(true)
	{
	    if (!_is_local())
	    {
		org.omg.CORBA.portable.InputStream _input	= null;
		try
		{
		    org.omg.CORBA.portable.OutputStream _output;
		    // Plain operation name without an attribute prefix; true still requests a reply, so
		    // the caller waits for the target to finish before returning.
		    _output	= _request("reset", true);
		    _input	= _invoke(_output);
		    return;

		}
		catch (ApplicationException x)
		{
		    String _id	= x.getId();
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		}
		catch (RemarshalException x)
		{
		}
		finally
		{
		    _releaseReply(_input);
		}
	    }
	    else
	    {
		// The local path checks the servant against _opsClass before the call, just like the
		// attribute accessors.
		ServantObject _so	= _servant_preinvoke("reset", _opsClass);
		if (null == _so)
		{
		    continue;
		}
        	TimeIObjectWrapperOperations _self	= (TimeIObjectWrapperOperations)_so.servant;
		try
		{
		    // Runs the servant's reset directly; any runtime exception or error is reported to the
		    // ORB and then rethrown.
		    _self._vis_reset();
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).normalCompletion();
                    }
		    return;
                }
                catch (RuntimeException _ex)
                {
                    if(_so instanceof ServantObjectExt)
                    {
			((ServantObjectExt)_so).exceptionalCompletion(_ex);
                    }
                    throw _ex;	
                }
                catch (java.lang.Error _ex)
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
     * Used only by the _opsClass initializer. It turns a checked lookup failure into a
     * NoClassDefFoundError, which a static initializer is allowed to throw.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Keeps only the message of the ClassNotFoundException; the original exception is not
            // attached as the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Cache for the loaded operations class; it is assigned while _opsClass is being initialized.
     */
    static Class timeIOperationsClass;
}
