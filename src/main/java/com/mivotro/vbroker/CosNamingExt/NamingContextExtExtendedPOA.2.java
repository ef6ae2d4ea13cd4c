package com.mivotro.vbroker.CosNamingExt;

import java.util.Dictionary;

public abstract class NamingContextExtExtendedPOA
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler, NamingContextExtExtendedOperations
{
    public NamingContextExtExtended _this()
    {
        return NamingContextExtExtendedHelper.narrow(super._this_object());
    }

    public NamingContextExtExtended _this(org.omg.CORBA.ORB orb)
    {
        return NamingContextExtExtendedHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }

    /**
     * Most derived first: this interface, then NamingContextExt, then NamingContext.
     */
    private static String[] __ids =
    {
        "IDL:omg.org/CosNamingExt/NamingContextExtExtended:1.0", 
        "IDL:omg.org/CosNaming/NamingContextExt:1.0", 
        "IDL:omg.org/CosNaming/NamingContext:1.0"
    };

    /**
     * The first index selects the handler: 0 is this class, 1 is NamingContextExtPOA and 2 is
     * NamingContextPOA. The second index is the case inside that handler. For example "resolve" ->
     * {2, 4} runs NamingContextPOA._invoke case 4. Lookups are case-sensitive.
     */
    private static Dictionary _methods = new java.util.Hashtable();

    static
    {
        _methods.put("unbind_from_cluster", new int[]{0, 0});
        _methods.put("is_ncluster_type", new int[]{0, 1});
        _methods.put("to_string", new int[]{1, 0});
        _methods.put("to_name", new int[]{1, 1});
        _methods.put("to_url", new int[]{1, 2});
        _methods.put("resolve_str", new int[]{1, 3});
        _methods.put("bind", new int[]{2, 0});
        _methods.put("rebind", new int[]{2, 1});
        _methods.put("bind_context", new int[]{2, 2});
        _methods.put("rebind_context", new int[]{2, 3});
        _methods.put("resolve", new int[]{2, 4});
        _methods.put("unbind", new int[]{2, 5});
        _methods.put("new_context", new int[]{2, 6});
        _methods.put("bind_new_context", new int[]{2, 7});
        _methods.put("destroy", new int[]{2, 8});
        _methods.put("list", new int[]{2, 9});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream out    = null;
        int[]                               method = (int[])_methods.get(opName);
        // An unknown name gives BAD_OPERATION before any argument is read.
        if (method == null)
            throw new org.omg.CORBA.BAD_OPERATION();
        switch (method[0])
        {
            case 0: // com.mivotro.vbroker.CosNamingExt.NamingContextExtExtended
                out = _invoke(this, method[1], input, handler);
                break;
            case 1: // org.omg.CosNaming.NamingContextExt
                out = NamingContextExtPOA._invoke(this, method[1], input, handler);
                break;
            case 2: // org.omg.CosNaming.NamingContext
                out = NamingContextPOA._invoke(this, method[1], input, handler);
                break;
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }
        return out;
    }

    /**
     * Static dispatcher for the two operations declared by NamingContextExtExtended. Inherited
     * operations go through the other POA classes.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(NamingContextExtExtendedOperations obj, int method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream output    = null;

        switch (method)
        {
            case 0: // NamingContextExtExtended.unbind_from_cluster
            {
                // Each declared user exception becomes an exception reply carrying that exception.
                // Any other exception propagates out of _invoke.
                try
                {
                    org.omg.CosNaming.NameComponent[] n          = null;
                    org.omg.CORBA.Object              toUnbind   = null;
                    // Arguments are read in IDL order, the name first and then the object.
                    // Swapping the reads would misparse the request.
                    n = org.omg.CosNaming.NameHelper.read(input);
                    toUnbind = input.read_Object();

                    obj.unbind_from_cluster(n, toUnbind);

                    // Void operation, so the normal reply has no body.
                    output = handler.createReply();
                }
                catch (org.omg.CosNaming.NamingContextPackage.NotFound ex)
                {
                    output = handler.createExceptionReply();
                    org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(output, ex);
                }
                catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex)
                {
                    output = handler.createExceptionReply();
                    org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(output, ex);
                }
                catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex)
                {
                    output = handler.createExceptionReply();
                    org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(output, ex);
                }
                break;
            }
            case 1: // NamingContextExtExtended.is_ncluster_type
            {
                try
                {
                    org.omg.CosNaming.NameComponent[] n             = null;
                    // clusterObject is an out parameter. It starts empty here and the
                    // implementation fills it. Nothing is read from input for it.
                    org.omg.CORBA.ObjectHolder        clusterObject = new org.omg.CORBA.ObjectHolder();
                    boolean                           result        = false;
                    n = org.omg.CosNaming.NameHelper.read(input);

                    result = obj.is_ncluster_type(n, clusterObject);

                    output = handler.createReply();
                    // The return value goes first and the out parameter second, matching the order
                    // the client stub reads them.
                    output.write_boolean(result);
                    output.write_Object(clusterObject.value);
                }
                catch (org.omg.CosNaming.NamingContextPackage.NotFound ex)
                {
                    output = handler.createExceptionReply();
                    org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(output, ex);
                }
                catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex)
                {
                    output = handler.createExceptionReply();
                    org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(output, ex);
                }
                catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex)
                {
                    output = handler.createExceptionReply();
                    org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(output, ex);
                }
                break;
            }
            default:
                // Any method index other than 0 or 1 gives BAD_OPERATION.
                throw new org.omg.CORBA.BAD_OPERATION();
        }
        return output;
    }
}
