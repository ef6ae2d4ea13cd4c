package com.mivotro.vbroker.compiler.ast;

import com.mivotro.vbroker.compiler.backends.common.CommonOptions;
import com.mivotro.vbroker.compiler.util.ErrorReporter;
import com.mivotro.vbroker.compiler.util.QName;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The root of the tree: holds the top-level definitions, the anonymous types (primitives,
 * strings, sequences, arrays, fixed), the index of repository ids and, when keys are assigned,
 * the table from object keys to nodes.
 */
public class RepositoryNode extends Node implements ContainerNode {

    public NodeFactory _factory;
    public ErrorReporter _ER;
    public TypeMapper _typeMapper;
    public CommonOptions _options;

    public Vector _contents = new Vector();
    /** ObjectKey to Node, filled once assignObjectKeys() was called. */
    public Hashtable _objectTable = new Hashtable();

    /**
     * Repository id to the first node registered with it; later nodes with the same id are not
     * indexed.
     */
    private final Hashtable _idTable = new Hashtable();
    /**
     * The shared anonymous type nodes, searched linearly by anonymous().
     */
    private final Vector _anonymous = new Vector();
    private boolean _assignKeys = false;
    private long _keyCounter = 0;

    public RepositoryNode(NodeFactory f, ErrorReporter er, TypeMapper tm, CommonOptions options) {
        // Node's constructor receives null here; the repository is then set as its own repository.
        super(null, REPOSITORY);
        _repository = this;
        _factory = f;
        _ER = er;
        _typeMapper = tm;
        _options = options;
    }

    /** Rebuilds what depends on the options, once they are parsed. */
    public void updateOptionsDependencies() {
        // Replaces the mapper with one made from the current options.
        _typeMapper = _factory.makeTypeMapper(_options);
    }

    /** From now on every node of this repository gets an object key. */
    public void assignObjectKeys() {
        // Only the repository and nodes made or adopted after this call get keys; existing nodes
        // keep none.
        _assignKeys = true;
        register(this);
    }

    void register(Node n) {
        // A node keeps any key it already has. Keys start at 1 because the counter is incremented
        // first.
        if (_assignKeys && n._objectKey == null) {
            n._objectKey = ObjectKey.make(++_keyCounter);
            _objectTable.put(n._objectKey, n);
        }
    }

    void unregister(Node n) {
        _anonymous.removeElement(n);
        if (n._objectKey != null) {
            _objectTable.remove(n._objectKey);
            n._objectKey = null;
        }
    }

    void registerId(ContainedNode n) {
        // Null and empty ids are not indexed, and an id already indexed keeps its first node.
        if (n._repId != null && n._repId.length() > 0 && _idTable.get(n._repId) == null)
            _idTable.put(n._repId, n);
    }

    void unregisterId(ContainedNode n) {
        // Only the node the id maps to may remove it, so dropping a duplicate leaves the first
        // node's entry.
        if (n._repId != null && _idTable.get(n._repId) == n)
            _idTable.remove(n._repId);
    }

    public ContainedNode lookupId(String id) {
        return id == null ? null : (ContainedNode) _idTable.get(id);
    }

    /** Indexes the node under its new id instead of the old one. */
    public void replaceId(String oldId, ContainedNode n) {
        // Same rule as unregisterId: the old id is dropped only if it maps to this node.
        if (oldId != null && _idTable.get(oldId) == n)
            _idTable.remove(oldId);
        registerId(n);
    }

    public boolean isRepository() {
        return true;
    }

    public Vector contents() {
        return _contents;
    }

    public Vector find(String name, int levels, int kind, boolean excludeInherited) {
        return Scopes.find(this, name, levels, kind, excludeInherited);
    }

    public Node lookup(QName name, boolean report) {
        return Scopes.lookup(this, name, report);
    }

    public Node define(int kind, String name, String id, String version, String prefix) {
        return Scopes.define(this, kind, name, id, version, prefix);
    }

    public boolean isKindAllowed(int kind) {
        return Scopes.isKindAllowed(REPOSITORY, kind);
    }

    //
    // Anonymous types: one node for each primitive kind, bound, or element type and bound.
    //

    private Node anonymous(int kind, Object a, int b, int c) {
        // Element types are compared by identity, so distinct but equal element nodes yield
        // separate anonymous nodes.
        for (int i = 0; i < _anonymous.size(); i++) {
            Node n = (Node) _anonymous.elementAt(i);
            if (n._kind != kind)
                continue;
            switch (kind) {
            case PRIMITIVE: if (((PrimitiveNode) n)._pkind == b) return n; break;
            case STRING:    if (((StringNode) n)._bound == b) return n; break;
            case WSTRING:   if (((WStringNode) n)._bound == b) return n; break;
            // Fixed is matched on both digits and scale.
            case FIXED:     if (((FixedNode) n)._digits == b && ((FixedNode) n)._scale == c) return n; break;
            case SEQUENCE:  if (((SequenceNode) n)._type == a && ((SequenceNode) n)._bound == b) return n; break;
            case ARRAY:     if (((ArrayNode) n)._type == a && ((ArrayNode) n)._length == b) return n; break;
            }
        }
        return null;
    }

    public PrimitiveNode getPrimitive(int pkind) {
        // One shared node per kind, made on the first request.
        PrimitiveNode n = (PrimitiveNode) anonymous(PRIMITIVE, null, pkind, 0);
        if (n == null) {
            n = (PrimitiveNode) _factory.make(PRIMITIVE);
            n._pkind = pkind;
            _anonymous.addElement(n);
        }
        return n;
    }

    public Type getString(int bound) {
        StringNode n = (StringNode) anonymous(STRING, null, bound, 0);
        if (n == null) {
            n = (StringNode) _factory.make(STRING);
            n._bound = bound;
            _anonymous.addElement(n);
        }
        return n;
    }

    public Type getWString(int bound) {
        WStringNode n = (WStringNode) anonymous(WSTRING, null, bound, 0);
        if (n == null) {
            n = (WStringNode) _factory.make(WSTRING);
            n._bound = bound;
            _anonymous.addElement(n);
        }
        return n;
    }

    public FixedNode getFixed(short digits, short scale) {
        FixedNode n = (FixedNode) anonymous(FIXED, null, digits, scale);
        if (n == null) {
            n = (FixedNode) _factory.make(FIXED);
            n._digits = digits;
            n._scale = scale;
            _anonymous.addElement(n);
        }
        return n;
    }

    /** A recursive sequence (of a struct or union being defined) always gets a node of its own. */
    public SequenceNode getSequence(Type element, int bound, boolean recursive) {
        // Recursive sequences are never shared: getSequence(t, 0, true) twice yields two nodes.
        SequenceNode n = recursive ? null : (SequenceNode) anonymous(SEQUENCE, element, bound, 0);
        if (n == null) {
            n = (SequenceNode) _factory.make(SEQUENCE);
            n._type = element;
            n._bound = bound;
            _anonymous.addElement(n);
        }
        return n;
    }

    public ArrayNode getArray(Type element, int length) {
        ArrayNode n = (ArrayNode) anonymous(ARRAY, element, length, 0);
        if (n == null) {
            n = (ArrayNode) _factory.make(ARRAY);
            n._type = element;
            n._length = length;
            _anonymous.addElement(n);
        }
        return n;
    }

    /** Removes every definition; primitive types stay. */
    public void clear() {
        // Iterates over a copy so that what remove does to _contents cannot shift the loop.
        Vector v = new Vector(_contents);
        for (int i = 0; i < v.size(); i++)
            ((Node) v.elementAt(i)).remove();
        // Walks backwards because Node.remove takes the node out of _anonymous, which shifts later
        // indexes.
        for (int i = _anonymous.size() - 1; i >= 0; i--)
            if (((Node) _anonymous.elementAt(i))._kind != PRIMITIVE)
                ((Node) _anonymous.elementAt(i)).remove();
        // The id index is emptied whole, whatever the removals left in it.
        _idTable.clear();
    }

    /**
     * Moves the definitions of another repository into this one. A definition replaces the one of
     * the same name in the same container; with deep (not shallow) merging, modules present in
     * both are merged definition by definition instead of replaced whole.
     */
    public void merge(RepositoryNode from, boolean shallow) {
        // Maps each dropped node to the node that now stands for it.
        Hashtable replaced = new Hashtable();
        // Definitions move first. Afterwards every node, the anonymous types included, is
        // retargeted so its references point at this repository's nodes and replacements.
        mergeInto(this, from, !shallow, replaced);
        Vector all = new Vector();
        collect(this, all);
        // Copied because adopting can add new anonymous nodes to _anonymous during the loop.
        all.addAll(new Vector(_anonymous));
        for (int i = 0; i < all.size(); i++)
            ((Node) all.elementAt(i)).retarget(this, replaced);
    }

    private void mergeInto(ContainerNode target, ContainerNode source, boolean deep, Hashtable replaced) {
        // Copied because moved nodes are removed from the source's contents inside the loop.
        Vector v = new Vector(source.contents());
        for (int i = 0; i < v.size(); i++) {
            ContainedNode c = (ContainedNode) v.elementAt(i);
            ContainedNode old = null;
            Vector same = target.contents();
            // Only the first target entry with the same name is taken.
            for (int j = 0; j < same.size() && old == null; j++)
                if (((ContainedNode) same.elementAt(j))._name.equals(c._name))
                    old = (ContainedNode) same.elementAt(j);
            // With two modules in a deep merge, the target's module stays. The source module is
            // recorded as replaced by it, and its entries are merged into it one by one.
            if (old != null && deep && old._kind == MODULE && c._kind == MODULE) {
                replaced.put(c, old);
                mergeInto((ContainerNode) old, (ContainerNode) c, deep, replaced);
                continue;
            }
            if (old != null) {
                // Otherwise the incoming node wins, and references to the old node are redirected
                // to it later.
                replaced.put(old, c);
                old.remove();
            }
            // The node is moved, not copied, so the source repository loses it.
            source.contents().removeElement(c);
            c._container = target;
            target.contents().addElement(c);
            adoptTree(c);
        }
    }

    /** Makes a node moved in from another repository (and what it contains) one of this one. */
    private void adoptTree(ContainedNode c) {
        // The old key belongs to the source repository. The node gets a new key only if this
        // repository assigns keys.
        c._repository = this;
        c._objectKey = null;
        register(c);
        // Names are recomputed for the new container before the id is indexed here.
        c.recomputeNames();
        registerId(c);
        // Contained nodes move along with their container and are adopted the same way.
        if (c instanceof ContainerNode) {
            Vector v = ((ContainerNode) c).contents();
            for (int i = 0; i < v.size(); i++)
                adoptTree((ContainedNode) v.elementAt(i));
        }
    }

    private static void collect(ContainerNode c, Vector all) {
        Vector v = c.contents();
        for (int i = 0; i < v.size(); i++) {
            all.addElement(v.elementAt(i));
            if (v.elementAt(i) instanceof ContainerNode)
                collect((ContainerNode) v.elementAt(i), all);
        }
    }

    /**
     * The node of this repository standing for a type after a merge: the replacement of a
     * replaced definition, this repository's own node for an anonymous type.
     */
    public Type adopt(Type t, Hashtable replaced) {
        if (t == null)
            return null;
        // Follows chains of replacements to the last one, so replaced must hold no cycle.
        while (replaced.get(t) != null)
            t = (Type) replaced.get(t);
        switch (t.kind()) {
        // Anonymous types map to this repository's shared node with the same parameters, made if
        // missing.
        case PRIMITIVE: return getPrimitive(((PrimitiveNode) t)._pkind);
        case STRING:    return getString(((StringNode) t)._bound);
        case WSTRING:   return getWString(((WStringNode) t)._bound);
        case FIXED:     return getFixed(((FixedNode) t)._digits, ((FixedNode) t)._scale);
        case SEQUENCE:
            // Sequences and arrays already in this repository are kept as they are, recursive ones
            // included. Others are rebuilt from their adopted element type.
            if (((Node) t)._repository == this)
                return t;
            return getSequence(adopt(((SequenceNode) t)._type, replaced), ((SequenceNode) t)._bound, false);
        case ARRAY:
            if (((Node) t)._repository == this)
                return t;
            return getArray(adopt(((ArrayNode) t)._type, replaced), ((ArrayNode) t)._length);
        default:
            return t;
        }
    }

    /** Adopts each type of a vector in place. */
    public void adoptAll(Vector types, Hashtable replaced) {
        // A null vector is allowed; entries are replaced in place.
        if (types != null)
            for (int i = 0; i < types.size(); i++)
                types.setElementAt(adopt((Type) types.elementAt(i), replaced), i);
    }
}
