/*
 * Server-side skeleton for the repository's admin interface: a servant subclass supplies the four
 * operations, and incoming requests reach them through the instance _invoke. That method looks the
 * operation name up in a static table, which yields an interface index and a method index. It then
 * passes the method index to the static _invoke, which calls the operation, asks the handler for a
 * reply stream and writes any returned object reference with the matching helper. Operations that
 * return nothing still get an empty reply.
 */
package com.mivotro.vbroker.ir;

public abstract class IRAdminPOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, com.mivotro.vbroker.ir.IRAdminOperations
{
    public IRAdmin _this() 
    {
        return IRAdminHelper.narrow(super._this_object());
    }
    
    public IRAdmin _this(org.omg.CORBA.ORB orb) 
    {
        return IRAdminHelper.narrow(super._this_object(orb));
    }


    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
    {
        return __ids;
    }

    /**
     * The single repository id that _all_interfaces reports for every POA and object id.
     */
    private static String[] __ids = { "IDL:mivotro.com/ir/IRAdmin:1.0" };

    /**
     * Maps each operation name to {interface index, method index}; the second value must match a
     * case number in the static _invoke.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    static
    {
        _methods.put("get_idl_translator", new int[] { 0, 0 });
        _methods.put("get_transaction_service", new int[] { 0, 1 });
        _methods.put("shutdown", new int[] { 0, 2 });
        _methods.put("clear", new int[] { 0, 3 });
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream out = null;
        
        int[] opCode = (int[]) _methods.get(opName);
        // Names missing from the table are rejected before any dispatch.
        if (opCode == null)
            throw new org.omg.CORBA.BAD_OPERATION();

        switch (opCode[0])
        {
            case 0: // IRAdmin
                out = IRAdminPOA._invoke(this, opCode[1], input, handler);
                break;
                
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }

        return out;
    }
    
    /**
     * Takes any IRAdminOperations implementation. For example, "clear" maps to {0, 3}, so case 3
     * calls clear() and returns an empty reply.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(IRAdminOperations obj, int method, org.omg.CORBA.portable.InputStream input, org.omg.CORBA.portable.ResponseHandler handler)
    {
        org.omg.CORBA.portable.OutputStream out = null;

        switch (method)
        {
            case 0: 
            {
                com.mivotro.vbroker.ir.IdlTranslator result = obj.get_idl_translator();
                // The reply is created only after the call returns, so an exception from the
                // operation propagates instead of being written into a reply.
                out = handler.createReply();
                com.mivotro.vbroker.ir.IdlTranslatorHelper.write(out, result);
                break;
            }
            case 1: 
            {
                com.mivotro.vbroker.ir.TransactionService result = obj.get_transaction_service();
                out = handler.createReply();
                com.mivotro.vbroker.ir.TransactionServiceHelper.write(out, result);
                break;
            }
            case 2: 
            {
                obj.shutdown();
                out = handler.createReply();
                break;
            }
            case 3: 
            {
                obj.clear();
                out = handler.createReply();
                break;
            }
            default:
                throw new org.omg.CORBA.BAD_OPERATION();
        }
        return out;
    }
    
}
