/*
 * Streamable wrapper that lets an ImplementationStatus array travel inside an Any, with _read,
 * _write and _type each passing straight through to ImplStatusListHelper.
 */
package com.mivotro.vbroker.Activation;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Helper class : Holder class for ImplStatusList
 * IDL TypeCode = ImplStatusList
 */
public final class ImplStatusListHolder
       implements Streamable
{

        /**
         * This may stay null after the no-argument constructor; _write then fails with BAD_PARAM
         * inside ImplStatusListHelper.write.
         */
        public ImplementationStatus[] value;

        public ImplStatusListHolder()
        {
        }

        public ImplStatusListHolder(ImplementationStatus[] initial)
        {
                value = initial;
        }

        public void _read(InputStream in)
        {
                value = com.mivotro.vbroker.Activation.ImplStatusListHelper.read(in);
        }

        public void _write(OutputStream out)
        {
                com.mivotro.vbroker.Activation.ImplStatusListHelper.write(out, value);
        }

        public TypeCode _type()
        {
                return com.mivotro.vbroker.Activation.ImplStatusListHelper.type();
        }

}// class ImplStatusListHolder
