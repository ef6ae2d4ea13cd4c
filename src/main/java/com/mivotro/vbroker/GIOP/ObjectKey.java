package com.mivotro.vbroker.GIOP;

/**
 * Abstract valuetype for the object key of a profile; the concrete keys (orb.ObjectId and its
 * kinds) know how to parse and build the octets sent on the wire.
 */
public interface ObjectKey extends org.omg.CORBA.portable.ValueBase
{
    /**
     * The key as sent in a profile or a request.
     */
    byte[] toOctetSequence();
}
