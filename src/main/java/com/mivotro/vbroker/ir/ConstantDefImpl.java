/*
 * Serves CORBA ConstantDef requests by looking up, on every call, the IRConstantNode registered
 * under the current request's object id and passing it to ConstantDefDelegate, ContainedDelegate
 * or IRObjectDelegate. The servant keeps no per-constant state, so one instance can answer for any
 * constant in its repository. A lookup that yields a node of another class fails with
 * ClassCastException at the cast.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRConstantNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDefPOA;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;

public class ConstantDefImpl extends ConstantDefPOA {
 
  /**
   * Repository whose getNode maps object ids to nodes; being volatile, the reference written by
   * the constructor is visible to request threads.
   */
  private volatile IRRepositoryNode _repository;
  
  public ConstantDefImpl(IRRepositoryNode repository) {
    _repository = repository;
  }
  
  public DefinitionKind def_kind() {
    // _object_id() returns the id of the object targeted by the request being dispatched, so it is
    // meaningful only inside an invocation.
    return IRObjectDelegate.def_kind((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void destroy() {
    IRObjectDelegate.destroy((IRConstantNode)_repository.getNode(_object_id()));
  }

  public String id() {
    return ContainedDelegate.id((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void id(String repId) {
    ContainedDelegate.id((IRConstantNode)_repository.getNode(_object_id()), repId);
  }
  
  public String name() {
    return ContainedDelegate.name((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void name(String name) {
    ContainedDelegate.name((IRConstantNode)_repository.getNode(_object_id()), name);
  }

  public String version() {
    return ContainedDelegate.version((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void version(String version) {
    ContainedDelegate.version((IRConstantNode)_repository.getNode(_object_id()), version);
  }
  
  public Container defined_in() {
    return ContainedDelegate.defined_in((IRConstantNode)_repository.getNode(_object_id()));
  }

  public String absolute_name() {
    return ContainedDelegate.absolute_name((IRConstantNode)_repository.getNode(_object_id()));
  }

  public org.omg.CORBA.Repository containing_repository() {
    return ContainedDelegate.containing_repository((IRConstantNode)_repository.getNode(_object_id()));
  }
  
  public Description describe() {
    return ConstantDefDelegate.describe((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void move(Container new_container, String new_name, String new_version) {
    // The target container arrives as an object reference and is converted to its node in this
    // repository before ContainedDelegate checks and performs the move.
    ContainedDelegate.move((IRConstantNode)_repository.getNode(_object_id()), 
              (ContainerNode)IRUtil.refToNode(_repository, new_container), new_name, new_version);
  }

  public TypeCode type() {
    return ConstantDefDelegate.type((IRConstantNode)_repository.getNode(_object_id()));
  }

  public IDLType type_def() {
    return ConstantDefDelegate.type_def((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void type_def(IDLType type_def) {
    // Only the reference is passed on; the delegate resolves it to a node and clears the cached
    // description.
    ConstantDefDelegate.type_def((IRConstantNode)_repository.getNode(_object_id()), type_def);
  }
  
  public Any value() {
    return ConstantDefDelegate.value((IRConstantNode)_repository.getNode(_object_id()));
  }

  public void value(Any value) {
    ConstantDefDelegate.value((IRConstantNode)_repository.getNode(_object_id()), value);
  }
}
