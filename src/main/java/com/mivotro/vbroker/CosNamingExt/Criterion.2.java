package com.mivotro.vbroker.CosNamingExt;

/**
 * A selection policy. select returns one object or throws Empty. cluster_changed notifies the
 * policy that the membership has changed.
 */
public interface Criterion extends org.omg.CORBA.portable.IDLEntity {
  org.omg.CORBA.Object select() throws Empty;
  void cluster_changed();
};
