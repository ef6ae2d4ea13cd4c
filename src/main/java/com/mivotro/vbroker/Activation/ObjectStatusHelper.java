/*
 * Marshals ObjectStatus structs. read and write move the three fields in a fixed order: long, then
 * State, then object reference. insert and extract carry the struct through Any values via
 * ObjectStatusHolder, and type lazily builds the struct TypeCode from the member TypeCodes.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ObjectStatusHelper
{
	private static boolean _inited = false;
	/**
	 * Stays true while the struct TypeCode is being built, so that a nested call to type() during
	 * that build gets a recursive TypeCode for id() instead of starting the build again.
	 */
	private static boolean _initing = false;
	private static TypeCode _type;

	private static ORB _orb()
	{
		return (ORB) ORB.init();
	}

	public static ObjectStatus read(InputStream input)
	{
		ObjectStatus result = new ObjectStatus();
		// The field order must match write and the member order in type(), or the stream is
		// misread.
		result.unique_id			= input.read_long();
		result.activation_state	= StateHelper.read(input);
		result.objRef					= input.read_Object();
		return result;
	}

	public static void write(OutputStream output, ObjectStatus	obj
)
	{
		output.write_long(obj.unique_id);
		StateHelper.write(output,obj.activation_state);
		output.write_Object(obj.objRef);
	}

	public static void insert(Any any, ObjectStatus that)
	{
		any.insert_Streamable(new ObjectStatusHolder(that));
	}

	public static ObjectStatus extract(Any any)
	{
		// The vendor Any can fill a holder directly. Any other Any is decoded by reading the
		// struct from its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			ObjectStatusHolder aux = new ObjectStatusHolder();
			((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(aux);
			return aux.value;
		}
		InputStream input = any.create_input_stream();
		return read(input);
	}

	public static TypeCode type()
	{
		// Double-checked lazy build while holding a lock on TypeCode.class. Once _type is set,
		// later calls skip the lock.
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					if (_initing)

						return _orb().create_recursive_tc(id());

					_initing = true;
					StructMember[] members = new StructMember[3];
					members[0] = new StructMember("unique_id"
						,_orb().get_primitive_tc(TCKind.tk_long)
						,null);
					// StateHelper.type() is called while _initing is true, so any call back into
					// this method takes the recursive branch.
					members[1] = new StructMember("activation_state"
						,StateHelper.type()
						,null);
					members[2] = new StructMember("objRef"
						,_orb().get_primitive_tc(TCKind.tk_objref)
						,null);
					// The struct TypeCode pairs id() with the name "ObjectStatus" and the three
					// members in marshalling order. _initing is cleared once _type is set.
					_type = _orb().create_struct_tc(id(),"ObjectStatus",members
					);
					_initing = false;
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:mivotro.com/Activation/ObjectStatus:1.0";
	}
}
