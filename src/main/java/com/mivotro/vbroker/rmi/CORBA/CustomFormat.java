package com.mivotro.vbroker.rmi.CORBA;

/**
 * The RMI-IIOP custom marshalling format, shared by FieldWriter and FieldReader: the data of an
 * Externalizable value, or of a value with its own writeObject, is preceded by this format
 * version octet; for writeObject it is followed by a boolean telling whether defaultWriteObject
 * was called.
 */
interface CustomFormat {
    /**
     * FieldReader reads this same octet, so both sides must keep this value in step.
     */
    byte FORMAT_VERSION = 1;
}
