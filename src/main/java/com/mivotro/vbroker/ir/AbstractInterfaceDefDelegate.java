/*
 * Implements the abstract-interface part of the repository's interface operations as static
 * helpers over an IRInterfaceNode: replacing the base list and testing is_a. Each helper takes the
 * node's RWMutex read lock and then synchronizes on the node, so calls on the same node run one at
 * a time. A RuntimeException is rethrown after the lock is released in finally, and any other
 * Throwable is replaced by RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.ir.ast.IRInterfaceNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.InterfaceDef;

final class AbstractInterfaceDefDelegate {

    private AbstractInterfaceDefDelegate() { }

    //----------------------------------------------------------------
    // Class methods for implementing AbstractInterfaceDef's operations
    //----------------------------------------------------------------

    static void base_interfaces(IRInterfaceNode t, InterfaceDef[] irBases) {

        RuntimeException error = null;

        final IRRepositoryNode irRepos = (IRRepositoryNode)t._repository;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            synchronized(t) {
                // The old base list is discarded and rebuilt from the incoming array, sized to its
                // length, so an empty array leaves the interface with no bases.
                t._bases = new Vector(irBases.length);
                for (int i = 0; i < irBases.length; ++i) {
                    InterfaceNode iNode = (InterfaceNode)IRUtil.refToNode(irRepos, irBases[i]);
                    if (!iNode._abstract) {
                        // Report an abstract interface deriving from a non-abstract one
                        t._repository._ER.error("Comp.IR.deriveAbstractFromNonAbstract", new Object[] {t._fullName, iNode._fullName} );
                    }
                    t.addBase(iNode);
                }
                t._bases.trimToSize();
                // The cache refresh and the stored irBases come only after every base has been
                // added; if a lookup or cast throws midway, the exception leaves the block before
                // these lines run.
                t.cache();
                t.irBases = irBases;

                // Invalidate anything cached
                t.irIds = null;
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

    static boolean is_a(IRInterfaceNode t, String repId) {

        RuntimeException error = null;

        boolean isa = false;

        final RWMutex mutex = IRUtil.getMutex(t);
        mutex.readLock();
        try {
            synchronized(t) {
                // Returns true at once for its own repository id or AbstractBase. Otherwise each
                // base's is_a is asked in turn, which recurses up the hierarchy, and the loop
                // stops at the first true. A null repId throws NullPointerException here, which is
                // rethrown to the caller.
                if (repId.equals(t._repId) ||
                    repId.equals("IDL:omg.org/CORBA/AbstractBase:1.0")) {
                    isa = true;
                }
                else {
                    InterfaceDef[] bases = InterfaceDefDelegate.base_interfaces(t);
                    for (int i = 0; !isa && i < bases.length; ++i) {
                        isa = bases[i].is_a(repId);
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
        return isa;
    }
}
