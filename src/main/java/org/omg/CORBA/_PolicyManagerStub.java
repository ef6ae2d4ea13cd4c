/*
 * Proxies a policy manager's overrides, reading and changing them through either a remote request
 * or a co-located servant. Both methods loop. When _is_local() is false, they marshal the
 * arguments, invoke, decode the reply and retry on RemarshalException. Otherwise they call
 * PolicyManagerOperations between _servant_preinvoke and _servant_postinvoke, using _opsClass.
 * Only set_policy_overrides declares a user exception, InvalidPolicies, which both paths pass to
 * the caller; any other ApplicationException becomes UNKNOWN.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _PolicyManagerStub
    extends org.omg.CORBA.portable.ObjectImpl
    implements PolicyManager {

    // Operations interface used to dispatch calls to a local servant.
    public static final Class _opsClass = _PolicyManagerStub.policyManagerOperationsClass == null ? (policyManagerOperationsClass = class$("org.omg.CORBA.PolicyManagerOperations")) : _PolicyManagerStub.policyManagerOperationsClass;
    /**
     * A single repository id is listed, because this stub extends ObjectImpl directly and has no
     * base interface ids.
     */
    private static String[] __ids = {
        "IDL:omg.org/CORBA/PolicyManager:1.0"
    } ;

    public String[] _ids() { return __ids; }

    /**
     * The int array holds the policy types to look up. It is written as a PolicyTypeSeq before
     * invoking, and the reply is decoded as a PolicyList.
     */
    public  Policy[] get_policy_overrides(int[] _ts) {
        while(true) {
            if (! _is_local()) {
                  Policy[] _result = null;
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream out =
                        _request("get_policy_overrides", true);
                    PolicyTypeSeqHelper.write(out, _ts);
                    stream = _invoke(out);
                    return PolicyListHelper.read(stream);
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("get_policy_overrides", _opsClass);
                if( so == null ) {
                continue;
                }
                PolicyManagerOperations self =
                (PolicyManagerOperations)so.servant;
                try {
                    Policy[] _result = self.get_policy_overrides(_ts);
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                    return _result;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
            } finally {
                    _servant_postinvoke(so);
                }
            }
        }
    }

    /**
     * Writes the policies and then _set_add, in the operation's parameter order; swapping the two
     * writes would misalign the request body.
     */
    public  void set_policy_overrides( Policy[] _policies,  org.omg.CORBA.SetOverrideType _set_add)     throws InvalidPolicies {
        while(true) {
            if (! _is_local()) {
                org.omg.CORBA.portable.InputStream stream = null;
                try {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request("set_policy_overrides", true);
                    PolicyListHelper.write(_output, _policies);
                    org.omg.CORBA.SetOverrideTypeHelper.write(_output, _set_add);
                    stream = _invoke(_output);
                    return;
                } catch( ApplicationException _ex) {
                    String _id = _ex.getId();
                    // Only the InvalidPolicies id is decoded from the exception's stream and
                    // rethrown as that checked type; any other id yields UNKNOWN with the id in
                    // its message.
                    if ( _id.equals(InvalidPoliciesHelper.id()) )
                        throw InvalidPoliciesHelper.read(_ex.getInputStream());
                    throw new UNKNOWN("Unexpected User Exception: " + _id);
                } catch( RemarshalException _rx ) {
                    // try again
                } finally {
                    _releaseReply(stream);
                }
            } else {
                ServantObject so =
                _servant_preinvoke("set_policy_overrides", _opsClass);
                if( so == null ) {
                continue;
                }
                PolicyManagerOperations self =
                (PolicyManagerOperations)so.servant;
                try {
                    self.set_policy_overrides( _policies, _set_add );
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).normalCompletion();
                    }
                } catch (InvalidPolicies e) {
                    // InvalidPolicies is checked and is not a RuntimeException, so it needs its
                    // own catch to be reported as exceptional completion before it is rethrown.
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (RuntimeException e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } catch (Error e) {
                    if (so instanceof ServantObjectExt) {
                        ((ServantObjectExt)so).exceptionalCompletion(e);
                    }
                    throw e;
                } finally {
                    _servant_postinvoke(so);
                }
                // Returns after postinvoke; without it, the loop would call the servant again.
                return;
            }
        }
    }


    /**
     * Caches the resolved operations Class; it has no initializer, so it keeps the value set while
     * _opsClass is initialized.
     */
    static Class policyManagerOperationsClass;

    static Class class$(String className) {
        try {
          return Class.forName(className);
        } catch (ClassNotFoundException e) {
          // This should never happen
          throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
