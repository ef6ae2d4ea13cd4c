package com.mivotro.vbroker.IOP;

/**
 * The factories that decode profiles and components, by tag. A tag without a factory gets one
 * that keeps the raw bytes.
 */
public interface EntityRegistry {

    public void registerProfileFactory(int tag, ProfileValueFactory factory);

    /**
     * Never null: a tag with no registered factory gets the one that keeps the raw bytes.
     */
    public ProfileValueFactory getProfileFactory(int tag);

    public void registerComponentFactory(int tag, ComponentValueFactory factory);

    public ComponentValueFactory getComponentFactory(int tag);
}
