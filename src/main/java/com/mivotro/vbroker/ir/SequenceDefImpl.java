/*
 * Serves sequence definitions. Each operation maps the current request's object id to an
 * IRSequenceNode through the repository node. It then calls IRObjectDelegate for def_kind and
 * destroy, or SequenceDefDelegate for the sequence attributes. Because the node is looked up on
 * every call, one servant can answer for many sequence definitions, and all per-definition state,
 * caches included, lives on the nodes.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRSequenceNode;

import org.omg.CORBA.DefinitionKind;

public class SequenceDefImpl extends org.omg.CORBA.SequenceDefPOA
{
   /**
    * Set once by the constructor and only read afterward.
    */
   private volatile IRRepositoryNode _repository;

   public SequenceDefImpl(IRRepositoryNode repository) {
      this._repository = repository;
   }

   public DefinitionKind def_kind() {
      // A node of another class stored under this object id makes the cast throw
      // ClassCastException.
      return com.mivotro.vbroker.ir.IRObjectDelegate.def_kind((IRSequenceNode)this._repository.getNode(_object_id()));
   }

   public void destroy() {
      com.mivotro.vbroker.ir.IRObjectDelegate.destroy((IRSequenceNode)this._repository.getNode(_object_id()));
   }

   public org.omg.CORBA.TypeCode type() {
      return com.mivotro.vbroker.ir.SequenceDefDelegate.type((IRSequenceNode)this._repository.getNode(_object_id()));
   }

   public int bound() {
      return com.mivotro.vbroker.ir.SequenceDefDelegate.bound((IRSequenceNode)this._repository.getNode(_object_id()));
   }

   /**
    * Goes through the delegate, which also clears the node's cached TypeCode so later type() calls
    * reflect the new bound.
    */
   public void bound(int boundArg) {
      com.mivotro.vbroker.ir.SequenceDefDelegate.bound((IRSequenceNode)this._repository.getNode(_object_id()),
                                                       boundArg);
   }

   public org.omg.CORBA.TypeCode element_type() {
      return com.mivotro.vbroker.ir.SequenceDefDelegate.element_type((IRSequenceNode)this._repository.getNode(_object_id()));
   }

   public org.omg.CORBA.IDLType element_type_def() {
      return com.mivotro.vbroker.ir.SequenceDefDelegate.element_type_def((IRSequenceNode)this._repository.getNode(_object_id()));
   }

   public void element_type_def(org.omg.CORBA.IDLType idl_type) {
      com.mivotro.vbroker.ir.SequenceDefDelegate.element_type_def((IRSequenceNode)this._repository.getNode(_object_id()),
                                                                  idl_type);
   }

}
