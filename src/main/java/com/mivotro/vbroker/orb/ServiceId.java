package com.mivotro.vbroker.orb;

/**
 * Key of an object found by service name, the name of the POA serving it (a POA with the
 * BY_POA bind support policy), plus its object id; an empty id stands for every object of the
 * service.
 */
public class ServiceId extends ObjectId {
    private static boolean _isOad = false;

    private String _serviceName;
    private OctetSequence _id;

    public ServiceId(org.omg.CORBA.ORB orb, String serviceName, byte[] id) {
        super(orb);
        _serviceName = serviceName;
        // The id array is kept, not copied. An empty array stands for every object of the service.
        _id = new OctetSequence(id);
    }

    ServiceId(org.omg.CORBA.ORB orb, FastInputStream in) {
        super(orb);
        // The fields are read as service name, then id octets, which is the order write() emits
        // after its tag.
        _serviceName = in.read_string();
        _id = new OctetSequence(in);
    }

    /**
     * Marks this process as the OAD (which serves the service ids of the implementations it
     * activates). A setting only; nothing depends on it yet.
     */
    public static void isOad(boolean oad) {
        _isOad = oad;
    }

    void write(FastOutputStream out) {
        // Tag 4 matches type().
        out.write_octet((byte) 4);
        out.write_string(_serviceName);
        _id.write(out);
    }

    public int type() {
        return 4;
    }

    public byte[] id() {
        return _id.toBytes();
    }

    public void id(byte[] id) {
        _id = new OctetSequence(id);
        dirty();
    }

    public String serviceName() {
        return _serviceName;
    }

    public String poa_name() {
        // The service name doubles as the POA name and the object name.
        return _serviceName;
    }

    public String objectName() {
        return _serviceName;
    }

    public boolean isPersistent() {
        return true;
    }

    public String toString() {
        return "ServiceId[serviceName=" + _serviceName + ",id=" + _id + "]";
    }
}
