/*
 * Streamable wrapper that carries a NotRegistered exception in an Any, with _read, _write and
 * _type delegating to NotRegisteredHelper.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Helper class : Holder class for NotRegistered
 * IDL TypeCode = exception NotRegistered
 */
public final class NotRegisteredHolder
       implements Streamable
{

        /**
         * Left null by the no-argument constructor until _read assigns a freshly decoded
         * exception.
         */
        public NotRegistered value;

        public NotRegisteredHolder()
        {
        }

        public NotRegisteredHolder(NotRegistered initial)
        {
                value = initial;
        }

        public void _read(InputStream in)
        {
                value = com.mivotro.vbroker.Activation.NotRegisteredHelper.read(in);
        }

        public void _write(OutputStream out)
        {
                com.mivotro.vbroker.Activation.NotRegisteredHelper.write(out, value);
        }

        public TypeCode _type()
        {
                return com.mivotro.vbroker.Activation.NotRegisteredHelper.type();
        }

}// class NotRegisteredHolder
