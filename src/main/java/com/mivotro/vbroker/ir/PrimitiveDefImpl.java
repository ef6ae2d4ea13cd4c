/*
 * Servant for primitive definitions in the interface repository. Each IDL accessor finds the
 * repository node for the object being invoked and hands it to a delegate that computes the
 * answer. destroy always fails with BAD_INV_ORDER, so a primitive definition is never removed
 * through this servant.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRPrimitiveNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.PrimitiveDefPOA;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class PrimitiveDefImpl extends PrimitiveDefPOA {
    private volatile IRRepositoryNode _repository;

    public PrimitiveDefImpl(IRRepositoryNode repository) {
        _repository = repository;
    }

    // from IRObject
    public DefinitionKind def_kind() {
        // _object_id() gives the id of the target of the current request, so one servant instance
        // answers for every primitive kind; the cast requires that id to map to an
        // IRPrimitiveNode.
        return IRObjectDelegate.def_kind((IRPrimitiveNode)_repository.getNode(_object_id()));
    }

    public void destroy() {
        throw new BAD_INV_ORDER(1330446338, CompletionStatus.COMPLETED_NO);
    }

    // from PrimitiveDef

    static final TCKind[] _typeCodeKinds = new TCKind[]{
        TCKind.tk_null, TCKind.tk_void, TCKind.tk_short, TCKind.tk_long,
        TCKind.tk_ushort, TCKind.tk_ulong, TCKind.tk_float,
        TCKind.tk_double, TCKind.tk_boolean, TCKind.tk_char,
        TCKind.tk_octet, TCKind.tk_any, TCKind.tk_TypeCode,
        TCKind.tk_Principal, TCKind.tk_string, TCKind.tk_objref,
        TCKind.tk_longlong, TCKind.tk_ulonglong, TCKind.tk_longdouble,
        TCKind.tk_wchar, TCKind.tk_wstring,
        TCKind.tk_value };
    public  TypeCode type() {
        return PrimitiveDefDelegate.type((IRPrimitiveNode)_repository.getNode(_object_id()));
    }

    public  PrimitiveKind kind() {
        return PrimitiveDefDelegate.kind((IRPrimitiveNode)_repository.getNode(_object_id()));
    }
}
