package com.mivotro.vbroker.IOP;

public interface VISRequestAgentService {
	/**
		value of this component to get the Request Agent service
	*/
    public static final int value = 0x56495309;
}
