package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CosTime.OverlapType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TIOHolder;
import org.omg.CosTime.TIOPOA;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.IntervalT;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the TIO interface.
 */
public class TIOImpl extends TIOPOA
{
	/**
	 * Like UTOImpl, this default servant keeps no interval of its own: the lower bound (8 bytes at
	 * 8) and the upper bound (8 bytes at 16) are decoded from the object id of the current request.
	 */
	private POA _utoPOA;
	private POA _tioPOA;

	public TIOImpl(POA utoPOA, POA tioPOA, ORB orb)
	{
		_utoPOA = utoPOA;
		_tioPOA = tioPOA;
	}

	/**
	 * Returns the interval from the object id.
	 */
	public IntervalT time_interval()
	{
		byte[] id = _object_id();
		// Bytes 0..7 are the header, so the lower bound is read at 8 and the upper bound at 16.
		return new IntervalT(ObjectIDStream.read_ulonglong(id, 8), ObjectIDStream.read_ulonglong(id, 16));
	}

	/**
	 * Compares this interval with the interval time - inaccuracy .. time + inaccuracy of the UTO.
	 */
	public OverlapType spans(UTO time, TIOHolder overlap)
	{
		if (time == null)
			throw new BAD_PARAM();
		// The UTO gives a symmetric interval: time 1000 with inaccuracy 50 becomes 950..1050.
		long t = time.time(), inacc = time.inaccuracy();
		return overlap(time_interval(), new IntervalT(t - inacc, t + inacc), overlap);
	}

	/**
	 * Compares this interval with the interval of the given TIO.
	 */
	public OverlapType overlaps(TIO interval, TIOHolder overlap)
	{
		if (interval == null)
			throw new BAD_PARAM();
		return overlap(time_interval(), interval.time_interval(), overlap);
	}

	/**
	 * Returns a UTO whose time is the midpoint of the interval and whose inaccuracy is half its
	 * width, so the UTO covers the interval.
	 */
	public UTO time()
	{
		IntervalT i = time_interval();
		// Integer division rounds the half width down, so an odd width puts the midpoint on the
		// lower side: 10..15 gives half 2 and time 12.
		long half = (i.upper_bound - i.lower_bound) / 2;
		// The half width is split like an inaccuracy: the low 32 bits go to inacclo and the next
		// 16 to inacchi. Bits above 48 are dropped.
		UtcT utc = new UtcT(i.lower_bound + half, (int) half, (short) (half >>> 32),
			CosTimeUtil.getTimeZoneOffset());
		return UTOHelper.narrow(CosTimeUtil.createUTOReference(_utoPOA, utc));
	}

	/**
	 * A is this interval, B the other. OTContainer: A contains B; OTContained: B contains A;
	 * OTOverlap: they share part of their range; in these cases overlap is set to the shared range.
	 * OTNoOverlap: they are disjoint, and overlap is set to the gap between them.
	 */
	private OverlapType overlap(IntervalT a, IntervalT b, TIOHolder overlap)
	{
		OverlapType type;
		long lower, upper;
		// The checks run in this order, so two equal intervals count as OTContainer, not
		// OTContained.
		if (a.lower_bound <= b.lower_bound && a.upper_bound >= b.upper_bound) {
			type = OverlapType.OTContainer;
			lower = b.lower_bound;
			upper = b.upper_bound;
		}
		else if (b.lower_bound <= a.lower_bound && b.upper_bound >= a.upper_bound) {
			type = OverlapType.OTContained;
			lower = a.lower_bound;
			upper = a.upper_bound;
		}
		else if (a.lower_bound <= b.upper_bound && b.lower_bound <= a.upper_bound) {
			type = OverlapType.OTOverlap;
			lower = Math.max(a.lower_bound, b.lower_bound);
			upper = Math.min(a.upper_bound, b.upper_bound);
		}
		else {
			type = OverlapType.OTNoOverlap;
			// The gap runs from the earlier upper bound to the later lower bound: 0..5 and 8..9
			// give 5..8.
			lower = Math.min(a.upper_bound, b.upper_bound);
			upper = Math.max(a.lower_bound, b.lower_bound);
		}
		// Every call makes a new TIO reference, and the holder is set in all four cases.
		overlap.value = TIOHelper.narrow(CosTimeUtil.createTIOReference(_tioPOA, lower, upper));
		return type;
	}
}
