package com.mivotro.vbroker.CORBA.portable;

/**
 * The ORB's output streams: CDR streams whose bytes, position, byte order and GIOP version can be
 * reached, and whose buffers are handed back with destroy().
 */
public abstract class OutputStream extends org.omg.CORBA_2_3.portable.OutputStream {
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
	public abstract void setVersion(short version);
}
