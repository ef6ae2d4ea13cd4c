/*
 * Provides the server-side dispatch for ClusterManager servants. _invoke looks up the operation
 * name in a static table of int pairs and hands the second number to the static _invoke. That
 * method unmarshals the arguments from the request stream and calls the matching
 * ClusterManagerOperations method. It then marshals the result into a reply from the
 * ResponseHandler. ClusterNotFound, CannotProceed and InvalidName become exception replies, while
 * other exceptions propagate out of _invoke.
 */
package com.mivotro.vbroker.CosNamingExt;

public abstract class ClusterManagerPOA extends org.omg.PortableServer.Servant implements org.omg.CORBA.portable.InvokeHandler, com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations {
    /**
     * The activated reference is narrowed with the checked form, so _is_a(id()) is consulted when
     * the reference is not already a ClusterManager.
     */
    public ClusterManager			_this()			{ return com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.narrow(super._this_object());	}
    public ClusterManager			_this(org.omg.CORBA.ORB orb)	{ return com.mivotro.vbroker.CosNamingExt.ClusterManagerHelper.narrow(super._this_object(orb)); }

    /**
     * Every POA and object id gets the same shared array holding the single ClusterManager
     * repository id.
     */
    public String[]  _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) { return __ids; }
    private static String[] __ids = {"IDL:omg.org/CosNamingExt/ClusterManager:1.0"};
    /**
     * This is filled once by the static initializer and only read by _invoke.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();
    public org.omg.CORBA.portable.OutputStream  _invoke(String command, org.omg.CORBA.portable.InputStream __in, org.omg.CORBA.portable.ResponseHandler __rh) {
        int[] methods = (int[])_methods.get(command);
        // An operation name missing from the table is answered with BAD_OPERATION.
        if (methods == null) throw new org.omg.CORBA.BAD_OPERATION();
        switch(methods[0]) {
            // Zero is the only first index in the table; any other value falls through to
            // BAD_OPERATION below.
            case 0:	return _invoke(this, methods[1], __in, __rh);
        }
        throw new org.omg.CORBA.BAD_OPERATION();
    }
    /**
     * This is static and takes the operations object as a parameter, so dispatch depends only on
     * obj and the streams, not on servant fields.
     */
    public static org.omg.CORBA.portable.OutputStream	_invoke(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations obj, int command, org.omg.CORBA.portable.InputStream __in, org.omg.CORBA.portable.ResponseHandler __rh) {
        org.omg.CORBA.portable.OutputStream __out = null;
        switch (command) {
            case 0: { __out = create_cluster(obj, __in, __rh); break; }
            case 1: { __out = find_cluster(obj, __in, __rh); break; }
            case 2: { __out = find_cluster_str(obj, __in, __rh); break; }
            case 3: { __out = clusters(obj, __in, __rh); break; }
            // Numbers outside 0 to 3 cannot come from the table but are still rejected with
            // BAD_OPERATION.
            default: { throw new org.omg.CORBA.BAD_OPERATION(); }
        }
        return __out;
    }

    static {
        // Each entry is {interface index, operation index}; for example, "find_cluster" maps to
        // {0,1} and reaches case 1 of the static _invoke.
        _methods.put("create_cluster", new int[]{0,0});
        _methods.put("find_cluster", new int[]{0,1});
        _methods.put("find_cluster_str", new int[]{0,2});
        _methods.put("clusters", new int[]{0,3});
    }

    private static org.omg.CORBA.portable.OutputStream	create_cluster(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations obj, org.omg.CORBA.portable.InputStream __in, org.omg.CORBA.portable.ResponseHandler __rh) {
        com.mivotro.vbroker.CosNamingExt.Cluster _ret = null;
        org.omg.CORBA.portable.OutputStream __out = null;
        java.lang.String _clusterName = null;
        _clusterName = __in.read_string();
        _ret = obj.create_cluster(_clusterName);
        // The reply is created only after the servant returns, so an exception from create_cluster
        // produces no normal reply; a null result is written as nil.
        __out = __rh.createReply();
        com.mivotro.vbroker.CosNamingExt.ClusterHelper.write(__out, _ret);
        return __out;
    }

    private static org.omg.CORBA.portable.OutputStream	find_cluster(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations obj, org.omg.CORBA.portable.InputStream __in, org.omg.CORBA.portable.ResponseHandler __rh) {
        com.mivotro.vbroker.CosNamingExt.Cluster _ret = null;
        org.omg.CORBA.portable.OutputStream __out = null;
        org.omg.CosNaming.NamingContext _context = null;
        org.omg.CosNaming.NameComponent[] _name = null;
        try {
            // Arguments are read in the client's marshalling order, context before name, because
            // the stream is sequential.
            _context = org.omg.CosNaming.NamingContextHelper.read(__in);
            _name = org.omg.CosNaming.NameHelper.read(__in);
            _ret = obj.find_cluster(_context, _name);
            __out = __rh.createReply();
            com.mivotro.vbroker.CosNamingExt.ClusterHelper.write(__out, _ret);
        } catch (com.mivotro.vbroker.CosNamingExt.ClusterNotFound _ex0) {
            // An exception reply replaces the normal one, and the helper writes the exception into
            // it.
            __out = __rh.createExceptionReply();
            com.mivotro.vbroker.CosNamingExt.ClusterNotFoundHelper.write(__out, _ex0);
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed _ex1) {
            __out = __rh.createExceptionReply();
            org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(__out, _ex1);
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName _ex2) {
            __out = __rh.createExceptionReply();
            org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(__out, _ex2);
        }
        return __out;
    }

    private static org.omg.CORBA.portable.OutputStream	find_cluster_str(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations obj, org.omg.CORBA.portable.InputStream __in, org.omg.CORBA.portable.ResponseHandler __rh) {
        com.mivotro.vbroker.CosNamingExt.Cluster _ret = null;
        org.omg.CORBA.portable.OutputStream __out = null;
        org.omg.CosNaming.NamingContext _context = null;
        java.lang.String _str_name = null;
        try {
            _context = org.omg.CosNaming.NamingContextHelper.read(__in);
            // Unlike find_cluster, the name arrives as one string rather than a NameComponent
            // sequence.
            _str_name = __in.read_string();
            _ret = obj.find_cluster_str(_context, _str_name);
            __out = __rh.createReply();
            com.mivotro.vbroker.CosNamingExt.ClusterHelper.write(__out, _ret);
        } catch (com.mivotro.vbroker.CosNamingExt.ClusterNotFound _ex0) {
            __out = __rh.createExceptionReply();
            com.mivotro.vbroker.CosNamingExt.ClusterNotFoundHelper.write(__out, _ex0);
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed _ex1) {
            __out = __rh.createExceptionReply();
            org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(__out, _ex1);
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName _ex2) {
            __out = __rh.createExceptionReply();
            org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(__out, _ex2);
        }
        return __out;
    }

    private static org.omg.CORBA.portable.OutputStream	clusters(com.mivotro.vbroker.CosNamingExt.ClusterManagerOperations obj, org.omg.CORBA.portable.InputStream __in, org.omg.CORBA.portable.ResponseHandler __rh) {
        com.mivotro.vbroker.CosNamingExt.Cluster[] _ret = null;
        org.omg.CORBA.portable.OutputStream __out = null;
        // Nothing is read from the request; a null array from the servant makes
        // ClusterListHelper.write throw BAD_PARAM.
        _ret = obj.clusters();
        __out = __rh.createReply();
        com.mivotro.vbroker.CosNamingExt.ClusterListHelper.write(__out, _ret);
        return __out;
    }

}
