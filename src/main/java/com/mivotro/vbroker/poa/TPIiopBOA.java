package com.mivotro.vbroker.poa;

/**
 * The "TPool" BOA: objects are served over IIOP by the thread pool server engine iiop_tp. The
 * adapter manager loads this class by name.
 */
public class TPIiopBOA extends BOAImpl
{
	public TPIiopBOA()
	{
		// BOAImpl serves its objects through the server engine with this name.
		_seName = "iiop_tp";
	}
}
