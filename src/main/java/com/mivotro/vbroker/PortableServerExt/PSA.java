/*
 * Local-only PSA type: a POA extended with the PSAOperations methods.
 */
package com.mivotro.vbroker.PortableServerExt;

public interface PSA
    extends
        org.omg.CORBA.LocalInterface,
        com.mivotro.vbroker.PortableServerExt.PSAOperations,
        com.mivotro.vbroker.PortableServerExt.POA,
        org.omg.CORBA.portable.IDLEntity
{
}
