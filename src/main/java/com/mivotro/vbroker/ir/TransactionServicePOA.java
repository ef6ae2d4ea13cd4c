/*
 * Server-side skeleton for the TransactionService interface. The ORB calls the instance _invoke
 * with an operation name, which a static table maps to an index for the static _invoke. That
 * method reads any arguments from the request stream and calls the matching operation on a
 * TransactionServiceOperations implementation. It then writes either a normal reply or, for a
 * declared user exception, an exception reply. Subclasses supply the four operations, while _this
 * and _all_interfaces give the typed object reference and the repository id for the activated
 * servant.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransaction;
import com.mivotro.vbroker.ir.TransactionServicePackage.NoActiveTransactionHelper;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActive;
import com.mivotro.vbroker.ir.TransactionServicePackage.TransactionIsActiveHelper;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionID;
import com.mivotro.vbroker.ir.TransactionServicePackage.WrongTransactionIDHelper;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class TransactionServicePOA extends Servant implements InvokeHandler, TransactionServiceOperations {

    /**
     * Narrows the reference the servant is activated under to the typed TransactionService
     * interface; the overload below does the same through a given ORB.
     */
    public TransactionService _this() {
        return TransactionServiceHelper
                .narrow(_this_object());
    }

    public TransactionService _this(org.omg.CORBA.ORB orb) {
        return TransactionServiceHelper
                .narrow(_this_object(orb));
    }


    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * Repository ids returned by _all_interfaces; the same array is returned whatever POA and
     * object id are passed.
     */
    private static String[] __ids = {"IDL:mivotro.com/ir/TransactionService:1.0"};

    /**
     * Maps each operation name to {interface group, method index}; group 0 is the only one, so
     * "commit" yields {0, 1} and reaches case 1 of the static _invoke.
     */
    private static java.util.Dictionary _methods = new java.util.Hashtable();

    static {
        _methods.put("prepare", new int[]{0, 0});
        _methods.put("commit", new int[]{0, 1});
        _methods.put("rollback", new int[]{0, 2});
        _methods.put("getXID", new int[]{0, 3});
    }

    public OutputStream _invoke(String opName,
            InputStream _is, ResponseHandler rh) {

        int[] methodId = (int[]) _methods.get(opName);
        // Names not in the table, such as an unsupported operation, become a BAD_OPERATION system
        // exception before any argument is read.
        if (methodId == null) throw new BAD_OPERATION();

        switch (methodId[0]) {

            case 0: // TransactionService methods
                return _invoke(this, methodId[1], _is, rh);
        }

        throw new BAD_OPERATION();
    }

    /**
     * Static so a dispatch can target any TransactionServiceOperations, not only this servant. The
     * reply stream is created only after the operation returns, so a thrown user exception never
     * leaves a half-written normal reply; exceptions other than the declared ones propagate to the
     * ORB.
     */
    public static OutputStream _invoke(TransactionServiceOperations __target,
            int __methodId, InputStream _is,
            ResponseHandler rh) {
        OutputStream os = null;

        switch (__methodId) {


            // TransactionService.prepare
            case 0: {
                try {
                    long _addr = __target.prepare();
                    os = rh.createReply();
                    // The Java long is sent as an unsigned 64-bit value, so ids above
                    // Long.MAX_VALUE appear negative on the Java side.
                    os.write_ulonglong(_addr);
                } catch (TransactionIsActive _ex) {
                    os = rh.createExceptionReply();
                    TransactionIsActiveHelper.write(os, _ex);
                }
            }
            break;


            // TransactionService.commit
            case 1: {
                try {
                    // The transaction id argument is read before the call; rollback below has the
                    // same shape and the same two exceptions.
                    long xid = _is.read_ulonglong();
                    __target.commit(xid);
                    os = rh.createReply();
                } catch (WrongTransactionID _ex) {
                    os = rh.createExceptionReply();
                    WrongTransactionIDHelper.write(os, _ex);
                } catch (NoActiveTransaction _ex) {
                    os = rh.createExceptionReply();
                    NoActiveTransactionHelper.write(os, _ex);
                }
            }
            break;


            // TransactionService.rollback
            case 2: {
                try {
                    long xid = _is.read_ulonglong();
                    __target.rollback(xid);
                    os = rh.createReply();
                } catch (WrongTransactionID _ex) {
                    os = rh.createExceptionReply();
                    WrongTransactionIDHelper.write(os, _ex);
                } catch (NoActiveTransaction _ex) {
                    os = rh.createExceptionReply();
                    NoActiveTransactionHelper.write(os, _ex);
                }
            }
            break;


            // TransactionService.getXID
            case 3: {
                try {
                    long _addr = __target.getXID();
                    os = rh.createReply();
                    os.write_ulonglong(_addr);
                } catch (NoActiveTransaction _ex) {
                    os = rh.createExceptionReply();
                    NoActiveTransactionHelper.write(os, _ex);
                }
            }
            break;

            // Reachable only by calling the static method directly with an index outside 0 to 3.
            default:
                throw new BAD_OPERATION();
        }

        return os;
    }

}
