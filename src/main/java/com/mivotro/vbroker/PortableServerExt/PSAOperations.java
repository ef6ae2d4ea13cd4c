package com.mivotro.vbroker.PortableServerExt;

/**
 * Adds nothing to this package's own POAOperations interface.
 */
public interface PSAOperations extends com.mivotro.vbroker.PortableServerExt.POAOperations
{
} // interface PSAOperations
