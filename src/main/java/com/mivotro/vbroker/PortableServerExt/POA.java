/*
 * Local-only POA that combines the standard PortableServer POA with the POAOperations methods.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface POA
    extends
        org.omg.CORBA.LocalInterface,
        com.mivotro.vbroker.PortableServerExt.POAOperations,
        org.omg.PortableServer.POA,
        org.omg.CORBA.portable.IDLEntity
{
}
