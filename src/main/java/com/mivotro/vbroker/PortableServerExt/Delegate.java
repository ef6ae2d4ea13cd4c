package com.mivotro.vbroker.PortableServerExt;

/**
 * Servant delegate of this ORB's portable server extensions.
 */
public interface Delegate extends org.omg.PortableServer.portable.Delegate
{
}
