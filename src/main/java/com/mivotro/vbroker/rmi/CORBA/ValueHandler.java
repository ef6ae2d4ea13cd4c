package com.mivotro.vbroker.rmi.CORBA;

/**
 * The ORB's RMI-IIOP value handler (ValueHandlerImpl), the one javax.rmi.CORBA.Util hands out.
 */
public interface ValueHandler extends javax.rmi.CORBA.ValueHandler {
}
