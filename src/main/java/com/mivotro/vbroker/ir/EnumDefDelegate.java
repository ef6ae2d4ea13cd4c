/*
 * Serves the enum definition's member names, type code and description, each cached on an
 * IREnumNode and built only when first needed. The getters take the node's read lock from
 * IRUtil.getMutex. They fill a missing cache field inside a block synchronized on the node, with a
 * second null check in that block. The setter takes the write lock, rebuilds the member list and
 * clears the cached type code and description so they are rebuilt on the next read. describe()
 * calls type(), and type() calls members(), so one describe can fill all three caches. Every
 * method replaces a non-runtime Throwable with RepositoryDelegate._internalError and rethrows
 * after unlocking.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.EnumNameNode;
import com.mivotro.vbroker.ir.ast.IREnumNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

final class EnumDefDelegate {

    //This class implements a set of static methods which are used by the
    //Repository Java Implementation classes. These methods implement the
    //accessor methods of the Java Implementation class.

    private EnumDefDelegate() {
    }

    // Attribute accessors specific to EnumDef
    static String[] members(IREnumNode _node) {
        // The unlock sits in finally, so the lock is released on every path, including the rethrow
        // of a caught error.
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        try {
            // The first check skips the monitor once the array is cached; the second check inside
            // the block keeps two threads that both saw null from building it twice.
            if (_node.irMembers == null) {
                synchronized(_node) {
                    if (_node.irMembers == null) {
                        // Fill the array before publishing it on the node
                        String[] names = new String[_node._memberNames.size()];
                        // copyInto keeps the Vector's order, so the array lists names in the order
                        // they were added; an empty Vector gives an empty array, not null.
                        _node._memberNames.copyInto(names);
                        _node.irMembers = names;
                    }
                }
            }
            // The cached array itself is returned, so every caller and type() share the same
            // instance.
            return _node.irMembers;
        } catch (RuntimeException re) {
            internalError = re;
        } catch (Throwable t) {
            // The throw in finally takes the place of this return, so the caller gets the internal
            // error, never null.
            internalError = RepositoryDelegate._internalError;
            return null;
        } finally {
            internalMutex.unlock();
            if (internalError != null) {
                throw internalError;
            }
        }
        // Only a caught RuntimeException gets past the try, and finally has already rethrown it by
        // then, so this return does not complete.
        return null;
    }

    static void members(IREnumNode _node, String[] members) {
        // The repository node supplies the primitive long type code that every member is given
        // below.
        IRRepositoryNode repository = (IRRepositoryNode)_node._repository;
        RWMutex internalMutex = IRUtil.getMutex(_node);
        // Unlike the getters, this method takes the write lock for the whole rebuild.
        internalMutex.writeLock();
        RuntimeException internalError = null;
        try {
            synchronized(_node) {
                // The previous names are discarded rather than merged, and the new Vector is sized
                // to the incoming count, for example 3 for three names.
                _node._memberNames = new Vector(members.length);
                for (int i = 0; i < members.length; i++) {
                    // The null test comes first, so trim() is never called on null; a blank or
                    // whitespace-only name is reported through the node's error method with the
                    // noName key.
                    if (members[i] == null || members[i].trim().equals("")) {
                        _node.error("Comp.IR.noName", new Object[0]);
                    }
                    _node.addMember(repository.getPrimitive(TCKind._tk_long),
                                    members[i]);
                    // Each name is also defined in the enclosing container, and locking that
                    // container keeps concurrent definitions there from interleaving.
                    synchronized (_node._container) {
                        // 26 is the node kind of an enum member name
                        EnumNameNode en = (EnumNameNode)
                            _node._container.define(26,
                                                     members[i], "", "", "");
                        // Links the new name node back to this enum.
                        en._definingEnum = _node;
                    }
                }
                // Drops the spare capacity once all names are in.
                _node._memberNames.trimToSize();
                // The caller's array is stored as is, so members() later returns that same array
                // object.
                _node.irMembers = members;
                // Clearing both caches makes the next type() and describe() rebuild from the new
                // names.
                _node.irTypeCode = null;
                _node.irDesc = null;
            }
        } catch (RuntimeException re) {
            internalError = re;
        } catch (Throwable t) {
            // This branch has no return, so the thrown object comes from finally.
            internalError = RepositoryDelegate._internalError;
        } finally {
            internalMutex.unlock();
            if (internalError != null) {
                throw internalError;
            }
        }
    }

    // Methods specific to EnumDef
    static Description describe(IREnumNode _node) {
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        try {
            // Building the description calls type(), which may in turn fill the members cache, so
            // the first describe can populate all three fields.
            if (_node.irDesc == null) {
                synchronized(_node) {
                    if (_node.irDesc == null) {
                        _node.irDesc =
                            ContainedDelegate.describe(_node,
                                                       IRUtil._orb(_node).
                                                           create_any(),
                                                       type(_node));
                    }
                }
            }
            return _node.irDesc;
        } catch (RuntimeException re) {
            internalError = re;
        } catch (Throwable t) {
            internalError = RepositoryDelegate._internalError;
            return null;
        } finally {
            internalMutex.unlock();
            if (internalError != null) {
                throw internalError;
            }
        }
        return null;
    }

    static TypeCode type(IREnumNode _node) {
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        try {
            if (_node.irTypeCode == null) {
                synchronized(_node) {
                    if (_node.irTypeCode == null) {
                        // members(_node) supplies the names in their stored order, and
                        // create_enum_tc takes them as the enumerator list of the new type code.
                        _node.irTypeCode =
                            IRUtil._orb(_node).create_enum_tc(_node._repId,
                                                              _node._name,
                                                              members(_node));
                    }
                }
            }
            return _node.irTypeCode;
        } catch (RuntimeException re) {
            internalError = re;
        } catch (Throwable t) {
            internalError = RepositoryDelegate._internalError;
            return null;
        } finally {
            internalMutex.unlock();
            if (internalError != null) {
                throw internalError;
            }
        }
        return null;
    }
}
