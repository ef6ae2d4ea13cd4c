/*
 * Extends the standard DefinitionKind enum with two extra kinds, values 24 and 25, held as shared
 * singleton instances. from_int returns those singletons for 24 and 25 and passes every other
 * value to the base class's from_int.
 */
package com.mivotro.vbroker.CORBA;

public class DefinitionKind extends org.omg.CORBA.DefinitionKind {
    public static final int _dk_AbstractInterface = 24;
    public static final int _dk_LocalInterface = 25;

    protected DefinitionKind (int _value) {
        super(_value);
    }

    public static final DefinitionKind dk_AbstractInterface = new DefinitionKind(_dk_AbstractInterface);
    public static final DefinitionKind dk_LocalInterface = new DefinitionKind(_dk_LocalInterface);

    public static org.omg.CORBA.DefinitionKind from_int(int val) {
        switch (val) {
        case _dk_AbstractInterface:
            return dk_AbstractInterface;
        case _dk_LocalInterface:
            return dk_LocalInterface;
        default:
            return org.omg.CORBA.DefinitionKind.from_int(val);
        }
    }
}
