/*
 * Provides the server-side skeleton for NamingContextExtExtended. A request reaches _invoke by
 * operation name, a static table maps that name to a level and an index, and the level picks which
 * skeleton decodes it: level 0 here, level 1 NamingContextExtPOA, level 2 NamingContextPOA, each
 * given this object as target. The static _invoke reads the arguments from the request stream,
 * calls the target and writes a normal reply or, for a declared naming exception, an exception
 * reply.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.ObjectHolder;

public abstract class NamingContextExtExtendedPOA
	extends	org.omg.PortableServer.Servant
	implements	org.omg.CORBA.portable.InvokeHandler, com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedOperations
{
	public com.mivotro.vbroker.CosNamingExt.NamingContextExtExtended _this()
	{
		return NamingContextExtExtendedHelper.narrow(super._this_object());
	}                        

	public com.mivotro.vbroker.CosNamingExt.NamingContextExtExtended _this(org.omg.CORBA.ORB orb)
	{
		return NamingContextExtExtendedHelper.narrow(super._this_object(orb));
	}       
	/**
	 * Ignores both arguments and returns the same shared static array on each call, so a change
	 * made by one caller would be seen by all.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		return __ids;
	}

	/**
	 * Repository ids, most derived interface first, then the interfaces it extends.
	 */
	private static String[] __ids = {
		"IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0",
		"IDL:omg.org/CosNaming/NamingContextExt:1.0", "IDL:omg.org/CosNaming/NamingContext:1.0"
	};

	/**
	 * Maps each operation name to {level, index}: the level picks the skeleton in the instance
	 * _invoke, the index picks the case inside it. For example "resolve_str" maps to {1, 3} and is
	 * decoded by case 3 of NamingContextExtPOA._invoke.
	 */
	private static java.util.Dictionary _methods = null;

	static {
		_methods = new java.util.Hashtable();

		_methods.put( "unbind_from_cluster", new int[] { 0, 0 } );
		_methods.put( "is_ncluster_type", new int[] { 0, 1 } );
		_methods.put( "to_string", new int[] { 1, 0 } );
		_methods.put( "to_name", new int[] { 1, 1 } );
		_methods.put( "to_url", new int[] { 1, 2 } );
		_methods.put( "resolve_str", new int[] { 1, 3 } );
		_methods.put( "bind", new int[] { 2, 0 } );
		_methods.put( "rebind", new int[] { 2, 1 } );
		_methods.put( "bind_context", new int[] { 2, 2 } );
		_methods.put( "rebind_context", new int[] { 2, 3 } );
		_methods.put( "resolve", new int[] { 2, 4 } );
		_methods.put( "unbind", new int[] { 2, 5 } );
		_methods.put( "new_context", new int[] { 2, 6 } );
		_methods.put( "bind_new_context", new int[] { 2, 7 } );
		_methods.put( "destroy", new int[] { 2, 8 } );
		_methods.put( "list", new int[] { 2, 9 } );
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,
		org.omg.CORBA.portable.InputStream _input,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		// A name missing from the table ends in BAD_OPERATION before any argument is read.
		int[] m_info = (int[]) _methods.get( method );
		if ( m_info == null )
			throw new org.omg.CORBA.BAD_OPERATION();
		
		// The parent skeletons can take this object as target because
		// NamingContextExtExtendedOperations extends NamingContextExtOperations and so the base
		// naming operations.
		switch ( m_info[0] )
		{
			case 0 :
				out = NamingContextExtExtendedPOA._invoke( this, m_info[ 1 ], _input, handler );
				break;                        
			case 1 :
				out = NamingContextExtPOA._invoke( this, m_info[ 1 ], _input, handler );
			
				break;                           
			case 2 :
				out = NamingContextPOA._invoke( this, m_info[ 1 ], _input, handler );
				break;                
			// Not reached while the table holds only levels 0 to 2.
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		
		return out;
	}

	/**
	 * Decodes the two level-0 operations; any other index throws BAD_OPERATION.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke( com.mivotro.vbroker.CosNamingExt.NamingContextExtExtendedOperations _target,
		int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler )
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch( method )
		{
			case 0 :
			{
				try {
					org.omg.CosNaming.NameComponent n[] = null;
					// Arguments are read in declaration order, the name first and then the object;
					// reading them in another order would misparse the stream.
					n = org.omg.CosNaming.NameHelper.read(_input);
					org.omg.CORBA.Object obj = _input.read_Object();
					_target.unbind_from_cluster( n, obj );
					// The reply is created only after the call returns, so a thrown exception
					// never leaves a half-written normal reply.
					out = handler.createReply();
				} catch (org.omg.CosNaming.NamingContextPackage.NotFound ex) {
					// Each declared exception is written to an exception reply through its helper;
					// other exceptions are not caught here and propagate.
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(out, ex);
				} catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(out, ex);
				} catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, ex);
				}
				break;
			}                
         case 1 :
         {
            try {

					org.omg.CosNaming.NameComponent n[] = null;
					n = org.omg.CosNaming.NameHelper.read(_input);
					// Starts empty; the target fills it as an out parameter.
					ObjectHolder objHolder = new ObjectHolder();
					boolean val = _target.is_ncluster_type( n, objHolder );
					out = handler.createReply();
					// The return value goes out before the out parameter, matching the marshalling
					// order of the signature.
					out.write_boolean( val );
					out.write_Object( objHolder.value );
				} catch (org.omg.CosNaming.NamingContextPackage.NotFound ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(out, ex);
				} catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(out, ex);
				} catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, ex);
				}                
				
				break;
			}                                                               
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}

		// Set on every path that gets here, because each case assigns it in its try or catch block
		// or throws.
		return out;
	 }
}
