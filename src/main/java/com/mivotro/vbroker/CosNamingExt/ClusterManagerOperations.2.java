package com.mivotro.vbroker.CosNamingExt;

/**
 * Operations a ClusterManager implementation provides. The POA skeleton and the tie both dispatch
 * to this interface, and the find operations can raise ClusterNotFound or naming exceptions.
 */
public interface ClusterManagerOperations {

    public com.mivotro.vbroker.CosNamingExt.Cluster create_cluster(String arg0);

    public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster(org.omg.CosNaming.NamingContext arg0, org.omg.CosNaming.NameComponent[] arg1) throws com.mivotro.vbroker.CosNamingExt.ClusterNotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

    public com.mivotro.vbroker.CosNamingExt.Cluster find_cluster_str(org.omg.CosNaming.NamingContext arg0, String arg1) throws com.mivotro.vbroker.CosNamingExt.ClusterNotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName;

    public com.mivotro.vbroker.CosNamingExt.Cluster[] clusters();

}
