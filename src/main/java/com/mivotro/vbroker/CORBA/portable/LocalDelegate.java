package com.mivotro.vbroker.CORBA.portable;

/**
 * Delegate of a reference that may be locality constrained: such a reference (to a servant
 * manager, for example) is only ever invoked in its own process.
 */
public abstract class LocalDelegate extends org.omg.CORBA_2_3.portable.Delegate {

    /**
     * This marks the reference as locality constrained or not; the getter below reports the flag.
     */
    public abstract void localityConstrained(boolean lc);

    public abstract boolean localityConstrained();
}
