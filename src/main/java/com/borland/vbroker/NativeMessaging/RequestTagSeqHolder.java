/*
 * Wraps a request tag sequence, a byte[][], in a Streamable so an Any or an out parameter can
 * carry it. Each method delegates to RequestTagSeqHelper.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class RequestTagSeqHolder implements Streamable{

	public byte[][] value;
	
	public RequestTagSeqHolder(){}
	
	public RequestTagSeqHolder(byte[][] initialValue) {
		value = initialValue;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = RequestTagSeqHelper.read(in);
	}
	
	public void _write(org.omg.CORBA.portable.OutputStream out) {
		RequestTagSeqHelper.write(out, value);
	}
	
	public TypeCode _type(){
		 return RequestTagSeqHelper.type();
	}
}
