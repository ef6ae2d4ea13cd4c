package com.mivotro.vbroker.GIOP;

/**
 * Thrown while dispatching a request whose target address cannot be used; the reply then has
 * status NEEDS_ADDRESSING_MODE (5) and carries requested_mode, the AddressingDisposition the
 * client must use (0 key, 1 profile, 2 reference).
 */
public class AddressingModeRequest extends RuntimeException
{
    public short requested_mode;

    /**
     * The short type matches the IDL AddressingDisposition.
     */
    public AddressingModeRequest(short requested_mode)
    {
        super("AddressingModeRequest: " + requested_mode);
        // This public field is read when the NEEDS_ADDRESSING_MODE reply is built.
        this.requested_mode = requested_mode;
    }
}
