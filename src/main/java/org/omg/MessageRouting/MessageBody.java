package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "MessageBody"
 */

public final class MessageBody implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * The GIOP message body as raw octets, in the byte order that byte_order names.
     */
    public byte[] body;
    /**
     * true means little-endian and false means big-endian, matching the GIOP byte-order flag.
     */
    public boolean byte_order;

    public MessageBody () {
    } // ctor
    public MessageBody (byte[] body, boolean byte_order) {
        this.body = body;
        this.byte_order = byte_order;
    } // ctor
} // class MessageBody
