/*
 * Serves array definitions over CORBA. Each operation looks up the IRArrayNode registered under
 * the current object id and forwards the call: def_kind and destroy go to IRObjectDelegate, and
 * the rest go to ArrayDefDelegate. The servant keeps only the repository reference, so all array
 * state lives in the node.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRArrayNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.DefinitionKind;

public class ArrayDefImpl extends org.omg.CORBA.ArrayDefPOA {

	/**
	 * Assigned once in the constructor; nodes are fetched on each call rather than held here.
	 */
	private volatile IRRepositoryNode _repository;

	public ArrayDefImpl(IRRepositoryNode repository) {
		this._repository =  repository;
	}

	public DefinitionKind def_kind()
	{
		return IRObjectDelegate.def_kind((IRArrayNode) _repository.getNode(_object_id()));
	}

	public void destroy()
	{
		IRObjectDelegate.destroy((IRArrayNode) _repository.getNode(_object_id()));
	}

	public org.omg.CORBA.TypeCode type()
	{
		return ArrayDefDelegate.type((IRArrayNode) _repository.getNode(_object_id()));
	}

	public int length()
	{
		return ArrayDefDelegate.length((IRArrayNode) _repository.getNode(_object_id()));
	}

	public void length(int length)
	{
		ArrayDefDelegate.length((IRArrayNode) _repository.getNode(_object_id()), length);
	}

	public org.omg.CORBA.TypeCode element_type()
	{
		return ArrayDefDelegate.element_type((IRArrayNode) _repository.getNode(_object_id()));
	}

	public org.omg.CORBA.IDLType element_type_def()
	{
		return ArrayDefDelegate.element_type_def((IRArrayNode) _repository.getNode(_object_id()));
	}

	public void element_type_def(org.omg.CORBA.IDLType irElementType)
	{
		ArrayDefDelegate.element_type_def((IRArrayNode) _repository.getNode(_object_id()), irElementType);
	}

}
