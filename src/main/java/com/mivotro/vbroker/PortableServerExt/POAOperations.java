package com.mivotro.vbroker.PortableServerExt;

/**
 * Adds nothing to the standard POA operations of the OMG mapping.
 */
public interface POAOperations extends org.omg.PortableServer.POAOperations
{
} // interface POAOperations
