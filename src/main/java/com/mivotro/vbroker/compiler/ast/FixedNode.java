package com.mivotro.vbroker.compiler.ast;

public class FixedNode extends Node implements Type {

    /**
     * Total digits and digits after the point, as in IDL fixed<digits,scale>.
     */
    public short _digits;
    public short _scale;

    public FixedNode(RepositoryNode repository) {
        super(repository, FIXED);
    }

    public Type trueType() {
        return this;
    }
}
