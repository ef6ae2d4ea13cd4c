package com.mivotro.vbroker.compiler.ast;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An interface or value: a container whose scope also holds what its bases define.
 */
public abstract class InheritableNode extends ContainedContainerNode {

    /** The direct bases. */
    public Vector _bases = new Vector();
    /** False while only forward declared. */
    public boolean _defined = false;

    /**
     * Cache of ancestors(); set back to null whenever _bases may have changed.
     */
    private Vector _ancestors;

    protected InheritableNode(RepositoryNode repository, int kind) {
        super(repository, kind);
    }

    public void addBase(InheritableNode base) {
        // Reported and ignored, so a node never lists itself among its direct bases.
        if (base == this) {
            error("Comp.AST.selfInheritance", _fullName);
            return;
        }
        if (!_bases.contains(base))
            _bases.addElement(base);
        // The cached ancestors no longer hold, so the next ancestors() call rebuilds them.
        _ancestors = null;
    }

    /** Recomputes what is kept about the bases after they changed. */
    public void cache() {
        _ancestors = null;
        ancestors();
    }

    /** All direct and indirect bases, each once, nearest first. */
    Vector ancestors() {
        // Breadth first: for A : B, C with B : D and C : D, the result is B, C, D.
        if (_ancestors == null) {
            Vector result = new Vector();
            Vector todo = new Vector(_bases);
            while (!todo.isEmpty()) {
                InheritableNode b = (InheritableNode) todo.remove(0);
                // These checks make cycles in the base graph terminate and keep a shared base to
                // one entry.
                if (b == this || result.contains(b))
                    continue;
                result.addElement(b);
                todo.addAll(b._bases);
            }
            _ancestors = result;
        }
        return _ancestors;
    }

    protected void retarget(RepositoryNode into, Hashtable replaced) {
        // Only bases that a merge replaced are swapped; all other bases stay.
        for (int i = 0; i < _bases.size(); i++)
            if (replaced.get(_bases.elementAt(i)) != null)
                _bases.setElementAt(replaced.get(_bases.elementAt(i)), i);
        _ancestors = null;
    }
}
