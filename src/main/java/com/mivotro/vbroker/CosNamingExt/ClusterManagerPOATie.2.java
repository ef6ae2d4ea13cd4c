package com.mivotro.vbroker.CosNamingExt;

/**
 * Forwards every operation to a separate ClusterManagerOperations object, so the implementation
 * need not extend ClusterManagerPOA.
 */
public class ClusterManagerPOATie extends com.mivotro.vbroker.CosNamingExt.ClusterManagerPOA {
    private com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations _delegate;
      private org.omg.PortableServer.POA _poa;
    public ClusterManagerPOATie(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations delegate) { this._delegate = delegate; }
    public ClusterManagerPOATie(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations delegate, org.omg.PortableServer.POA poa) { this._delegate = delegate; this._poa = poa; }
    public com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations  _delegate() { return this._delegate; }
    /**
     * Replacing the delegate affects every call made after this point.
     */
    public void _delegate(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations delegate) { this._delegate = delegate; }
    /**
     * The POA given to the constructor takes precedence. Without one, the Servant default is used.
     */
    public org.omg.PortableServer.POA _default_POA() {
        if (_poa != null) return _poa;
        return super._default_POA();
    }
    /**
     * A null delegate fails with NullPointerException on the first forwarded call.
     */
    public com.mivotro.vbroker.CosNamingExt.Cluster create_cluster(String arg0) {
        return this._delegate.create_cluster( arg0);
    }
    public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster(org.omg.CosNaming.NamingContext arg0, org.omg.CosNaming.NameComponent[] arg1) throws com.mivotro.vbroker.CosNamingExt.ClusterNotFound,org.omg.CosNaming.NamingContextPackage.CannotProceed,org.omg.CosNaming.NamingContextPackage.InvalidName {
        return this._delegate.find_cluster( arg0, arg1);
    }
    public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster_str(org.omg.CosNaming.NamingContext arg0, String arg1) throws com.mivotro.vbroker.CosNamingExt.ClusterNotFound,org.omg.CosNaming.NamingContextPackage.CannotProceed,org.omg.CosNaming.NamingContextPackage.InvalidName {
        return this._delegate.find_cluster_str( arg0, arg1);
    }
    public com.mivotro.vbroker.CosNamingExt.Cluster[] clusters() {
        return this._delegate.clusters();
    }
}
