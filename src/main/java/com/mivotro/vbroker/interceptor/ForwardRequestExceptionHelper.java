/*
 * Marshals ForwardRequestException. write sends the repository id, the boolean and the object
 * reference in that order, and read expects the same order and checks the id first. insert and
 * extract move the exception into and out of an Any through ForwardRequestExceptionHolder. type
 * lazily builds and caches an exception TypeCode with the two members.
 */
package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

final public class ForwardRequestExceptionHelper
{
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    private static TypeCode _type;
    public static ForwardRequestException read(org.omg.CORBA.portable.InputStream in)
    {
        // A stream whose leading string is not id() is rejected with MARSHAL before any field is
        // read.
        if(!in.read_string().equals(id()))
                throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        ForwardRequestException _v = new ForwardRequestException();
        _v.is_permanent = in.read_boolean();
        _v.forward_reference = in.read_Object();
        return _v;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, ForwardRequestException _v)
    {
        out.write_string(id());
        out.write_boolean(_v.is_permanent);
        out.write_Object(_v.forward_reference);
    }
    public static void insert(Any any, ForwardRequestException _v)
    {
        any.insert_Streamable(new ForwardRequestExceptionHolder(_v));
    }
    public static ForwardRequestException extract(Any any)
    {
      ForwardRequestException _v;
        // A vbroker Any is read through a holder; any other Any is reread from its stream with
        // read, which also checks the id.
        if(any instanceof com.mivotro.vbroker.CORBA.Any)
        {
           ForwardRequestExceptionHolder h = new ForwardRequestExceptionHolder();
           ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
           _v = h.value;
       }
       else
       {
         InputStream in = any.create_input_stream();
         _v = read(in);
       }
       return _v;
    }
    public static TypeCode type()
    {
        if(_type != null) return _type;
        Class lockClass;
        if( ( lockClass = typeCodeClass ) == null )
          typeCodeClass = lockClass = ForwardRequestExceptionHelper.classForName("org.omg.CORBA.TypeCode" ) ;
        // Checks _type again under a lock on the TypeCode class, so concurrent first callers build
        // it only once; typeCodeClass caches that class.
        synchronized( lockClass )
        {
          if ( _type == null )
        {
            StructMember[] _members = new StructMember[2];
            _members[0] = new StructMember("is_permanent",_orb().get_primitive_tc(TCKind.tk_boolean), null);
            _members[1] = new StructMember("forward_reference",_orb().get_primitive_tc(TCKind.tk_objref), null);
            _type = _orb().create_exception_tc(id(), "ForwardRequestException", _members);
        }
        }
        return _type;
    }
    public static String id()
    {
        return "IDL:mivotro.com/interceptor/ForwardRequestException:1.0";
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so type() need not
     * declare it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class typeCodeClass;
}
