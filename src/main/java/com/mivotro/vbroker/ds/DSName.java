package com.mivotro.vbroker.ds;

/**
 * A registered name with its service type. The user attribute (for an object, a DSName holding
 * its stringified IOR) rides along but takes no part in comparing names.
 */
public class DSName extends DSResource {
    public final static int DS_CORBA_DIR_SERVICE = 1;
    public final static int DS_CORBA_ACTIVATION_SERVICE = 2;

    private DSString _name;
    private DSResource _userAttr;
    private int _serviceType = DS_CORBA_DIR_SERVICE;

    public DSName() {
    }

    public DSName(String name) {
        this(name, null, DS_CORBA_DIR_SERVICE);
    }

    public DSName(String name, DSResource userAttr) {
        this(name, userAttr, DS_CORBA_DIR_SERVICE);
    }

    public DSName(String name, DSResource userAttr, int serviceType) {
        _name = new DSString(name);
        _userAttr = userAttr;
        _serviceType = serviceType;
    }

    public DSString name() {
        return _name;
    }

    public DSResource userAttrObj() {
        return _userAttr;
    }

    public int serviceType() {
        return _serviceType;
    }

    /**
     * Order is name, service type, user attribute, unlike the constructor's; it must stay the same
     * as write.
     */
    public void read(IStream in) {
        _name = new DSString(in.read_String());
        _serviceType = in.read_int();
        _userAttr = in.read_Resource();
    }

    public void write(OStream out) {
        out.write_String(_name.string());
        out.write_int(_serviceType);
        out.write_Resource(_userAttr);
    }

    /**
     * The user attribute is ignored, so names differing only in their IOR are equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof DSName)) {
            return false;
        }
        DSName n = (DSName) o;
        return _serviceType == n._serviceType && _name.equals(n._name);
    }

    /**
     * Uses only the fields equals compares.
     */
    public int hashCode() {
        return _name.hashCode() + _serviceType;
    }

    public String toString() {
        return "DSName[" + _name + ", type=" + _serviceType + "]";
    }
}
