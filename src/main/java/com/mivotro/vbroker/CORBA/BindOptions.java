package com.mivotro.vbroker.CORBA;

/**
 * Options for binding an object reference: defer_bind delays the connection until the first
 * invocation, enable_rebind lets a failed connection be re-established.
 */
public final class BindOptions implements org.omg.CORBA.portable.IDLEntity {
    public boolean defer_bind;
    public boolean enable_rebind;

    /**
     * The defaults connect at bind time and allow rebinding after a connection fails.
     */
    public BindOptions() {
        this(false, true);
    }

    public BindOptions(boolean defer_bind, boolean enable_rebind) {
        this.defer_bind = defer_bind;
        this.enable_rebind = enable_rebind;
    }

    public String toString() {
        return "BindOptions[defer_bind=" + defer_bind + ",enable_rebind=" + enable_rebind + "]";
    }
}
