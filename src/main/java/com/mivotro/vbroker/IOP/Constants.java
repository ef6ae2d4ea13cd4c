package com.mivotro.vbroker.IOP;

/**
 * Constants shared by the protocol classes that implement this interface.
 */
public interface Constants {

    /**
     * The empty service context list sent with requests and replies that carry none.
     */
    public static final ServiceContext[] EMPTY_SERVICE_CONTEXT_LIST = new ServiceContext[0];
}
