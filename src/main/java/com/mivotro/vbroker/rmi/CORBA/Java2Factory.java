package com.mivotro.vbroker.rmi.CORBA;

import java.io.IOException;
import java.util.Stack;

/**
 * The factory used on Java 2 and later: pooled object streams bound to a FieldReader or a
 * FieldWriter, and field access through Java2FieldAccess.
 */
final class Java2Factory extends Factory {
    /**
     * Idle streams, shared by all threads.
     */
    private final Stack _inputStreams = new Stack();
    private final Stack _outputStreams = new Stack();

    Java2Factory() {
    }

    public static Java2Factory getFactory() {
        // Holds only while Factory.getFactory() returns a Java2Factory; any other factory gives a
        // ClassCastException.
        return (Java2Factory) Factory.getFactory();
    }

    ObjectOutputStream getOutputStream(FieldWriter writer) throws IOException {
        ObjectOutputStream out = null;
        // empty() and pop() run under one lock, so two threads cannot both take the last idle
        // stream.
        synchronized (_outputStreams) {
            if (!_outputStreams.empty())
                out = (ObjectOutputStream) _outputStreams.pop();
        }
        if (out == null)
            out = new ObjectOutputStream();
        // Every stream, pooled or new, is bound to this call's writer here.
        out.init(writer);
        return out;
    }

    ObjectInputStream getInputStream(FieldReader reader) throws IOException {
        ObjectInputStream in = null;
        synchronized (_inputStreams) {
            if (!_inputStreams.empty())
                in = (ObjectInputStream) _inputStreams.pop();
        }
        if (in == null)
            in = new ObjectInputStream();
        in.init(reader);
        return in;
    }

    void returnObjectOutputStream(ObjectOutputStream out) throws Exception {
        // The state is reset before the push, so the next caller gets a stream that carries
        // nothing over from this use.
        out.resetState();
        _outputStreams.push(out);
    }

    void returnObjectInputStream(ObjectInputStream in) throws Exception {
        in.resetState();
        _inputStreams.push(in);
    }

    FieldAccess getFieldAccess() {
        return Java2FieldAccess.singleton;
    }
}
