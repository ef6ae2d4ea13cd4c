package com.mivotro.vbroker.IOP;

/**
 * Decodes a tagged component of one tag into its ComponentValue.
 */
public interface ComponentValueFactory {

    /**
     * Gets the whole tagged component, tag included, so it can check the tag as
     * OrbTypeComponentImpl does.
     */
    public ComponentValue create(TaggedComponent component);
}
