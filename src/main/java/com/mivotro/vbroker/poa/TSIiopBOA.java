package com.mivotro.vbroker.poa;

/**
 * The "TSession" BOA: objects are served over IIOP by the thread-per-session server engine
 * iiop_ts. The adapter manager loads this class by name.
 */
public class TSIiopBOA extends BOAImpl
{
	public TSIiopBOA()
	{
		// BOAImpl serves its objects through the server engine with this name.
		_seName = "iiop_ts";
	}
}
