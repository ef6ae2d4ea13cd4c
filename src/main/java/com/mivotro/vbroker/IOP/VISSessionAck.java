package com.mivotro.vbroker.IOP;

public interface VISSessionAck {
	/**
		value of this component is for the session ack
		acknowledgemnt component
	*/
    public static final int value = 0x5649530B;
}
