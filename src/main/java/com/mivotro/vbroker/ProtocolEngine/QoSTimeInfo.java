package com.mivotro.vbroker.ProtocolEngine;

/**
 * Time in milliseconds the last timed send took.
 */
public interface QoSTimeInfo {

    public long getActualSendTime();

    /**
     * Records how long the last timed send took, in milliseconds.
     */
    public void setActualSendTime(long sendTime);
}
