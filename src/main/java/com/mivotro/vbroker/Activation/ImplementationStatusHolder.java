/*
 * Streamable wrapper for a single ImplementationStatus; _read, _write and _type each delegate to
 * ImplementationStatusHelper, which lets the struct ride inside an Any.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Helper class : Holder class for ImplementationStatus
 * IDL TypeCode = struct ImplementationStatus
 */
public final class ImplementationStatusHolder
       implements Streamable
{

        /**
         * If this is null, _write fails in ImplementationStatusHelper.write when it reads
         * value.impl.
         */
        public ImplementationStatus value;

        public ImplementationStatusHolder()
        {
        }

        public ImplementationStatusHolder(ImplementationStatus initial)
        {
                value = initial;
        }

        public void _read(InputStream in)
        {
                value = com.mivotro.vbroker.Activation.ImplementationStatusHelper.read(in);
        }

        public void _write(OutputStream out)
        {
                com.mivotro.vbroker.Activation.ImplementationStatusHelper.write(out, value);
        }

        public TypeCode _type()
        {
                return com.mivotro.vbroker.Activation.ImplementationStatusHelper.type();
        }

}// class ImplementationStatusHolder
