package com.mivotro.vbroker.CORBA;

/**
 * Basic Object Adapter, returned by ORB.BOA_init().
 */
public abstract class BOA {

    /**
     * deactivate_obj undoes this, and activationCount counts the objects that are still ready.
     */
    public abstract void obj_is_ready(org.omg.CORBA.Object obj);

    public abstract void deactivate_obj(org.omg.CORBA.Object obj);

    /**
     * Number of objects currently activated through this adapter.
     */
    public abstract int activationCount();
}
