/*
 * Client engine that bids to deliver invocations in process when a reference's profile matches a
 * server engine of this ORB. For each such profile getBid adds a bid to the portfolio and marks
 * the delegate local. The bid's connector then routes the call straight to the POA layer. A
 * property can bar these bids for references that are not locality-constrained.
 */
package com.mivotro.vbroker.poa;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientEngine;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBid;
import com.mivotro.vbroker.ProtocolEngine.ClientEngineBidPortfolio;
import com.mivotro.vbroker.ProtocolEngine.NameValuePair;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ObjectId;

import org.omg.CORBA.portable.ObjectImpl;

public class POABidder implements ClientEngine
{
	private ORB _orb;
	/**
	 * Static, so setBidValue changes the value for every bidder; each Bid copies the value when it
	 * is built.
	 */
	private static int _bid = 0;
	private boolean _barInprocessBid;
	public static final String transport = "inprocess";

	/**
	 * In-process bid: it carries the object key, the matching engine, the activation record holder
	 * and the chosen profile so the connector can reach the servant directly.
	 */
	class Bid implements ClientEngineBid
   	{
		private ObjectId		_oid;
		ServerEngine		_se;
		ActivationRecordHolder	_arh;
		ProfileValue		_selectedProfile;
		int actualBidValue;
		Bid(ObjectId oid, ServerEngine se, ActivationRecordHolder arh)
		{
			actualBidValue = _bid;
			_oid = oid;
			_se = se;
			_arh = arh;
		}
		Bid(ObjectId oid, ServerEngine se, ActivationRecordHolder arh, ProfileValue selectedProfile)
		{
			actualBidValue = _bid;
			_oid = oid;
			_se = se;
			_arh = arh;
			_selectedProfile = selectedProfile;
		}

		public int bid()
		{
			return actualBidValue;
		}

		public ProtocolConnector getConnector(long timeout)
		{
			// The timeout is not used; the connector is built from the data captured at bid time.
			return new POAProtocolConnector(_orb, _oid, _se, _arh, _selectedProfile);
		}

		public org.omg.CORBA.Object target()
		{
			return null;
		}

		public String transport()
		{
			return "inprocess";
		}
   	}

	public void setBidValue(int i)
	{
		_bid = i;
	}

	public String transport()
	{
		return "inprocess";
	}

	public void shutdown()
	{
	}

	public ClientConnectionManager ccm()
	{
		return null;
	}

	public POABidder(ORB orb)
	{
		_orb = orb;
		// True only when vbroker.orb.bids.bar is exactly "inprocess"; a missing property yields ""
		// and leaves bidding open.
		_barInprocessBid =
			orb.getPropertyManager().getString("vbroker.orb.bids.bar", "").equals("inprocess");
	}

	public void getBid(org.omg.CORBA.Object ref, IORValue ior,
			   NameValuePair[] dfq,
			   ClientEngineBidPortfolio cebp)
	{
		boolean locConstr = false;
		try
		{
			// When bidding is barred, only locality-constrained references are bid on, and they
			// get the lowest possible bid value.
			if (_barInprocessBid)
			{
				if (!((DelegateImpl)((ObjectImpl)ref)._get_delegate()).localityConstrained())
					return;
				else
					locConstr = true;
			}
		}
		catch (ClassCastException cexc)
		{
			// okay for non-vbroker implementations of ObjectImpl
		}

		ActivationRecordHolder arh = ((Delegate)((ObjectImpl)ref)._get_delegate()).getARH();

		for (int i = 0; i < ior.profiles.length; i++)
		{
			ServerEngine se = _orb.protocolManager().getMatchingServerEngine(ior.profiles[i]);
			if (se != null)
			{
				// The object key of a matching profile is expected to be an ObjectId, which
				// identifies the target adapter and object.
				Bid bid = new Bid((ObjectId)(((ProfileBodyValue)ior.profiles[i]).object_key),
						  se, arh, ior.profiles[i]);
				if (locConstr)
					bid.actualBidValue = Integer.MIN_VALUE;
				((DelegateImpl)((ObjectImpl)ref)._get_delegate()).setLocal();
				cebp.addBid(bid);
			}
		}
		return;
	}
}
