/*
 * Extends the CORBA 2.3 portable input stream with the raw control a decoder needs: read and data
 * offsets, byte order, the underlying bytes and their length, padding computation, value-table
 * reset, and setting the class loader and version.
 */
package com.mivotro.vbroker.CORBA.portable;

import com.mivotro.vbroker.typecode.TypeCode;

import java.util.ArrayList;

public abstract class InputStream extends org.omg.CORBA_2_3.portable.InputStream {
	public abstract TypeCode ReadTypeCodeInternal(ArrayList tbl);
	public abstract int offset();
	public abstract void offset(int num);
	public abstract byte[] toByteArray();
	public abstract int length();
	public abstract boolean byteOrder();
	public abstract void byteOrder(boolean bo);
	public abstract int dataOffset();
	public abstract void dataOffset(int num);
	public abstract void destroy();
	public abstract void reset_value_tables();
  public abstract int calculatePadding(int position, int element_size);
	public abstract byte[] bytes();
	public abstract void setClassLoader(ClassLoader loader);
	public abstract ClassLoader getClassLoader();
	public abstract void setVersion(short version);
}
