/*
 * Server-side CORBA skeleton for the Container interface. The ORB calls the instance _invoke with
 * an operation name. That method looks the name up in a static table of {interface index, method
 * index} pairs and hands the method index to the static _invoke. The static _invoke reads the
 * arguments from the input stream and calls the matching ContainerOperations method. It then
 * writes either the result or a declared user exception into a reply obtained from the
 * ResponseHandler. Because the static dispatcher takes a ContainerOperations parameter, it can
 * drive any implementation of that interface, not only this servant.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresentHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainer;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NamedContainerSequenceHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailedHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationSequenceHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertyHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.PropertySequenceHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalidHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettableHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfo;
import com.mivotro.vbroker.ServerManager.ContainerPackage.VersionInfoHelper;

import org.omg.CORBA.StringSequenceHelper;

/**
 * Abstract: a concrete subclass supplies every ContainerOperations method, and this class supplies
 * the request dispatch through InvokeHandler.
 */
public abstract class ContainerPOA extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, ContainerOperations
{
	/**
	 * Narrows the reference from the inherited _this_object() so callers get a typed Container
	 * instead of a plain org.omg.CORBA.Object.
	 */
	public Container _this()
	{
		return ContainerHelper.narrow( _this_object() );
	}
	
	/**
	 * Same as above, but passes the given ORB to _this_object so that ORB is used to obtain the
	 * reference.
	 */
	public Container _this(org.omg.CORBA.ORB orb)
	{
		return ContainerHelper.narrow( _this_object(orb) );
	}
	
	/**
	 * Ignores both the POA and the object id and always reports the single repository id held in
	 * __ids.
	 */
	public String[] _all_interfaces( org.omg.PortableServer.POA poa, byte[] obj_id )
	{
		return __ids;
	}
	
	private static String[] __ids = 
	{ 
		"IDL:mivotro.com/ServerManager/Container:1.0"
	};
	
	/**
	 * Maps each wire operation name to {interface index, method index}. The method index must
	 * equal a case label in the static _invoke, so a new operation needs both an entry here and a
	 * case there with the same number.
	 */
	private static java.util.Dictionary _methods = new java.util.Hashtable();
	static
	{
		_methods.put("list_all_properties", new int[]{0, 0});
		_methods.put("get_all_properties", new int[]{0, 1});
		_methods.put("get_property", new int[]{0, 2});
		_methods.put("add_property", new int[]{0, 3});
		_methods.put("set_property", new int[]{0, 4});
		_methods.put("set_properties", new int[]{0, 5});
		_methods.put("get_value_chain", new int[]{0, 6});
		_methods.put("persist_properties", new int[]{0, 7});
		_methods.put("restore_properties", new int[]{0, 8});
		_methods.put("list_all_operations", new int[]{0, 9});
		_methods.put("get_all_operations", new int[]{0, 10});
		_methods.put("get_operation", new int[]{0, 11});
		_methods.put("do_operation", new int[]{0, 12});
		_methods.put("list_all_containers", new int[]{0, 13});
		_methods.put("get_all_containers", new int[]{0, 14});
		_methods.put("get_container", new int[]{0, 15});
		_methods.put("add_container", new int[]{0, 16});
		_methods.put("set_container", new int[]{0, 17});
		_methods.put("set_storage", new int[]{0, 18});
		_methods.put("get_storage", new int[]{0, 19});
		// The request name uses the attribute-getter form _get_version, while case 20 calls
		// self.version().
		_methods.put("_get_version", new int[]{0, 20});
		_methods.put("get_changed_properties", new int[]{0, 21});
	}

	public org.omg.CORBA.portable.OutputStream _invoke(
		String method, 
		org.omg.CORBA.portable.InputStream in, 
		org.omg.CORBA.portable.ResponseHandler rh)
	{
		// A name absent from the table, such as a misspelling or a different letter case, gives
		// null and is rejected before any argument is read.
		int[] which = (int[])_methods.get(method);
		if(which == null) 
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}

		org.omg.CORBA.portable.OutputStream out;

		// Only interface index 0 appears in the table; any other index would also end in
		// BAD_OPERATION.
		switch(which[0])
		{
			case 0:
				// Dispatches with this servant as the ContainerOperations target.
				out = _invoke(this, which[1], in, rh);
				break;
			default:
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}

	/**
	 * Each case reads its arguments in declared order, calls self, and only then creates the reply
	 * and writes the result. Declared user exceptions are caught and sent through
	 * createExceptionReply with their helper. Any other exception, including CORBA system
	 * exceptions, propagates to the ORB. Every case either assigns out or throws.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(
		ContainerOperations 				self,
		int 							method_id,
		org.omg.CORBA.portable.InputStream in, 
		org.omg.CORBA.portable.ResponseHandler rh)
	{
		org.omg.CORBA.portable.OutputStream  out = null;
		switch (method_id) 
		{
			case 0:
			{
				String __ret[] = null;
				__ret = self.list_all_properties();
				// The reply stream is created only after the call returns, so an exception from
				// list_all_properties leaves this method before any reply exists.
				out = rh.createReply();
				StringSequenceHelper.write(out, __ret);
				break;
			}
			case 1:
			{
				Property __ret[] = null;
				__ret = self.get_all_properties();
				out = rh.createReply();
				PropertySequenceHelper.write(out, __ret);
				break;
			}
			case 2:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					String cname = (java.lang.String)in.read_string();
					Property __ret = null;
					__ret = self.get_property(cname);
					__out = rh.createReply();
					// A null Property cannot be written as a struct, so it becomes a BAD_PARAM
					// system exception. BAD_PARAM is not one of the caught types, so it leaves
					// this method and replaces the reply created just above.
					if( __ret == null ) 
						throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
					PropertyHelper.write(__out, __ret);
				} 
				catch( NameInvalid id )
				{
					// NameInvalid comes from get_property, before createReply runs, so the
					// exception reply is the only reply built.
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				}
				out = __out;
				break;
			}
			case 3:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					// Reads the whole Property struct with its helper, in the layout that
					// PropertyHelper.write produces.
					Property __arg1 = PropertyHelper.read(in);
					self.add_property(__arg1);
					__out = rh.createReply();
				} 
				catch( NameAlreadyPresent nap )
				{
					__out = rh.createExceptionReply();
					NameAlreadyPresentHelper.write(__out, nap);
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				} 
				catch( ValueInvalid vi )
				{
					__out = rh.createExceptionReply();
					ValueInvalidHelper.write(__out, vi);
				}
				out = __out;
				break;
			}
			case 4:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					// The order of reads must match the request layout, name first and then the
					// Any; swapping the two reads would misparse the stream.
					String name = (java.lang.String)in.read_string();
					// read_any returns the value together with its TypeCode, so a value of any
					// type can reach set_property.
					org.omg.CORBA.Any val = (org.omg.CORBA.Any)in.read_any();
					self.set_property(name, val);
					__out = rh.createReply();
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				} 
				catch( ValueInvalid vi )
				{
					__out = rh.createExceptionReply();
					ValueInvalidHelper.write(__out, vi);
				} 
				catch ( ValueNotSettable vns )
				{
					__out = rh.createExceptionReply();
					ValueNotSettableHelper.write(__out, vns);
				}
				out = __out;
				break;
			}
			case 5:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					// The sequence arrives as a length followed by that many Property structs; a
					// length of zero reaches set_properties as an empty array.
					Property names[] = PropertySequenceHelper.read(in);
					self.set_properties(names);
					__out = rh.createReply();
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				} 
				catch( ValueInvalid vi )
				{
					__out = rh.createExceptionReply();
					ValueInvalidHelper.write(__out, vi);
				} 
				catch ( ValueNotSettable vns )
				{
					__out = rh.createExceptionReply();
					ValueNotSettableHelper.write(__out, vns);
				}
				out = __out;
				break;
			}
			case 6:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					String cname = (java.lang.String)in.read_string();
					String __ret[] = null;
					__ret = self.get_value_chain(cname);
					__out = rh.createReply();
					StringSequenceHelper.write(__out, __ret);
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				}
				out = __out;
				break;
			}
			case 7:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					boolean __arg1 = (boolean)in.read_boolean();
					self.persist_properties(__arg1);
					__out = rh.createReply();
				} 
				catch( StorageException se )
				{
					// StorageException and its helper come from this package, unlike the other
					// user exceptions, which are imported from ContainerPackage.
					__out = rh.createExceptionReply();
					StorageExceptionHelper.write(__out, se);
				}
				out = __out;
				break;
			}
			case 8:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					boolean __arg1 = (boolean)in.read_boolean();
					// Same shape as persist_properties: one boolean is read and passed through,
					// and only StorageException is mapped to an exception reply.
					self.restore_properties(__arg1);
					__out = rh.createReply();
				} 
				catch( StorageException se )
				{
					__out = rh.createExceptionReply();
					StorageExceptionHelper.write(__out, se);
				}
				out = __out;
				break;
			}
			case 9:
			{
				String __ret[] = null;
				__ret = self.list_all_operations();
				out = rh.createReply();
				StringSequenceHelper.write(out, __ret);
				break;
			}
			case 10:
			{
				Operation __ret[] = null;
				__ret = self.get_all_operations();
				out = rh.createReply();
				OperationSequenceHelper.write(out, __ret);
				break;
			}
			case 11:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					String opName = (java.lang.String)in.read_string();
					Operation __ret = null;
					__ret = self.get_operation(opName);
					__out = rh.createReply();
					// Same null check as case 2: a null Operation leaves as BAD_PARAM, not as a
					// reply.
					if( __ret == null ) 
						throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
					OperationHelper.write(__out, __ret);
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				}
				out = __out;
				break;
			}
			case 12:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					// The operation to run arrives as a full Operation struct, not just its name,
					// and is read with OperationHelper.
					Operation op = OperationHelper.read(in);
					org.omg.CORBA.Any __ret = null;
					__ret = self.do_operation(op);
					__out = rh.createReply();
					// write_any writes the TypeCode before the value, so the caller can decode
					// whatever type do_operation returns.
					__out.write_any(__ret);
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				} 
				catch( ValueInvalid vi )
				{
					__out = rh.createExceptionReply();
					ValueInvalidHelper.write(__out, vi);
				} 
				catch( OperationFailed of )
				{
					__out = rh.createExceptionReply();
					OperationFailedHelper.write(__out, of);
				}
				out = __out;
				break;
			}
			case 13:
			{
				String __ret[] = null;
				__ret = self.list_all_containers();
				out = rh.createReply();
				StringSequenceHelper.write(out, __ret);
				break;
			}
			case 14:
			{
				NamedContainer __ret[] = null;
				__ret = self.get_all_containers();
				out = rh.createReply();
				NamedContainerSequenceHelper.write(out, __ret);
				break;
			}
			case 15:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					String cname = (java.lang.String)in.read_string();
					NamedContainer __ret = null;
					__ret = self.get_container(cname);
					__out = rh.createReply();
					// Same null check as cases 2 and 11, here for a null NamedContainer.
					if( __ret == null ) 
						throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
					NamedContainerHelper.write(__out, __ret);
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				}
				out = __out;
				break;
			}
			case 16:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					NamedContainer __arg1 = NamedContainerHelper.read(in);
					// Unlike add_property, this case catches only NameAlreadyPresent and
					// ValueInvalid, matching what add_container declares.
					self.add_container(__arg1);
					__out = rh.createReply();
				} 
				catch( NameAlreadyPresent nap )
				{
					__out = rh.createExceptionReply();
					NameAlreadyPresentHelper.write(__out, nap);
				} 
				catch( ValueInvalid vi )
				{
					__out = rh.createExceptionReply();
					ValueInvalidHelper.write(__out, vi);
				}
				out = __out;
				break;
			}
			case 17:
			{	org.omg.CORBA.portable.OutputStream __out = null;
				try 
				{
					String name = (java.lang.String)in.read_string();
					// ContainerHelper.read unmarshals an object reference, so value refers to a
					// possibly remote Container rather than holding its state.
					Container value = ContainerHelper.read(in);
					self.set_container(name, value);
					__out = rh.createReply();
				} 
				catch( NameInvalid id )
				{
					__out = rh.createExceptionReply();
					NameInvalidHelper.write(__out, id);
				} 
				catch( ValueInvalid vi )
				{
					__out = rh.createExceptionReply();
					ValueInvalidHelper.write(__out, vi);
				}
				catch ( ValueNotSettable vns )
				{
					__out = rh.createExceptionReply();
					ValueNotSettableHelper.write(__out, vns);
				}
				out = __out;
				break;
			}
			case 18:
	 		{	
				// set_storage declares no user exceptions, so this case has no try block and
				// anything it throws propagates to the ORB. The Storage reference is read before
				// the boolean, matching the argument order.
				Storage s = StorageHelper.read(in);
				boolean cr = (boolean)in.read_boolean();
				self.set_storage(s, cr);
				out = rh.createReply();
				break;
			}
			case 19:
			{
				// No arguments are read, and no user exceptions are declared, so there is no try
				// block.
				Storage __ret = self.get_storage();
				out = rh.createReply();
				StorageHelper.write(out, __ret);
				break;
			}
			case 20:
			{
				// version() answers the _get_version request. A null VersionInfo is turned into
				// BAD_PARAM after the reply stream exists, as in cases 2, 11 and 15.
				VersionInfo __ret = self.version();
				out = rh.createReply();
				if( __ret == null ) 
					throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
				VersionInfoHelper.write(out, __ret);
				break;
			}
			case 21:
			{
				Property __ret[] = null;
				// Produces the same Property sequence encoding as case 1; which properties count
				// as changed is decided by get_changed_properties.
				__ret = self.get_changed_properties();
				out = rh.createReply();
				PropertySequenceHelper.write(out, __ret);
				break;
			}
			default:
				// Reached by a method index that has no case, for example 22; the table and this
				// switch must stay in step.
				throw new org.omg.CORBA.BAD_OPERATION();
		}
		return out;
	}
}
