package com.mivotro.vbroker.IOP;

/**
 * Abstract valuetype for one decoded tagged component of a profile, made by the
 * ComponentValueFactory registered for its tag in the EntityRegistry.
 */
public interface ComponentValue extends org.omg.CORBA.portable.ValueBase {

    public int tag();

    /**
     * Re-encodes the decoded value as a tagged component with the tag tag() gives.
     */
    public TaggedComponent toTaggedComponent();

    public String prettyPrint();

    public boolean matchesTemplate(ComponentValue template);

    public ComponentValue copy();
}
