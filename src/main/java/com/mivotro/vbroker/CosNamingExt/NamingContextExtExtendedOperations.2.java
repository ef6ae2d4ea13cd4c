package com.mivotro.vbroker.CosNamingExt;

import org.omg.CosNaming.NamingContextExtOperations;

/**
 * an IDL interface derived from the CosNaming::NamingContextExt interface.
 */
public interface NamingContextExtExtendedOperations extends NamingContextExtOperations
{
  /**
   * Unbinds the given object from the cluster bound under the given name.
   *
   * @param n The name of the cluster in this context.
   * @param toUnbind The object to unbind from the cluster.
   */
   void unbind_from_cluster(org.omg.CosNaming.NameComponent[] n, org.omg.CORBA.Object toUnbind) 
      throws org.omg.CosNaming.NamingContextPackage.NotFound,org.omg.CosNaming.NamingContextPackage.CannotProceed,org.omg.CosNaming.NamingContextPackage.InvalidName;
  /**
   * Determine if the object bound under the given name is a cluster.
   *
   * @param n The name of the object to check.
   * @param clusterObject Receives the reference to the object.
   */
   boolean is_ncluster_type(org.omg.CosNaming.NameComponent[] n,org.omg.CORBA.ObjectHolder clusterObject) 
      throws org.omg.CosNaming.NamingContextPackage.NotFound,org.omg.CosNaming.NamingContextPackage.CannotProceed,org.omg.CosNaming.NamingContextPackage.InvalidName;
}
