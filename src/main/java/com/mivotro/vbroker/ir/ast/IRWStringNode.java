package com.mivotro.vbroker.ir.ast;

import com.mivotro.vbroker.compiler.ast.WStringNode;
import com.mivotro.vbroker.compiler.ast.RepositoryNode;

/**
 * The repository node of a bounded or unbounded wide string type (WstringDef). Its ir* fields cache what its
 * servant computed or was given.
 */
public class IRWStringNode extends WStringNode {

    public volatile org.omg.CORBA.TypeCode irTypeCode;
    /**
     * Null means no bound has been cached, which keeps it apart from a cached bound of 0.
     */
    public volatile Integer irBound;

    public IRWStringNode(RepositoryNode repository) {
        super(repository);
    }
}
