package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

/**
 * A constant. The value is a Long (integer types and octet), Double or Float, Character,
 * Boolean, String, BigDecimal (fixed) or EnumNameNode.
 */
public class ConstantNode extends ContainedNode {

    public Type _type;
    public Object _value;

    public ConstantNode(RepositoryNode repository) {
        super(repository, CONSTANT);
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _type = into.adopt(_type, replaced);
        // An enum value must follow its enum: when that enum was replaced, the value is looked up
        // again by name in the replacement.
        if (_value instanceof EnumNameNode && replaced.get(((EnumNameNode) _value)._definingEnum) != null)
            _value = ((EnumNode) replaced.get(((EnumNameNode) _value)._definingEnum)).toEnumName(_value.toString());
    }
}
