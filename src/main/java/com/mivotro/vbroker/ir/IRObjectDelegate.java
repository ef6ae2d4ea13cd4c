/*
 * Runs two repository-node operations under the repository's reader/writer lock: def_kind reads
 * the node's kind under the read lock, and destroy removes the node under the write lock. Both
 * release the lock in finally and rethrow only afterwards, so a failure never leaves the lock
 * held. Throwables that are not runtime exceptions are replaced by
 * RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.DefinitionKind;

final class IRObjectDelegate {
    private IRObjectDelegate() { }

    static DefinitionKind def_kind(Node node) {
        RuntimeException internal = null;
        DefinitionKind result = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            result = DefinitionKind.from_int(node._kind);
        } catch (RuntimeException e) {
            internal = e;
        } catch (Throwable t) {
            internal = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (internal != null) throw internal;
        return result;
    }

    static void destroy(Node node) {
        RuntimeException internal = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.writeLock();
        try {
            node.remove();
        } catch (RuntimeException e) {
            internal = e;
        } catch (Throwable t) {
            internal = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (internal != null) throw internal;
    }
}
