package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;

/**
 * An enumerator: a name an enum declares in its container. Used as the value of enum constants
 * and union labels.
 */
public class EnumNameNode extends ContainedNode {

    /**
     * The enum this name belongs to; toEnumName and EnumNode.remove match it by identity.
     */
    public EnumNode _definingEnum;

    public EnumNameNode(RepositoryNode repository) {
        super(repository, ENUM_NAME);
    }

    public String toString() {
        return _name;
    }

    /**
     * After a merge, points at the enum that now stands for the defining one.
     */
    protected void retarget(RepositoryNode into, Hashtable replaced) {
        _definingEnum = (EnumNode) into.adopt(_definingEnum, replaced);
    }
}
