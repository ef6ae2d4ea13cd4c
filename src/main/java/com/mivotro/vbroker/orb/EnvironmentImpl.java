package com.mivotro.vbroker.orb;

import org.omg.CORBA.Environment;

/**
 * Holds the exception raised by a DII request or a dynamic server invocation.
 */
public class EnvironmentImpl extends Environment {
    private Exception _exception;

    public EnvironmentImpl() {
    }

    public void exception(Exception except) {
        // Replaces any earlier exception; passing null has the same effect as clear().
        _exception = except;
    }

    public Exception exception() {
        return _exception;
    }

    public void clear() {
        _exception = null;
    }

    public String toString() {
        return "Environment[" + _exception + "]";
    }
}
