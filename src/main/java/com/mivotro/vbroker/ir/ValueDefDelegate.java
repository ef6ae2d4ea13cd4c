/*
 * Implements the interface repository's value-type definition operations as static methods over an
 * IRValueNode, translating between the node's own fields and CORBA repository references. Getters
 * build their result from node fields once, under a double-checked test, and keep it in an
 * ir-prefixed cache field on the node; setters convert the caller's references back to nodes
 * through IRUtil.refToNode, rewrite the node fields and refresh or clear the matching caches.
 * Every method takes the node's RWMutex from IRUtil.getMutex before any monitor, and type() then
 * locks TypeCode.class before the node. Most methods save a failure and rethrow it only after
 * unlocking, with non-runtime throwables replaced by RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;

import java.util.Vector;

import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Initializer;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.ValueDefPackage.FullValueDescription;
import org.omg.CORBA.ValueDescription;
import org.omg.CORBA.ValueDescriptionHelper;
import org.omg.CORBA.ValueMember;

/**
 * Holds only static operations that take the value node as their first argument; the private
 * constructor at the end keeps the class from being instantiated.
 */
final class ValueDefDelegate
{
    /**
     * Creates a value member inside this value by defining a new child node, turning it into a
     * repository reference and narrowing it to ValueMemberDef. Access and type are then set
     * through that reference rather than on the node, and the reference is returned.
     */
    static org.omg.CORBA.ValueMemberDef create_value_member(com.mivotro.vbroker.ir.ast.IRValueNode _this, java.lang.String id, java.lang.String name, java.lang.String version, org.omg.CORBA.IDLType type, short access)
    {
        org.omg.CORBA.ValueMemberDef member = null;
        // A failure is kept here and thrown only from the finally block, after the mutex is
        // released, so no exception path leaves the lock held.
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        // This is the only method in the class that takes the write lock, since define adds a new
        // contained node to the value.
        mutex.writeLock();
        try
        {
            synchronized(_this) {
                // 22 is the value member definition kind
                member = org.omg.CORBA.ValueMemberDefHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef(_this.define(22, name, id, version, null)));
                // Access and type are set only after define succeeds, because they need the
                // narrowed member reference; a failure here still unlocks before being rethrown.
                member.access(access);
                member.type_def(type);
            }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            // Checked exceptions and errors are swapped for the shared internal error so callers
            // see only runtime exceptions.
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return member;
    }

    /**
     * Returns the concrete base value as a ValueDef, narrowing the reference made from
     * _concreteBase on first use and keeping it in irBase.
     */
    static org.omg.CORBA.ValueDef base_value(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.ValueDef ret = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            // The first test runs without the node monitor so cache hits skip synchronization; the
            // test is repeated inside because another thread may have filled irBase in the
            // meantime.
            if((ret = _this.irBase) == null)
                synchronized(_this) {
                    if((ret = _this.irBase) == null)
                        _this.irBase = ret = org.omg.CORBA.ValueDefHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef(_this._concreteBase));
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Replaces the concrete base value with the node that val refers to, or clears it when val is
     * null, then stores val itself as the cached reference.
     */
    static void base_value(com.mivotro.vbroker.ir.ast.IRValueNode _this, org.omg.CORBA.ValueDef val)
    {
        com.mivotro.vbroker.ir.ast.IRRepositoryNode repos = (com.mivotro.vbroker.ir.ast.IRRepositoryNode)_this._repository;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            synchronized(_this) {
                // The old concrete base is taken out of _bases before the new one is set, so the
                // general base list does not keep the replaced value.
                if(_this._concreteBase != null)
                    _this._bases.remove(_this._concreteBase);
                if(val != null)
                    _this.setConcreteBase((com.mivotro.vbroker.compiler.ast.ValueNode)com.mivotro.vbroker.ir.IRUtil.refToNode(repos, val));
                else
                    _this._concreteBase = null;
                _this.cache();
                // irBase is assigned after cache() so the next getter call returns the caller's
                // reference without converting it again.
                _this.irBase = val;
            }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
    }

    /**
     * Builds the abstract base values as ValueDef references, one per entry of _abstractBases in
     * the same order; an empty vector gives a zero-length array, which is cached like any other.
     */
    static org.omg.CORBA.ValueDef[] abstract_base_values(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.ValueDef ret[] = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irAbstractBases) == null)
                synchronized(_this) {
                    if((ret = _this.irAbstractBases) == null)
                    {
                        // The array length comes from the vector size, so each element is filled
                        // by the loop before the array is published through irAbstractBases.
                        ret = new org.omg.CORBA.ValueDef[_this._abstractBases.size()];
                        for(int i = 0; i < ret.length; i++)
                            ret[i] = org.omg.CORBA.ValueDefHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef((com.mivotro.vbroker.compiler.ast.ValueNode)_this._abstractBases.elementAt(i)));

                        _this.irAbstractBases = ret;
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Replaces the list of abstract base values with the nodes that val refers to, in val's order,
     * and resets the caches that depend on that list.
     */
    static void abstract_base_values(com.mivotro.vbroker.ir.ast.IRValueNode _this, org.omg.CORBA.ValueDef val[])
    {
        com.mivotro.vbroker.ir.ast.IRRepositoryNode repos = (com.mivotro.vbroker.ir.ast.IRRepositoryNode)_this._repository;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            synchronized(_this) {
                // Every current abstract base is removed from _bases first, so bases dropped by
                // the new list do not remain there.
                int cnt = _this._abstractBases.size();
                for(int i = 0; i < cnt; i++)
                    _this._bases.remove(_this._abstractBases.elementAt(i));
                // The new vector is sized to val.length, and trimToSize after the adds drops any
                // spare capacity.
                _this._abstractBases = new Vector(val.length);
                for(int i = 0; i < val.length; i++)
                    _this.addAbstractBase((com.mivotro.vbroker.compiler.ast.ValueNode)com.mivotro.vbroker.ir.IRUtil.refToNode(repos, val[i]));
                _this._abstractBases.trimToSize();
                _this.cache();
                _this.irAbstractBases = val;
                // irIds holds the repository id strings derived from _abstractBases, so it is
                // cleared and abstract_base_values_ids rebuilds it from the new list.
                _this.irIds = null;
            }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
    }

    static org.omg.CORBA.InterfaceDef[] supported_interfaces(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.InterfaceDef ret[] = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irSupportedInterfaces) == null)
                synchronized(_this) {
                    if((ret = _this.irSupportedInterfaces) == null)
                    {
                        // supportedLen is 0 or 1, and it is also the offset at which the abstract
                        // interfaces start in the result.
                        int supportedLen = _this._supportedInterface != null ? 1 : 0;
                        int abstractLen = _this._abstractInterfaces.size();
                        ret = new org.omg.CORBA.InterfaceDef[supportedLen + abstractLen];
                        if(supportedLen > 0)
                            ret[0] = org.omg.CORBA.InterfaceDefHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef(_this._supportedInterface));
                        for(int i = 0; i < abstractLen; i++)
                            ret[supportedLen + i] = org.omg.CORBA.InterfaceDefHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef((com.mivotro.vbroker.compiler.ast.InterfaceNode)_this._abstractInterfaces.elementAt(i)));

                        _this.irSupportedInterfaces = ret;
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Splits val into at most one concrete supported interface and a list of abstract interfaces,
     * replaces both on the node and clears the cached id list.
     */
    static void supported_interfaces(com.mivotro.vbroker.ir.ast.IRValueNode _this, org.omg.CORBA.InterfaceDef val[])
    {
        com.mivotro.vbroker.ir.ast.IRRepositoryNode repos = (com.mivotro.vbroker.ir.ast.IRRepositoryNode)_this._repository;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            synchronized(_this) {
                // All references are converted to nodes before any node field changes, so the
                // node's _abstract flag can be read to classify the first entry.
                com.mivotro.vbroker.ir.ast.IRInterfaceNode interfaces[] = new com.mivotro.vbroker.ir.ast.IRInterfaceNode[val.length];
                for(int i = 0; i < interfaces.length; i++)
                    interfaces[i] = (com.mivotro.vbroker.ir.ast.IRInterfaceNode)com.mivotro.vbroker.ir.IRUtil.refToNode(repos, val[i]);

                // a leading non-abstract interface is the concrete supported one
                int supportedLen = interfaces.length <= 0 || interfaces[0]._abstract ? 0 : 1;
                // For example, val holding a non-abstract C followed by A1 and A2 gives
                // supportedLen 1 and abstractLen 2; an empty val or an abstract first entry gives
                // supportedLen 0, and every entry goes to the abstract list.
                int abstractLen = interfaces.length - supportedLen;
                // The previous supported interface and all previous abstract interfaces are
                // removed from _bases before the new ones are added.
                if(_this._supportedInterface != null)
                    _this._bases.remove(_this._supportedInterface);
                if(supportedLen > 0)
                    _this.setSupportedInterface(interfaces[0]);
                else
                    _this._supportedInterface = null;
                int cnt = _this._abstractInterfaces.size();
                for(int i = 0; i < cnt; i++)
                    _this._bases.remove(_this._abstractInterfaces.elementAt(i));

                _this._abstractInterfaces = new Vector(abstractLen);
                for(int i = 0; i < abstractLen; i++)
                    _this.addAbstractInterface(interfaces[supportedLen + i]);

                _this._abstractInterfaces.trimToSize();
                _this.cache();
                // The caller's array is cached as given, and irInterfaceIds is cleared so
                // supported_interfaces_ids rebuilds it from the new node fields.
                _this.irSupportedInterfaces = val;
                _this.irInterfaceIds = null;
            }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
    }

    /**
     * Rebuilds the Initializer array from three parallel vectors: _initNames holds one name per
     * initializer, and _initParamTypes and _initParamNames hold one inner vector per initializer
     * with the type nodes and parameter names in matching order.
     */
    static org.omg.CORBA.Initializer[] initializers(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.Initializer ret[] = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irInitializers) == null)
                synchronized(_this) {
                    if((ret = _this.irInitializers) == null)
                    {
                        // The count is taken from _initParamTypes, and index i is read from all
                        // three vectors, so the vectors must keep equal lengths; the setter below
                        // builds them together to keep that rule.
                        ret = new org.omg.CORBA.Initializer[_this._initParamTypes.size()];
                        for(int i = 0; i < ret.length; i++)
                        {
                            ret[i] = new Initializer();
                            ret[i].name = (java.lang.String)_this._initNames.elementAt(i);
                            java.util.Vector types = (java.util.Vector)_this._initParamTypes.elementAt(i);
                            java.util.Vector names = (java.util.Vector)_this._initParamNames.elementAt(i);
                            org.omg.CORBA.StructMember members[] = new org.omg.CORBA.StructMember[types.size()];
                            for(int j = 0; j < members.length; j++)
                            {
                                members[j] = new StructMember();
                                members[j].name = (java.lang.String)names.elementAt(j);
                                // Each parameter's type node becomes an IDLType reference, and the
                                // TypeCode is then read from that reference, so both fields of the
                                // StructMember describe the same type.
                                members[j].type_def = IDLTypeHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef((com.mivotro.vbroker.compiler.ast.Node)types.elementAt(j)));
                                members[j].type = members[j].type_def.type();
                            }

                            ret[i].members = members;
                        }

                        _this.irInitializers = ret;
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Replaces the three initializer vectors with new ones built from val and caches val as given.
     * Only each member's type_def is converted to a node, so the TypeCode field of the incoming
     * members is not stored.
     */
    static void initializers(com.mivotro.vbroker.ir.ast.IRValueNode _this, org.omg.CORBA.Initializer val[])
    {
        com.mivotro.vbroker.ir.ast.IRRepositoryNode repos = (com.mivotro.vbroker.ir.ast.IRRepositoryNode)_this._repository;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            synchronized(_this) {
                // Fresh vectors are created rather than the old ones being cleared, so the three
                // lists are rebuilt together at the same length.
                _this._initNames = new Vector(val.length);
                _this._initParamTypes = new Vector(val.length);
                _this._initParamNames = new Vector(val.length);
                for(int i = 0; i < val.length; i++)
                {
                    _this._initNames.addElement(val[i].name);
                    java.util.Vector types = new Vector(val[i].members.length);
                    java.util.Vector names = new Vector(val[i].members.length);
                    for(int j = 0; j < val[i].members.length; j++)
                    {
                        names.addElement(val[i].members[j].name);
                        // refToNode resolves the IDLType reference to its node in this repository,
                        // which is what the getter later turns back into a reference.
                        types.addElement(com.mivotro.vbroker.ir.IRUtil.refToNode(repos, val[i].members[j].type_def));
                    }

                    _this._initParamTypes.addElement(types);
                    _this._initParamNames.addElement(names);
                }

                _this._initNames.trimToSize();
                _this._initParamTypes.trimToSize();
                _this._initParamNames.trimToSize();
                // Caching val lets the next getter call return the caller's array instead of
                // rebuilding it.
                _this.irInitializers = val;
            }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
    }

    /**
     * Returns the abstract flag, caching it as a Boolean in irAbstract, where null means not yet
     * computed.
     */
    static boolean is_abstract(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        java.lang.Boolean ret = null;
        com.mivotro.vbroker.util.RWMutex rwmutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        rwmutex.readLock();
        if((ret = _this.irAbstract) == null)
            synchronized(_this) {
                if((ret = _this.irAbstract) == null)
                    _this.irAbstract = ret = new Boolean(_this._abstract);
            }
        rwmutex.unlock();
        return ret.booleanValue();
    }

    /**
     * Updates the node field and its cached Boolean together under the node monitor, so the getter
     * returns the new value without recomputing it.
     */
    static void is_abstract(com.mivotro.vbroker.ir.ast.IRValueNode _this, boolean val)
    {
        com.mivotro.vbroker.util.RWMutex rwmutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        rwmutex.readLock();
        synchronized(_this) {
            _this._abstract = val;
            _this.irAbstract = new Boolean(val);
        }
        rwmutex.unlock();
    }

    /**
     * Returns the custom flag, cached in irCustom the same way as the abstract flag.
     */
    static boolean is_custom(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        java.lang.Boolean ret = null;
        com.mivotro.vbroker.util.RWMutex rwmutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        rwmutex.readLock();
        if((ret = _this.irCustom) == null)
            synchronized(_this) {
                if((ret = _this.irCustom) == null)
                    _this.irCustom = ret = new Boolean(_this._custom);
            }
        rwmutex.unlock();
        return ret.booleanValue();
    }

    /**
     * Sets the custom flag and its cached Boolean together under the node monitor.
     */
    static void is_custom(com.mivotro.vbroker.ir.ast.IRValueNode _this, boolean val)
    {
        com.mivotro.vbroker.util.RWMutex rwmutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        rwmutex.readLock();
        synchronized(_this) {
            _this._custom = val;
            _this.irCustom = new Boolean(val);
        }
        rwmutex.unlock();
    }

    /**
     * Returns the truncatable flag, cached in the field irTrancatable.
     */
    static boolean is_truncatable(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        java.lang.Boolean ret = null;
        com.mivotro.vbroker.util.RWMutex rwmutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        rwmutex.readLock();
        if((ret = _this.irTrancatable) == null)
            synchronized(_this) {
                if((ret = _this.irTrancatable) == null)
                    _this.irTrancatable = ret = new Boolean(_this._truncatable);
            }
        rwmutex.unlock();
        return ret.booleanValue();
    }

    /**
     * Sets the truncatable flag and refreshes irTrancatable so the getter returns the new value.
     */
    static void is_truncatable(com.mivotro.vbroker.ir.ast.IRValueNode _this, boolean val)
    {
        com.mivotro.vbroker.util.RWMutex rwmutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        rwmutex.readLock();
        synchronized(_this) {
            _this._truncatable = val;
            _this.irTrancatable = new Boolean(val);
        }
        rwmutex.unlock();
    }

    /**
     * Decides whether this value type is or inherits from the type with the given repository id.
     * The checks run in order: the value's own id or the ValueBase id, then the concrete base,
     * then each abstract base, then each supported interface, and the first match returns true.
     * For example, if V has concrete base B and B derives from C, then is_a on V with C's id fails
     * the first test and succeeds through base_value(V).is_a.
     */
    static boolean is_a(com.mivotro.vbroker.ir.ast.IRValueNode _this, java.lang.String id)
    {
        boolean ret = false;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            synchronized(_this) {
                // The ValueBase id matches every value type here, whatever its bases are.
                if(!id.equals(_this._repId) && !id.equals("IDL:omg.org/CORBA/ValueBase:1.0")) {
                    // The concrete base is asked only when _concreteBase is set; when its is_a
                    // returns true, the else branch below sets the result.
                    if(_this._concreteBase == null || !base_value(_this).is_a(id))
                    {
                        // These helper getters run while this thread already holds the node
                        // monitor; Java monitors are reentrant, so their own synchronized blocks
                        // do not block it.
                        org.omg.CORBA.ValueDef abstractBases[] = abstract_base_values(_this);
                        // The !ret test in the loop condition stops the scan at the first base
                        // that matches.
                        for(int i = 0; !ret && i < abstractBases.length; i++)
                            if(abstractBases[i].is_a(id))
                                ret = true;

                        if(!ret)
                        {
                            // Supported interfaces are checked only when no base matched.
                            org.omg.CORBA.InterfaceDef interfaces[] = supported_interfaces(_this);
                            for(int i = 0; !ret && i < interfaces.length; i++)
                                if(interfaces[i].is_a(id))
                                    ret = true;

                        }
                    } else
                    {
                        ret = true;
                    }
                } else
                {
                    ret = true;
                }
            }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Builds the full description of this value and keeps it in irFullDesc. Operations and
     * attributes come from InheritableDefDelegate, while members, initializers, id lists and the
     * TypeCode come from the other methods of this class, each of which uses its own cache.
     */
    static org.omg.CORBA.ValueDefPackage.FullValueDescription describe_value(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.ValueDefPackage.FullValueDescription ret = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irFullDesc) == null)
                synchronized(_this) {
                    if((ret = _this.irFullDesc) == null)
                    {
                        // The node is turned into a repository reference and narrowed to Container
                        // because the InheritableDefDelegate operations take a Container.
                        org.omg.CORBA.Container impl = org.omg.CORBA.ContainerHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef(_this));
                        org.omg.CORBA.OperationDescription op[] = InheritableDefDelegate.describe_operations(impl);
                        org.omg.CORBA.AttributeDescription att[] = InheritableDefDelegate.describe_attributes(impl);
                        org.omg.CORBA.ValueMember va[] = describe_value_members(_this);
                        // The base value id is the empty string when there is no concrete base.
                        _this.irFullDesc = ret = new FullValueDescription(_this._name, _this._repId, _this._abstract, _this._custom, com.mivotro.vbroker.ir.IRUtil.getContainerId(_this._container), _this._version, op, att, va, initializers(_this), supported_interfaces_ids(_this), abstract_base_values_ids(_this), _this._truncatable, _this._concreteBase != null ? _this._concreteBase._repId : "", type(_this));
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Lists the repository ids of the supported interfaces in the same order as
     * supported_interfaces, concrete first; the supported_interfaces setter clears this cache.
     */
    static java.lang.String[] supported_interfaces_ids(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        java.lang.String ret[] = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irInterfaceIds) == null)
                synchronized(_this) {
                    if((ret = _this.irInterfaceIds) == null)
                    {
                        // As in supported_interfaces, supportedLen is the start offset of the
                        // abstract entries, so the two arrays line up index by index.
                        int supportedLen = _this._supportedInterface != null ? 1 : 0;
                        int abstractLen = _this._abstractInterfaces.size();
                        ret = new java.lang.String[supportedLen + abstractLen];
                        if(supportedLen > 0)
                            ret[0] = _this._supportedInterface._repId;
                        for(int i = 0; i < abstractLen; i++)
                            ret[supportedLen + i] = ((com.mivotro.vbroker.compiler.ast.InterfaceNode)_this._abstractInterfaces.elementAt(i))._repId;

                        _this.irInterfaceIds = ret;
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Lists the repository ids of the abstract base values in _abstractBases order, cached in
     * irIds, which the abstract_base_values setter clears.
     */
    static java.lang.String[] abstract_base_values_ids(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        java.lang.String ret[] = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irIds) == null)
                synchronized(_this) {
                    if((ret = _this.irIds) == null)
                    {
                        ret = new java.lang.String[_this._abstractBases.size()];
                        for(int i = 0; i < ret.length; i++)
                            ret[i] = ((com.mivotro.vbroker.compiler.ast.ValueNode)_this._abstractBases.elementAt(i))._repId;

                        _this.irIds = ret;
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Collects this value's member definitions through find and describes each one as a
     * ValueMember, caching the array in irMembers.
     */
    static org.omg.CORBA.ValueMember[] describe_value_members(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.ValueMember ret[] = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irMembers) == null)
                synchronized(_this) {
                    if((ret = _this.irMembers) == null)
                    {
                        // 22 is the value member definition kind
                        java.util.Vector members = _this.find(null, 0, 22, true);
                        ret = new org.omg.CORBA.ValueMember[members.size()];
                        for(int i = 0; i < ret.length; i++)
                        {
                            com.mivotro.vbroker.ir.ast.IRValueMemberNode member = (com.mivotro.vbroker.ir.ast.IRValueMemberNode)members.elementAt(i);
                            ret[i] = new ValueMember();
                            ret[i].name = member._name;
                            ret[i].id = member._repId;
                            // defined_in is set to this value's own repository id for every member
                            // found.
                            ret[i].defined_in = _this._repId;
                            ret[i].version = member._version;
                            ret[i].type_def = IDLTypeHelper.narrow(com.mivotro.vbroker.ir.IRUtil.nodeToRef((com.mivotro.vbroker.compiler.ast.Node)member._type));
                            // The TypeCode is read from the narrowed type_def reference, so
                            // building members may call type() on other definitions, this value's
                            // own type among them.
                            ret[i].type = ret[i].type_def.type();
                            // The CORBA access codes are 1 for a public member and 0 for a private
                            // one.
                            ret[i].access = member._public ? (short)1 : 0;
                        }

                        _this.irMembers = ret;
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Builds this value's TypeCode once and caches it in irTypeCode. irTypeCodeIniting marks a
     * build in progress: if the same thread reaches this method again for this node during the
     * build, for example through a member whose type refers back to this value, it gets a
     * recursive TypeCode by repository id instead of recursing without end.
     */
    static org.omg.CORBA.TypeCode type(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.TypeCode ret = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            // The class lock is taken before the node's: the base value's type code is built
            // inside it, so no thread may hold a node while it waits for the class lock.
            if((ret = _this.irTypeCode) == null)
                synchronized(org.omg.CORBA.TypeCode.class) {
                    // The cache is tested again under the class lock because another thread may
                    // have built the TypeCode while this one waited.
                    if((ret = _this.irTypeCode) == null)
                        synchronized(_this) {
                            // The ORB is fetched before the last test and serves both the
                            // recursive placeholder and the full build.
                            org.omg.CORBA.ORB orb = com.mivotro.vbroker.ir.IRUtil._orb(_this);
                            if((ret = _this.irTypeCode) == null)
                            {
                                // a value type reached again while its own type code is being built
                                if(_this.irTypeCodeIniting)
                                {
                                    // The recursive TypeCode is returned but not stored, so the
                                    // outer build still finishes and caches the complete TypeCode.
                                    ret = orb.create_recursive_tc(_this._repId);
                                } else
                                {
                                    // The flag is set before members and the base type are read,
                                    // because either of them can lead back to this node's type().
                                    _this.irTypeCodeIniting = true;
                                    try
                                    {
                                    org.omg.CORBA.ValueMember members[] = describe_value_members(_this);
                                    // The value modifier follows the CORBA codes, with abstract 2,
                                    // custom 1, truncatable 3 and none 0, and the first true flag
                                    // wins. For example, a value that is both abstract and custom
                                    // gets 2, and one that is only truncatable gets 3.
                                    int mod = 0;
                                    if(_this._abstract)
                                        mod = 2;
                                    else
                                    if(_this._custom)
                                        mod = 1;
                                    else
                                    if(_this._truncatable)
                                        mod = 3;
                                    org.omg.CORBA.TypeCode tc = null;
                                    // The concrete base's TypeCode comes from its own ValueDef;
                                    // without a base, the primitive tk_null TypeCode stands for no
                                    // base.
                                    if(_this._concreteBase != null)
                                        tc = base_value(_this).type();
                                    else
                                        tc = orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_null);
                                    // irTypeCode is assigned only when create_value_tc returns, so
                                    // a failed build leaves the cache empty and the next call
                                    // tries again.
                                    _this.irTypeCode = ret = orb.create_value_tc(_this._repId, _this._name, (short)mod, tc, members);
                                    }
                                    finally
                                    {
                                    // The in-progress flag is cleared even if create_value_tc or
                                    // describe_value_members throws.
                                    _this.irTypeCodeIniting = false;
                                    }
                                }
                            }
                        }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    /**
     * Builds the short description of this value, with no operations, attributes, members or
     * initializers, inserts it into an Any and pairs it with the node's definition kind, caching
     * the result in irDesc.
     */
    static org.omg.CORBA.ContainedPackage.Description describe(com.mivotro.vbroker.ir.ast.IRValueNode _this)
    {
        org.omg.CORBA.ContainedPackage.Description ret = null;
        java.lang.RuntimeException rex = null;
        com.mivotro.vbroker.util.RWMutex mutex = com.mivotro.vbroker.ir.IRUtil.getMutex(_this);
        mutex.readLock();
        try
        {
            if((ret = _this.irDesc) == null)
                synchronized(_this) {
                    if((ret = _this.irDesc) == null)
                    {
                        // The Any comes from the node's ORB and is filled by
                        // ValueDescriptionHelper.insert, so it carries the ValueDescription
                        // TypeCode.
                        org.omg.CORBA.Any any = com.mivotro.vbroker.ir.IRUtil._orb(_this).create_any();
                        ValueDescriptionHelper.insert(any, new ValueDescription(_this._name, _this._repId, _this._abstract, _this._custom, com.mivotro.vbroker.ir.IRUtil.getContainerId(_this._container), _this._version, supported_interfaces_ids(_this), abstract_base_values_ids(_this), _this._truncatable, _this._concreteBase != null ? _this._concreteBase._repId : ""));
                        // The definition kind is taken from IRObjectDelegate.def_kind for this
                        // node, and the Description is cached only after the Any is fully built.
                        _this.irDesc = ret = new Description(com.mivotro.vbroker.ir.IRObjectDelegate.def_kind(_this), any);
                    }
                }
        }
        catch(java.lang.RuntimeException ex)
        {
            rex = ex;
        }
        catch(java.lang.Throwable ex)
        {
            rex = com.mivotro.vbroker.ir.RepositoryDelegate._internalError;
        }
        finally {
            mutex.unlock();
            if(rex != null)
                throw rex;
        }
        return ret;
    }

    private ValueDefDelegate()
    {
    }
}
