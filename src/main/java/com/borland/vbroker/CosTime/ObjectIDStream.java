package com.borland.vbroker.CosTime;

/**
 * Reads and writes the fields of a UTO or TIO object id in place, big-endian, at the offsets the
 * caller gives (see CosTimeUtil.getUTOKey and getTIOKey). A char takes one byte.
 */
public class ObjectIDStream
{
	static void write_boolean(boolean value, byte[] buffer, int offset)
	{
		buffer[offset] = (byte) (value ? 1 : 0);
	}

	static void write_octet(byte value, byte[] buffer, int offset)
	{
		buffer[offset] = value;
	}

	static void write_char(char value, byte[] buffer, int offset)
	{
		buffer[offset] = (byte) value;
	}

	static void write_short(short value, byte[] buffer, int offset)
	{
		// Big-endian: bits 15..8 go into the first byte and bits 7..0 into the second.
		buffer[offset] = (byte) (value >>> 8);
		buffer[offset + 1] = (byte) value;
	}

	static void write_ushort(short value, byte[] buffer, int offset)
	{
		write_short(value, buffer, offset);
	}

	static void write_ulong(int value, byte[] buffer, int offset)
	{
		// Fills from the last byte back, shifting right 8 bits each step, so 0x01020304 at offset
		// 0 becomes the bytes 01 02 03 04.
		for (int i = 3; i >= 0; i--) {
			buffer[offset + i] = (byte) value;
			value >>>= 8;
		}
	}

	static void write_ulonglong(long value, byte[] buffer, int offset)
	{
		for (int i = 7; i >= 0; i--) {
			buffer[offset + i] = (byte) value;
			value >>>= 8;
		}
	}

	static byte read_octet(byte[] buffer, int offset)
	{
		return buffer[offset];
	}

	static char read_char(byte[] buffer, int offset)
	{
		// The mask keeps the bytes 0x80..0xff as chars 128..255 instead of sign-extending them.
		return (char) (buffer[offset] & 0xff);
	}

	static short read_short(byte[] buffer, int offset)
	{
		return (short) (((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff));
	}

	static short read_ushort(byte[] buffer, int offset)
	{
		// The result is a signed short, so values above 32767 come back negative.
		return read_short(buffer, offset);
	}

	static int read_ulong(byte[] buffer, int offset)
	{
		int value = 0;
		for (int i = 0; i < 4; i++)
			value = (value << 8) | (buffer[offset + i] & 0xff);
		return value;
	}

	static long read_ulonglong(byte[] buffer, int offset)
	{
		long value = 0;
		for (int i = 0; i < 8; i++)
			value = (value << 8) | (buffer[offset + i] & 0xff);
		return value;
	}
}
