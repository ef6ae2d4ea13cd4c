package com.mivotro.vbroker.ir;

/**
 * Operations of the extended Repository interface: the standard repository operations plus access
 * to the administration interface.
 */
public interface RepositoryOperations extends org.omg.CORBA.RepositoryOperations
{
    /**
     * The only addition to the standard operations; it returns the IRAdmin remote reference.
     */
    com.mivotro.vbroker.ir.IRAdmin get_admin_interface();
}
