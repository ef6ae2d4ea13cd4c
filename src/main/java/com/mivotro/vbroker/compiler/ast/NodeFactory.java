package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;

/**
 * Makes the nodes of the tree: the node table gives the class of each node kind, so a backend's
 * factory has the front end build the backend's own node classes. Constructing the factory
 * constructs the repository node, with the options and type mapper the factory makes.
 */
public abstract class NodeFactory {

    /** Indexed by node kind; null where a kind has no node class. */
    protected Class[] _nodeTable;
    /**
     * Set by the constructor to the node built from the REPOSITORY entry of the table.
     */
    public RepositoryNode _repository;
    public ErrorReporter _ER;

    public NodeFactory(ErrorReporter er) {
        _ER = er;
        // Must run before the repository node is made. A subclass override runs before the
        // subclass's field initializers, so it cannot rely on them; the same holds for makeOptions
        // and makeTypeMapper.
        initNodeTable();
        CommonOptions options = makeOptions();
        TypeMapper mapper = makeTypeMapper(options);
        try {
            // The repository class needs a public constructor taking (NodeFactory, ErrorReporter,
            // TypeMapper, CommonOptions).
            _repository = (RepositoryNode) _nodeTable[Node.REPOSITORY]
                .getConstructor(new Class[] { NodeFactory.class, ErrorReporter.class, TypeMapper.class, CommonOptions.class })
                .newInstance(new Object[] { this, er, mapper, options });
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The constructor's own exception becomes the cause, not the reflection wrapper.
            throw new IllegalStateException("cannot make the repository node", e.getTargetException());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the repository node", e);
        }
    }

    /** Fills the node table (when not yet filled) with the front end's own node classes. */
    protected void initNodeTable() {
        // A subclass may fill _nodeTable first; a table that is already filled is kept.
        if (_nodeTable == null) {
            // The index is the node kind. Slots 0, 1 (ALL), 8 (TYPEDEF), 24 and 25 are null; slot
            // 26 is ENUM_NAME.
            _nodeTable = new Class[] { null, null,
                AttributeNode.class, ConstantNode.class, ExceptionNode.class, InterfaceNode.class,
                ModuleNode.class, OperationNode.class, null, AliasNode.class, StructNode.class,
                UnionNode.class, EnumNode.class, PrimitiveNode.class, StringNode.class, SequenceNode.class,
                ArrayNode.class, RepositoryNode.class, WStringNode.class, FixedNode.class, ValueNode.class,
                ValueBoxNode.class, ValueMemberNode.class, NativeNode.class, null, null, EnumNameNode.class };
        }
    }

    public abstract TypeMapper makeTypeMapper(CommonOptions opts);

    public CommonOptions makeOptions() {
        return new CommonOptions(_ER);
    }

    /** A new node of the given kind in this factory's repository. */
    public Node make(int kind) {
        // Kinds out of range or without a class fail with IllegalArgumentException, not an array
        // error.
        Class c = (kind >= 0 && kind < _nodeTable.length) ? _nodeTable[kind] : null;
        if (c == null)
            throw new IllegalArgumentException("no node class for kind " + kind);
        try {
            // Every node class needs a public constructor taking only the RepositoryNode.
            Node n = (Node) c.getConstructor(new Class[] { RepositoryNode.class }).newInstance(new Object[] { _repository });
            // The node gets an object key if the repository is assigning keys.
            _repository.register(n);
            return n;
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("cannot make node " + c.getName(), e.getTargetException());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make node " + c.getName(), e);
        }
    }
}
