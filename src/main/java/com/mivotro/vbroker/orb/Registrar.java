package com.mivotro.vbroker.orb;

import com.mivotro.vbroker.poa.ActivationRecord;

import org.omg.PortableServer.POA;

/**
 * Told by the adapter manager of every activation and POA coming and going, e.g. to register
 * them with the location service.
 */
public interface Registrar {
    /**
     * Each activation call concerns one object's record, and each POA call concerns a whole
     * adapter. Both take an add flag.
     */
    public void registerActivation(ActivationRecord record, boolean add);

    public void unregisterActivation(ActivationRecord record, boolean add);

    public void registerPOA(POA poa, boolean add);

    public void unregisterPOA(POA poa, boolean add);
}
