/*
 * Serves the value box operations of the interface repository for one IRValueBoxNode, caching the
 * derived description, TypeCode and boxed IDLType reference in fields of that node. describe()
 * builds on type(), which builds on original_type(), which reads through original_type_def(), so a
 * first describe() fills all three caches in turn. Every method holds the node's read lock from
 * IRUtil.getMutex for its whole body, and each cache is filled by a check, a lock on the node and
 * a second check. The setter swaps in a new boxed type and empties the two caches derived from it.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRValueBoxNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;

final class ValueBoxDefDelegate {
    /**
     * No instances are made; every entry point is static and takes the node it acts on.
     */
    private ValueBoxDefDelegate() {
    }

    static Description describe(IRValueBoxNode irValueBoxNode) {
        // A failure is parked here and thrown only after the finally block has released the read
        // lock; a RuntimeException passes through unchanged, while any other Throwable, such as an
        // Error, is swapped for the shared RepositoryDelegate._internalError.
        RuntimeException syserr = null;
        Description desc = null;
        RWMutex mutex = IRUtil.getMutex(irValueBoxNode);
        mutex.readLock();
        try {
            // get desc from here if it is there
            if ((desc = irValueBoxNode.irDesc) == null) {
                // Locking on the node makes racing first callers build the description once, and
                // the recheck inside catches a thread that lost the race; type() below
                // synchronizes on the same node again, which Java monitors allow for the thread
                // that already owns them.
                synchronized (irValueBoxNode) {
                    if ((desc = irValueBoxNode.irDesc) == null) {
                        // A fresh Any from the node's ORB and this box's TypeCode are handed to
                        // ContainedDelegate.describe, which assembles the description.
                        desc = ContainedDelegate.describe(irValueBoxNode,
                                                          IRUtil._orb(irValueBoxNode).create_any(),
                                                          type(irValueBoxNode));
                        irValueBoxNode.irDesc = desc;
                    }
                }
            }
        } catch (RuntimeException ex) {
            syserr = ex;
        } catch (Throwable ex) {
            syserr = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (syserr != null)
            throw syserr;
        return desc;
    }

    static TypeCode type(IRValueBoxNode irValueBoxNode) {
        // Same parked-failure and unlock-first handling as describe().
        RuntimeException syserr = null;
        TypeCode tc = null;
        RWMutex mutex = IRUtil.getMutex(irValueBoxNode);
        mutex.readLock();
        try {
            // get tc from here if it is there
            if ((tc = irValueBoxNode.irTypeCode) == null) {
                synchronized (irValueBoxNode) {
                    if ((tc = irValueBoxNode.irTypeCode) == null) {
                        // The first call builds a value box TypeCode from the node's repository
                        // id, its name and the boxed type's TypeCode; later calls return the
                        // stored one until the setter clears it.
                        irValueBoxNode.irTypeCode = tc =
                            IRUtil._orb(irValueBoxNode).create_value_box_tc(irValueBoxNode._repId,
                                                                            irValueBoxNode._name,
                                                                            original_type(irValueBoxNode));
                    }
                }
            }
        } catch (RuntimeException ex) {
            syserr = ex;
        } catch (Throwable ex) {
            syserr = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (syserr != null)
            throw syserr;
        return tc;

    }

    static TypeCode original_type(IRValueBoxNode irValueBoxNode) {
        RuntimeException syserr = null;
        TypeCode tc = null;
        RWMutex mutex = IRUtil.getMutex(irValueBoxNode);
        mutex.readLock();
        try {
            // Nothing is cached at this level: each call asks the boxed IDLType reference for its
            // TypeCode again, though the reference itself is kept by original_type_def().
            tc = original_type_def(irValueBoxNode).type();
        } catch (RuntimeException ex) {
            syserr = ex;
        } catch (Throwable ex) {
            syserr = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (syserr != null)
            throw syserr;
        return tc;
    }

    static IDLType original_type_def(IRValueBoxNode irValueBoxNode) {
        RuntimeException syserr = null;
        IDLType type = null;
        RWMutex mutex = IRUtil.getMutex(irValueBoxNode);
        mutex.readLock();
        try {
            // get type from here if it is there
            if ((type = irValueBoxNode.irOriginalType) == null) {
                synchronized (irValueBoxNode) {
                    // The node's _type is turned into an object reference and narrowed to IDLType,
                    // then stored so later calls skip the conversion.
                    if ((type = irValueBoxNode.irOriginalType) == null)
                        irValueBoxNode.irOriginalType = type =
                                IDLTypeHelper.narrow(IRUtil.nodeToRef((Node) irValueBoxNode._type));
                }
            }
        } catch (RuntimeException ex) {
            syserr = ex;
        } catch (Throwable ex) {
            syserr = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (syserr != null)
            throw syserr;
        return type;
    }

    static void original_type_def(IRValueBoxNode irValueBoxNode, IDLType refNode) {
        RuntimeException syserr = null;
        // The repository is needed to resolve refNode back into one of its own nodes.
        IRRepositoryNode repo = (IRRepositoryNode) irValueBoxNode._repository;
        RWMutex mutex = IRUtil.getMutex(irValueBoxNode);
        mutex.readLock();
        try {
            synchronized (irValueBoxNode) {
                // Cached irTypeCode and irDesc are cleared, so type() and describe() rebuild them
                // from the new boxed type.
                irValueBoxNode._type = (Type) IRUtil.refToNode(repo, refNode);
                // The caller's reference is stored as given, so the getter will not rebuild it
                // from _type.
                irValueBoxNode.irOriginalType = refNode;
                irValueBoxNode.irTypeCode = null;
                irValueBoxNode.irDesc = null;
            }
        } catch (RuntimeException ex) {
            syserr = ex;
        } catch (Throwable ex) {
            syserr = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
        }
        if (syserr != null)
            throw syserr;
    }
}
