/*
 * Serves attribute definitions over CORBA. Each method resolves the IRAttributeNode for the
 * current object id and forwards the call to a delegate. The identity and placement operations
 * (id, name, version, defined_in, absolute_name, containing_repository, move) go to
 * ContainedDelegate. type, type_def, mode and describe go to AttributeDefDelegate, while def_kind
 * and destroy go to IRObjectDelegate. The servant holds no attribute state of its own.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.ir.ast.IRAttributeNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;

public class AttributeDefImpl extends org.omg.CORBA.AttributeDefPOA {

	/**
	 * Assigned in the constructor, and every node lookup goes through it.
	 */
	private volatile IRRepositoryNode _repository;

	public AttributeDefImpl(IRRepositoryNode repository) {
		this._repository =  repository;
	}

	public DefinitionKind def_kind()
	{
		return IRObjectDelegate.def_kind((IRAttributeNode) _repository.getNode(_object_id()));
	}

	public void destroy()
	{
		IRObjectDelegate.destroy((IRAttributeNode) _repository.getNode(_object_id()));
	}

    // Contained methods

	public String id()
	{
		return ContainedDelegate.id((IRAttributeNode) _repository.getNode(_object_id()));
	}
	
	public void id(String id)
	{
		ContainedDelegate.id((IRAttributeNode) _repository.getNode(_object_id()), id);
	}


	public String name()
	{
		return ContainedDelegate.name((IRAttributeNode) _repository.getNode(_object_id()));
	}

	public void name(String name)
	{
		ContainedDelegate.name((IRAttributeNode) _repository.getNode(_object_id()), name);
	}

	public String version()
	{
		return  ContainedDelegate.version((IRAttributeNode) _repository.getNode(_object_id()));
	}
	
	public void version(String version)
	{
		ContainedDelegate.version((IRAttributeNode) _repository.getNode(_object_id()), version);
	}

	public org.omg.CORBA.Container defined_in()
	{
		return ContainedDelegate.defined_in((IRAttributeNode) _repository.getNode(_object_id()));
	}

	public String absolute_name()
	{
		return ContainedDelegate.absolute_name((IRAttributeNode) _repository.getNode(_object_id()));	    
	}

    public org.omg.CORBA.Repository containing_repository()
    {
		return ContainedDelegate.containing_repository((IRAttributeNode) _repository.getNode(_object_id()));
    }


	public org.omg.CORBA.ContainedPackage.Description describe()
	{
		return AttributeDefDelegate.describe((IRAttributeNode) _repository.getNode(_object_id()));
	}

	public void move(
		Container irNewContainer,
		String irNewName,
		String irNewVersion)
	{
		// The new container arrives as an object reference and is mapped back to its node with
		// refToNode; the cast requires that node to be a ContainerNode.
		ContainedDelegate.move((IRAttributeNode) _repository.getNode(_object_id()),
			(ContainerNode) IRUtil.refToNode(_repository, irNewContainer),
			irNewName,
			irNewVersion);		
    }

    // Typed methods
    public org.omg.CORBA.TypeCode type()
    {
		return AttributeDefDelegate.type((IRAttributeNode) _repository.getNode(_object_id()));
    }

    public org.omg.CORBA.IDLType type_def()
    {
		return AttributeDefDelegate.type_def((IRAttributeNode) _repository.getNode(_object_id()));
    }

    /**
     * Setting a new type reference also clears the node's cached description in
     * AttributeDefDelegate.
     */
    public void type_def(org.omg.CORBA.IDLType irType)
    {
		AttributeDefDelegate.type_def((IRAttributeNode) _repository.getNode(_object_id()), irType);
    }


	public org.omg.CORBA.AttributeMode mode()
	{
		return AttributeDefDelegate.mode((IRAttributeNode) _repository.getNode(_object_id()));
	}

    /**
     * Setting the mode also rewrites the node's _readOnly flag and clears the cached description.
     */
    public void mode(org.omg.CORBA.AttributeMode irMode)
    {
		AttributeDefDelegate.mode((IRAttributeNode) _repository.getNode(_object_id()), irMode);
	}

}
