package org.omg.CosTime;

import com.mivotro.vbroker.CORBA.BindOptions;

import java.util.Vector;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public final class TimeServiceHelper
{
	/**
	 * These fields cache Class objects on first use through classForName, so each name is resolved
	 * at most once per field.
	 */
	static Class untypedTimeServiceObjectWrapperClass;
	static Class TimeServiceStubClass;
	static Class typeCodeClass;

	/**
	 * Registered client wrapper classes; index 0 ends up outermost in the built chain. Vector's
	 * own locking covers concurrent add and remove.
	 */
	private static Vector _clientObjectWrapperClasses = new Vector (); 

	static { 
		// Both chains start with the untyped wrapper, cached in
		// untypedTimeServiceObjectWrapperClass so the class is looked up once.
		_clientObjectWrapperClasses.addElement(untypedTimeServiceObjectWrapperClass == null ? (untypedTimeServiceObjectWrapperClass = classForName("org.omg.CosTime._untypedTimeServiceObjectWrapper")) : untypedTimeServiceObjectWrapperClass ); 
	} 

	/**
	 * The server registry starts with the same untyped wrapper class as the client one.
	 */
	private static Vector _serverObjectWrapperClasses = new Vector (); 


	static { 
		_serverObjectWrapperClasses.addElement(untypedTimeServiceObjectWrapperClass == null ? (untypedTimeServiceObjectWrapperClass = classForName("org.omg.CosTime._untypedTimeServiceObjectWrapper")) : untypedTimeServiceObjectWrapperClass ); 
	} 

	private static org.omg.CORBA.TypeCode _type;
	private static boolean _initializing;

	/**
	 * The orb argument is not used; the registry is shared by the whole class. Adding the same
	 * class twice puts it into the chain twice.
	 */
	public static void addClientObjectWrapperClass (ORB orb,Class wrapperClass) {
		_clientObjectWrapperClasses.addElement(wrapperClass);
	}

	/**
	 * Removes only the first occurrence; chains that were already built keep the class.
	 */
	public static void removeClientObjectWrapperClass (ORB orb,Class wrapperClass) {
		 _clientObjectWrapperClasses.removeElement(wrapperClass);
	}

	public static void addServerObjectWrapperClass (ORB orb,Class wrapperClass) {
		_serverObjectWrapperClasses.addElement(wrapperClass);
	}

	public static void removeServerObjectWrapperClass (ORB orb,Class wrapperClass) {
		_serverObjectWrapperClasses.removeElement(wrapperClass);
	}

	/**
	 * Builds the chain from the last class to the first, so wrapperClassList[0] ends up outermost
	 * and obj is the innermost next. Each class needs a no-arg constructor; any failure surfaces
	 * as CORBA UNKNOWN.
	 */
	private static TimeServiceOperations composeChain (Class[] wrapperClassList,TimeServiceOperations obj,TimeServiceOperations topmost,ORB orb) { 
		try {
			// Example: for [A, B] over stub S, B wraps S first and then A wraps B, so a call runs
			// A, then B, then S.
			for (int i = wrapperClassList.length - 1;i >= 0;i--) {
				// Each class must extend TimeServiceObjectWrapper; a failed cast or constructor
				// becomes UNKNOWN below.
				TimeServiceObjectWrapper wrapper = (TimeServiceObjectWrapper)wrapperClassList[i].newInstance();
				obj = wrapper._set_next(orb,obj,topmost);
			}
		}
		catch (Exception e) {
			throw new org.omg.CORBA.UNKNOWN(e.toString());
		}
		return obj;
	}

	/**
	 * Wraps the stub in a _clientTimeServiceStubObjectWrapper at the bottom of the chain; returns null
	 * when no wrapper was added so callers can use the stub directly.
	 */
	static TimeServiceOperations createClientObjectWrapper (_TimeServiceStub delegate) {
		try {
			Class wrapperChain[] = new Class[_clientObjectWrapperClasses.size()];
			// Copies the registry into an array so later add/remove calls do not change a chain
			// being built.
			_clientObjectWrapperClasses.copyInto(wrapperChain);
			_clientTimeServiceStubObjectWrapper stubWrapper = new _clientTimeServiceStubObjectWrapper();
			stubWrapper._set_stub(delegate);
			TimeServiceOperations obj = composeChain(wrapperChain,stubWrapper,delegate,delegate._orb());
			return obj == stubWrapper ? null : obj;
		}
		catch (Exception e) {
			throw new org.omg.CORBA.UNKNOWN(e.toString());
		}
	}

	/**
	 * The servant itself is the bottom of the chain; TimeServicePOA treats a result equal to the
	 * servant as "no wrapper".
	 */
	static TimeServiceOperations createServerObjectWrapper (TimeServicePOA servant) {
		try {
			Class wrapperChain[] = new Class[_serverObjectWrapperClasses.size()];
			_serverObjectWrapperClasses.copyInto(wrapperChain);
			return composeChain(wrapperChain,servant,servant,servant._orb());
		}
		catch (Exception e) {
			throw new org.omg.CORBA.UNKNOWN(e.toString());
		}
	}

	/**
	 * Checked narrow: a reference not already of type TimeService may cost a remote _is_a call.
	 */
	public static TimeService narrow( org.omg.CORBA.Object obj )
	{
		return narrow( obj, false );
	}

	public static TimeService unchecked_narrow( org.omg.CORBA.Object obj )
	{
		return narrow( obj, true );
	}

	/**
	 * With is_a true the remote _is_a round trip is skipped, so a wrong-typed reference is only
	 * detected on first call.
	 */
	private static TimeService narrow( org.omg.CORBA.Object obj, boolean is_a )
	{
		if( obj == null )
			return null;
		if( obj instanceof TimeService )
			return (TimeService)obj;

		// A local TimeService was already returned above, so this check only applies to foreign
		// references.
		if( !is_a && !obj._is_a( id() ) )
			throw new org.omg.CORBA.BAD_PARAM();

		// Any non-null reference that gets this far must be an ObjectImpl; the new stub shares its
		// delegate.
		ObjectImpl o = (ObjectImpl)obj;
		_TimeServiceStub result = new _TimeServiceStub();
		result._set_delegate( o._get_delegate() );
		return result;

	}

	public static TimeService bind (ORB orb) {
		return bind(orb,null,null,null);
	}

	public static TimeService bind (ORB orb,String obj_name) {
		return bind(orb,obj_name,null,null);
	}

	/**
	 * Only this project's ORB can bind; any other ORB gives BAD_PARAM. The result is narrowed
	 * unchecked.
	 */
	public static TimeService bind (ORB orb,String obj_name,String host,BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// obj_name, host and options may be null, as the shorter overloads pass them.
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(),obj_name,host,options),true);
	}

	public static TimeService bind (ORB orb,String obj_name,byte[] obj_key) {
		return bind(orb,obj_name,obj_key,null,null);
	}

	public static TimeService bind (ORB orb,String obj_name,byte[] obj_key,String host,BindOptions options) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		return narrow(((com.mivotro.vbroker.CORBA.ORB)orb).bind(obj_name,obj_key,host,options),true);
	}

	/**
	 * Instance entry points for generic streaming code; they go through the static read and write.
	 */
	public java.lang.Object read_Object( org.omg.CORBA.portable.InputStream in )
	{
		return read(in);
	}

	public void write_Object( org.omg.CORBA.portable.OutputStream out, java.lang.Object obj )
	{
		// Unlike the static write, null is rejected here, because it fails the instanceof check.
		if( !(obj instanceof TimeService) )
			throw new org.omg.CORBA.BAD_PARAM();
		write( out, (TimeService)obj );
	}
	public java.lang.String get_id() { return id(); }

	public org.omg.CORBA.TypeCode get_type() { return type(); }


	private static org.omg.CORBA.ORB _orb () {
		// The no-argument ORB.init() returns the singleton ORB, used here only to build the
		// TypeCode.
		return org.omg.CORBA.ORB.init();
	}

	public static TimeService read (final org.omg.CORBA.portable.InputStream _in)
	{
		// Passing the stub class lets the stream build a _TimeServiceStub; narrowing is unchecked
		// because the type is already known from the stream.
		return narrow(_in.read_Object((TimeServiceStubClass == null ? (TimeServiceStubClass = classForName("org.omg.CosTime._TimeServiceStub")) : TimeServiceStubClass)),true);
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out,final TimeService _s)
	{
		// Null is allowed and written as a nil reference; any non-null value must be an
		// ObjectImpl.
		if (_s != null && !(_s instanceof org.omg.CORBA.portable.ObjectImpl)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		_out.write_Object(_s);
	}
	public static void insert (final org.omg.CORBA.Any any,final TimeService s)
	{
		any.insert_Object(s,type());
	}

	public static TimeService extract (final org.omg.CORBA.Any any)
	{
		// Extraction uses the checked narrow, so a reference of another type raises BAD_PARAM.
		return narrow(any.extract_Object());
	}

	/**
	 * Double-checked lazy init locked on the TypeCode class; _type is not volatile, so a racing
	 * thread may build it twice but gets an equivalent TypeCode.
	 */
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized ((typeCodeClass == null ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode")) : typeCodeClass))
			{
				if (_type == null)
				{
					_type = _orb().create_interface_tc(id(),"TimeService");
				}
			}
		}
		return _type;
	}

	public static String id ()
	{
		return _id;
	}
	private final static String _id = "IDL:omg.org/CosTime/TimeService:1.0";

	/**
	 * Turns a missing class into NoClassDefFoundError so it can escape static initialisers
	 * unchecked.
	 */
	static Class classForName (String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
