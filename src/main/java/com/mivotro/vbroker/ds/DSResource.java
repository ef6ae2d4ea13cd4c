package com.mivotro.vbroker.ds;

/**
 * Base of every object the agent protocol carries. A resource travels as its class name (or the
 * index of that name in the stream's table) followed by what its write puts; IStream makes one with
 * the no-argument constructor and lets it read itself back.
 */
public abstract class DSResource implements Cloneable {

    /**
     * Must read exactly what write puts, in the same order, or every later field in the stream is
     * misread.
     */
    public abstract void read(IStream in);

    public abstract void write(OStream out);
}
