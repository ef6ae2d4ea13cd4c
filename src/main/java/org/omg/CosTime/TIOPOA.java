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

/**
 * Skeleton for TIO servants: maps operation names to indices and marshals arguments and replies.
 */
public abstract class TIOPOA
	extends Servant
	implements InvokeHandler, TIOObjectWrapperOperations
{
	public TIO _this() 
	{
		return TIOHelper.narrow(super._this_object());
	}
	public TIO _this(ORB orb) 
	{
		return TIOHelper.narrow(super._this_object(orb));
	}
	public String[] _all_interfaces (POA poa, byte[] objectId)
	{
		// The same single repository id is returned whatever POA or object id is asked about.
		return __ids;
	}

	private static String[] __ids = {
		"IDL:omg.org/CosTime/TIO:1.0"
	};

	/**
	 * Null after _wrap means no wrapper classes are registered; _inited keeps the chain from being
	 * rebuilt on every call.
	 */
	private TIOOperations _wrapper;
	private boolean _inited = false;
	/**
	 * Runs once per servant; a chain that returns the servant itself means no wrappers, stored as
	 * null.
	 */
	private void _wrap () {
		if (!_inited) {
			_wrapper = TIOHelper.createServerObjectWrapper(this);
			if( _wrapper == this )
			    _wrapper = null;
			_inited = true;
		}
	}

	/**
	 * Each entry is {interface index, operation index}; only interface 0 exists, and the second
	 * value selects the case in the static _invoke.
	 */
	private static Dictionary _methods = new Hashtable();

	static {
		_methods.put("_get_time_interval",new int[]{0,0}  );
		_methods.put("spans",new int[]{0,1}  );
		_methods.put("overlaps",new int[]{0,2}  );
		_methods.put("time",new int[]{0,3}  );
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
	 * Arguments are read in IDL order before the call, and the reply is created only after the
	 * call returns, so an exception from the servant or a wrapper leaves no normal reply behind.
	 */
	public static OutputStream _invoke (TIOObjectWrapperOperations target,int opIdx,InputStream in,ResponseHandler handler) {
		OutputStream out = null;
		 switch (opIdx) {
			case 0:
			{
				org.omg.TimeBase.IntervalT _arg_result = target._vis_time_interval();
				out = handler.createReply();
				// A null interval is rejected with BAD_PARAM rather than written to the reply.
				if ( _arg_result == null ) {
					throw new BAD_PARAM("Invalid array length");
				}
				org.omg.TimeBase.IntervalTHelper.write(out,_arg_result);
				break;
			}
			case 1:
			{
				UTO uto = UTOHelper.read( in );
				// The out parameter follows the result in the reply.
				TIOHolder overlap = new TIOHolder();
				OverlapType _arg_result = target._vis_spans( uto, overlap );
				out = handler.createReply();
				OverlapTypeHelper.write( out, _arg_result );
				TIOHelper.write( out, overlap.value );
				break;
			}
			case 2:
			{
				// The interval argument arrives as an object reference and is read through
				// TIOHelper.
				TIO interval = TIOHelper.read( in );
				TIOHolder overlap = new TIOHolder();
				OverlapType _arg_result = target._vis_overlaps( interval, overlap );
				out = handler.createReply();
				OverlapTypeHelper.write( out, _arg_result );
				TIOHelper.write( out, overlap.value );
				break;
			}
			case 3:
			{
				UTO _arg_result = target._vis_time();
				out = handler.createReply();
				UTOHelper.write( out, _arg_result );
				break;
			}
	  		default:
				// Reached only when a caller of this static method passes an index other than 0 to
				// 3.
				throw new BAD_OPERATION();
		}
		
		return out;
	} // _invoke

	/**
	 * Each _vis_ method builds the chain on first use, then calls the chain or, with no wrappers,
	 * this servant directly.
	 */
	public org.omg.TimeBase.IntervalT _vis_time_interval () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.time_interval() : _wrapper.time_interval();
	}

	public OverlapType _vis_spans (UTO uto, TIOHolder overlap) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.spans( uto, overlap ) : _wrapper.spans( uto, overlap );
	}

	public OverlapType _vis_overlaps (TIO interval, TIOHolder overlap) {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.overlaps( interval, overlap ) : _wrapper.overlaps( interval, overlap );
	}

	public UTO _vis_time () {
		if( !_inited ) _wrap();
		return _wrapper == null ? this.time() : _wrapper.time();
	}

}// class TIOPOA
