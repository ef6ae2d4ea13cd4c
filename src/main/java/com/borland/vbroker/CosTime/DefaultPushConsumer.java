package com.borland.vbroker.CosTime;

import org.omg.CORBA.Any;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumerPOA;

public class DefaultPushConsumer extends PushConsumerPOA {
	public DefaultPushConsumer()
	{
		super();
	}

	/**
	 * This push ignores the data and never throws Disconnected.
	 */
	public void push(Any data) throws Disconnected
	{
	}

	public void disconnect_push_consumer()
	{
	}
}
