/*
 * Implements the ValueMemberDef attributes of the interface repository on top of an
 * IRValueMemberNode. Each operation takes the node's RWMutex read lock, then synchronizes on the
 * node itself for the actual read or write. Getters cache CORBA-facing values (irType, irAccess,
 * irDesc) with double-checked locking and build them from the node's _type and _public fields on
 * first use. Setters update both the node field and its cache and clear irDesc so that describe
 * rebuilds its result. Operations wrapped in try/finally release the lock on failure and rethrow,
 * turning any non-runtime Throwable into RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.ir.ast.IRValueMemberNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.PRIVATE_MEMBER;
import org.omg.CORBA.PUBLIC_MEMBER;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.ValueMemberHelper;

final class ValueMemberDefDelegate {

    private ValueMemberDefDelegate() {}

    /**
     * Sets the member's type. It converts the IDLType reference to its repository node and stores
     * both forms, so type_def() returns the given reference without narrowing again. irDesc is
     * cleared because the cached description embeds the old type.
     */
    static void type_def(IRValueMemberNode target, IDLType type_def) {
        RuntimeException entry_except = null;
        IRRepositoryNode repository = (IRRepositoryNode) target._repository;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        try {
            synchronized(target) {
                // The cast to Type throws ClassCastException if the reference maps to a node that
                // is not a Type; that exception is caught below and rethrown after unlocking.
                target._type = (Type) IRUtil.refToNode(repository, type_def);
                target.irType = type_def;
                target.irDesc = null;
            }
        } catch(RuntimeException e) {
            entry_except = e;
        } catch(Throwable t) {
            // Checked exceptions and errors become the shared internal-error exception, because
            // entry_except can only hold a RuntimeException.
            entry_except = RepositoryDelegate._internalError;
        } finally {
            // UNLOCK
            mutex.unlock();
            // Rethrowing inside finally, after unlock, keeps the mutex from staying held when the
            // body fails.
            if(entry_except != null) throw entry_except;
        }
    }

    /**
     * Returns the cached IDLType. On the first call it turns the node's _type back into an object
     * reference and narrows it to IDLType.
     */
    static IDLType type_def(IRValueMemberNode target) {
        RuntimeException entry_except = null;
        IDLType type_def = null;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        try {
            if ((type_def = target.irType) == null) {
                // SYNCHRONIZE
                synchronized(target) {
                    // Rechecked under the node's monitor so that two concurrent first calls narrow
                    // only once; the outer unsynchronized check lets later calls skip the monitor.
                    if ((type_def = target.irType) == null) {
                        target.irType = type_def =
                            IDLTypeHelper.narrow(IRUtil.nodeToRef((Node) target._type));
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

        return type_def;
    }

    static TypeCode type(IRValueMemberNode target) {
        RuntimeException entry_except = null;
        TypeCode type_code = null;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        try {
            // Calls type_def(target), which takes the same read lock again while this one is held,
            // then asks that IDLType for its TypeCode; nothing is cached here.
            type_code = type_def(target).type();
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

    /**
     * Stores the raw access value in irAccess and derives _public from it. Only
     * PUBLIC_MEMBER.value sets _public to true. Any other short sets it false, yet access() still
     * returns that value as given while irAccess holds it.
     */
    static void access(IRValueMemberNode target, short access) {
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        // SYNCHRONIZE
        synchronized(target) {
            target._public = (access == PUBLIC_MEMBER.value);
            target.irAccess = new Short(access);
            // Cleared so that describe() rebuilds its ValueMember with the new access.
            target.irDesc = null;
        }

        // UNLOCK
        mutex.unlock();
    }

    /**
     * Returns the cached access. On the first call it maps _public true to PUBLIC_MEMBER.value and
     * false to PRIVATE_MEMBER.value, and caches that Short.
     */
    static short access(IRValueMemberNode target) {
        Short value = null;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        if ((value = target.irAccess) == null) {
            // SYNCHRONIZE
            synchronized(target) {
                if ((value = target.irAccess) == null) {
                    target.irAccess = 
                        value = new Short( (target._public)? PUBLIC_MEMBER.value : PRIVATE_MEMBER.value );
                }
            }
        }

        // UNLOCK
        mutex.unlock();
    
        return value.shortValue();
    }

    /**
     * Builds the description once and caches it in irDesc; later type_def or access changes clear
     * the cached description so it is rebuilt.
     */
    static Description describe(IRValueMemberNode target) {
        RuntimeException entry_except = null;
        Description description = null;
        RWMutex mutex = IRUtil.getMutex(target);

        // READ
        mutex.readLock();

        try {
            if ((description = target.irDesc) == null) {
                // SYNCHRONIZE
                synchronized(target) {
                    if ((description = target.irDesc) == null) {
                        // Built while holding both the read lock and the node's monitor; type_def
                        // and access below enter both again for the same node.
                        Any any = IRUtil._orb(target).create_any();

                        IDLType type = type_def(target);

                        // The ValueMember takes name, repository id, the id of the containing
                        // definition, version, the TypeCode of the just-resolved IDLType, the
                        // IDLType itself and the access, all read at this moment.
                        ValueMemberHelper.insert(any,
                            new ValueMember(
                                target._name, target._repId,
                                IRUtil.getContainerId(target._container),
                                target._version, type.type(), type, access(target)));

                        // Pairs the node's definition kind with the Any that holds the
                        // ValueMember.
                        target.irDesc = description =
                            new Description(IRObjectDelegate.def_kind(target), any);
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

        return description;
    }
}
