package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.ArrayNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of an array type (ArrayDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRArrayNode extends ArrayNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    public volatile org.omg.CORBA.IDLType irElementType;
    /**
     * Boxed so null marks a length that is not cached yet, apart from any real value.
     */
    public volatile Integer irLength;

    public IRArrayNode(RepositoryNode repository) {
        super(repository);
    }
}
