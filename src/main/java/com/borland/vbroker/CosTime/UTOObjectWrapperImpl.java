package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.CORBA.portable.Delegate;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CosTime.ComparisonType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOObjectWrapper;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the UTOObjectWrapper interface.
 */
public class UTOObjectWrapperImpl extends UTOObjectWrapper
{
	/**
	 * This holds the object id of the target, fetched once on first use.
	 */
	private byte[] buffer;
	/**
	 * When set, fields are decoded locally from buffer at the same offsets as UTOImpl. Otherwise
	 * each call goes through the superclass.
	 */
	private boolean optimize = false;

	/**
	 * Returns the Time from the object Id.
	 */
	public long time()
	{
		// getBuffer() also sets optimize, so it must run before optimize is read.
		if (null == buffer)
			getBuffer();
			
		if (optimize) {
			return ObjectIDStream.read_ulonglong(buffer, 8);
		}
		else {
			return super.time();
		}
	}

	/**
	 * Returns the inaccuracy from the object Id.
	 */
	public long inaccuracy()
	{
		if (null == buffer)
			getBuffer();

		if (optimize) {
			int inaclo = ObjectIDStream.read_ulong(buffer, 16);
			short inacchi = ObjectIDStream.read_ushort(buffer, 20);
			return CosTimeUtil.inaccuracy(inaclo, inacchi);
		}
		else {
			return super.inaccuracy();
		}
	}

	/**
	 * Returns the time zone differential from the object Id.
	 */
	public short tdf()
	{
		if (null == buffer)
			getBuffer();

		if (optimize) {
			return ObjectIDStream.read_short(buffer, 22);
		}
		else {
			return super.tdf();
		}
	}

	/**
	 * Returns the time and the differential associated with this UTO expressed
	 * in a UtcT structure.
	 */
 	public UtcT utc_time()
	{
		if (null == buffer)
			getBuffer();

		if (optimize) {
			return new UtcT(ObjectIDStream.read_ulonglong(buffer, 8), 
				  ObjectIDStream.read_ulong(buffer, 16), 
				  ObjectIDStream.read_ushort(buffer, 20), 
				  ObjectIDStream.read_short(buffer, 22));
		}
		else {
			return super.utc_time();
		}
	}

	/**
	 * Returns a UTO in either the UTO, TIO or UTCT, carrying the same time and
	 * time differential as the target object, but with the time expressed as an
	 * absolute time.
	 */
	public UTO absolute_time()
	{
		return super.absolute_time();
	}

	/**
	 * Returns the result of comparing (according to the ComparisonTypeValue)
	 * the time in this UTO and the time in the UTO specified by timeToCompare.
	 */
	public TimeComparison compare_time(ComparisonType how, UTO time_to_compare)
	{
		// This uses the local utc_time(), so the fast path applies to this side; time_to_compare
		// is queried through its own reference.
		UtcT utc_obj = utc_time();
		int type = (how.value());
		UtcT utc_time_to_compare;		
		
		switch (type) {
		case 0:
			utc_time_to_compare = time_to_compare.utc_time();
			return CosTimeUtil.compareUTCTimes(utc_obj, utc_time_to_compare);
		case 1:
			long obj_time = utc_obj.time;
			long time_to_compare_time = time_to_compare.time();
			return CosTimeUtil.compareBaseTimes(obj_time, time_to_compare_time); 
		default:
			throw new BAD_PARAM();
		}
	}

	/**
	 * Returns the smallest TIO that includes the time values of this UTO and
	 * the UTO timeToCompare.
	 */
	public TIO time_to_interval(UTO time_to_compare)
	{
		return super.time_to_interval(time_to_compare);
	}

	/**
	 * Returns a TIO representing the interval of time defined by the time and
	 * inaccuracy in this UTO.
	 */
	public TIO interval()
	{
		return super.interval();
	}//end interval

	/**
	 * getBuffer returns the byte[] array object reference for the object's id.
	 */
	private byte[] getBuffer()
	{
		if (null == buffer) 
		{
			// The check is repeated under the lock, so only one thread fetches the id and sets
			// optimize.
			synchronized (this) 
			{
				if (null == buffer) 
				{
					// get the object id buffer;
					buffer = ((Delegate)((ObjectImpl)getTarget())._get_delegate()).getPOAObjectId(getTarget());
					optimize = CosTimeUtil.optimizedBuffer(1, buffer);
				}
			}
		}
		return buffer;
	}
}
