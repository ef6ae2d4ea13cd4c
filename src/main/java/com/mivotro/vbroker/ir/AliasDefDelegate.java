/*
 * Implements AliasDef operations as static helpers over an IRAliasNode, caching the original-type
 * reference, the alias TypeCode and the description on the node. Each getter takes the read lock
 * and checks its cache field. On a miss it synchronizes on the node and checks again before
 * building the value, so concurrent callers build it once. The values chain: describe uses type,
 * type uses original_type, and original_type calls type() on the reference from original_type_def.
 * The setter replaces the original type and clears the derived caches, so the next read rebuilds
 * them.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRAliasNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;

final class AliasDefDelegate {

    private AliasDefDelegate() { }

    //----------------------------------------------------------------
    // Class methods for implementing AliasDef's operations
    //----------------------------------------------------------------

    static TypeCode type(IRAliasNode t) {

        RuntimeException error = null;

        TypeCode typeCode = null;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            // The first check runs without the monitor. The second, inside it, stops two threads
            // that both saw null from building and storing separate TypeCodes.
            if ((typeCode = t.irTypeCode) == null) {
                synchronized (t) {
                    if ((typeCode = t.irTypeCode) == null) {
                        final org.omg.CORBA.ORB orb = IRUtil._orb(t);
                        // The alias TypeCode pairs this node's repository id and name with the
                        // TypeCode of the aliased type. For example, a typedef of long yields an
                        // alias TypeCode whose content type is the long TypeCode.
                        t.irTypeCode = typeCode = orb.create_alias_tc(
                                t._repId, t._name, original_type(t));
                    }
                }
            }
        }
        catch (RuntimeException ex) {
           error = ex;
        }
        catch (Throwable throwable) {
            error = RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if (error != null) throw error;
        }
        return typeCode;
    }
    
    static Description describe(IRAliasNode t) {

        RuntimeException error = null;

        Description desc = null;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            if ((desc = t.irDesc) == null) {
                synchronized(t) {
                    if ((desc = t.irDesc) == null) {
                        final org.omg.CORBA.ORB orb = IRUtil._orb(t);
                        // Built from a fresh Any and this alias's TypeCode. Calling type(t) here
                        // may itself fill irTypeCode, taking the read lock again while it is
                        // already held.
                        t.irDesc = desc = ContainedDelegate.describe(
                                t, orb.create_any(), type(t));
                    }
                }
            }
        }
        catch (RuntimeException ex) {
           error = ex;
        }
        catch (Throwable throwable) {
            error = RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if (error != null) throw error;
        }

        return desc;
    }

    static TypeCode original_type(IRAliasNode t) {

        RuntimeException error = null;

        TypeCode original_type = null;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            // Not cached here: it reads the IDLType reference's own type() on each call, so it
            // follows whatever original_type_def currently returns.
            original_type = original_type_def(t).type();
        }
        catch (RuntimeException ex) {
           error = ex;
        }
        catch (Throwable throwable) {
            error = RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if (error != null) throw error;
        }

        return original_type;
    }

    static IDLType original_type_def(IRAliasNode t) {

        RuntimeException error = null;

        IDLType original_type_def = null;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            if ((original_type_def = t.irOriginalType) == null) {
                synchronized(t) {
                    if ((original_type_def = t.irOriginalType) == null) {
                        // The reference is made from the AST node in t._type and narrowed to
                        // IDLType.
                        t.irOriginalType = original_type_def =
                            IDLTypeHelper.narrow(
                                IRUtil.nodeToRef((Node)t._type));
                    }
                }
            }
        }
        catch (RuntimeException ex) {
           error = ex;
        }
        catch (Throwable throwable) {
            error = RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if (error != null) throw error;
        }
        return original_type_def;
    }

    static void original_type_def(IRAliasNode t, IDLType type) {

        RuntimeException error = null;

        // Rejected before any lock is taken, so a null type changes nothing on the node.
        if (type == null) throw new BAD_PARAM();

        final IRRepositoryNode repos = (IRRepositoryNode)t._repository;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            synchronized(t) {
                // The AST type and the cached reference are updated together under the node's
                // monitor so readers see a matching pair. The cached TypeCode and description are
                // cleared so they are rebuilt from the new original type.
                t._type = (Type)IRUtil.refToNode(repos, type);
                t.irOriginalType = type;
                t.irTypeCode = null;
                t.irDesc = null;
            }
        }
        catch (RuntimeException ex) {
           error = ex;
        }
        catch (Throwable throwable) {
            error = RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if (error != null) throw error;
        }
    }
}
