package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.portable.IDLEntity;
import org.omg.CosNaming.NamingContextExt;

/**
 * an IDL interface derived from the CosNaming::NamingContextExt interface.
 */
public interface NamingContextExtExtended extends NamingContextExtExtendedOperations,NamingContextExt,IDLEntity
{
}
