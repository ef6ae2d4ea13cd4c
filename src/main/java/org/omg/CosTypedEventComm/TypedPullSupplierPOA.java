/*
 * Base class for server-side TypedPullSupplier servants: a subclass supplies the operations, and
 * the ORB routes each incoming request through _invoke(String, ...). The _methods table maps an
 * operation name to a pair {interface, index}. Interface 0 is get_typed_supplier, handled by this
 * class's static dispatcher. Interface 1 covers pull, try_pull and disconnect_pull_supplier, which
 * go to PullSupplierPOA's dispatcher. _all_interfaces reports both repository ids, so the object
 * answers as either type.
 */
package org.omg.CosTypedEventComm;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosEventComm.PullSupplierPOA;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

abstract public class TypedPullSupplierPOA extends Servant implements InvokeHandler, TypedPullSupplierOperations
{
    /**
     * Gets this servant's reference from the ORB and narrows it with the checked narrow, so the
     * result is typed.
     */
    public TypedPullSupplier _this ()
        {
        return TypedPullSupplierHelper.narrow (super._this_object());
    }

    public TypedPullSupplier _this (org.omg.CORBA.ORB orb)
        {
        return TypedPullSupplierHelper.narrow (super._this_object(orb));
    }

    public String[] _all_interfaces (POA poa, byte[] obj_id)
        {
        return __ids;
    }

    /**
     * The most derived id comes first, then the inherited PullSupplier id.
     */
    private static  String[] __ids = 
        {
        "IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0",
        "IDL:omg.org/CosEventComm/PullSupplier:1.0", 
        };

    /**
     * Filled once in the static block below, before any dispatch can happen; after that it is only
     * read.
     */
    private static Dictionary _methods = new Hashtable();
    static
        {
        _methods.put ("get_typed_supplier", new int[] {0, 0});
        _methods.put ("pull", new int[] {1, 0});
        _methods.put ("try_pull", new int[] {1, 1});
        _methods.put ("disconnect_pull_supplier", new int[] {1, 2});
    }

    public OutputStream _invoke (String method, InputStream _in, ResponseHandler rh)
        {
        OutputStream out = null;
        // Example: "try_pull" maps to {1, 1}, so case 1 forwards index 1 to PullSupplierPOA. An
        // unknown name maps to null and gets BAD_OPERATION.
        int[] mdata = (int[])_methods.get(method);
        if(mdata == null)
            throw new BAD_OPERATION();

        switch(mdata[0])
            {
        case 0:
            out = TypedPullSupplierPOA._invoke (this,mdata[1], _in, rh);
            break;
        case 1:
            out = PullSupplierPOA._invoke (this,mdata[1], _in, rh);
            break;
        default:
            throw new BAD_OPERATION();
        }
        return out;
    }

    /**
     * Only index 0 exists here. The operation takes no arguments, so _in is not read; the reply
     * stream is created first and the returned reference is written into it. Any other index gets
     * BAD_OPERATION.
     */
    public static OutputStream _invoke (TypedPullSupplierOperations target, int method, InputStream _in, ResponseHandler rh)
        {
        OutputStream _out = null;
        Object _result = null;
        switch (method)
        {
        case 0:  // get_typed_supplier
            {
            org.omg.CORBA.Object _result_get_typed_supplier = target.get_typed_supplier();
            _out = rh.createReply();
            _out.write_Object(_result_get_typed_supplier);
            
            break; //end of get_typed_supplier
        }

        default:
            throw new BAD_OPERATION();
        }
        return _out;
    }
}
