/*
 * Wraps one request tag byte array in a Streamable so an Any or an out parameter can carry it.
 * Each method delegates to RequestTagHelper.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class RequestTagHolder implements Streamable{

	public byte[] value;
	
	public RequestTagHolder(){}
	
	public RequestTagHolder(byte[] initialValue) {
		value = initialValue;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = RequestTagHelper.read(in);
	}
	
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		RequestTagHelper.write(out, value);
	}
	
	public TypeCode _type(){
		 return RequestTagHelper.type();
	}
}
