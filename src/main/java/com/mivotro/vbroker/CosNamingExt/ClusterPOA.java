/*
 * Server-side skeleton for the Cluster interface. The ORB calls _invoke with an operation name,
 * which is looked up in a table. The static _invoke then decodes the arguments, calls the matching
 * ClusterOperations method on the servant, and encodes either the result or a declared user
 * exception into the reply. Subclasses supply the eight operations, and _this narrows the
 * servant's object reference to Cluster.
 */
package com.mivotro.vbroker.CosNamingExt;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;

abstract public class ClusterPOA extends org.omg.PortableServer.Servant
    implements com.mivotro.vbroker.CosNamingExt.ClusterOperations,
               org.omg.CORBA.portable.InvokeHandler
{
    /**
     * Gets this servant's object reference from Servant._this_object and narrows it to Cluster.
     */
    public Cluster _this()
    {
        return ClusterHelper.narrow(super._this_object());
    }

    /**
     * Same as above, but passes an explicit ORB to _this_object.
     */
    public Cluster _this(org.omg.CORBA.ORB orb)
    {
        return ClusterHelper.narrow(super._this_object(orb));
    }

    /**
     * Both arguments are ignored, so every object served by this class reports the same single
     * interface id.
     */
    public String []_all_interfaces(org.omg.PortableServer.POA poa,
                                    byte [] obj_id)
    {
        return __ids;
    }
    private static String[] __ids = {
        "IDL:omg.org/CosNamingExt/Cluster:1.0"};

    /**
     * Maps each operation name to {group, index}. Only group 0 exists, and the index selects the
     * case in the static _invoke, so a new operation needs both an entry here and a matching case
     * there.
     */
    private static Dictionary _methods = new Hashtable ();
    static  {
        _methods.put ("select", new int[]{0, 0});
        _methods.put ("bind", new int[]{0, 1});
        _methods.put ("rebind", new int[]{0, 2});
        _methods.put ("resolve", new int[]{0, 3});
        _methods.put ("unbind", new int[]{0, 4});
        _methods.put ("destroy", new int[]{0, 5});
        _methods.put ("list", new int[]{0, 6});
        _methods.put ("markSuspect", new int[]{0, 7});
    }

    public org.omg.CORBA.portable.OutputStream _invoke (
        java.lang.String _method,
        final org.omg.CORBA.portable.InputStream _input,
        final org.omg.CORBA.portable.ResponseHandler _context)
    {
        int [] _mindex = (int []) _methods.get (_method);
        // Names missing from the table, such as misspellings or operations of other interfaces,
        // are rejected with BAD_OPERATION.
        if (_mindex == null)
        {
            throw new BAD_OPERATION ();
        }
        switch (_mindex [0])
            
        {
        case 0:
            return _invoke (this, _mindex[1], _input, _context);
        default: throw new BAD_OPERATION ();
        }
    }

    /**
     * Static, so it can dispatch to any ClusterOperations implementation and not only to a
     * subclass of this class. Each case reads the request arguments in the order the client wrote
     * them. It must call createReply or createExceptionReply once before writing to the stream it
     * returns.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke (
                   com.mivotro.vbroker.CosNamingExt.ClusterOperations _servant,
                   int _methodIndex,
                   final org.omg.CORBA.portable.InputStream _input,
                   final org.omg.CORBA.portable.ResponseHandler _context)
    {
        org.omg.CORBA.portable.OutputStream _output = null;

        switch (_methodIndex)
            
        {
            case 0: //select
            {
                try
                {
                    org.omg.CORBA.Object p__O;
		    p__O = _servant.select ();
                    // The normal reply is created only after select returns, so an Empty thrown by
                    // the servant still leaves room for the exception reply.
                    _output = _context.createReply ();
                    _output.write_Object (p__O);
                }
                catch (com.mivotro.vbroker.CosNamingExt.Empty x) {
                    _output = _context.createExceptionReply ();
                    com.mivotro.vbroker.CosNamingExt.EmptyHelper.write (_output, x);
                }
                break;
            }
            case 1: //bind
            {
                try
                {
                    // Arguments are read in signature order, first one NameComponent and then the
                    // object reference; any other order would misdecode the request.
                    org.omg.CosNaming.NameComponent p_n = 
                     org.omg.CosNaming.NameComponentHelper.read (_input);
                    org.omg.CORBA.Object p_obj = _input.read_Object ();
		    _servant.bind (p_n, p_obj);
                    _output = _context.createReply ();
                }
                catch (org.omg.CosNaming.NamingContextPackage.CannotProceed x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.InvalidName x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.AlreadyBound x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.write (_output, x);
                }
                break;
            }
            case 2: //rebind
            {
                try
                {
                    org.omg.CosNaming.NameComponent p_n = 
                     org.omg.CosNaming.NameComponentHelper.read (_input);
                    org.omg.CORBA.Object p_obj = _input.read_Object ();
		    _servant.rebind (p_n, p_obj);
                    _output = _context.createReply ();
                }
                catch (org.omg.CosNaming.NamingContextPackage.CannotProceed x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.InvalidName x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write (_output, x);
                }

                break;
            }
            case 3: //resolve
            {
                try
                {
                    org.omg.CosNaming.NameComponent p_n = 
                     org.omg.CosNaming.NameComponentHelper.read (_input);
	            org.omg.CORBA.Object r = _servant.resolve (p_n);
                    _output = _context.createReply ();
                    _output.write_Object (r);
                }
                catch (org.omg.CosNaming.NamingContextPackage.NotFound x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.CannotProceed x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.InvalidName x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write (_output, x);
                }

                break;
            }
            case 4: //unbind
            {
                try
                {
                    org.omg.CosNaming.NameComponent p_n = 
                     org.omg.CosNaming.NameComponentHelper.read (_input);
		    _servant.unbind (p_n);
                    _output = _context.createReply ();
                }
                catch (org.omg.CosNaming.NamingContextPackage.NotFound x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.CannotProceed x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write (_output, x);
                }
                catch (org.omg.CosNaming.NamingContextPackage.InvalidName x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write (_output, x);
                }

                break;
            }
            case 5: //destroy
            {
                try
                {
		    _servant.destroy ();
                    _output = _context.createReply ();
                }
                catch (org.omg.CosNaming.NamingContextPackage.NotEmpty x) {
                    _output = _context.createExceptionReply ();
                    org.omg.CosNaming.NamingContextPackage.NotEmptyHelper.write (_output, x);
                }

                break;
            }
            case 6: //list
            {
                // read_ulong returns a Java int, so a count above 2147483647 on the wire arrives
                // here as a negative number.
                int p_how_many = _input.read_ulong();
                // Both holders start empty and the servant fills them. The reply carries the
                // binding list first and the iterator second, which is the order the client reads
                // them.
                org.omg.CosNaming.BindingListHolder sl = 
                  new org.omg.CosNaming.BindingListHolder ();
                org.omg.CosNaming.BindingIteratorHolder it = 
                  new org.omg.CosNaming.BindingIteratorHolder ();
		_servant.list (p_how_many, sl, it);
                _output = _context.createReply ();
                org.omg.CosNaming.BindingListHelper.write (_output, sl.value);
                org.omg.CosNaming.BindingIteratorHelper.write (_output, it.value);
                break;
            }
            // Like list, this case has no catch, so anything the servant throws leaves _invoke
            // directly.
            case 7: //markSuspect
            {
                 org.omg.CosNaming.NameComponent suspect_name = 
                   org.omg.CosNaming.NameComponentHelper.read (_input);
                _servant.markSuspect (suspect_name);
                _output = _context.createReply ();
                break;
            }

        default: throw new BAD_OPERATION ();
        }

        // For every known index, _output has been assigned by this point unless an exception was
        // thrown.
        return _output;
    }
}
