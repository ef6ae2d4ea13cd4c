/*
 * Static bodies of the repository's operations, each called with the repository's root node. Each
 * operation locks the repository's RWMutex: the read lock for lookup_id and the admin lookup, the
 * write lock for get_primitive and the create_* methods. Most of them also synchronize on the
 * node, then turn the resulting node into an object reference and narrow it. Exceptions are
 * stashed and rethrown after unlock, with any non-runtime throwable replaced by one shared
 * INTERNAL. get_canonical_typecode rebuilds a TypeCode recursively, preferring the repository's
 * own definitions for named types.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import org.omg.CORBA.ArrayDef;
import org.omg.CORBA.ArrayDefHelper;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.FixedDef;
import org.omg.CORBA.FixedDefHelper;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.PrimitiveDef;
import org.omg.CORBA.PrimitiveDefHelper;
import org.omg.CORBA.PrimitiveKind;
import org.omg.CORBA.SequenceDef;
import org.omg.CORBA.SequenceDefHelper;
import org.omg.CORBA.StringDef;
import org.omg.CORBA.StringDefHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.WstringDef;
import org.omg.CORBA.WstringDefHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

final class RepositoryDelegate {

    /**
     * One shared INTERNAL instance is thrown for every checked exception or Error caught below, so
     * callers see no detail and get the same object each time.
     */
    static final RuntimeException _internalError = new INTERNAL();

    private RepositoryDelegate() {
    }

    /**
     * Finds the contained definition with the given repository id. The read lock lets lookups run
     * alongside each other while excluding holders of the write lock, and the monitor on the node
     * further serializes against code that synchronizes on it.
     */
    static Contained lookup_id(IRRepositoryNode _this, String search_id) {
        Contained t = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);
        m.readLock();
        try {
            synchronized (_this) {
                t = ContainedHelper.narrow(IRUtil.nodeToRef(_this.lookupId(search_id)));

            }
        }
        catch (RuntimeException e) {
            // The exception is kept rather than thrown here so the finally block can release the
            // lock before it propagates.
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return t;
    }

    static TypeCode get_canonical_typecode(IRRepositoryNode _this,
                                           TypeCode tc) {
        // Public entry point: the ORB comes from the node, and the recursion table starts as null,
        // created only when the first struct, exception, union or value is expanded.
        return get_canonical_typecode(_this, IRUtil._orb(_this), tc, null);
    }

    private static TypeCode get_canonical_typecode(IRRepositoryNode _this,
                                                   ORB orb,
                                                   TypeCode tc,
                                                   UnGuardedHashtable hashtable) {
        RuntimeException re = null;
        try {
            int tcKind = tc.kind().value();
            String name;
            IDLType idl;

            switch (tcKind) {
            case TCKind._tk_objref:
            case TCKind._tk_struct:
            case TCKind._tk_union:
            case TCKind._tk_enum:
            case TCKind._tk_alias:
            case TCKind._tk_except:
            case TCKind._tk_value:
            case TCKind._tk_value_box:
            case TCKind._tk_native :
            case TCKind._tk_abstract_interface:
                // For named kinds the repository id decides the result; the three CORBA base ids
                // map to the ORB's built-in object, value and abstract-interface TypeCodes.
                name = tc.id();
                if("IDL:omg.org/CORBA/Object:1.0".equals(name))
                    return orb.get_primitive_tc(TCKind.tk_objref);
                if("IDL:omg.org/CORBA/ValueBase:1.0".equals(name))
                    return orb.get_primitive_tc(TCKind.tk_value);
                if("IDL:omg.org/CORBA/AbstractBase:1.0".equals(name))
                    return orb.get_primitive_tc(TCKind.tk_abstract_interface);
                // If the repository holds a definition with this id, its own TypeCode replaces the
                // input entirely; each such check takes the read lock through lookup_id.
                idl = IDLTypeHelper.narrow(lookup_id(_this, name));
                if(idl != null)
                    return idl.type();
                // Otherwise the TypeCode is rebuilt with every nested type canonicalized in turn.
                switch(tcKind) {
                case TCKind._tk_alias:
                    return orb.create_alias_tc(name, tc.name(),
                                               get_canonical_typecode(_this, orb,
                                                                      tc.content_type(),
                                                                      hashtable));
                case TCKind._tk_struct:
                case TCKind._tk_except:
                    {
                        // The table holds the ids of types currently being expanded on this path,
                        // and seeing one again means the type contains itself. For a struct Node
                        // with a member of type sequence<Node>, expanding the sequence content
                        // reaches Node while its id is still in the table, so a recursive TypeCode
                        // for Node is returned instead of looping forever.
                        if(hashtable == null)
                            hashtable = new UnGuardedHashtable();
                        else
                            if(hashtable.get(name) != null)
                                return orb.create_recursive_tc(name);
                        hashtable.put(name, tc);
                        StructMember[] m = new StructMember[tc.member_count()];
                        for (int i = 0; i < m.length; i++) {
                            m[i] = new StructMember();
                            m[i].name = tc.member_name(i);
                            m[i].type = get_canonical_typecode(_this, orb, tc.member_type(i),
                                                               hashtable);
                        }
                        // Removing the id after the members keeps the table limited to the current
                        // path. A struct with two members of the same struct type therefore
                        // expands both fully instead of treating the second as recursion.
                        hashtable.remove(name);
                        // Exceptions and structs share the member loop and differ only in the
                        // factory call.
                        return (tcKind == TCKind._tk_except)
                            ? orb.create_exception_tc(name, tc.name(), m)
                            : orb.create_struct_tc(name, tc.name(), m);
                    }
                case TCKind._tk_union:
                    {
                        if(hashtable == null)
                            hashtable = new UnGuardedHashtable();
                        else
                            if(hashtable.get(name) != null)
                                return orb.create_recursive_tc(name);
                        hashtable.put(name, tc);
                        UnionMember[] m = new UnionMember[tc.member_count()];
                        for (int i = 0; i < m.length; i++) {
                            m[i] = new UnionMember();
                            m[i].name = tc.member_name(i);
                            m[i].label = tc.member_label(i);
                            m[i].type = get_canonical_typecode(_this, orb, tc.member_type(i),
                                                               hashtable);
                        }
                        hashtable.remove(name);
                        return orb.create_union_tc(name,
                                                   tc.name(),
                                                   get_canonical_typecode(_this, orb,
                                                                          tc.discriminator_type(),
                                                                          hashtable),
                                                   m);
                    }
                case TCKind._tk_value:
                    {
                        if(hashtable == null)
                            hashtable = new UnGuardedHashtable();
                        else
                            if(hashtable.get(name) != null)
                                return orb.create_recursive_tc(name);
                        hashtable.put(name, tc);
                        // Value members also carry their visibility, and the rebuilt value keeps
                        // the input's type modifier and canonicalizes its concrete base type.
                        ValueMember[] m = new ValueMember[tc.member_count()];
                        for (int i = 0; i < m.length; i++) {
                            m[i] = new ValueMember();
                            m[i].name = tc.member_name(i);
                            m[i].access = tc.member_visibility(i);
                            m[i].type = get_canonical_typecode(_this, orb, tc.member_type(i),
                                                               hashtable);
                        }
                        hashtable.remove(name);
                        return orb.create_value_tc(name,
                                                   tc.name(),
                                                   tc.type_modifier(),
                                                   get_canonical_typecode(_this, orb,
                                                                          tc.concrete_base_type(),
                                                                          hashtable),
                                                   m);
                    }
                case TCKind._tk_value_box:
                    return orb.create_value_box_tc(name,
                                                   tc.name(),
                                                   get_canonical_typecode(_this, orb, tc.content_type(),
                                                                          hashtable));
                // Enums, object references, natives and abstract interfaces not found in the
                // repository are returned unchanged.
                default:
                    return tc;
                }

            // Anonymous sequences and arrays keep their length and are rebuilt only so their
            // element type is canonicalized. The current table is passed on, so a struct reached
            // through one still detects recursion.
            case TCKind._tk_sequence:
                return orb.create_sequence_tc (tc.length (),
                                               get_canonical_typecode(_this, orb, tc.content_type(), hashtable));

            case TCKind._tk_array:
                return orb.create_array_tc (tc.length(),
                                            get_canonical_typecode(_this, orb, tc.content_type(), hashtable));

            // Primitive kinds, strings, fixed and any other kind are returned as given.
            default:
                return tc;

            }
        }
        catch(RuntimeException e) {
            re = e;
        }
        catch(Throwable t2) {

            re = _internalError;
        }
        finally {
            // Reached on every exit: a caught exception is rethrown from here, and on success the
            // earlier return already carries the result.
            if (re != null)
                throw re;
        }
        return null;
    }

    /**
     * Returns the repository's definition for a primitive kind, selected by the kind's integer
     * value. Unlike lookup_id, it takes the exclusive write lock.
     */
    static PrimitiveDef get_primitive(IRRepositoryNode _this,
                                      PrimitiveKind kind) {
        PrimitiveDef pr = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);

        m.writeLock();
        try {
            synchronized (_this) {
                pr = PrimitiveDefHelper.narrow(IRUtil.nodeToRef(_this.getPrimitive(kind.value())));
            }
        }

        catch (RuntimeException e) {
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return pr;
    }

    /**
     * Asks the node for a string definition with the given bound and returns a reference to it
     * under the write lock; create_wstring below follows the same steps with getWString.
     */
    static StringDef create_string(IRRepositoryNode _this,
                                   int bound) {
        StringDef pr = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);
        m.writeLock();
        try {
            synchronized (_this) {
                pr = StringDefHelper.narrow(IRUtil.nodeToRef((Node)_this.getString(bound)));
            }
        }

        catch (RuntimeException e) {
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return pr;
    }

    static WstringDef create_wstring(IRRepositoryNode _this,
                                     int bound) {
        WstringDef pr = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);
        m.writeLock();
        try {
            synchronized (_this) {
                pr = WstringDefHelper.narrow(IRUtil.nodeToRef((Node)_this.getWString(bound)));
            }
        }

        catch (RuntimeException e) {
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return pr;
    }

    /**
     * digits and scale are passed through unchanged; no range check happens here.
     */
    static FixedDef create_fixed(IRRepositoryNode _this,
                                 short digits,
                                 short scale) {
        FixedDef pr = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);
        m.writeLock();
        try {
            synchronized (_this) {
                pr = FixedDefHelper.narrow(IRUtil.nodeToRef(_this.getFixed(digits, scale)));
            }
        }

        catch (RuntimeException e) {
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return pr;
    }

    /**
     * The element type arrives as an object reference and is mapped back to the repository's own
     * node with refToNode, then cast to Type, before the sequence node is requested with the given
     * bound.
     */
    static SequenceDef create_sequence(IRRepositoryNode _this,
                                       int bound,
                                       IDLType type) {
        SequenceDef pr = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);
        m.writeLock();
        try {
            synchronized (_this) {
                pr = SequenceDefHelper.narrow(IRUtil.nodeToRef(_this.getSequence((Type)IRUtil.refToNode(_this, type),
                                                                                 bound,
                                                                                 false)));
            }
        }

        catch (RuntimeException e) {
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return pr;
    }

    /**
     * Uses the same conversion of the element type as create_sequence, with the array length in
     * place of the bound.
     */
    static ArrayDef create_array(IRRepositoryNode _this,
                                 int length,
                                 IDLType type) {
        ArrayDef pr = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this);
        m.writeLock();
        try {

            pr = ArrayDefHelper.narrow(IRUtil.nodeToRef(_this.getArray((Type)IRUtil.refToNode(_this, type),
                                                                       length)));
        }

        catch (RuntimeException e) {
            re = e;
        }
        catch (Throwable t2) {
            re = _internalError;
        }
        finally {
            m.unlock();
            if (re != null)
                throw re;
        }
        return pr;
    }

    /**
     * Creates the admin object on first use and caches its reference in __admin_api. The field is
     * read once without a monitor and again inside synchronized(_this). A caller that waited on
     * the monitor therefore reuses the reference set by the first caller instead of activating
     * another servant.
     */
    static IRAdmin get_admin_interface(RepositoryImpl _this) {
        IRAdmin t = null;
        RuntimeException re = null;
        RWMutex m = IRUtil.getMutex(_this._rep);
        m.readLock();
        try {
            if ((t = _this.__admin_api) == null) {
                synchronized (_this) {
                    if ((t = _this.__admin_api) == null) {
                        // The servant is activated on the RootPOA, which assigns its object id,
                        // and id_to_reference turns that id into the reference that is narrowed
                        // and stored.
                        POA piPoa = POAHelper.narrow(_this._orb().resolve_initial_references("RootPOA"));
                        _this.__admin_api = IRAdminHelper.narrow(piPoa.id_to_reference(piPoa.activate_object(new IRAdminImpl(_this._rep))));
                        t = _this.__admin_api;
                    }
                }
            }
        }
        catch(RuntimeException e) {
            re = e;
        }
        catch (InvalidName e) {
            re = _internalError;
        }
        catch (ServantAlreadyActive e) {
            re = _internalError;
        }
        catch (WrongPolicy e) {
            re = _internalError;
        }
        catch (ObjectNotActive e) {
            re = _internalError;
        }
        catch(Throwable t2) {
            re = _internalError;
        }
        finally {
            // Unlock runs before any rethrow, as in the other methods.
            m.unlock();
            if (re != null)
                throw re;
        }
        return t;
    }
}
