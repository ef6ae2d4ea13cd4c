/*
 * Server skeleton for UTO. _invoke maps an incoming operation name to an index, unmarshals
 * arguments, calls the matching _vis_ method and marshals the result into a reply. Each _vis_
 * method builds the server wrapper chain on first use and sends the call through it. When no
 * wrappers are registered, the call goes straight to the servant's own implementation, which
 * subclasses such as the tie supply.
 */
package org.omg.CosTime;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class UTOPOA
	extends Servant
	implements InvokeHandler, UTOObjectWrapperOperations
{
	public UTO _this() 
	{
		return UTOHelper.narrow(super._this_object());
	}
	public UTO _this(ORB orb) 
	{
		return UTOHelper.narrow(super._this_object(orb));
	}
	public String[] _all_interfaces (POA poa, byte[] objectId)
	{
		return __ids;
	}

	private static String[] __ids = {
		"IDL:omg.org/CosTime/UTO:1.0"
	};

	/**
	 * Outermost server wrapper, or null after _wrap when the chain is only this servant.
	 */
	private UTOOperations _wrapper;
	private boolean _inited = false;
	private void _wrap () {
		if (!_inited) {
			_wrapper = UTOHelper.createServerObjectWrapper(this);
			if( _wrapper == this )
			    _wrapper = null;
			_inited = true;
		}
	}

	/**
	 * Maps operation names to {group, index}. Attributes appear under their _get_ names, and the
	 * index selects the case in the static _invoke.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("_get_time",new int[]{0,0}  );
		_methods.put("_get_inaccuracy",new int[]{0,1}  );
		_methods.put("_get_tdf",new int[]{0,2}  );
		_methods.put("_get_utc_time",new int[]{0,3}  );
		_methods.put("absolute_time",new int[]{0,4}  );
		_methods.put("compare_time",new int[]{0,5}  );
		_methods.put("time_to_interval",new int[]{0,6}  );
		_methods.put("interval",new int[]{0,7}  );
	}

	/**
	 * For example, "compare_time" yields {0,5} and reaches case 5. Unknown names and any group
	 * other than 0 raise BAD_OPERATION.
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
	 * Arguments are read from in, in declared order, before the call. The reply stream is created
	 * only after the target returns, so an exception from the target propagates before any reply
	 * exists.
	 */
	public static OutputStream _invoke (UTOObjectWrapperOperations target,int opIdx,InputStream in,ResponseHandler handler) {
		OutputStream out = null;
		 switch (opIdx) {
			case 0:
			{
				long _arg_result = target._vis_time();
				out = handler.createReply();
				// The Java long is written as an unsigned 64-bit value, keeping its bit pattern.
				out.write_ulonglong(_arg_result);
				break;
			}
			case 1:
			{
				long _arg_result = target._vis_inaccuracy();
				out = handler.createReply();
				out.write_ulonglong(_arg_result);
				break;
			}
			case 2:
			{
				short _arg_result = target._vis_tdf();
				out = handler.createReply();
				out.write_short(_arg_result);
				break;
			}
			case 3:
			{
				org.omg.TimeBase.UtcT _arg_result = target._vis_utc_time();
				out = handler.createReply();
				if ( _arg_result == null ) {
					// A null UtcT result is rejected with BAD_PARAM instead of being marshalled.
					throw new BAD_PARAM("Invalid array length");
				}
				org.omg.TimeBase.UtcTHelper.write(out,_arg_result);
				break;
			}
			case 4:
			{
				UTO _arg_result = target._vis_absolute_time();
				out = handler.createReply();
				UTOHelper.write( out, _arg_result );
				break;
			}
			case 5:
			{
				// The comparison type is read before the UTO argument, matching the operation's
				// parameter order.
				ComparisonType comparison_type = ComparisonTypeHelper.read( in );
				UTO uto = UTOHelper.read( in );
				TimeComparison _arg_result = target._vis_compare_time( comparison_type, uto );
				out = handler.createReply();
				TimeComparisonHelper.write( out, _arg_result );
				break;
			}
			case 6:
			{
				UTO uto = UTOHelper.read( in );
				TIO _arg_result = target._vis_time_to_interval( uto );
				out = handler.createReply();
				TIOHelper.write( out, _arg_result );
				break;
			}
			case 7:
			{
				TIO _arg_result = target._vis_interval();
				out = handler.createReply();
				TIOHelper.write( out, _arg_result );
				break;
			}
	  		default:
				throw new BAD_OPERATION();
		}
		
		return out;
	} // _invoke

	/**
	 * The wrapper chain ends at this servant, so with wrappers present the call still reaches
	 * time() after they run.
	 */
	public long _vis_time () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.time() : _wrapper.time();
	}

	public long _vis_inaccuracy () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.inaccuracy() : _wrapper.inaccuracy();
	}

	public short _vis_tdf () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.tdf() : _wrapper.tdf();
	}

	public org.omg.TimeBase.UtcT _vis_utc_time () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.utc_time() : _wrapper.utc_time();
	}

	public UTO _vis_absolute_time () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.absolute_time() : _wrapper.absolute_time();
	}

	public TimeComparison _vis_compare_time (ComparisonType comparison_type, UTO uto) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.compare_time( comparison_type, uto ) : _wrapper.compare_time( comparison_type, uto );
	}

	public TIO _vis_time_to_interval ( UTO uto) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.time_to_interval( uto ) : _wrapper.time_to_interval( uto );
	}

	public TIO _vis_interval () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.interval() : _wrapper.interval();
	}


}// class UTOPOA
