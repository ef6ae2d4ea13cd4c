package com.mivotro.vbroker.ds;

/**
 * One registration: the name (with the object's IOR as user attribute), the address the object
 * is served at, the client that registered it, the agent it registered with and the client's
 * UDP port.
 */
public class DSProvider extends DSResource {
    private DSName _name;
    private DSAddr _addr;
    private DSAddr _clientAddr;
    private DSAddr _agentAddr;
    private int _port;

    public DSProvider() {
    }

    public DSProvider(DSName name, DSAddr addr, DSAddr clientAddr, DSAddr agentAddr, int port) {
        _name = name;
        _addr = addr;
        _clientAddr = clientAddr;
        _agentAddr = agentAddr;
        _port = port;
    }

    public DSName name() {
        return _name;
    }

    public DSAddr addr() {
        return _addr;
    }

    public DSAddr clientAddr() {
        return _clientAddr;
    }

    public DSAddr agentAddr() {
        return _agentAddr;
    }

    public int port() {
        return _port;
    }

    public void read(IStream in) {
        _name = (DSName) in.read_Resource();
        _addr = (DSAddr) in.read_Resource();
        _clientAddr = (DSAddr) in.read_Resource();
        _agentAddr = (DSAddr) in.read_Resource();
        _port = in.read_int();
    }

    public void write(OStream out) {
        out.write_Resource(_name);
        out.write_Resource(_addr);
        out.write_Resource(_clientAddr);
        out.write_Resource(_agentAddr);
        out.write_int(_port);
    }

    /**
     * Two providers are the same registration when name and served address agree. The IOR kept
     * with the name takes no part: the same reference stringifies differently from one call to
     * the next (CDR padding bytes are not fixed), so an unregistration could not match it.
     */
    public boolean equals(Object o) {
        if (!(o instanceof DSProvider)) {
            return false;
        }
        DSProvider p = (DSProvider) o;
        return (_name == null ? p._name == null : _name.equals(p._name))
                && (_addr == null ? p._addr == null : _addr.equals(p._addr));
    }

    public int hashCode() {
        return (_name == null ? 0 : _name.hashCode()) + (_addr == null ? 0 : _addr.hashCode());
    }

    public String toString() {
        return "DSProvider[" + _name + ", addr=" + _addr + ", client=" + _clientAddr
                + ", agent=" + _agentAddr + "]";
    }
}
