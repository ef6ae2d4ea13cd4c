package com.borland.vbroker.CosTime;

import java.io.FileWriter;
import java.io.IOException;
import java.util.TimeZone;

import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.UTOHelper;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.UtcT;

public class CosTimeUtil
{

	// Time Zone offset -- assuming that it will be same for the whole jvm.

	private static short timeZoneOffset =
		(short)(TimeZone.getDefault().getRawOffset() / 60000);

	static short getTimeZoneOffset()
	{
		return timeZoneOffset;
	}

	static org.omg.CORBA.Object createUTOReference(POA poa, UtcT utct)
	{
		return poa.create_reference_with_id
		(getUTOKey(utct), UTOHelper.id());
	}

	static org.omg.CORBA.Object createTIOReference(POA poa, long start, long finish)
	{
		return poa.create_reference_with_id
		(getTIOKey(start, finish), TIOHelper.id());
	}

	/**
	 * Key layout: byte 0 is a false flag, bytes 1 and 2 hold 1 and 0, bytes 3 to 5 hold the type
	 * tag, time goes at 8, inacclo at 16, inacchi at 20, tdf at 22. optimizedBuffer depends on
	 * bytes 1 to 5.
	 */
	static byte[] getUTOKey(UtcT utct)
	{
		byte[] key = new byte[TimeConstants.OBJECT_KEY_SIZE];
		ObjectIDStream.write_boolean(false, key, 0);
		ObjectIDStream.write_octet((byte)1, key, 1);
		ObjectIDStream.write_octet((byte)0, key, 2);
		ObjectIDStream.write_char('u', key, 3);
		ObjectIDStream.write_char('t', key, 4);
		ObjectIDStream.write_char('o', key, 5);
		ObjectIDStream.write_ulonglong(utct.time, key, 8);
		ObjectIDStream.write_ulong(utct.inacclo, key, 16);
		ObjectIDStream.write_ushort(utct.inacchi, key, 20);
		ObjectIDStream.write_short(utct.tdf, key, 22);

		return key;
	}

	/**
	 * A TIO key uses the same header as a UTO key with the tag "tio", then start at offset 8 and
	 * finish at offset 16.
	 */
	static byte[] getTIOKey(long start, long finish)
	{
		byte[] key = new byte[TimeConstants.OBJECT_KEY_SIZE];
		ObjectIDStream.write_boolean(false, key, 0);
		ObjectIDStream.write_octet((byte)1, key, 1);
		ObjectIDStream.write_octet((byte)0, key, 2);
		ObjectIDStream.write_char('t', key, 3);
		ObjectIDStream.write_char('i', key, 4);
		ObjectIDStream.write_char('o', key, 5);
		ObjectIDStream.write_ulonglong(start, key, 8);
		ObjectIDStream.write_ulonglong(finish, key, 16);

		return key;
	}

	/**
	 * This is used by the UTO and TIO to quickly return if the key is valid.
	 * An id of 1 checks for a UTO key, 2 for a TIO key.
	 */
	public static boolean optimizedBuffer(int id, byte[] objectID)
	{
		// A key of any other length is rejected before any byte is read, so the reads below never
		// go past the array.
		if (objectID.length != TimeConstants.OBJECT_KEY_SIZE)
			return false;

		if (ObjectIDStream.read_octet(objectID, 1) != 1
			|| ObjectIDStream.read_octet(objectID, 2) != 0)
			return false;

		char c1 = ObjectIDStream.read_char(objectID, 3),
			c2 = ObjectIDStream.read_char(objectID, 4),
			c3 = ObjectIDStream.read_char(objectID, 5);
		switch (id)
		{
			case 1:
				if (c1 == 'u' && c2 == 't' && c3 == 'o')
					return true;
				else
					return false;
			case 2:
				if (c1 == 't' && c2 == 'i' && c3 == 'o')
					return true;
				else
					return false;
		}

		return false; // unknown id
	}

	/**
	 * Compares TimeBase.Time values
	 */
	public static TimeComparison compareBaseTimes(long BaseLeft, long BaseRight)
	{
		// For longs one of the first three tests always holds, so TCIndeterminate is never
		// returned here.
		if (BaseLeft == BaseRight)
			return TimeComparison.TCEqualTo;
		else if (BaseLeft < BaseRight)
			return TimeComparison.TCLessThan;
		else if (BaseLeft > BaseRight)
			return TimeComparison.TCGreaterThan;
		else
			return TimeComparison.TCIndeterminate;
	}

	/**
	 * Compares UtcT values, taking their inaccuracies into account
	 */
	public static TimeComparison compareUTCTimes(UtcT UTCLeft, UtcT UTCRight)
	{
		long leftBase = UTCLeft.time,
			rightBase = UTCRight.time,
			leftInaccuracy = inaccuracy(UTCLeft.inacclo, UTCLeft.inacchi),
			rightInaccuracy = inaccuracy(UTCRight.inacclo, UTCRight.inacchi);

		/* Each time is treated as the interval base +/- inaccuracy.
		* • If the base times coincide and both inaccuracies are zero
		* (that is, both intervals are points), the ordering is EQUAL TO.
		* • If the left interval lies wholly before the right one, the
		* ordering is LESS THAN.
		* • If the left interval lies wholly after the right one, the
		* ordering is GREATER THAN.
		* For cases other than the above, the result is INDETERMINATE.
		*/
		if (leftBase == rightBase && leftInaccuracy == 0 && rightInaccuracy == 0)
			return TimeComparison.TCEqualTo;
		else if (leftBase < rightBase && (leftBase + leftInaccuracy) < (rightBase - rightInaccuracy))
			return TimeComparison.TCLessThan;
		else if (leftBase > rightBase && (leftBase - leftInaccuracy) > (rightBase + rightInaccuracy))
			return TimeComparison.TCGreaterThan;
		else
			return TimeComparison.TCIndeterminate;
	}

	/**
	 * Combines the low and high parts of an inaccuracy into one value
	 */
	public static long inaccuracy(int iLo, short iHi)
	{
		// The high part is shifted above the 32 low bits, e.g. iHi=1, iLo=5 gives 4294967301. Both
		// parts are unsigned (IDL unsigned long and unsigned short).
		long r1 = ((long) (iHi & 0xffff) << 32) + (iLo & 0xffffffffL);
		return r1;
	}

	public static void object_to_file(org.omg.CORBA.Object object, String filename)
			throws IOException
	{
		// The literal string "null" is treated like no filename, so nothing is written.
		if (filename == null || "".equals(filename) || "null".equals(filename))
			return;

		FileWriter fwriter;
		fwriter = new FileWriter(filename);
		String obj_ref = ((ObjectImpl) object)._orb().object_to_string(object);
		fwriter.write(obj_ref);
		fwriter.close();
	}
}
