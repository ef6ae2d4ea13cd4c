/*
 * Moves CORBA system exceptions in and out of an Any as boxed values. Each exception's TypeCode is
 * a value box wrapping an exception TypeCode with a long minor member and a completion-status
 * member, built from the repository id and Java name that the inherited SE lookups provide.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.orb.SE;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatusHelper;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;

public class SystemExceptionHelper extends SE
{


    public static void insert(Any any, SystemException value)
    {
        any.insert_Value(value, type_code(value));
    }

    public static SystemException extract(Any any)
    {
        Serializable ser = any.extract_Value();
        if (ser instanceof SystemException)
        {
            return (SystemException) ser;
        }
        // Any other content, including null, ends in BAD_PARAM.
        throw new BAD_PARAM("error extracting SystemException from any");
    }

    public static TypeCode type_code(SystemException _typeObject)
    {
        // Each call takes the singleton ORB and builds a fresh TypeCode; nothing is cached.
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
	String _id = id(_typeObject);

	// An exception without a known id is typed as INTERNAL.
	if(_id == null)
		_id = id(new INTERNAL());

	String _javaName = (String)_idToJavaName.get(_id);
          return orb.create_value_box_tc(_id,_javaName,
                    orb.create_exception_tc(_id,_javaName,new org.omg.CORBA.StructMember[] {new org.omg.CORBA.StructMember("minor",orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null),new org.omg.CORBA.StructMember("completed",CompletionStatusHelper.type(),null)}));
    }
}
