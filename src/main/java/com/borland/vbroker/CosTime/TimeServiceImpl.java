package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.FriendlyTime.TimeI;
import org.omg.FriendlyTime.TimeIHelper;
import org.omg.FriendlyTime.TimeServicePOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the TimeService interface, in its FriendlyTime form: it serves the CosTime
 * operations and also hands out TimeI objects. UTOs and TIOs are not servants of their own; each
 * is a reference whose object id carries its values, served by the default servant of the UTO or
 * TIO POA.
 */
public class TimeServiceImpl extends TimeServicePOA
{
	private POA _utoPOA;
	private POA _tioPOA;
	private ORB _orb;
	private TimeSource _timeSource;

	public TimeServiceImpl(POA utoPOA, POA tioPOA, ORB orb)
	{
		_utoPOA = utoPOA;
		_tioPOA = tioPOA;
		_orb = orb;
		// One time source per orb, shared by every request of this service.
		_timeSource = CosTimeFactory.getTimeSource(orb);
	}

	/**
	 * Returns the current time, with the time source's inaccuracy and the local time zone.
	 */
	public UTO universal_time() throws TimeUnavailable
	{
		return uto_from_utc(_timeSource.getTime());
	}

	/**
	 * The time source is the only clock there is, so the secure time is the same reading.
	 */
	public UTO secure_universal_time() throws TimeUnavailable
	{
		return universal_time();
	}

	/**
	 * The inaccuracy is a 48-bit value: the low 32 bits go to inacclo, the next 16 to inacchi.
	 */
	public UTO new_universal_time(long time, long inaccuracy, short tdf)
	{
		// Rejects any set bit above bit 47, and that includes every negative value. The largest
		// accepted inaccuracy is 2^48 - 1.
		if ((inaccuracy & ~0xffffffffffffL) != 0)
			throw new BAD_PARAM("Inaccuracy exceeds 48 bits: " + inaccuracy);
		// (int) keeps bits 0..31 and the shifted (short) keeps bits 32..47, so 0x100000005 gives
		// inacclo 5 and inacchi 1.
		return uto_from_utc(new UtcT(time, (int) inaccuracy, (short) (inaccuracy >>> 32), tdf));
	}

	public UTO uto_from_utc(UtcT utc)
	{
		return UTOHelper.narrow(CosTimeUtil.createUTOReference(_utoPOA, utc));
	}

	public TIO new_interval(long lower, long upper)
	{
		// Equal bounds are allowed and give a zero-width interval.
		if (lower > upper)
			throw new BAD_PARAM("Lower bound above upper bound");
		return TIOHelper.narrow(CosTimeUtil.createTIOReference(_tioPOA, lower, upper));
	}

	/**
	 * Returns a new TimeI set to the current time. It is activated on the VBRootPOA,
	 * whose manager is active and which activates implicitly.
	 */
	public TimeI time()
	{
		TimeiImpl timei = new TimeiImpl();
		try {
			// Only the time field of the reading is passed on.
			timei.time(_timeSource.getTime().time);
		} catch (TimeUnavailable tua) {
			// This operation does not declare TimeUnavailable, so it becomes a system exception.
			throw new COMM_FAILURE("TimeSource unavailable");
		}
		try {
			POA poa = POAHelper.narrow(_orb.resolve_initial_references("VBRootPOA"));
			// servant_to_reference activates the servant implicitly. Its checked exceptions are
			// reported as INTERNAL, and so is an unknown VBRootPOA.
			return TimeIHelper.narrow(poa.servant_to_reference(timei));
		} catch (InvalidName e) {
			throw new INTERNAL(e.toString());
		} catch (ServantNotActive e) {
			throw new INTERNAL(e.toString());
		} catch (WrongPolicy e) {
			throw new INTERNAL(e.toString());
		}
	}
}
