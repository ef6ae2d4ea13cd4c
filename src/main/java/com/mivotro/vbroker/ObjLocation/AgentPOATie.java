/*
 * Serves Agent by passing every operation to a delegate AgentOperations object, so the code that
 * does the work need not extend AgentPOA. AgentPOA's dispatch calls these methods, which forward
 * to the delegate. The delegate can be swapped at run time. An optional POA given at construction
 * takes the place of the default POA.
 */
package com.mivotro.vbroker.ObjLocation;

public class AgentPOATie extends AgentPOA {

    /**
     * Without a POA, _default_POA falls back to the inherited default.
     */
    public AgentPOATie(AgentOperations delegate) {
        this._delegate = delegate;
    }

    public AgentPOATie(AgentOperations delegate, org.omg.PortableServer.POA poa) {
        this._delegate = delegate;
        this._poa = poa;
    }

    public AgentOperations _delegate() {
        return this._delegate;
    }

    /**
     * Swaps the target, and later calls go to the new delegate.
     */
    public void _delegate(AgentOperations delegate) {
        this._delegate = delegate;
    }

    public org.omg.PortableServer.POA _default_POA() {
        if(_poa != null)
            return _poa;
        else
            return super._default_POA();
    }

    /**
     * A Fail from the delegate passes up to AgentPOA's _invoke, which turns it into an exception
     * reply.
     */
    public String[] all_agent_locations() throws Fail {
        return _delegate.all_agent_locations();
    }

    public org.omg.CORBA.Object[][] all_available() throws Fail {
        return _delegate.all_available();
    }

    public Desc[][] all_available_descs() throws Fail {
        return _delegate.all_available_descs();
    }

    public org.omg.CORBA.Object[] all_instances(String _id) throws Fail {
        return _delegate.all_instances(_id);
    }

    public Desc[] all_instances_descs(String _id) throws Fail {
        return _delegate.all_instances_descs(_id);
    }

    public org.omg.CORBA.Object[] all_replica(String _rid, String _inst_name) throws Fail {
        return _delegate.all_replica(_rid, _inst_name);
    }

    public Desc[] all_replica_descs(String _rid, String _inst_name) throws Fail {
        return _delegate.all_replica_descs(_rid, _inst_name);
    }

    public String[] all_repository_ids() throws Fail {
        return _delegate.all_repository_ids();
    }

    public void reg_trigger(TriggerDesc _desc, TriggerHandler _hdlrRef) throws Fail {
        _delegate.reg_trigger(_desc, _hdlrRef);
    }

    public void unreg_trigger(TriggerDesc _desc, TriggerHandler _hdlrRef) throws Fail {
        _delegate.unreg_trigger(_desc, _hdlrRef);
    }

    /**
     * Attribute getter and setter pass straight through to the delegate.
     */
    public boolean willRefreshOADs() {
        return _delegate.willRefreshOADs();
    }

    public void willRefreshOADs(boolean _v) {
        _delegate.willRefreshOADs(_v);
    }

    // Inherit all other methods.

    private AgentOperations _delegate;
    /**
     * Null unless the two-argument constructor was used.
     */
    private org.omg.PortableServer.POA _poa;

} // class AgentPOATie
