/*
 * Marshals an ImplementationStatus struct as impl followed by status, delegating to
 * CreationImplDefHelper and ObjectStatusListHelper. read and write use that same field order.
 * insert and extract move the struct through an Any by way of ImplementationStatusHolder, or by
 * re-reading the Any's stream. type() builds a two-member struct TypeCode once. If type() is
 * entered again on the same thread while that build is running, it returns a recursive TypeCode
 * for id().
 */
package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.extension.CreationImplDefHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class : Implementation of helper interface.
 * IDL TypeCode = struct ImplementationStatus
 */
public final class ImplementationStatusHelper
{
        private static boolean _inited = false;
        private static boolean _initing = false;
        private static TypeCode _type = null;
        /**
         * Set only while type() is building the struct TypeCode, inside the synchronized block.
         */
        private static boolean _initializing = false;
        static Class typeCodeClass;

        private static ORB _orb(){
           return ORB.init();
        }

        public static ImplementationStatus read(InputStream stream) {
          // The field order here must match write, or the bytes for impl and status would be
          // decoded into the wrong fields.
          ImplementationStatus value = new ImplementationStatus();
          value.impl = com.mivotro.vbroker.extension.CreationImplDefHelper.read(stream);
          value.status = com.mivotro.vbroker.Activation.ObjectStatusListHelper.read(stream);
          return value;
        }

        public static void write(OutputStream stream, ImplementationStatus value) {
          // A null impl is rejected before any bytes are written.
          if (value.impl == null) throw new BAD_PARAM("Invalid array length");
          com.mivotro.vbroker.extension.CreationImplDefHelper.write(stream, value.impl);
          com.mivotro.vbroker.Activation.ObjectStatusListHelper.write(stream, value.status);
        }

        public static void insert(org.omg.CORBA.Any any, ImplementationStatus value) {
          any.insert_Streamable(new com.mivotro.vbroker.Activation.ImplementationStatusHolder(value));
        }

        public static ImplementationStatus extract(Any any) {
          ImplementationStatus _out = null;
          if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ImplementationStatusHolder holder = new ImplementationStatusHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            _out = holder.value;
          } else {
            _out = read(any.create_input_stream());
          }
          return _out;
        }

        public static TypeCode type() {
          if (_type == null) {
            Class cls= typeCodeClass == null
                   ? (typeCodeClass = classForName("org.omg.CORBA.TypeCode"))
                   : typeCodeClass;
            synchronized (cls) {
              if (_type == null) {
                // Java locks are reentrant, so only the building thread can get here while the
                // flag is set. That happens when a member's type() leads back to this one, and it
                // receives a recursive reference by id instead of looping.
                if (_initializing) {
                  return _orb().create_recursive_tc(id());
                }
                _initializing = true;
                // The members are listed in the same order as the stream layout: impl, then
                // status.
                StructMember[] _m = new StructMember[2];
                _m[0] = new StructMember("impl", com.mivotro.vbroker.extension.CreationImplDefHelper.type(), null);
                _m[1] = new StructMember("status", com.mivotro.vbroker.Activation.ObjectStatusListHelper.type(), null);
                _type = _orb().create_struct_tc(id(),"ImplementationStatus",_m);
                _initializing = false;
              }
           }
         }
         return _type;
       }

       public static String id(){
           // This id names the struct TypeCode and is also the target of any recursive TypeCode
           // that type() hands out.
           return "IDL:mivotro.com/Activation/ImplementationStatus:1.0";
       }

      


static Class classForName(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

}// class ImplementationStatusHelper
