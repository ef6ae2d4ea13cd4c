/*
 * Java form of an IDL enum with two states, each kept as a shared constant that carries its
 * integer ordinal.
 */
package org.omg.DsLogAdmin;

public final class OperationalState implements org.omg.CORBA.portable.IDLEntity {

    private int __value;
    public static final int _disabled = 0;
    public static final int _enabled = 1;

        public static final org.omg.DsLogAdmin.OperationalState disabled = new org.omg.DsLogAdmin.OperationalState(_disabled);
        public static final org.omg.DsLogAdmin.OperationalState enabled = new org.omg.DsLogAdmin.OperationalState(_enabled);

    public int value() {
        return __value;
    }

    /**
     * Maps a wire ordinal back to its shared constant: 0 gives disabled, 1 gives enabled, and any
     * other value, such as 2, throws BAD_PARAM.
     */
    public static org.omg.DsLogAdmin.OperationalState from_int(int value){
        switch(value){
            case _disabled:
                return disabled;
            case _enabled:
                return enabled;
            default:
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }


    /**
     * The class is final and this constructor is protected, so only code in this package can make
     * further instances.
     */
    protected OperationalState(int value) {
        this.__value = value;
    }

}
