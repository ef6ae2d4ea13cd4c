/*
 * Marshals the ServiceContext struct and moves it in and out of Any values. write puts context_id
 * as an unsigned long followed by context_data as an octet sequence, and read builds a new struct
 * in that same order. insert and extract go through ServiceContextHolder, and extract falls back
 * to reading the Any's stream for other Any types. type() lazily builds a struct TypeCode whose
 * members follow that wire order.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServiceContextHelper{

    /*
     * TypeCode
     */
    private static TypeCode _type;

    private static ORB _orb(){
        return ORB.init();
    }

    private static boolean _initializing = false;

    /*
     *
     * write
     *
     */
    public static void write(OutputStream out, ServiceContext that) {
            // The field order here must match read and the member order in type().
            out.write_ulong(that.context_id);
            OctetSequenceHelper.write(out, that.context_data);
    }

    /*
     *
     * read
     *
     */
    public static ServiceContext read(InputStream in) {
            ServiceContext result = new ServiceContext();
            // read_ulong fills a signed int, so ids above 2147483647 come back negative with the
            // same bits.
            result.context_id = in.read_ulong();
            result.context_data = OctetSequenceHelper.read(in);
            return result;
    }

    /*
     *
     * extract
     *
     */
    public static ServiceContext extract(Any any){
        ServiceContext result;
    
        // Only this package's Any offers extract_Streamable; other Any types are decoded with
        // read.
        if(any instanceof com.mivotro.vbroker.CORBA.Any){
            ServiceContextHolder tmp = new ServiceContextHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(tmp);
            result = tmp.value;
        }else{
            result = read(any.create_input_stream());
        }
    
        return result;
    
    }

    /*
     *
     * insert
     *
     */
    public static void insert(Any that,
                            ServiceContext se){
    
        // The struct is wrapped in a holder so that the Any stores it as a Streamable.
        ServiceContextHolder _tmp = new ServiceContextHolder(se);
        that.insert_Streamable(_tmp);
    
    }

    /*
     *
     * type
     *
     */
    public static TypeCode type(){
        if (_type == null) {
            Class cls;
            if (typeCodeClass == null)
                typeCodeClass = cls = classForName("org.omg.CORBA.TypeCode");
            else
                cls = typeCodeClass;
            synchronized (cls) {
                if (_type == null) {
                    // A nested call on the same thread during the build gets a recursive TypeCode
                    // by id rather than looping, because the lock is reentrant.
                    if ( _initializing ) {
                        return _orb().create_recursive_tc( id());
                    } else {
                        _initializing = true;
                        StructMember _members[] = new StructMember[2];
   // context_id takes its member TypeCode from ServiceIDHelper.
   StructMember context_id = new StructMember("context_id" ,ServiceIDHelper.type() , null);
   _members[0] = context_id ;
   StructMember context_data = new StructMember("context_data" ,OctetSequenceHelper.type() , null);
   _members[1] = context_data ;
                        // The member order matches the order used by write and read above.
                        _type = _orb().create_struct_tc( id(), "ServiceContext", _members );
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }
        static Class typeCodeClass;
        static Class classForName(String name){
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
    
    }
        /*
         * id
         */
        static private final String _id = "IDL:mivotro.com/IOP/ServiceContext:1.0";
        public static String id(){
            return _id;
    
        }
}
