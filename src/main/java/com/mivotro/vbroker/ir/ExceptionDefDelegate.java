/*
 * Serves an exception definition's members, type code and description, each cached on an
 * IRExceptionNode and built when first read. The getters work under the node's read lock. Member
 * data comes from FieldDefDelegate. type() builds the exception type code from members(), and
 * describe() packs that type code with the name, id, container id and version into an Any. Setting
 * members rewrites the fields through FieldDefDelegate and clears the cached type code and
 * description so the next read rebuilds them. Non-runtime failures surface as
 * RepositoryDelegate._internalError, which is rethrown after the lock is released.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRExceptionNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ExceptionDescription;
import org.omg.CORBA.ExceptionDescriptionHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

final class ExceptionDefDelegate {

    //This class implements a set of static methods which are used by the
    //Repository Java Implementation classes. These methods implement the
    //accessor methods of the Java Implementation class.

    private ExceptionDefDelegate() {
    }

    // Inherited accessors

    static TypeCode type(IRExceptionNode _node) {
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        // code carries the result even when nothing is cached, as in the recursive branch below.
        TypeCode code = null;
        try {
            if ((code = _node.irTypeCode) == null) {
                synchronized(_node) {
                    if ((code = _node.irTypeCode) == null) {
                        // Two threads may both call findClass here, but Class.forName returns the
                        // same Class object, so both lock the same monitor.
                        if (typeCodeClass == null) {
                            typeCodeClass =
                                findClass("org.omg.CORBA.TypeCode");
                        }
                        // Every exception node locks this shared monitor, so only one exception
                        // type code is built at a time across the repository.
                        synchronized(typeCodeClass) {
                            ORB orb = IRUtil._orb(_node);
                            // Checked again under the shared lock, since another thread may have
                            // finished this node while this one waited.
                            if ((code = _node.irTypeCode) == null) {
                                // If type() re-enters for this node on the same thread while its
                                // type code is being built, the thread gets a recursive type code
                                // for the repository id instead of starting another build.
                                if (_node.irTypeCodeIniting) {
                                    // Recursive reference while the type code
                                    // is being built; not cached on the node
                                    code =
                                        orb.create_recursive_tc(_node._repId);
                                } else {
                                    _node.irTypeCodeIniting = true;
                                    try {
                                        _node.irTypeCode = code =
                                            orb.create_exception_tc(_node._repId,
                                                                    _node._name,
                                                                    members(_node));
                                    } finally {
                                        // Resetting the flag in finally keeps a failed build from
                                        // making every later call return a recursive type code.
                                        _node.irTypeCodeIniting = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return code;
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

    // Attribute accessors specific to ExceptionDef
    static Class typeCodeClass;

    static StructMember[] members(IRExceptionNode _node) {
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        try {
            if (_node.irMembers == null) {
                synchronized(_node) {
                    if (_node.irMembers == null) {
                        // FieldDefDelegate builds the StructMember array from the node's field
                        // definitions.
                        _node.irMembers =
                            FieldDefDelegate.members(_node);
                    }
                }
            }
            return _node.irMembers;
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

    static void members(IRExceptionNode _node, StructMember[] members) {
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        try {
            synchronized(_node) {
                // The fields are rewritten first, and an exception thrown there skips the cache
                // updates that follow.
                FieldDefDelegate.members(_node, members);
                // The caller's array is stored as is and returned by later members() calls.
                _node.irMembers = members;
                // Clearing both caches makes the next type() and describe() rebuild from the new
                // members.
                _node.irTypeCode = null;
                _node.irDesc = null;
            }
        } catch (RuntimeException re) {
            internalError = re;
        } catch (Throwable t) {
            internalError = RepositoryDelegate._internalError;
        } finally {
            internalMutex.unlock();
            if (internalError != null) {
                throw internalError;
            }
        }
    }

    // Methods specific to ExceptionDef
    static Description describe(IRExceptionNode _node) {
        RWMutex internalMutex = IRUtil.getMutex(_node);
        internalMutex.readLock();
        RuntimeException internalError = null;
        try {
            if (_node.irDesc == null) {
                synchronized(_node) {
                    if (_node.irDesc == null) {
                        Any any = IRUtil._orb(_node).create_any();
                        // type(_node) may build the members and the type code as a side effect, so
                        // the first describe fills every cache.
                        ExceptionDescriptionHelper.insert(any,
                                                          new ExceptionDescription(_node._name,
                            _node._repId,
                            IRUtil.getContainerId(_node._container),
                            _node._version, type(_node)));
                        // def_kind tags the description with the definition kind, which tells a
                        // reader what the Any holds.
                        _node.irDesc =
                            new Description(IRObjectDelegate.def_kind(_node),
                                            any);
                    }
                }
            }
            return _node.irDesc;
        } catch (RuntimeException re) {
            internalError = re;
        } catch (Throwable t) {
            internalError = RepositoryDelegate._internalError;
        } finally {
            internalMutex.unlock();
            if (internalError != null) {
                throw internalError;
            }
        }
        // Reached only after a caught exception, which finally has already rethrown, so this
        // return does not complete.
        return _node.irDesc;
    }

    /**
     * A missing class becomes NoClassDefFoundError, which needs no throws clause; inside type() it
     * is turned into the internal error.
     */
    static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

}
