package org.omg.CosTime;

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

/**
 * Skeleton for TimeService servants: maps operation names to indices and marshals arguments and
 * replies. The static _invoke also serves derived skeletons (FriendlyTime) by method index.
 */
public abstract class TimeServicePOA
	extends Servant
	implements InvokeHandler, TimeServiceObjectWrapperOperations
{
	public TimeService _this() 
	{
		return TimeServiceHelper.narrow(super._this_object());
	}
	public TimeService _this(ORB orb) 
	{
		return TimeServiceHelper.narrow(super._this_object(orb));
	}
	public String[] _all_interfaces (POA poa, byte[] objectId)
	{
		return __ids;
	}

	private static String[] __ids = {
		"IDL:omg.org/CosTime/TimeService:1.0"
	};

	/**
	 * Null after _wrap means no wrapper classes are registered; _inited keeps the chain from being
	 * rebuilt on every call.
	 */
	private TimeServiceOperations _wrapper;
	private boolean _inited = false;
	/**
	 * Runs once per servant; a chain that returns the servant itself means no wrappers, stored as
	 * null.
	 */
	private void _wrap () {
		if (!_inited) {
			_wrapper = TimeServiceHelper.createServerObjectWrapper(this);
			if( _wrapper == this )
			    _wrapper = null;
			_inited = true;
		}
	}

	/**
	 * Each entry is {interface index, operation index}; the indices are the ones
	 * FriendlyTime.TimeServicePOA passes for its inherited operations.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("universal_time",new int[]{0,0}  );
		_methods.put("secure_universal_time",new int[]{0,1}  );
		_methods.put("new_universal_time",new int[]{0,2}  );
		_methods.put("uto_from_utc",new int[]{0,3}  );
		_methods.put("new_interval",new int[]{0,4}  );
	}

	/**
	 * Unknown operation names raise BAD_OPERATION before any argument is read from the stream.
	 */
	public OutputStream _invoke(String opName,InputStream in,ResponseHandler handler) {
		int[] entry = (int[])_methods.get(opName);
		if (entry == null) {
			throw new BAD_OPERATION();
		}
		switch (entry[0]) {
			case 0:
				return _invoke(this, entry[1], in, handler);

			default:
				throw new BAD_OPERATION();
		}
	}

	/**
	 * Derived skeletons call this with their own indices, so indices 0 to 4 must stay as they are
	 * mapped in _methods.
	 */
	public static OutputStream _invoke (TimeServiceObjectWrapperOperations target,int opIdx,InputStream in,ResponseHandler handler) {
		OutputStream out = null;
		// Only TimeUnavailable is caught here; any other exception from the servant or the chain
		// goes on to the ORB.
		try {
			switch (opIdx) {
				case 0:
				{
					UTO _arg_result = target._vis_universal_time();
					out = handler.createReply();
					UTOHelper.write( out, _arg_result );
					break;
				}
				case 1:
				{
					UTO _arg_result = target._vis_secure_universal_time();
					out = handler.createReply();
					UTOHelper.write( out, _arg_result );
					break;
				}
				case 2:
				{
					// An IDL unsigned long long lands in a signed Java long, so a value of 2^63
					// reads as Long.MIN_VALUE.
					long time = in.read_ulonglong();
					long inaccuracy = in.read_ulonglong();
					// tdf is a signed short and is passed on with no range check here.
					short tdf = in.read_short();
					UTO _arg_result = target._vis_new_universal_time( time, inaccuracy, tdf );
					out = handler.createReply();
					UTOHelper.write( out, _arg_result );
					break;
				}
				case 3:
				{
					org.omg.TimeBase.UtcT utc = org.omg.TimeBase.UtcTHelper.read( in );
					UTO _arg_result = target._vis_uto_from_utc( utc );
					out = handler.createReply();
					UTOHelper.write( out, _arg_result );
					break;
				}
				case 4:
				{
					// Both bounds are unsigned on the wire, and no order check between lower and
					// upper is made here.
					long lower = in.read_ulonglong();
					long upper = in.read_ulonglong();
					TIO _arg_result = target._vis_new_interval( lower, upper );
					out = handler.createReply();
					TIOHelper.write( out, _arg_result );
					break;
				}
				default:
					// BAD_OPERATION is a system exception, so it escapes the TimeUnavailable catch
					// below.
					throw new BAD_OPERATION();
			}
		}
		catch (TimeUnavailable _exception) {
			// The declared user exception goes back as an exception reply.
			out = handler.createExceptionReply();
			TimeUnavailableHelper.write( out, _exception );
		}
		
		return out;
	} // _invoke

	/**
	 * Each _vis_ method builds the chain on first use, then calls the chain or, with no wrappers,
	 * this servant directly.
	 */
	public UTO _vis_universal_time () throws TimeUnavailable {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.universal_time() : _wrapper.universal_time();
	}

	public UTO _vis_secure_universal_time () throws TimeUnavailable {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.secure_universal_time() : _wrapper.secure_universal_time();
	}

	public UTO _vis_new_universal_time (long time, long inaccuracy, short tdf) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.new_universal_time( time, inaccuracy, tdf ) : _wrapper.new_universal_time( time, inaccuracy, tdf );
	}

	public UTO _vis_uto_from_utc (org.omg.TimeBase.UtcT utc) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.uto_from_utc( utc ) : _wrapper.uto_from_utc( utc );
	}

	public TIO _vis_new_interval (long lower, long upper) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.new_interval( lower, upper ) : _wrapper.new_interval( lower, upper );
	}

}// class TimeServicePOA
