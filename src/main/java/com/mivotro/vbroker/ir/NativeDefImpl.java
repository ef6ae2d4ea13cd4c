/*
 * Serves the CORBA NativeDef operations by looking up the IRNativeNode for the invoked object's id
 * on every call and forwarding it to static delegates. def_kind and destroy go to
 * IRObjectDelegate, naming, location and move go to ContainedDelegate, and describe and type go to
 * NativeDefDelegate. The servant holds nothing but the repository node, so the cached description
 * and TypeCode live on each native node.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRNativeNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.TypeCode;

public class NativeDefImpl extends org.omg.CORBA.NativeDefPOA {
   /**
    * Set once in the constructor; volatile makes the write visible to the threads that dispatch
    * requests.
    */
   private volatile IRRepositoryNode _repository ;
   
   public NativeDefImpl (IRRepositoryNode repository) {
      _repository = repository ;
   }

   public DefinitionKind def_kind () {
	// The cast throws ClassCastException if the node for this object id is not an IRNativeNode;
	// every method here uses the same lookup and cast.
	return IRObjectDelegate.def_kind((IRNativeNode)_repository.getNode(_object_id()));

   }

   public void destroy () {
	IRObjectDelegate.destroy((IRNativeNode)_repository.getNode(_object_id()));

   }

   public String id () {
	return ContainedDelegate.id((IRNativeNode)_repository.getNode(_object_id()));

   }

   public void id (String id) {
	ContainedDelegate.id((IRNativeNode)_repository.getNode(_object_id()),id);

   }

   public String name () {
	return ContainedDelegate.name((IRNativeNode)_repository.getNode(_object_id()));

   }

   public void name (String name) {
	ContainedDelegate.name((IRNativeNode)_repository.getNode(_object_id()),name);

   }

   public String version () {
	return ContainedDelegate.version((IRNativeNode)_repository.getNode(_object_id()));

   }

   public void version (String version) {
	ContainedDelegate.version((IRNativeNode)_repository.getNode(_object_id()),version);

   }

   public Container defined_in () {
	return ContainedDelegate.defined_in((IRNativeNode)_repository.getNode(_object_id()));

   }

   public String absolute_name () {
	return ContainedDelegate.absolute_name((IRNativeNode)_repository.getNode(_object_id()));

   }

   public org.omg.CORBA.Repository containing_repository () {
	return ContainedDelegate.containing_repository((IRNativeNode)_repository.getNode(_object_id()));

   }

   public Description describe () {
	// The first call builds the description and stores it on the node, and later calls return that
	// stored value.
	return NativeDefDelegate.describe((IRNativeNode)_repository.getNode(_object_id()));

   }

   public void move (org.omg.CORBA.Container container, String newName, String newVersion) {
	// The container reference is mapped back to its node and cast to ContainerNode, which throws
	// ClassCastException if the reference names a non-container.
	ContainedDelegate.move((IRNativeNode)_repository.getNode(_object_id()),(ContainerNode)IRUtil.refToNode(_repository,container),newName, newVersion);

   }

   public TypeCode type () {
	// Returns the TypeCode cached on the node, creating it from the node's id and name on first
	// use.
	return NativeDefDelegate.type((IRNativeNode)_repository.getNode(_object_id()));

   }

}
