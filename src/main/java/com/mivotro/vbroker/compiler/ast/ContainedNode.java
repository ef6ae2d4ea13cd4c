package com.mivotro.vbroker.compiler.ast;

/**
 * A named definition inside a container.
 */
public abstract class ContainedNode extends Node {

    public String _name;
    public String _repId;
    public String _version;
    public ContainerNode _container;
    /** The absolute scoped name, e.g. ::M::I. */
    public String _fullName;

    protected ContainedNode(RepositoryNode repository, int kind) {
        super(repository, kind);
    }

    /** Recomputes the scoped names of this node (and of what it contains) after a rename or move. */
    public void recomputeNames() {
        _fullName = (_container.isRepository() ? "" : ((ContainedNode) _container)._fullName) + "::" + _name;
    }

    /** The repository id that this node's id becomes with another version. */
    public String recomputeRepIdForVersionChange(String version) {
        if (_repId == null || !_repId.startsWith("IDL:"))
            return _repId;
        int colon = _repId.lastIndexOf(':');
        // colon == 3 means only the colon after IDL exists, so there is no version to strip;
        // IDL:M/I:1.0 with 2.0 gives IDL:M/I:2.0.
        return (colon == 3 ? _repId : _repId.substring(0, colon)) + ":" + version;
    }

    /** IDL:prefix/scoped/name:version */
    String defaultRepId(String prefix) {
        // Enumerator names get no repository id of their own.
        if (_kind == ENUM_NAME)
            return "";
        String scoped = _fullName.substring(2).replace("::", "/");
        return "IDL:" + ((prefix == null || prefix.length() == 0) ? "" : prefix + "/") + scoped + ":" + _version;
    }

    public void remove() {
        // Leaves the container and the id registry before the base removal.
        _container.contents().removeElement(this);
        _repository.unregisterId(this);
        super.remove();
    }
}
