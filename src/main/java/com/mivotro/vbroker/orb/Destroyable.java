package com.mivotro.vbroker.orb;

/**
 * An object holding pooled resources (buffers) that must be handed back once it is done with.
 */
public interface Destroyable {
    /**
     * Hands the pooled buffers back; the object is not to be used afterwards.
     */
    public void destroy();
}
