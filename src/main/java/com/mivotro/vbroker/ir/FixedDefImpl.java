/*
 * CORBA servant for a fixed-point definition that keeps no node state itself: each operation looks
 * up its IRFixedNode in the repository by the current request's object id and forwards to
 * IRObjectDelegate or FixedDefDelegate. The object id therefore decides which node a call reads or
 * changes.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRFixedNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.FixedDefPOA;
import org.omg.CORBA.TypeCode;

public class FixedDefImpl extends FixedDefPOA
{

  /**
   * Repository used to resolve the object id to a node on every call.
   */
  private volatile IRRepositoryNode _repository;

  public FixedDefImpl(IRRepositoryNode repository)
  {
    _repository = repository;
  }

  /* --- IRObjectDelegate --- */

  public DefinitionKind def_kind ()
  {
    return IRObjectDelegate.def_kind((IRFixedNode)_repository.getNode(_object_id()));
  }

  public void destroy ()
  {
    IRObjectDelegate.destroy((IRFixedNode)_repository.getNode(_object_id()));
  }

  /* --- FixedDefDelegate --- */

  public TypeCode type ()
  {
    return FixedDefDelegate.type((IRFixedNode)_repository.getNode(_object_id()));
  }

  public short digits ()
  {
    return FixedDefDelegate.digits((IRFixedNode)_repository.getNode(_object_id()));
  }

  public void digits (short digits)
  {
    FixedDefDelegate.digits((IRFixedNode)_repository.getNode(_object_id()),digits);
  }

  public short scale ()
  {
    return FixedDefDelegate.scale((IRFixedNode)_repository.getNode(_object_id()));
  }

  public void scale (short scale)
  {
    FixedDefDelegate.scale((IRFixedNode)_repository.getNode(_object_id()),scale);
  }
}
