/*
 * Declares CodecFactory as a local IDL interface whose operations come from
 * CodecFactoryOperations.
 */
package org.omg.IOP;

public interface CodecFactory extends org.omg.CORBA.LocalInterface, org.omg.IOP.CodecFactoryOperations, org.omg.CORBA.portable.IDLEntity
{
}
