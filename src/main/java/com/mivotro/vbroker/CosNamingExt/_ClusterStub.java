/*
 * Client-side proxy for the Cluster interface that carries each naming operation either to a
 * remote object over the ORB or straight to an in-process servant. Each operation first loops
 * while the reference is not local: it writes the arguments into a request stream, invokes it,
 * reads results from the reply, and turns a user-exception reply into the matching declared
 * exception by repository id, or into UNKNOWN. A RemarshalException restarts that loop. For a
 * local reference it gets the servant through _servant_preinvoke with _opsClass as the expected
 * type, calls the ClusterOperations method directly, reports the outcome to ServantObjectExt
 * holders, and always ends with _servant_postinvoke. The only shared state is the static
 * repository-id array and the operations class.
 */
package com.mivotro.vbroker.CosNamingExt;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

/**
 * Request creation, invocation, reply release and servant lookup used below are all inherited from
 * the ObjectImpl base this stub extends.
 */
public class _ClusterStub
        extends ObjectImpl 
        implements com.mivotro.vbroker.CosNamingExt.Cluster {
    /**
     * Resolved once when the class is initialized and passed to every _servant_preinvoke call as
     * the expected servant type; the servant is then cast to ClusterOperations. If the class is
     * absent, loadClass makes initialization fail with NoClassDefFoundError.
     */
    public static final Class _opsClass = loadClass("com.mivotro.vbroker.CosNamingExt.ClusterOperations");
    /**
     * The one repository id this stub reports for its interface through _ids.
     */
    private static String[] __ids = new String[] {"IDL:omg.org/CosNamingExt/Cluster:1.0"};

    /**
     * Returns the array held in __ids itself rather than a new array.
     */
    public String[] _ids() {
        return __ids;
    }

    /**
     * Asks the cluster for a single object reference. Empty is the only user exception mapped, and
     * the result is whatever reference the reply or servant supplies, which may be nil.
     */
    public org.omg.CORBA.Object select()
            throws Empty {
        org.omg.CORBA.Object $result = null;
        InputStream $in = null;
        // Remote path, repeated only while the reference is not co-located. A RemarshalException
        // below restarts with a fresh request, and each pass rechecks locality, so a reference
        // that has become local falls through to the servant call after the loop.
        while (!_is_local()) {
            try {
                // The second argument asks for a reply; select takes no arguments, so the stream
                // goes to _invoke as soon as it is created.
                OutputStream $out = _request("select", true);
                $in = _invoke($out);
                // The reply body holds only the returned object reference.
                $result = ($in.read_Object());
                return $result;
            } catch (ApplicationException $ex) {
                // A user-exception reply carries its repository id, and comparing it with
                // EmptyHelper.id() decides whether the body can be read as Empty.
                String _id = $ex.getId();
                if (_id.equals(EmptyHelper.id())) {
                    throw EmptyHelper.read($ex.getInputStream());
                } else {
                    // Any id that select does not declare is raised as the system exception
                    // UNKNOWN, with the id kept in the message.
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
            } catch (RemarshalException $rm) {
                // RemarshalException signals that the same request must be marshalled and sent
                // again, so the loop re-enters and builds a new request.
                continue;
            } finally {
                // Runs on every exit from an iteration, including continue and each throw. $in is
                // still null when _invoke never returned, as after a remarshal on the first
                // attempt.
                _releaseReply($in);
            }
        }
        // Local path: asks for the servant that handles operation select.
        ServantObject $so = _servant_preinvoke("select", _opsClass);
        // With no servant supplied, the call starts over through select(), so the locality test in
        // the loop is run again and a remote request may be sent instead.
        if ($so == null) {
            return select();
        }
        // The servant is called directly, with no marshalling of arguments or results.
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            org.omg.CORBA.Object $localResult = $self.select();
            // Only holders that implement ServantObjectExt are told the outcome; a plain
            // ServantObject receives just the postinvoke call.
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return $localResult;
        } catch (Empty ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            // Pairs with the earlier _servant_preinvoke on every exit, whether the servant
            // returned or threw.
            _servant_postinvoke($so);
        }
    }

    /**
     * Binds obj under one name component. The request carries the component followed by the object
     * reference, and CannotProceed, InvalidName and AlreadyBound are mapped from a user-exception
     * reply.
     */
    public void bind(org.omg.CosNaming.NameComponent n, org.omg.CORBA.Object obj)
            throws org.omg.CosNaming.NamingContextPackage.CannotProceed,
            org.omg.CosNaming.NamingContextPackage.InvalidName,
            org.omg.CosNaming.NamingContextPackage.AlreadyBound {
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("bind", true);
                // A null component is rejected with BAD_PARAM before anything is written. The
                // check sits inside the try, so the finally still runs with a null reply.
                if (n == null)
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                // Write order must match the operation signature: name component first, then the
                // object reference.
                org.omg.CosNaming.NameComponentHelper.write($out, n);
                $out.write_Object(obj);
                // bind has no results, so the reply stream is kept only so the finally can release
                // it.
                $in = _invoke($out);
                return;
            } catch (ApplicationException $ex) {
                String _id = $ex.getId();
                // The declared exceptions are tested one by one against the reply id; the first
                // match is read from the reply body and thrown, and an id that matches none
                // becomes UNKNOWN.
                if (_id.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.read($ex.getInputStream());
                } else {
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        // Same local dispatch as select, aimed at the servant's bind.
        ServantObject $so = _servant_preinvoke("bind", _opsClass);
        if ($so == null) {
            // With no servant, bind runs again from the top and then returns, since it has no
            // result.
            bind(n, obj);
            return;
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            $self.bind(n, obj);
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return;
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.AlreadyBound ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Same wire layout as bind, component then object reference, but only CannotProceed and
     * InvalidName are mapped; an AlreadyBound id would fall through to UNKNOWN.
     */
    public void rebind(org.omg.CosNaming.NameComponent n, org.omg.CORBA.Object obj)
            throws org.omg.CosNaming.NamingContextPackage.CannotProceed,
            org.omg.CosNaming.NamingContextPackage.InvalidName {
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("rebind", true);
                // Rejects a null component with BAD_PARAM before it would reach
                // NameComponentHelper.write.
                if (n == null)
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                org.omg.CosNaming.NameComponentHelper.write($out, n);
                $out.write_Object(obj);
                $in = _invoke($out);
                return;
            } catch (ApplicationException $ex) {
                String _id = $ex.getId();
                // Tests the reply id against the two declared exceptions in turn.
                if (_id.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read($ex.getInputStream());
                } else {
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        // Local path for rebind, typed by the same operations class.
        ServantObject $so = _servant_preinvoke("rebind", _opsClass);
        if ($so == null) {
            rebind(n, obj);
            return;
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            // The servant receives the caller's component and object reference unchanged.
            $self.rebind(n, obj);
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return;
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Looks up the object bound to one name component. The reply body holds a single object
     * reference, and NotFound, CannotProceed and InvalidName are the mapped user exceptions.
     */
    public org.omg.CORBA.Object resolve(org.omg.CosNaming.NameComponent n)
            throws org.omg.CosNaming.NamingContextPackage.NotFound,
            org.omg.CosNaming.NamingContextPackage.CannotProceed,
            org.omg.CosNaming.NamingContextPackage.InvalidName {
        org.omg.CORBA.Object $result = null;
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("resolve", true);
                // Same null-component rejection as bind.
                if (n == null)
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                org.omg.CosNaming.NameComponentHelper.write($out, n);
                $in = _invoke($out);
                // Reading the reference is the only unmarshalling, done after _invoke has returned
                // the reply.
                $result = ($in.read_Object());
                return $result;
            } catch (ApplicationException $ex) {
                String _id = $ex.getId();
                // NotFound is the first id tested, then CannotProceed, then InvalidName.
                if (_id.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read($ex.getInputStream());
                } else {
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        ServantObject $so = _servant_preinvoke("resolve", _opsClass);
        if ($so == null) {
            // When no servant is available, the result of the repeated call is returned directly.
            return resolve(n);
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            // The local result is returned only after normalCompletion has been reported.
            org.omg.CORBA.Object $localResult = $self.resolve(n);
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return $localResult;
        } catch (org.omg.CosNaming.NamingContextPackage.NotFound ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Removes the binding for one name component. Like resolve it maps NotFound, CannotProceed and
     * InvalidName, but the reply carries no result.
     */
    public void unbind(org.omg.CosNaming.NameComponent n)
            throws org.omg.CosNaming.NamingContextPackage.NotFound,
            org.omg.CosNaming.NamingContextPackage.CannotProceed,
            org.omg.CosNaming.NamingContextPackage.InvalidName {
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("unbind", true);
                if (n == null)
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                // The component is the request's only argument.
                org.omg.CosNaming.NameComponentHelper.write($out, n);
                $in = _invoke($out);
                return;
            } catch (ApplicationException $ex) {
                String _id = $ex.getId();
                // The reply id is tested against the same three exceptions resolve maps.
                if (_id.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read($ex.getInputStream());
                } else if (_id.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read($ex.getInputStream());
                } else {
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        // Local path for unbind.
        ServantObject $so = _servant_preinvoke("unbind", _opsClass);
        if ($so == null) {
            unbind(n);
            return;
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            // The servant's unbind is called with the caller's component.
            $self.unbind(n);
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return;
        } catch (org.omg.CosNaming.NamingContextPackage.NotFound ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.CannotProceed ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (org.omg.CosNaming.NamingContextPackage.InvalidName ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Sends a request with no arguments and no results. NotEmpty is the only mapped user
     * exception.
     */
    public void destroy()
            throws org.omg.CosNaming.NamingContextPackage.NotEmpty {
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("destroy", true);
                $in = _invoke($out);
                return;
            } catch (ApplicationException $ex) {
                String _id = $ex.getId();
                // A NotEmpty id is read from the reply and thrown as the declared exception.
                if (_id.equals(org.omg.CosNaming.NamingContextPackage.NotEmptyHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotEmptyHelper.read($ex.getInputStream());
                } else {
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                }
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        ServantObject $so = _servant_preinvoke("destroy", _opsClass);
        if ($so == null) {
            // Falls back to a fresh destroy call when no servant is supplied.
            destroy();
            return;
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            // The servant's destroy runs directly; NotEmpty is its only declared checked
            // exception.
            $self.destroy();
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return;
        } catch (org.omg.CosNaming.NamingContextPackage.NotEmpty ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Sends how_many and fills two caller-supplied holders from the reply. Both holders are used
     * directly through their value fields, so neither can be null.
     */
    public void list(int how_many, org.omg.CosNaming.BindingListHolder bl, org.omg.CosNaming.BindingIteratorHolder bi) {
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("list", true);
                // write_ulong sends the int's bits as an unsigned 32-bit value, so a negative
                // count arrives as a large one; -1 is received as 4294967295.
                $out.write_ulong(how_many);
                $in = _invoke($out);
                // Out values are read in parameter order: the binding list first, then the
                // iterator reference.
                bl.value = org.omg.CosNaming.BindingListHelper.read($in);
                bi.value = org.omg.CosNaming.BindingIteratorHelper.read($in);
                return;
            } catch (ApplicationException $ex) {
                // list declares no user exceptions, so any user-exception reply becomes UNKNOWN.
                String _id = $ex.getId();
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        ServantObject $so = _servant_preinvoke("list", _opsClass);
        if ($so == null) {
            // Repeats the call with the same holders when no servant is supplied.
            list(how_many, bl, bi);
            return;
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            // Locally the servant fills the very holder objects the caller passed in.
            $self.list(how_many, bl, bi);
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Sends one name component in a markSuspect request and expects an empty reply; no user
     * exceptions are declared.
     */
    public void markSuspect(org.omg.CosNaming.NameComponent obj) {
        InputStream $in = null;
        while (!_is_local()) {
            try {
                OutputStream $out = _request("markSuspect", true);
                // A null component is rejected with BAD_PARAM before it is written.
                if (obj == null)
                    throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
                org.omg.CosNaming.NameComponentHelper.write($out, obj);
                $in = _invoke($out);
                return;
            } catch (ApplicationException $ex) {
                String _id = $ex.getId();
                // With no declared user exceptions, every user-exception id is raised as UNKNOWN.
                throw new UNKNOWN("Unexpected User Exception: " + _id);
            } catch (RemarshalException $rm) {
                continue;
            } finally {
                _releaseReply($in);
            }
        }
        ServantObject $so = _servant_preinvoke("markSuspect", _opsClass);
        if ($so == null) {
            // Repeats the call when no servant is supplied.
            markSuspect(obj);
            return;
        }
        com.mivotro.vbroker.CosNamingExt.ClusterOperations $self =
                (com.mivotro.vbroker.CosNamingExt.ClusterOperations) $so.servant;
        try {
            // The servant receives the same component the caller passed.
            $self.markSuspect(obj);
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).normalCompletion();
            }
            return;
        } catch (RuntimeException ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } catch (Error ex) {
            if ($so instanceof ServantObjectExt) {
                ((ServantObjectExt) $so).exceptionalCompletion(ex);
            }
            throw ex;
        } finally {
            _servant_postinvoke($so);
        }
    }

    /**
     * Loads and initializes a class by name with Class.forName. A ClassNotFoundException becomes
     * NoClassDefFoundError with the same message, an unchecked error that can leave the static
     * initializer of _opsClass.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError exc = new NoClassDefFoundError(ex.getMessage());
            throw exc;
        }
    }
}
