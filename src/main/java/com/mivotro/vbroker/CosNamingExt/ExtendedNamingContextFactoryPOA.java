/*
 * Server-side skeleton for ExtendedNamingContextFactory. The ORB calls _invoke with an operation
 * name, which is looked up in a static table of interface and operation index pairs. Pairs with
 * interface 0 are handled by the static _invoke here; pairs with interface 1 go to
 * NamingContextFactoryPOA's static dispatcher, with this servant as the target. A subclass
 * supplies the operations, and _this obtains the servant's object reference through the Servant
 * base class and narrows it.
 */
package com.mivotro.vbroker.CosNamingExt;

import java.util.Dictionary;

import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

public abstract class ExtendedNamingContextFactoryPOA
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, ExtendedNamingContextFactoryOperations
{
    public ExtendedNamingContextFactory _this()
    {
        return ExtendedNamingContextFactoryHelper.narrow(super._this_object());
    }

    public ExtendedNamingContextFactory _this(org.omg.CORBA.ORB orb)
    {
        return ExtendedNamingContextFactoryHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        // Returns the same static array for every POA and object id, with the most derived
        // interface listed first.
        return __ids;
    }

    private static String[] __ids =
    {
        "IDL:omg.org/CosNaming/ExtendedNamingContextFactory:1.0", 
        "IDL:omg.org/CosNaming/NamingContextFactory:1.0"
    };

    private static Dictionary _methods = new java.util.Hashtable();

    /**
     * Each entry maps an operation name to {interface, index}. For example, shutdown maps to {1,
     * 1}, so _invoke passes index 1 to NamingContextFactoryPOA._invoke; only root_context uses
     * interface 0.
     */
    static
    {
        _methods.put("root_context", new int[]{0, 0});
        _methods.put("create_context", new int[]{1, 0});
        _methods.put("shutdown", new int[]{1, 1});
        _methods.put("get_cluster_manager", new int[]{1, 2});
        _methods.put("remove_stale_contexts", new int[]{1, 3});
        _methods.put("list_all_roots", new int[]{1, 4});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream out    = null;
        int[]                               method = (int[])_methods.get(opName);
        // An unknown name raises BAD_OPERATION before anything is read from input.
        if (method == null)
            throw new org.omg.CORBA.BAD_OPERATION();
        switch (method[0])
        {
            case 0: // ExtendedNamingContextFactory
                out = _invoke(this, method[1], input, handler);
                break;
            case 1: // NamingContextFactory
                out = NamingContextFactoryPOA._invoke(this, method[1], input, handler);
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }
        return out;
    }

    public static org.omg.CORBA.portable.OutputStream _invoke(ExtendedNamingContextFactoryOperations obj, int method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream output    = null;

        switch (method)
        {
            case 0: // ExtendedNamingContextFactory.root_context
            {
                NamingContextExt result = null;

                // The servant is called before createReply, so an exception from root_context
                // propagates before any reply stream is opened.
                result = obj.root_context();

                output = handler.createReply();
                NamingContextExtHelper.write(output, result);
                break;
            }
            // Indices other than 0 are not dispatched by this class and raise BAD_OPERATION.
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }
        return output;
    }
}
