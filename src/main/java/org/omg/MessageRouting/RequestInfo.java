package org.omg.MessageRouting;

/**
 * Generated from IDL definition of struct "RequestInfo"
 */

public final class RequestInfo implements org.omg.CORBA.portable.IDLEntity
{
    /**
     * The constructor keeps the array references it is given, so later changes to those arrays
     * show through.
     */
    public org.omg.MessageRouting.Router[] visited;
    public org.omg.MessageRouting.Router[] to_visit;
    public org.omg.CORBA.Object target;
    /**
     * An unsigned short on the wire, held in a Java short.
     */
    public short profile_index;
    public org.omg.MessageRouting.ReplyDestination reply_destination;
    public org.omg.Messaging.PolicyValue[] selected_qos;
    public org.omg.MessageRouting.RequestMessage payload;

    public RequestInfo () {
    } // ctor
    public RequestInfo (org.omg.MessageRouting.Router[] visited, org.omg.MessageRouting.Router[] to_visit, org.omg.CORBA.Object target, short profile_index, org.omg.MessageRouting.ReplyDestination reply_destination, org.omg.Messaging.PolicyValue[] selected_qos, org.omg.MessageRouting.RequestMessage payload) {
        this.visited = visited;
        this.to_visit = to_visit;
        this.target = target;
        // A profile index above 32767 is stored as a negative short; mask it with 0xFFFF to get
        // the index back.
        this.profile_index = profile_index;
        this.reply_destination = reply_destination;
        this.selected_qos = selected_qos;
        this.payload = payload;
    } // ctor
} // class RequestInfo
