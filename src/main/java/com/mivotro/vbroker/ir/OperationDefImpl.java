/*
 * Exposes an interface-repository operation definition as a CORBA servant. Each IDL attribute or
 * operation looks up the tree node for the object id of the current request, casts it to
 * IROperationNode and hands it to a delegate. IRObjectDelegate and ContainedDelegate handle the
 * generic IRObject and Contained parts, and OperationDefDelegate handles the operation-specific
 * ones. The delegates do all locking and caching, so the servant keeps only the repository
 * reference.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IROperationNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.OperationDefPOA;
import org.omg.CORBA.OperationMode;

/**
 * No per-object state is kept here. Every call resolves its node from the object id of the request
 * being served, so that id must name an operation node or the cast fails with ClassCastException.
 */
public
class OperationDefImpl extends OperationDefPOA
{
    //##################################################################

    private
    volatile
    IRRepositoryNode _repository;

    //##################################################################

    public
    OperationDefImpl(IRRepositoryNode repository)
    {
	// The repository is fixed at construction; every method uses it to map object ids and
	// references to tree nodes.
	_repository = repository;
    }

    //##################################################################
    // IRObject
    //##################################################################

    public
    DefinitionKind
    def_kind()
    {
	// The definition kind is answered by the generic IRObject code from the node itself.
	return IRObjectDelegate.def_kind((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    destroy()
    {
	// The node to remove is resolved for this id; what destroy actually removes is decided by
	// IRObjectDelegate.
	IRObjectDelegate.destroy((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################
    // Contained
    //##################################################################

    public
    String
    id()
    {
	return ContainedDelegate.id((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    id(String irId)
    {
	// The Contained setters pass the new value straight through; any check on it belongs to
	// ContainedDelegate.
	ContainedDelegate.id((IROperationNode)_repository.getNode(_object_id()), irId);
    }

    //##################################################################

    public
    String
    name()
    {
	return ContainedDelegate.name((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    name(String irName)
    {
	ContainedDelegate.name((IROperationNode)_repository.getNode(_object_id()), irName);
    }

    //##################################################################

    public
    String
    version()
    {
	return ContainedDelegate.version((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    version(String irVersion)
    {
	ContainedDelegate.version((IROperationNode)_repository.getNode(_object_id()), irVersion);
    }

    //##################################################################

    public
    org.omg.CORBA.Container
    defined_in()
    {
	return ContainedDelegate.defined_in((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    String
    absolute_name()
    {
	return ContainedDelegate.absolute_name((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    org.omg.CORBA.Repository
    containing_repository()
    {
	return ContainedDelegate.containing_repository((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################
    
    public
    Description
    describe()
    {
	// describe returns the node's cached Description when one exists. Each OperationDef setter
	// below clears that cache, so the next describe reflects the change.
	return OperationDefDelegate.describe((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    move(org.omg.CORBA.Container irNewContainer, String irNewName, String irNewVersion)
    {
	// The target container arrives as an object reference and is mapped to its tree node first. A
	// reference that is not a ContainerNode fails the cast before ContainedDelegate.move runs.
	ContainedDelegate.move((IROperationNode)_repository.getNode(_object_id()),
			       (ContainerNode)IRUtil.refToNode(_repository, irNewContainer),
			       irNewName,
			       irNewVersion);
    }

    //##################################################################
    // OperationDef
    //##################################################################

    public
    org.omg.CORBA.TypeCode
    result()
    {
	// result gives the TypeCode of the result type, while result_def gives the IDLType reference
	// that TypeCode is taken from.
	return OperationDefDelegate.result((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    IDLType
    result_def()
    {
	return OperationDefDelegate.result_def((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    result_def(IDLType irResultType)
    {
	// Setting the result type updates both the compiler tree node and the cached reference.
	OperationDefDelegate.result_def((IROperationNode)_repository.getNode(_object_id()), irResultType);
    }

    //##################################################################

    public
    OperationMode
    mode()
    {
	return OperationDefDelegate.mode((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    mode(OperationMode irMode)
    {
	// Switching to OP_ONEWAY is refused with BAD_PARAM when any parameter is not PARAM_IN or when
	// any exception is listed.
	OperationDefDelegate.mode((IROperationNode)_repository.getNode(_object_id()), irMode);
    }

    //##################################################################

    public
    org.omg.CORBA.ParameterDescription[]
    params()
    {
	return OperationDefDelegate.params((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    params(org.omg.CORBA.ParameterDescription[] irParams)
    {
	// The array replaces the node's whole parameter list and becomes the value that later params()
	// calls return.
	OperationDefDelegate.params((IROperationNode)_repository.getNode(_object_id()), irParams);
    }

    //##################################################################

    public
    ExceptionDef[]
    exceptions()
    {
	return OperationDefDelegate.exceptions((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    exceptions(ExceptionDef[] irExceptions)
    {
	// Replacing the exceptions also drops the cached exception descriptions.
	OperationDefDelegate.exceptions((IROperationNode)_repository.getNode(_object_id()), irExceptions);
    }

    //##################################################################

    public
    String[]
    contexts()
    {
	return OperationDefDelegate.contexts((IROperationNode)_repository.getNode(_object_id()));
    }

    //##################################################################

    public
    void
    contexts(String[] irContexts)
    {
	// Contexts are stored in the order given, and the array becomes the value that contexts()
	// returns.
	OperationDefDelegate.contexts((IROperationNode)_repository.getNode(_object_id()), irContexts);
    }

    //##################################################################
}
