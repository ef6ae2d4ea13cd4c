package com.mivotro.vbroker.IOP;

/**
 * Abstract valuetype for one decoded profile of an IOR. Each profile tag has its own
 * implementation, made by the ProfileValueFactory registered for the tag in the EntityRegistry.
 */
public interface ProfileValue extends org.omg.CORBA.portable.ValueBase {

    public int tag();

    /**
     * IORValueImpl.toIOR calls this for every profile, in order.
     */
    public TaggedProfile toTaggedProfile();

    /**
     * IORValueImpl.prettyPrint appends these one after another with nothing between them.
     */
    public String prettyPrint();

    /**
     * Whether this profile is covered by the given template (for example the profile a server
     * engine publishes).
     */
    public boolean matchesTemplate(ProfileValue template);

    public ProfileValue copy();

    /**
     * A copy; deep copies the nested component values too, otherwise they are shared.
     */
    public ProfileValue copy2(boolean deep);
}
