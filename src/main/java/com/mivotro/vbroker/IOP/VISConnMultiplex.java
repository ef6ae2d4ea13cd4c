package com.mivotro.vbroker.IOP;

public interface VISConnMultiplex {
	/**
		value of this component is for the connection multiplexing
	    component
	*/
    public static final int value = 0x5649530C;
}
