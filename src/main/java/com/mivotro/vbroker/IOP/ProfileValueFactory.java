package com.mivotro.vbroker.IOP;

/**
 * Decodes a tagged profile of one tag into its ProfileValue.
 */
public interface ProfileValueFactory {

    /**
     * Gets the whole tagged profile; IORValueImpl passes each profile of an IOR here in turn.
     */
    public ProfileValue create(TaggedProfile profile);
}
