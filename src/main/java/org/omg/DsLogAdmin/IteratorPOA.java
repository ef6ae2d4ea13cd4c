/*
 * Server-side base class for Iterator implementations. The ORB calls _invoke with an operation
 * name, which is looked up in a static table and then passed to the static _invoke. That method
 * reads the arguments, calls the subclass's get or destroy, and writes the reply. Subclasses
 * supply only the IteratorOperations methods.
 */
package org.omg.DsLogAdmin;

abstract public class IteratorPOA extends org.omg.PortableServer.Servant
        implements org.omg.CORBA.portable.InvokeHandler, IteratorOperations {

    public Iterator _this() {
        return IteratorHelper.narrow(super._this_object());
    }

    public Iterator _this(org.omg.CORBA.ORB orb) {
        return IteratorHelper.narrow(super._this_object(orb));
    }

    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id) {
        return __ids;
    }

    private static String[] __ids = {
        "IDL:omg.org/DsLogAdmin/Iterator:1.0"};

    /**
     * Each entry maps an operation name to a pair {group, opid}: group 0 means the operation is
     * handled in this class, and opid picks the case in the static _invoke.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        _methods.put("get", new int[]{0, 0});
        _methods.put("destroy", new int[]{0, 1});
    };

    public org.omg.CORBA.portable.OutputStream _invoke(String method,
            org.omg.CORBA.portable.InputStream _is,
            org.omg.CORBA.portable.ResponseHandler rh) {
        int[] _tmp;
        _tmp = (int[]) _methods.get(method);
        // An operation name that is not in the table raises BAD_OPERATION.
        if (_tmp == null) {
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        switch (_tmp[0]) {

            case 0: { // Inheritance resolution
                return _invoke(this, _tmp[1], _is, rh);
            }
            default: {
                throw new org.omg.CORBA.BAD_OPERATION();
            }
        }
    }

    public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.DsLogAdmin.IteratorOperations
            obj,
    int _opid,
            org.omg.CORBA.portable.InputStream _is,
            org.omg.CORBA.portable.ResponseHandler rh) {
        org.omg.CORBA.portable.OutputStream _out = null;
        java.lang.Object _thisObject = null;
        switch (_opid) {

            case 0: {
                LogRecord[] _result;
                try {
                    // Arguments are read in IDL order, position first and then howMany, each as an
                    // unsigned long held in a Java int.
                    int _position = _is.read_ulong();
                    int _howMany = _is.read_ulong();
                    _result = obj.get(_position, _howMany);
                    _out = rh.createReply();
                    RecordListHelper.write(_out, _result);

                } catch (org.omg.DsLogAdmin.InvalidParam _ex) {
                    _out = rh.createExceptionReply();
                    org.omg.DsLogAdmin.InvalidParamHelper.write(_out, _ex);

                }
                break;
            }
            case 1: {
                // destroy takes no arguments and returns nothing, so the reply it produces is
                // empty.
                obj.destroy();
                _out = rh.createReply();

                break;
            }
            default: {
                throw new org.omg.CORBA.BAD_OPERATION();
            }
        }
        return _out;
    }
}
