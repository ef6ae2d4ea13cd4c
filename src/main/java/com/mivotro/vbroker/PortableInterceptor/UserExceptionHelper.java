package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.util.RepIdFunctions;

import java.lang.reflect.Method;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UserException;

/**
 * Reaches each user exception's generated Helper through reflection, so any exception type works
 * without compile-time knowledge; every failure becomes BAD_PARAM.
 */
public class UserExceptionHelper {

	/** Insert a UserException into an Any using reflection.
	 * @param any  the Any to insert the UserException into.
	 * @param val  the UserException to insert into the Any.
	 */
	public static void insert(Any any, UserException val) {
		try
		{
			Class val_cls = val.getClass();
			Class helper_cls = RepIdFunctions.getHelperClass
								(val_cls);
			// The Class objects are cached in static fields without synchronization; concurrent
			// first calls only resolve the same class twice.
			java.lang.Class[] paramTypes = {anyClass==null?
				(anyClass = classForName( "org.omg.CORBA.Any" )):anyClass,
				val_cls};
			java.lang.Object[] params = {any, val};
			Method m = helper_cls.getMethod( "insert", paramTypes );
			m.invoke( null, params );
		} catch ( Exception ex ) {
			throw new BAD_PARAM();
		}
	}

	/** Read a UserException from a stream and insert it into an Any using reflection.
	 * @param any  the Any to insert the UserException into.
	 * @param inputStream  the stream holding the marshalled UserException.
	 */
	public static void insert(Any any, InputStream inputStream) {
		UserException val = null;
		// The stream position is restored on success and on failure, so callers see the stream
		// unchanged.
		int curOffset = inputStream.offset();

		try {
			Method m = RepIdFunctions.getHelperClass(id(inputStream))
				.getMethod( "read", new Class[] {portableInputStreamClass == null ?
					(portableInputStreamClass = classForName( "org.omg.CORBA.portable.InputStream" )):portableInputStreamClass} );
			// The Helper reads from the data start, where the repository id precedes the exception
			// body.
			inputStream.offset( inputStream.dataOffset() );
			val = (UserException)m.invoke( null, new Object[] { inputStream } );
			inputStream.offset(curOffset);
			any.insert_Value(val, type(val));
		} catch (Throwable ex) {
			inputStream.offset(curOffset);
			throw new BAD_PARAM();
		}
	}

	/** Extract a UserException from an Any.
	 * @return  the extracted UserException object.
	 */
	public static UserException extract(Any any) {
		// Throws ClassCastException rather than BAD_PARAM when the Any holds some other value.
		return (UserException) any.extract_Value();
	}

	/** Get the repository id of a UserException.
	 * @return  the user exception repository id.
	 */
	public static String id(UserException val) {
		try {
			Class val_cls = val.getClass();
			Class helper_cls = RepIdFunctions.getHelperClass
								(val_cls);
			java.lang.Class[] paramTypes = {};
			java.lang.Object[] params = {};
			Method m = helper_cls.getMethod( "id", paramTypes );
			return (String)m.invoke( null, params );
		} catch (Exception ex2) {
			throw new BAD_PARAM();
		}
	}

	/** Get the repository id of a UserException.
	 * @return  the user exception repository id.
	 */
	public static String id(InputStream inputStream) {
		String id = null;
		int curOffset = inputStream.offset();
		try {
			int dataOffset = inputStream.dataOffset();
			inputStream.offset(dataOffset);
			// The repository id is the leading string of the marshalled exception.
			id = inputStream.read_string();
			inputStream.offset(curOffset);
			return id;
		} catch (Throwable ex) {
			inputStream.offset(curOffset);
			throw new BAD_PARAM();
		}
	}

	/** Get the TypeCode of a UserException.
	 * @return  the user exception TypeCode.
	 */
	public static org.omg.CORBA.TypeCode type(UserException val) {
		try {
			Class val_cls = val.getClass();
			Class helper_cls = RepIdFunctions.getHelperClass
								(val_cls);
			java.lang.Class[] paramTypes = {};
			java.lang.Object[] params = {};
			Method m = helper_cls.getMethod( "type", paramTypes );
			return (TypeCode)m.invoke( null, params );
		} catch ( Exception ex ) {
			throw new BAD_PARAM();
		}
	}

    static Class classForName(String str) {
		try {
			return Class.forName( str );
		} catch ( java.lang.ClassNotFoundException ex ) {
			// A missing class is rethrown as an Error, because the standard CORBA classes are
			// expected to be present.
			throw new java.lang.NoClassDefFoundError( ex.getMessage() );
		}
    }
	static Class anyClass, portableInputStreamClass;
}
