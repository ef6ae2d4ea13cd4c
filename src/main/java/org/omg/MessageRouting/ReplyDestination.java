/*
 * Holds the three fields of the ReplyDestination struct as public mutable fields. The no-argument
 * constructor leaves them null, and ReplyDestinationHelper.write rejects a null
 * typed_excep_holder_repids with BAD_PARAM.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "ReplyDestination"
 */

public final class ReplyDestination implements org.omg.CORBA.portable.IDLEntity
{
    public org.omg.MessageRouting.ReplyDisposition handler_type;
    public org.omg.Messaging.ReplyHandler handler;
    public String[] typed_excep_holder_repids;

    public ReplyDestination () {
    } // ctor
    public ReplyDestination (org.omg.MessageRouting.ReplyDisposition handler_type, org.omg.Messaging.ReplyHandler handler, String[] typed_excep_holder_repids) {
        this.handler_type = handler_type;
        this.handler = handler;
        this.typed_excep_holder_repids = typed_excep_holder_repids;
    } // ctor
} // class ReplyDestination
