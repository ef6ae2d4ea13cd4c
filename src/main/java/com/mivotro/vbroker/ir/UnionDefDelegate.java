/*
 * Implements the UnionDef attributes for a union node of the repository tree, caching derived
 * results on the node itself: the member list, the discriminator IDLType, the TypeCode and the
 * Contained description. Getters fill a cache field lazily with a check, a lock on the node and a
 * second check, so concurrent callers build it once. Setters replace the stored value and clear
 * the TypeCode and description so those are rebuilt from current data. Every method holds the
 * node's RWMutex for its whole body, releases it in finally and only then rethrows.
 * RuntimeExceptions pass through, while any other Throwable becomes
 * RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRUnionNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

final class UnionDefDelegate {

    private UnionDefDelegate() {
    }

    static Description describe(IRUnionNode node) {
        Description desc = null;
        RuntimeException ex = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            if ((desc = node.irDesc) == null) {
                synchronized (node) {
                    if ((desc = node.irDesc) == null) {
                        // The union's TypeCode is obtained through type(), which may build and
                        // cache it, and is passed in with a fresh Any from the node's ORB.
                        desc = ContainedDelegate.describe(node,
                                IRUtil._orb(node)
                                        .create_any(),
                                UnionDefDelegate.type(node));
                        node.irDesc = desc;
                    }
                }
            }
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
        return desc;
    }

    static void members(IRUnionNode node, UnionMember[] members) {
        RuntimeException ex = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            // Storing new members replaces the cached list outright. The cached TypeCode and
            // description are dropped so they are rebuilt from the new members.
            synchronized (node) {
                // Runs before any cached field changes, so if it throws, the previous members,
                // TypeCode and description all stay in place.
                FieldDefDelegate.members(node, members);
                node.irMembers = members;
                node.irTypeCode = null;
                node.irDesc = null;
            }
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
    }

    static UnionMember[] members(IRUnionNode node) {
        UnionMember[] members = null;
        RuntimeException ex = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            if ((members = node.irMembers) == null) {
                synchronized (node) {
                    if ((members = node.irMembers) == null) {
                        // Built from the node's current state and kept until the setter above
                        // replaces it.
                        members = FieldDefDelegate.members(node);
                        node.irMembers = members;
                    }
                }
            }
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
        return members;
    }

    static TypeCode type(IRUnionNode node) {
        TypeCode typecode = null;
        RuntimeException ex = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            if ((typecode = node.irTypeCode) == null) {
                synchronized (node) {
                    if ((typecode = node.irTypeCode) == null) {
                        // A second lock, the TypeCode class object, is taken inside the node lock
                        // and serializes TypeCode construction across all union nodes in this
                        // method; the field holding it is filled on first use.
                        synchronized (typeCodeClass != null ? typeCodeClass : (typeCodeClass = class$("org.omg.CORBA.TypeCode"))) {
                            ORB orb = IRUtil._orb(node);
                            if ((typecode = node.irTypeCode) == null) {
                                // The flag is true only while this node's TypeCode is being built.
                                // If building the members leads back into type() for this same
                                // node on the same thread, the reentrant monitors let that call
                                // through. The call then returns a recursive TypeCode referring to
                                // the union by repository id instead of recursing forever.
                                if (node.irTypeCodeIniting) {
                                    typecode = orb.create_recursive_tc(node
                                            ._repId);
                                } else {
                                    node.irTypeCodeIniting = true;
                                    try {
                                        typecode = orb.create_union_tc(node._repId,
                                                node._name,
                                                UnionDefDelegate
                                                        .discriminator_type(node),
                                                UnionDefDelegate
                                                        .members(node));
                                        // Only the finished TypeCode is cached; the recursive
                                        // placeholder from the branch above is never stored.
                                        node.irTypeCode = typecode;
                                    } finally {
                                        // Cleared even when member lookup or create_union_tc
                                        // throws, so a later call does not wrongly take the
                                        // recursive branch.
                                        node.irTypeCodeIniting = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
        return typecode;
    }

    static TypeCode discriminator_type(IRUnionNode node) {
        TypeCode typecode = null;
        RuntimeException ex = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            // Not cached here: each call asks the discriminator's IDLType, itself cached below,
            // for its TypeCode.
            typecode = UnionDefDelegate
                    .discriminator_type_def(node).type();
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
        return typecode;
    }

    static IDLType discriminator_type_def(IRUnionNode node) {
        IDLType idltype = null;
        RuntimeException ex = null;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            if ((idltype = node.irDiscType) == null) {
                synchronized (node) {
                    if ((idltype = node.irDiscType) == null) {
                        // Converts the stored discriminator tree node into an object reference and
                        // narrows it to IDLType.
                        idltype = IDLTypeHelper.narrow(
                                IRUtil.nodeToRef((Node) node._discriminator));
                        node.irDiscType = idltype;
                    }
                }
            }
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
        return idltype;
    }

    static void discriminator_type_def(IRUnionNode node, IDLType type) {
        RuntimeException ex = null;
        IRRepositoryNode irnode = (IRRepositoryNode) node._repository;
        RWMutex mutex = IRUtil.getMutex(node);
        mutex.readLock();
        try {
            synchronized (node) {
                // The reference is mapped back to a tree node of this node's repository. Both
                // forms are stored so the getter need not convert again. The TypeCode and
                // description are cleared because they depend on the discriminator, while the
                // cached members are left as they are.
                node._discriminator = (Type)
                        IRUtil.refToNode(irnode, type);
                node.irDiscType = type;
                node.irTypeCode = null;
                node.irDesc = null;
            }
        } catch (RuntimeException e) {
            ex = e;
        } catch (Throwable t) {
            ex = RepositoryDelegate._internalError;
        } finally {
            mutex.unlock();
            if (ex != null) {
                throw ex;
            }
        }
    }


    /**
     * Class object used only as the lock in type(); it stays null until the first TypeCode build.
     */
    static Class typeCodeClass;

    /**
     * Loads a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError with the
     * same message.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException se) {
            throw new NoClassDefFoundError(se.getMessage());
        }
    }

}
