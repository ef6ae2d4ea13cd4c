package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "RequestMessage"
 */

public final class RequestMessage implements org.omg.CORBA.portable.IDLEntity
{
    public com.mivotro.vbroker.GIOP.Version giop_version;
    public org.omg.IOP.ServiceContext[] service_contexts;
    public byte response_flags;
    /**
     * Always three octets, written with no length prefix.
     */
    public byte[] reserved;
    /**
     * object_key is kept as a reference, with no copy.
     */
    public byte[] object_key;
    public String operation;
    public org.omg.MessageRouting.MessageBody body;

    public RequestMessage () {
    } // ctor
    public RequestMessage (com.mivotro.vbroker.GIOP.Version giop_version, org.omg.IOP.ServiceContext[] service_contexts, byte response_flags, byte[] reserved, byte[] object_key, String operation, org.omg.MessageRouting.MessageBody body) {
        this.giop_version = giop_version;
        this.service_contexts = service_contexts;
        this.response_flags = response_flags;
        // The constructor stores reserved as given and does not check the three-octet length the
        // field requires.
        this.reserved = reserved;
        this.object_key = object_key;
        this.operation = operation;
        this.body = body;
    } // ctor
} // class RequestMessage
