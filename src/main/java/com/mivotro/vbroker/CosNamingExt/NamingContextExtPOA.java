/*
 * Provides the server-side skeleton for the standard NamingContextExt interface. _invoke looks up
 * the operation name in a static table: level 0 operations (to_string, to_name, to_url,
 * resolve_str) are decoded by the static _invoke of this class, and level 1 operations go to
 * NamingContextPOA with this object as target. Each case reads its arguments, calls the target,
 * then writes a normal reply or, for a declared exception, an exception reply.
 * NamingContextExtExtendedPOA sends its own level 1 operations to this class's static _invoke.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextExtOperations;

public abstract class NamingContextExtPOA
	extends	org.omg.PortableServer.Servant
	implements	org.omg.CORBA.portable.InvokeHandler, NamingContextExtOperations
{
	public NamingContextExt _this()
	{
		return NamingContextExtHelper.narrow(super._this_object());
	}                        

	public NamingContextExt _this(org.omg.CORBA.ORB orb)
	{
		return NamingContextExtHelper.narrow(super._this_object(orb));
	}       
	/**
	 * Returns the shared static array whatever the arguments, so callers must not alter it.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId) {
		return __ids;
	}

	/**
	 * Repository ids, the extended interface first and then the base naming interface.
	 */
	private static String[] __ids = {
		"IDL:omg.org/CosNaming/NamingContextExt:1.0", "IDL:omg.org/CosNaming/NamingContext:1.0"
	};

	/**
	 * Maps names to {level, index}; for example "list" maps to {1, 9}, so index 9 goes to
	 * NamingContextPOA._invoke.
	 */
	private static java.util.Dictionary _methods = null;

	static {
		_methods = new java.util.Hashtable();

		_methods.put( "to_string", new int[] { 0, 0 } );
		_methods.put( "to_name", new int[] { 0, 1 } );
		_methods.put( "to_url", new int[] { 0, 2 } );
		_methods.put( "resolve_str", new int[] { 0, 3 } );
		_methods.put( "bind", new int[] { 1, 0 } );
		_methods.put( "rebind", new int[] { 1, 1 } );
		_methods.put( "bind_context", new int[] { 1, 2 } );
		_methods.put( "rebind_context", new int[] { 1, 3 } );
		_methods.put( "resolve", new int[] { 1, 4 } );
		_methods.put( "unbind", new int[] { 1, 5 } );
		_methods.put( "new_context", new int[] { 1, 6 } );
		_methods.put( "bind_new_context", new int[] { 1, 7 } );
		_methods.put( "destroy", new int[] { 1, 8 } );
		_methods.put( "list", new int[] { 1, 9 } );
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String method,
		org.omg.CORBA.portable.InputStream _input,
		org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream out = null;
		// An unknown name throws BAD_OPERATION before the stream is touched.
		int[] m_info = (int[]) _methods.get( method );
		if ( m_info == null )
			throw new org.omg.CORBA.BAD_OPERATION();
		
		switch ( m_info[0] )
		{
			case 0 :
				out = NamingContextExtPOA._invoke( this, m_info[ 1 ], _input, handler );
				break;                        
			case 1 :
				out = NamingContextPOA._invoke( this, m_info[ 1 ], _input, handler );
				break;                
			// Not reached while the table holds only levels 0 and 1.
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		
		return out;
	}

	/**
	 * Also runs with a NamingContextExtExtended servant as target, whose table sends to_string,
	 * to_name, to_url and resolve_str here as indices 0 to 3; both tables must keep those indices
	 * matching the cases below.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke( NamingContextExtOperations _target,
		int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler )
	{
		org.omg.CORBA.portable.OutputStream out = null;
		switch( method )
		{
			case 0 :
			{
				try {
					org.omg.CosNaming.NameComponent n[] = null;
					// to_string: reads a name sequence and replies with the string the target
					// builds from it.
					n = org.omg.CosNaming.NameHelper.read(_input);
					String val = _target.to_string( n );
					out = handler.createReply();
					out.write_string( val );                                                
				} catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, ex);
				}
				break;
			}                
         case 1 :
         {
            try {
               // to_name: reads one string and writes the resulting name sequence back with
               // NameHelper.
               String str = _input.read_string();
               org.omg.CosNaming.NameComponent n[] = _target.to_name( str );
					out = handler.createReply();
					org.omg.CosNaming.NameHelper.write(out, n);    
            } catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, ex);
            }               
				break;
			}                                                
			case 2 :
			{
				try {
					// Two strings are read in argument order; swapping these reads would pass each
					// value in the other's slot.
					String str = _input.read_string();                                                            
					String str2 = _input.read_string();
					String val = _target.to_url( str, str2 );
					out = handler.createReply();
					out.write_string( val );
				} catch (org.omg.CosNaming.NamingContextExtPackage.InvalidAddress ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextExtPackage.InvalidAddressHelper.write(out, ex);
				} catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
					out = handler.createExceptionReply();
					org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(out, ex);
				}
				break;
			}                                                            
			case 3 :
			{
				try {
					String str = _input.read_string();
					// resolve_str: reads a stringified name and replies with the object reference
					// the target resolves.
					org.omg.CORBA.Object obj = _target.resolve_str( str );
					out = handler.createReply();
					out.write_Object( obj );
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
			// Any index past 3 is rejected; reaching here means the table and this switch
			// disagree.
			default :
				throw new org.omg.CORBA.BAD_OPERATION();
		}

		return out;
	 }
}
