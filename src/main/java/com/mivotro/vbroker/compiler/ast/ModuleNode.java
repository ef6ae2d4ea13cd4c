package com.mivotro.vbroker.compiler.ast;

/**
 * During a deep merge, a module present in both repositories is merged definition by definition.
 */
public class ModuleNode extends ContainedContainerNode {

    public ModuleNode(RepositoryNode repository) {
        super(repository, MODULE);
    }
}
