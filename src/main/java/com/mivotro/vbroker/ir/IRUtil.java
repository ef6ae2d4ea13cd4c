/*
 * Connects repository AST nodes to CORBA. It converts nodes to object references and back,
 * converts Any values to and from plain Java objects according to an IDL type, and finds a node's
 * ORB and its repository's reader/writer lock. Each definition kind has its own POA in
 * IRRepositoryNode.POAs, indexed by that kind. References carry the node's object key as their
 * object id, and refToNode reverses this through the repository's object table. Failures while
 * handling references surface as INTERNAL.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.EnumNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.ObjectKey;
import com.mivotro.vbroker.compiler.ast.PrimitiveNode;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.IRObject;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PrimitiveKind;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public final class IRUtil {
    private IRUtil() { }

    // Get a CORBA object reference for the supplied node
    static org.omg.CORBA.Object nodeToRef(Node node) {
        try {
            // A null node yields a null reference.
            if (node == null) return null;
            // An interface node flagged _abstract is served by the abstract-interface POA instead
            // of the plain interface one.
            int kind = (node._kind == DefinitionKind._dk_Interface &&
                        ((InterfaceNode)node)._abstract) ?
                DefinitionKind._dk_AbstractInterface :
                node._kind;
            POA poa = ((IRRepositoryNode)node._repository).POAs[kind];
            byte[] id;
            Servant servant;
            // Ordinary nodes use their object key as the id and the POA's default servant. The
            // repository node is registered under its _irName, so its servant is found by that id.
            if (kind!=DefinitionKind._dk_Repository) {
                id = node._objectKey.getBytes();
                servant = poa.get_servant();
            } else {
                id = ((IRRepositoryNode)node)._irName.getBytes();
                servant = poa.id_to_servant(id);
            }
            // The reference's type id is the first id that the servant reports.
            org.omg.CORBA.Object ref = poa.create_reference_with_id(id,
                                             servant._all_interfaces(poa,id)[0]);
            return ref;
        } catch (Exception ex) {
            throw new INTERNAL("Unable to create reference for node");
        } catch (Throwable th) {
            throw new INTERNAL("Unable to create reference for node " + th.getMessage());
        }
    }

    // Get the corresponding node for the supplied object reference.
    static Node refToNode(IRRepositoryNode repository, IRObject ref) {
        try {
            // Calls def_kind on the reference to choose the POA. A repository reference resolves
            // straight to the given repository, without a table lookup.
            int kind = ref.def_kind().value();
            if (kind==DefinitionKind._dk_Repository) return repository;
            POA poa = repository.POAs[kind];
            byte[] id = poa.reference_to_id(ref);
            // The object id is wrapped in an ObjectKey to look it up in the repository's object
            // table.
            Node node = (Node)repository._objectTable.get(
                            new ObjectKey(id));
            if (node == null) {
                throw new Exception("Unable to locate node");
            }
            return node;
        }
        catch (Exception ex) {
            throw new INTERNAL(ex.getMessage());
        }
    }

    // Get the identifier for a supplied container node
    static String getContainerId(ContainerNode node) {
        // The repository has an empty id. Any other container must also be a ContainedNode, or the
        // cast fails.
        return node.kind() == DefinitionKind._dk_Repository ?
                                   "" :
                                   ((ContainedNode)node)._repId;
    }

    // If promotable, convert to a standard java type
    public static Object anyToObject(Any any, Type type) {
        // Integer kinds are widened to Long from the signed Java value that the Any returns, so an
        // octet holding 255 comes back as Long -1. Long double is read with extract_double.
        Object data;
        switch (type.kind()) {
        case DefinitionKind._dk_String :
        case DefinitionKind._dk_Wstring :
            data = any.extract_string();
            break;
        case DefinitionKind._dk_Primitive :
            switch (((PrimitiveNode)type)._pkind) {
            case PrimitiveKind._pk_char :
                data = new Character(any.extract_char());
                break;
            case PrimitiveKind._pk_wchar :
                data = new Character(any.extract_wchar());
                break;
            case PrimitiveKind._pk_octet :
                data = new Long((long)any.extract_octet());
                break;
            case PrimitiveKind._pk_longlong :
                data = new Long(any.extract_longlong());
                break;
            case PrimitiveKind._pk_ulonglong :
                data = new Long(any.extract_ulonglong());
                break;
            case PrimitiveKind._pk_long :
                data =  new Long((long) any.extract_long());
                break;
            case PrimitiveKind._pk_ulong :
                data =  new Long((long) any.extract_ulong());
                break;
            case PrimitiveKind._pk_short :
                data =  new Long((long) any.extract_short());
                break;
            case PrimitiveKind._pk_ushort :
                data =  new Long((long) any.extract_ushort());
                break;
            case PrimitiveKind._pk_double :
                data =  new Double(any.extract_double());
                break;
            case PrimitiveKind._pk_float :
                data =  new Float(any.extract_float());
                break;
            case PrimitiveKind._pk_boolean :
                data =  new Boolean(any.extract_boolean());
                break;
            case PrimitiveKind._pk_longdouble :
                data =  new Double(any.extract_double());
                break;
            case PrimitiveKind._pk_string :
                data = any.extract_string();
                break;
            case PrimitiveKind._pk_wstring :
                data = any.extract_wstring();
                break;
            default:
                throw new BAD_PARAM();
            }
            break;
        case DefinitionKind._dk_Enum :
            // The Any's long is used as an index into the enum's member names; an index out of
            // range throws from elementAt.
            int index = any.extract_long();
            data = ((EnumNode)type)._memberNames.elementAt(index);
            break;
        case DefinitionKind._dk_Alias:
            // Aliases are resolved to their true type, recursively through chains of aliases.
            data = anyToObject(any, type.trueType());
            break;
        default :
            // Any other kind, such as a struct or a sequence, is rejected with BAD_PARAM.
            throw new BAD_PARAM();
        }
        return data;
    }

    // Convert a standard java type into the supplied any
    public static Any objectToAny(Any any, Object data, Type type) {
        // Numeric kinds accept any Number and narrow it with Java's conversions, so a Long 300
        // written as an octet becomes 44. The double kind requires a Double exactly, while float
        // accepts a Float or a Double.
        switch (type.kind()) {
        case DefinitionKind._dk_String :
        case DefinitionKind._dk_Wstring :
            any.insert_string(data.toString());
            break;
        case DefinitionKind._dk_Primitive :
            switch (((PrimitiveNode)type)._pkind) {
            case PrimitiveKind._pk_char :
                any.insert_char(((Character)data).charValue());
                break;
            case PrimitiveKind._pk_wchar :
                any.insert_wchar(((Character)data).charValue());
                break;
            case PrimitiveKind._pk_octet :
                any.insert_octet(((Number)data).byteValue());
                break;
            case PrimitiveKind._pk_longlong :
                any.insert_longlong(((Number)data).longValue());
                break;
            case PrimitiveKind._pk_ulonglong :
                any.insert_ulonglong(((Number)data).longValue());
                break;
            case PrimitiveKind._pk_long :
                any.insert_long(((Number)data).intValue());
                break;
            case PrimitiveKind._pk_ulong :
                any.insert_ulong(((Number)data).intValue());
                break;
            case PrimitiveKind._pk_short :
                any.insert_short(((Number)data).shortValue());
                break;
            case PrimitiveKind._pk_ushort :
                any.insert_ushort(((Number)data).shortValue());
                break;
            case PrimitiveKind._pk_double :
                any.insert_double(((Double)data).doubleValue());
                break;
            case PrimitiveKind._pk_float :
                 any.insert_float(data instanceof Float ?
                         ((Float)data).floatValue() :
                         ((Double)data).floatValue());
                break;
            case PrimitiveKind._pk_boolean :
                any.insert_boolean(((Boolean)data).booleanValue());
                break;
            case PrimitiveKind._pk_longdouble :
                any.insert_double(((Number)data).doubleValue());
                break;
            case PrimitiveKind._pk_string :
                any.insert_string(data.toString());
                break;
            case PrimitiveKind._pk_wstring :
                any.insert_wstring((String)data);
                break;
            default:
                throw new BAD_PARAM();
            }
            break;
        case DefinitionKind._dk_Enum :
            // An enum is written as the position, in _memberNames, of the name given by
            // data.toString().
            any.insert_long(
                ((EnumNode)type)._memberNames.indexOf(
                    data.toString()));
            break;
        case DefinitionKind._dk_Alias:
            // Keeps the Any returned by the recursive call for the alias's true type.
            any = objectToAny(any, data, type.trueType());
            break;
        default :
            throw new BAD_PARAM();
        }
        return any;
    }

    // Return the ORB of the servant serving this kind of node
    static ORB _orb(Node node) {
        // The ORB is taken from the default servant of the POA for this node's kind. On any
        // failure the error goes to the node's reporter, and the singleton ORB from ORB.init() is
        // returned.
        try {
            POA poa = ((IRRepositoryNode)node._repository).POAs[node.kind()];
            return poa.get_servant()._orb();
        } catch (Throwable t) {
            node.ER().internalError(t);
            return (ORB)org.omg.CORBA.ORB.init();
        }
    }

    // Get hold of the IR mutex (reader/writer-lock)
    static RWMutex getMutex(Node node) {
        // Every node of a repository shares this one lock.
        return ((IRRepositoryNode)node._repository).rwMutex;
    }
}
