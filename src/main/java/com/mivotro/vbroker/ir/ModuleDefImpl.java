/*
 * Serves the CORBA ModuleDef operations for interface-repository modules. On every call it looks
 * up the repository node for the invoked object's id and passes that node to static delegates.
 * Attribute reads and writes, defined_in, absolute_name, containing_repository and move go to
 * ContainedDelegate. lookup, contents, describe_contents and all create_ operations go to
 * ContainerDelegate, def_kind and destroy go to IRObjectDelegate, and describe goes to
 * ModuleDefDelegate. The servant keeps no per-module state, so which module an operation acts on
 * depends only on the object id of the request.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRModuleNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.AbstractInterfaceDef;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.Contained;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EnumDef;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.Initializer;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.LocalInterfaceDef;
import org.omg.CORBA.ModuleDef;
import org.omg.CORBA.NativeDef;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueBoxDef;
import org.omg.CORBA.ValueDef;

/**
 * Each method casts the looked-up node to IRModuleNode, so an object id whose node is of another
 * kind fails with a ClassCastException before any delegate runs.
 */
public class ModuleDefImpl extends org.omg.CORBA.ModuleDefPOA {
   /**
    * Maps object ids to IR nodes. It is set once in the constructor and read by every operation,
    * and being volatile makes that write visible to the threads that later dispatch requests.
    */
   private volatile IRRepositoryNode _repository ;

   public ModuleDefImpl (IRRepositoryNode repository) {
      _repository = repository ;
   }

   public DefinitionKind def_kind () {
	// The node is looked up again on every call rather than kept in a field, so the result follows
	// whatever node getNode returns for this object id at call time.
	return IRObjectDelegate.def_kind((IRModuleNode)_repository.getNode(_object_id()));

   }

   public void destroy () {
	// Destruction is left entirely to IRObjectDelegate, and this servant does no cleanup of its
	// own; later calls depend on what getNode then returns for the same id.
	IRObjectDelegate.destroy((IRModuleNode)_repository.getNode(_object_id()));

   }

   public String id () {
	return ContainedDelegate.id((IRModuleNode)_repository.getNode(_object_id()));

   }

   public void id (String id) {
	// The new id is passed on unchanged, and this method does no checking of its own.
	ContainedDelegate.id((IRModuleNode)_repository.getNode(_object_id()),id);

   }

   public String name () {
	return ContainedDelegate.name((IRModuleNode)_repository.getNode(_object_id()));

   }

   public void name (String name) {
	ContainedDelegate.name((IRModuleNode)_repository.getNode(_object_id()),name);

   }

   public String version () {
	return ContainedDelegate.version((IRModuleNode)_repository.getNode(_object_id()));

   }

   public void version (String version) {
	ContainedDelegate.version((IRModuleNode)_repository.getNode(_object_id()),version);

   }

   public org.omg.CORBA.Container defined_in () {
	return ContainedDelegate.defined_in((IRModuleNode)_repository.getNode(_object_id()));

   }

   public String absolute_name () {
	return ContainedDelegate.absolute_name((IRModuleNode)_repository.getNode(_object_id()));

   }

   public org.omg.CORBA.Repository containing_repository () {
	return ContainedDelegate.containing_repository((IRModuleNode)_repository.getNode(_object_id()));

   }

   public org.omg.CORBA.ContainedPackage.Description describe () {
	// The description is built by ModuleDefDelegate, the only module-specific delegate this
	// servant calls.
	return ModuleDefDelegate.describe((IRModuleNode)_repository.getNode(_object_id()));

   }

   public void move (org.omg.CORBA.Container container, String newName, String newVersion) {
	// The target container arrives as an object reference, so IRUtil.refToNode maps it back to a
	// repository node. The cast to ContainerNode then throws ClassCastException here if that node
	// is not a container.
	ContainedDelegate.move((IRModuleNode)_repository.getNode(_object_id()),(ContainerNode)IRUtil.refToNode(_repository,container),newName, newVersion);

   }

   public Contained lookup (String searchName) {
	// The search starts from this module's node, and searchName is passed through exactly as
	// given.
	return ContainerDelegate.lookup((IRModuleNode)_repository.getNode(_object_id()),searchName);

   }

   public Contained[] contents (DefinitionKind limitType, boolean excludeInherited) {
	return ContainerDelegate.contents((IRModuleNode)_repository.getNode(_object_id()),limitType,excludeInherited);

   }

   /**
    * levelsToSearch, limitType and excludeInherited are forwarded unchanged, so any range or
    * meaning checks come from ContainerDelegate.lookup_name.
    */
   public Contained[] lookup_name (String searchName, int levelsToSearch, DefinitionKind limitType, boolean excludeInherited) {
	return ContainerDelegate.lookup_name((IRModuleNode)_repository.getNode(_object_id()),searchName, levelsToSearch,limitType,excludeInherited);

   }

   public org.omg.CORBA.ContainerPackage.Description[] describe_contents (DefinitionKind limitType, boolean excludeInherited, int maxReturnedObjs) {
	// maxReturnedObjs is forwarded unchanged like the other arguments, with no check here.
	return ContainerDelegate.describe_contents((IRModuleNode)_repository.getNode(_object_id()),limitType, excludeInherited,maxReturnedObjs);

   }

   /**
    * Every create_ method below has this shape: this module's node becomes the parent, and the new
    * definition's name, id and version plus its kind-specific arguments go to the matching
    * ContainerDelegate factory.
    */
   public ModuleDef create_module (String name, String id, String version) {
	return ContainerDelegate.create_module((IRModuleNode)_repository.getNode(_object_id()),name, id, version);

   }

   public ConstantDef create_constant (String name, String id, String version, IDLType type, Any value) {
	return ContainerDelegate.create_constant((IRModuleNode)_repository.getNode(_object_id()), name, id, version, type, value);

   }

   public StructDef create_struct (String name, String id, String version, StructMember[] members) {
	return ContainerDelegate.create_struct((IRModuleNode)_repository.getNode(_object_id()), name, id, version, members);

   }

   public UnionDef create_union (String name, String id, String version, IDLType discriminator_type, UnionMember[] members) {
	return ContainerDelegate.create_union((IRModuleNode)_repository.getNode(_object_id()), name, id, version, discriminator_type, members);

   }

   public EnumDef create_enum (String name, String id, String version, String[] members) {
	return ContainerDelegate.create_enum((IRModuleNode)_repository.getNode(_object_id()), name, id, version, members);

   }

   public AliasDef create_alias (String name, String id, String version, IDLType original_type) {
	return ContainerDelegate.create_alias((IRModuleNode)_repository.getNode(_object_id()), name, id, version, original_type);

   }

   public InterfaceDef create_interface (String name, String id, String version, InterfaceDef[] base_interfaces) {
	return ContainerDelegate.create_interface((IRModuleNode)_repository.getNode(_object_id()), name, id, version, base_interfaces);

   }

   public AbstractInterfaceDef create_abstract_interface (String name, String id, String version, AbstractInterfaceDef[] base_interfaces) {
	return ContainerDelegate.create_abstract_interface((IRModuleNode)_repository.getNode(_object_id()), name, id, version, base_interfaces);

   }

   public LocalInterfaceDef create_local_interface (String name, String id, String version, InterfaceDef[] base_interfaces) {
	return ContainerDelegate.create_local_interface((IRModuleNode)_repository.getNode(_object_id()), name, id, version, base_interfaces);

   }

   public ExceptionDef create_exception (String name, String id, String version, StructMember[] members) {
	return ContainerDelegate.create_exception((IRModuleNode)_repository.getNode(_object_id()), name, id, version, members);

   }

   public ValueDef create_value (String name, String id, String version, boolean isCustom, boolean isAbstract, ValueDef base_value, boolean isTruncatable, ValueDef[] abstract_base_values, InterfaceDef[] supported_interfaces, Initializer[] initializers) 
   {
      	// The ten arguments are forwarded positionally in the order received. The three booleans
      	// isCustom, isAbstract and isTruncatable share a type, so a reordering on either side
      	// would mix them up without a compile error.
      	return ContainerDelegate.create_value((IRModuleNode) _repository.getNode(
	  _object_id()), name, id, version, isCustom, isAbstract, base_value, 
				            isTruncatable, abstract_base_values, supported_interfaces, initializers);

   }
   
   public ValueBoxDef create_value_box (String name, String id, String version, IDLType original_type_def) {
	return ContainerDelegate.create_value_box((IRModuleNode)_repository.getNode(_object_id()), name, id, version, original_type_def);

   }

   /**
    * A native definition takes no type arguments, only name, id and version.
    */
   public NativeDef create_native (String name, String id, String version) {
	return ContainerDelegate.create_native((IRModuleNode)_repository.getNode(_object_id()), name, id, version);

   }

}
