/*
 * Backs a wstring definition's bound and TypeCode with an IRWStringNode and caches both on the
 * node. The getters fill irBound and irTypeCode once with double-checked locking, under the node's
 * read lock and monitor. The bound setter writes _bound, refreshes irBound and drops irTypeCode,
 * so the next type() call asks the ORB for a wstring TypeCode with the new bound.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRWStringNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.TypeCode;

final class WStringDefDelegate {

    private WStringDefDelegate() {}

    static TypeCode type(IRWStringNode target) {
        RuntimeException entry_except = null;
        TypeCode type_code = null;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        try {
            // The TypeCode is built from _bound; the bound setter below clears it, so a later
            // bound change is reflected.
            if ((type_code = target.irTypeCode) == null) {
                // SYNCHRONIZE
                synchronized(target) {
                    // Rechecked inside the monitor so that concurrent first calls create only one
                    // TypeCode.
                    if ((type_code = target.irTypeCode) == null) {
                        target.irTypeCode = type_code =
                            IRUtil._orb(target).create_wstring_tc(target._bound);
                    }
                }
            }
        } catch(RuntimeException e) {
            entry_except = e;
        } catch(Throwable t) {
            entry_except = RepositoryDelegate._internalError;
        } finally {
            // UNLOCK
            mutex.unlock();
            if(entry_except != null) throw entry_except;
        }

        return type_code;
    }

    static int bound(IRWStringNode target) {
        Integer value = null;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        // irBound mirrors _bound as an Integer and is filled from _bound on first read; for
        // example, a node with _bound 10 returns 10 and caches it.
        if ((value = target.irBound) == null) {
            // SYNCHRONIZE
            synchronized(target) {
                if ((value = target.irBound) == null) {
                    target.irBound = value = new Integer(target._bound);
                }
            }
        }

        // UNLOCK
        mutex.unlock();
    
        return value.intValue();
    }

    /**
     * Writes the field and its cache together under the monitor, so a reader that takes the
     * monitor sees both updated. No range check is made on new_bound.
     */
    static void bound(IRWStringNode target, int new_bound) {
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        // SYNCHRONIZE
        synchronized(target) {
            target._bound = new_bound;
            target.irBound = new Integer(new_bound);
            target.irTypeCode = null;
        }

        // UNLOCK
        mutex.unlock();
    }
}
