package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.util.Hashtable;

/**
 * A node of the tree the IDL front end builds. Node kinds are the values of the CORBA
 * DefinitionKind, plus ENUM_NAME for the names an enum declares in its scope; the NodeFactory
 * makes the class of each kind.
 */
public abstract class Node {

    /**
     * ALL and TYPEDEF are used for searching only; the node table holds no class for them.
     */
    public static final int ALL         = 1;
    public static final int ATTRIBUTE   = 2;
    public static final int CONSTANT    = 3;
    public static final int EXCEPTION   = 4;
    public static final int INTERFACE   = 5;
    public static final int MODULE      = 6;
    public static final int OPERATION   = 7;
    public static final int TYPEDEF     = 8;
    public static final int ALIAS       = 9;
    public static final int STRUCT      = 10;
    public static final int UNION       = 11;
    public static final int ENUM        = 12;
    public static final int PRIMITIVE   = 13;
    public static final int STRING      = 14;
    public static final int SEQUENCE    = 15;
    public static final int ARRAY       = 16;
    public static final int REPOSITORY  = 17;
    public static final int WSTRING     = 18;
    public static final int FIXED       = 19;
    public static final int VALUE       = 20;
    public static final int VALUEBOX    = 21;
    public static final int VALUEMEMBER = 22;
    public static final int NATIVE      = 23;
    /**
     * Outside the DefinitionKind values; node table slots 24 and 25 stay null.
     */
    public static final int ENUM_NAME   = 26;

    public int _kind;
    /**
     * Null only inside RepositoryNode's constructor, which then sets the field to the repository
     * itself.
     */
    public RepositoryNode _repository;
    /** Set when the repository assigns keys (the interface repository's object ids). */
    public ObjectKey _objectKey;

    protected Node(RepositoryNode repository, int kind) {
        _repository = repository;
        _kind = kind;
    }

    public int kind() {
        return _kind;
    }

    public ErrorReporter ER() {
        return _repository._ER;
    }

    public void error(String key, Object arg) {
        ER().error(key, arg);
    }

    public void error(String key, Object[] args) {
        ER().error(key, args);
    }

    /** Takes the node out of its repository. */
    public void remove() {
        // Drops the node's object key and its entry among the anonymous types.
        _repository.unregister(this);
    }

    /**
     * Makes the node's references to other nodes point into the given repository, replacing the
     * nodes that a merge replaced.
     */
    protected void retarget(RepositoryNode into, Hashtable replaced) {
    }
}
