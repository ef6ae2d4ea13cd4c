/*
 * Serves string definitions. Each operation finds its IRStringNode by the request's object id
 * through the repository node and hands it to IRObjectDelegate or StringDefDelegate, so the
 * servant keeps no state about any one definition.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRStringNode;

import org.omg.CORBA.DefinitionKind;

public class StringDefImpl extends org.omg.CORBA.StringDefPOA
{
   /**
    * Repository node used to map object ids to string nodes; only the constructor sets it.
    */
   private volatile IRRepositoryNode _repository;

   public StringDefImpl(IRRepositoryNode repository) {
      this._repository = repository;
   }

   public DefinitionKind def_kind() {
      return com.mivotro.vbroker.ir.IRObjectDelegate.def_kind((IRStringNode)this._repository.getNode(_object_id()));
   }

   public void destroy() {
      com.mivotro.vbroker.ir.IRObjectDelegate.destroy((IRStringNode)this._repository.getNode(_object_id()));
   }

   public org.omg.CORBA.TypeCode type() {
      return com.mivotro.vbroker.ir.StringDefDelegate.type((IRStringNode)this._repository.getNode(_object_id()));
   }

   public int bound() {
      return com.mivotro.vbroker.ir.StringDefDelegate.bound((IRStringNode)this._repository.getNode(_object_id()));
   }

   /**
    * The delegate also clears the node's cached TypeCode, so type() reflects the new bound.
    */
   public void bound(int boundArg) {
      com.mivotro.vbroker.ir.StringDefDelegate.bound((IRStringNode)this._repository.getNode(_object_id()),
                                                     boundArg);
   }

}
