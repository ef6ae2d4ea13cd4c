package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CosTime.ComparisonType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.CosTime.UTOPOA;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the UTO interface.
 */
public class UTOImpl extends UTOPOA
{
	/**
	 * This servant keeps no time of its own. Every value is decoded from the object id of the
	 * current request: time (8 bytes at 8), inacclo (4 bytes at 16), inacchi (2 bytes at 20) and
	 * tdf (2 bytes at 22).
	 */
	private POA _tioPOA;
	private POA _utoPOA;
	private TimeSource timeSource;
	private ORB _orb;

	/**
	 * Constructs a UTO servant.
	 */
	public UTOImpl(POA utoPOA, POA tioPOA, ORB orb)
	{
		_tioPOA = tioPOA;
		_utoPOA = utoPOA;
		_orb = orb;
		timeSource = CosTimeFactory.getTimeSource(_orb);
	}

	// Attributes

	/**
	 * Returns the Time from the object Id.
	 */
	public long time()
	{
		// time is at offset 8
		return ObjectIDStream.read_ulonglong(_object_id(), 8);
	}

	/**
	 * Returns the inaccuracy from the object Id.
	 */
	public long inaccuracy()
	{
		// inaccuracy is at offset 16
		int inaclo = ObjectIDStream.read_ulong(_object_id(), 16);
		short inacchi = ObjectIDStream.read_ushort(_object_id(), 20);
		return CosTimeUtil.inaccuracy(inaclo, inacchi);
	}

	/**
	 * Returns the time zone differential from the object Id.
	 */
	public short tdf()
	{
		// tdf is at offset 22
		return ObjectIDStream.read_short(_object_id(), 22);
	}

	/**
	 * Returns the time and the differential associated with this UTO expressed
	 * in a UtcT structure.
	 */
 	public UtcT utc_time()
	{
		// These are the same offsets as the single-field getters; the id is read once per field.
		return new UtcT(ObjectIDStream.read_ulonglong(_object_id(), 8), 
				  ObjectIDStream.read_ulong(_object_id(), 16), 
				  ObjectIDStream.read_ushort(_object_id(), 20), 
				  ObjectIDStream.read_short(_object_id(), 22));
	}

	/**
	 * Returns a UTO in either the UTO, TIO or UTCT, carrying the same time and
	 * time differential as the target object, but with the time expressed as an
	 * absolute time.
	 */
	public UTO absolute_time()
	{
		// This UTO's time is used as an offset added to the time source's current time.
		UtcT ggt = utc_time ();
		UtcT now = null;

        // get time from the TimeSource
        try {
            now = timeSource.getTime();
        } catch(TimeUnavailable tua) {
            // throw COMM_FAILURE
            throw new COMM_FAILURE("TimeSource unavailable");
        }
				
		now.time += ggt.time;
		now.inacclo = ggt.inacclo;
		now.inacchi = ggt.inacchi;
		// Inaccuracy is carried over, but tdf comes from the local zone, not from this UTO.
		now.tdf = CosTimeUtil.getTimeZoneOffset();

		// verify time representation parts
		long IViaBits = CosTimeUtil.inaccuracy(now.inacclo, now.inacchi);
		// This rejects an inaccuracy with any bit set above the low 48, which is the most inacclo
		// (32 bits) and inacchi (16 bits) can carry.
		if (((IViaBits) & ~0xffffffffffffL) > 0) {
			throw new DATA_CONVERSION();
		}

		org.omg.CORBA.Object obj = CosTimeUtil.createUTOReference(_utoPOA, now);
		if (null != obj)
			return UTOHelper.narrow(obj);
		else
			return null;
		}

	/**
	 * Returns the result of comparing (according to the ComparisonTypeValue)
	 * the time in this UTO and the time in the UTO specified by timeToCompare.
	 */
	public TimeComparison compare_time(ComparisonType how, UTO time_to_compare)
    {
		UtcT utc_obj = utc_time();
		int type = (how.value());
		UtcT utc_time_to_compare;

		switch (type) {
		// 0 compares the full UtcT values including inaccuracy, and 1 compares only the base
		// times. Any other value gives BAD_PARAM.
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
		// The two times become the bounds. Example: times 100 and 40 give the interval [40, 100].
		long utc_time1 = time();
		long utc_time2 = time_to_compare.time();

		long lower = utc_time1 <= utc_time2 ? utc_time1 : utc_time2;     
		long upper = utc_time1 > utc_time2 ? utc_time1 : utc_time2;     
		org.omg.CORBA.Object obj = CosTimeUtil.createTIOReference(_tioPOA, lower, upper);
		if (null != obj)
			return TIOHelper.narrow(obj);
		else
			return null;
	}

	/**
	 * Returns a TIO representing the interval of time defined by the time and
	 * inaccuracy in this UTO.
	 */
	public TIO interval()
	{
		long time = time();
		long inacc = inaccuracy();
		long lower, upper;

		// Example: time 1000 with inaccuracy 30 gives [970, 1030].
		lower = time - inacc;
		upper = time + inacc;

		org.omg.CORBA.Object obj = CosTimeUtil.createTIOReference(_tioPOA, lower, upper);
		if (null != obj)
			return TIOHelper.narrow(obj);
		else
			return null;
	}
}
