/*
 * Holds an Agent in its public value field and streams it through AgentHelper, reporting
 * AgentHelper's shared TypeCode as its type.
 */
package com.mivotro.vbroker.ObjLocation;

public final class AgentHolder implements org.omg.CORBA.portable.Streamable {
    public Agent value = null;

    public AgentHolder() { }

    public AgentHolder(Agent initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = AgentHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        AgentHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return AgentHelper.type();
    }
}
