/*
 * Streamable wrapper for an InvalidPath exception that lets it pass through an Any, with _read,
 * _write and _type all delegating to InvalidPathHelper.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Helper class : Holder class for InvalidPath
 * IDL TypeCode = exception InvalidPath
 */
public final class InvalidPathHolder
       implements Streamable
{

        /**
         * A null value still writes successfully, because InvalidPathHelper.write writes only the
         * id.
         */
        public InvalidPath value;

        public InvalidPathHolder()
        {
        }

        public InvalidPathHolder(InvalidPath initial)
        {
                value = initial;
        }

        public void _read(InputStream in)
        {
                value = com.mivotro.vbroker.Activation.InvalidPathHelper.read(in);
        }

        public void _write(OutputStream out)
        {
                com.mivotro.vbroker.Activation.InvalidPathHelper.write(out, value);
        }

        public TypeCode _type()
        {
                return com.mivotro.vbroker.Activation.InvalidPathHelper.type();
        }

}// class InvalidPathHolder
