/*
 * Streamable wrapper for an IsActive exception; _read, _write and _type each delegate to
 * IsActiveHelper, which is what allows the exception to be carried in an Any.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Helper class : Holder class for IsActive
 * IDL TypeCode = exception IsActive
 */
public final class IsActiveHolder
       implements Streamable
{

        /**
         * This may be null; _write still works because only the id is written.
         */
        public IsActive value;

        public IsActiveHolder()
        {
        }

        public IsActiveHolder(IsActive initial)
        {
                value = initial;
        }

        public void _read(InputStream in)
        {
                value = com.mivotro.vbroker.Activation.IsActiveHelper.read(in);
        }

        public void _write(OutputStream out)
        {
                com.mivotro.vbroker.Activation.IsActiveHelper.write(out, value);
        }

        public TypeCode _type()
        {
                return com.mivotro.vbroker.Activation.IsActiveHelper.type();
        }

}// class IsActiveHolder
