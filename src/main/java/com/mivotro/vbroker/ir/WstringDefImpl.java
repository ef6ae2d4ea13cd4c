/*
 * Serves a wstring definition by looking up the IRWStringNode for the request's object id. It
 * forwards def_kind and destroy to IRObjectDelegate and type and bound to WStringDefDelegate,
 * which does the locking and caching.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRWStringNode;

import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.WstringDefPOA;

public class WstringDefImpl extends WstringDefPOA {
    private volatile IRRepositoryNode _repository;

    public WstringDefImpl (IRRepositoryNode repository) {
       _repository = repository;
    }

    public DefinitionKind def_kind() {
        return IRObjectDelegate.def_kind((IRWStringNode)_repository.getNode(_object_id()));
    }

    public void destroy() {
        IRObjectDelegate.destroy((IRWStringNode)_repository.getNode(_object_id()));
    }

    public TypeCode type() {
        return WStringDefDelegate.type((IRWStringNode)_repository.getNode(_object_id()));
    }

    public int bound() {
        return WStringDefDelegate.bound((IRWStringNode)_repository.getNode(_object_id()));
    }

    public void bound(int value) {
        // Setting the bound through the delegate discards the cached TypeCode, so a later type()
        // reflects the new bound.
        WStringDefDelegate.bound((IRWStringNode)_repository.getNode(_object_id()), value);
    }
}
