/*
 * Implements the Interface Repository container operations (listing, name lookup, describing and
 * creating definitions) on top of compiler AST container nodes. Each operation fetches the RWMutex
 * that IRUtil associates with the target node: queries take the read lock, and create operations
 * take the write lock. Each then synchronizes on the target and calls the node's find, lookup or
 * define, turning result nodes into narrowed object references through IRUtil.nodeToRef. Create
 * operations validate with check (and checkContainer for kinds that belong only in a repository or
 * module), define a bare node, then fill its attributes through the returned reference. Abstract
 * interfaces are stored as dk_Interface nodes with an _abstract flag, so both correctType
 * overloads translate and filter queries for them.
 */
package com.mivotro.vbroker.ir;

import static org.omg.CORBA.DefinitionKind.dk_AbstractInterface;
import static org.omg.CORBA.DefinitionKind.dk_Alias;
import static org.omg.CORBA.DefinitionKind.dk_Constant;
import static org.omg.CORBA.DefinitionKind.dk_Enum;
import static org.omg.CORBA.DefinitionKind.dk_Exception;
import static org.omg.CORBA.DefinitionKind.dk_Interface;
import static org.omg.CORBA.DefinitionKind.dk_Module;
import static org.omg.CORBA.DefinitionKind.dk_Native;
import static org.omg.CORBA.DefinitionKind.dk_Repository;
import static org.omg.CORBA.DefinitionKind.dk_Struct;
import static org.omg.CORBA.DefinitionKind.dk_Union;
import static org.omg.CORBA.DefinitionKind.dk_Value;
import static org.omg.CORBA.DefinitionKind.dk_ValueBox;
import static org.omg.CORBA.DefinitionKind.dk_all;

import com.mivotro.vbroker.compiler.ast.ContainedContainerNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.ValueNode;
import com.mivotro.vbroker.compiler.util.QName;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.AbstractInterfaceDef;
import org.omg.CORBA.AbstractInterfaceDefHelper;
import org.omg.CORBA.AliasDef;
import org.omg.CORBA.AliasDefHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ConstantDef;
import org.omg.CORBA.ConstantDefHelper;
import org.omg.CORBA.Contained;
import org.omg.CORBA.ContainedHelper;
import org.omg.CORBA.ContainerPackage.Description;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.EnumDef;
import org.omg.CORBA.EnumDefHelper;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.ExceptionDefHelper;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.Initializer;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.LocalInterfaceDef;
import org.omg.CORBA.LocalInterfaceDefHelper;
import org.omg.CORBA.ModuleDef;
import org.omg.CORBA.ModuleDefHelper;
import org.omg.CORBA.NativeDef;
import org.omg.CORBA.NativeDefHelper;
import org.omg.CORBA.StructDef;
import org.omg.CORBA.StructDefHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.UnionDef;
import org.omg.CORBA.UnionDefHelper;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueBoxDef;
import org.omg.CORBA.ValueBoxDefHelper;
import org.omg.CORBA.ValueDef;
import org.omg.CORBA.ValueDefHelper;

/**
 * Holds only static operations; the private constructor prevents instances.
 */
final class ContainerDelegate {
	private ContainerDelegate() {
	}

	/**
	 * Returns the direct children of target whose kind matches, with internal passed straight to
	 * find; for dk_AbstractInterface, find is asked for dk_Interface and the result is then
	 * narrowed to nodes flagged abstract.
	 */
	static Contained[] contents(ContainerNode target, DefinitionKind kind, boolean internal) {
		// The exception is held until after the finally block so the lock is released before it
		// propagates.
		RuntimeException re = null;
		Contained[] contained = null;
		// The read lock lets queries run together while excluding create calls, which take the
		// write lock on the same mutex.
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.readLock();
		try {
			// Synchronizing on the node as well serializes this search with any other code that
			// locks the node object itself.
			synchronized (target) {
				// search only one level deep
				Vector result = target.find(null, 1, correctType(kind).value(), internal);
				contained = vectorToContained(correctType(result, kind));
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			// Checked exceptions and Errors are replaced by the shared internal error so callers
			// only ever see a RuntimeException.
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return contained;
	}

	static Contained[] lookup_name(ContainerNode target, String search_name, int levels_to_search,
			DefinitionKind kind, boolean internal) {
		// Only -1 and positive depths get through: 0 and, say, -2 raise BAD_PARAM before any lock
		// is taken, while -1 or 3 are passed unchanged to find.
		if (levels_to_search == 0 || levels_to_search < -1)
			throw new BAD_PARAM();
		RuntimeException re = null;
		Contained[] contained = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.readLock();
		try {
			synchronized (target) {
				Vector result = target.find(search_name, levels_to_search, correctType(kind).value(), internal);
				contained = vectorToContained(correctType(result, kind));
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return contained;
	}

	/**
	 * Parses name with QName.make, so it may be scoped, and resolves it from target with the
	 * second lookup argument false, narrowing whatever node is found to Contained.
	 */
	static Contained lookup(ContainerNode target, String name) {
		RuntimeException re = null;
		Contained contained = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.readLock();
		try {
			synchronized (target) {
				Node node = target.lookup(QName.make(name), false);
				contained = ContainedHelper.narrow(IRUtil.nodeToRef(node));
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return contained;
	}

	/**
	 * Keeps the vector's order; an empty vector gives a zero-length array.
	 */
	static Contained[] vectorToContained(Vector v) {
		Contained[] refs = new Contained[v.size()];
		for (int i = 0; i < refs.length; i++)
			refs[i] = ContainedHelper.narrow(IRUtil.nodeToRef((Node) v.elementAt(i)));
		return refs;
	}

	/**
	 * Abstract interfaces are defined as dk_Interface nodes, so a search for the abstract kind
	 * must ask find for the plain interface kind; every other kind passes through.
	 */
	static DefinitionKind correctType(DefinitionKind kind) {
		return (kind.value() == dk_AbstractInterface.value()) ? dk_Interface : kind;
	}

	/**
	 * Filters v in place and returns the same vector; kinds other than the two interface kinds
	 * leave it untouched, and for those two every element is cast to InterfaceNode.
	 */
	static Vector correctType(Vector v, DefinitionKind kind) {
		int what = kind.value();
		if (what == dk_AbstractInterface.value() || what == dk_Interface.value()) {
			// Walking from the end lets removeElementAt shift only entries already visited.
			for (int i = v.size() - 1; i >= 0; i--) {
				InterfaceNode node = (InterfaceNode) v.elementAt(i);
				// Removes a node when its abstract flag differs from what was asked: for
				// dk_Interface an abstract node gives true ^ false, so it is removed, while for
				// dk_AbstractInterface it gives true ^ true and is kept.
				if (node._abstract ^ (what == dk_AbstractInterface.value()))
					v.removeElementAt(i);
			}
		}
		return v;
	}

	/**
	 * Builds Container descriptions for the direct children of the requested kind, capped by
	 * max_returned_objs, where -1 means no cap.
	 */
	static Description[] describe_contents(ContainerNode target, DefinitionKind kind, boolean internalOnly,
			int max_returned_objs) {
		RuntimeException re = null;
		Description[] allDescs = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.readLock();
		try {
			synchronized (target) {
				Vector result = target.find(null, 1, correctType(kind).value(), internalOnly);
				Contained[] containeds = vectorToContained(correctType(result, kind));
				// With 5 matching children, -1 yields 5 entries and 3 yields the first 3 in find's
				// order.
				allDescs = new Description[(max_returned_objs == -1) ? containeds.length
						: Math.min(containeds.length, max_returned_objs)];
				org.omg.CORBA.ContainedPackage.Description desc = new org.omg.CORBA.ContainedPackage.Description();
				for (int i = 0; i < allDescs.length; i++) {
					allDescs[i] = new Description();
					// Each child's own describe() supplies the kind and value copied next to its
					// reference.
					desc = containeds[i].describe();
					allDescs[i].contained_object = containeds[i];
					allDescs[i].kind = desc.kind;
					allDescs[i].value = desc.value;
				}
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return allDescs;
	}

	/**
	 * The write lock excludes all readers and other writers on this mutex for the whole
	 * check-define-narrow sequence.
	 */
	static ModuleDef create_module(ContainerNode target, String id, String name, String version) {
		RuntimeException re = null;
		ModuleDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				// Modules may only be nested in the repository or another module.
				checkContainer(target, "ModuleDef");
				check(target, id, name);
				Node node = target.define(dk_Module.value(), name, id, version, null);
				// The repository's error reporter carries a verbose switch that traces each
				// creation and its object key to standard error.
				if (node._repository._ER._verbose)
					System.err.println("Created module " + name + " with key " + node._objectKey);
				ref = ModuleDefHelper.narrow(IRUtil.nodeToRef(node));
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	/**
	 * No container check here, so constants can be added to any container reaching this method.
	 */
	static ConstantDef create_constant(ContainerNode target, String id, String name, String version, IDLType type,
			Any value) {
		RuntimeException re = null;
		ConstantDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				check(target, id, name);
				// The node is defined with no extra data (null last argument); its type and value
				// are set afterwards through the narrowed reference.
				ref = ConstantDefHelper.narrow(IRUtil.nodeToRef(target.define(dk_Constant.value(), name, id, version,
						null)));
				ref.type_def(type);
				ref.value(value);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static StructDef create_struct(ContainerNode target, String id, String name, String version,
			StructMember[] members) {
		RuntimeException re = null;
		StructDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				// Members are applied only after check passes and the struct node exists, so a
				// rejected id or name is reported before they are used.
				check(target, id, name);
				ref = StructDefHelper
						.narrow(IRUtil.nodeToRef(target.define(dk_Struct.value(), name, id, version, null)));
				ref.members(members);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static UnionDef create_union(ContainerNode target, String id, String name, String version,
			IDLType discriminator_type, UnionMember[] members) {
		RuntimeException re = null;
		UnionDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				check(target, id, name);
				ref = UnionDefHelper
						.narrow(IRUtil.nodeToRef(target.define(dk_Union.value(), name, id, version, null)));
				// The discriminator type is set before the members.
				ref.discriminator_type_def(discriminator_type);
				ref.members(members);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static EnumDef create_enum(ContainerNode target, String id, String name, String version, String[] members) {
		RuntimeException re = null;
		EnumDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				check(target, id, name);
				ref = EnumDefHelper.narrow(IRUtil.nodeToRef(target.define(dk_Enum.value(), name, id, version, null)));
				ref.members(members);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static AliasDef create_alias(ContainerNode target, String id, String name, String version, IDLType ref) {
		RuntimeException re = null;
		AliasDef aliasDef = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				check(target, id, name);
				// A missing original type is reported with the operation name before any alias
				// node is defined.
				if (ref == null)
					((Node) target)._repository._ER.error("Comp.IR.missingType", "create_alias");
				aliasDef = AliasDefHelper.narrow(IRUtil.nodeToRef(target.define(dk_Alias.value(), name, id, version,
						null)));
				aliasDef.original_type_def(ref);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return aliasDef;
	}

	/**
	 * Marks the new node as defined, links its bases both as AST nodes and through the reference
	 * attribute, and calls cache() only after all of that is in place.
	 */
	static InterfaceDef create_interface(ContainerNode target, String id, String name, String version,
			InterfaceDef[] bases) {
		RuntimeException re = null;
		InterfaceDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				checkContainer(target, "InterfaceDef");
				check(target, id, name);
				InterfaceNode node = (InterfaceNode) target.define(dk_Interface.value(), name, id, version, null);
				if (node._repository._ER._verbose)
					System.err.println("Created interface " + name + " with key " + node._objectKey);
				node._defined = true;
				ref = InterfaceDefHelper.narrow(IRUtil.nodeToRef(node));
				// An empty bases array leaves _bases as define created it; a null array raises
				// NullPointerException, which is rethrown after unlock.
				if (bases.length > 0) {
					node._bases = new Vector(bases.length);
					for (int i = 0; i < bases.length; i++)
						node.addBase((InheritableNode) IRUtil.refToNode((IRRepositoryNode) node._repository, bases[i]));
				}
				ref.base_interfaces(bases);
				// cache() comes last so it sees the defined flag and the bases.
				node.cache();
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static AbstractInterfaceDef create_abstract_interface(ContainerNode target, String id, String name, String version,
			AbstractInterfaceDef[] bases) {
		RuntimeException re = null;
		AbstractInterfaceDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				checkContainer(target, "AbstractInterfaceDef");
				check(target, id, name);
				// Stored as a plain interface node; the _abstract flag set below is what
				// correctType uses to tell it apart in searches.
				InterfaceNode ir_ref = (InterfaceNode) target.define(dk_Interface.value(), name, id, version, null);
				if (ir_ref._repository._ER._verbose)
					System.err.println("Created abstract interface " + name + " with key " + ir_ref._objectKey);
				ir_ref._defined = true;
				ir_ref._abstract = true;
				ref = AbstractInterfaceDefHelper.narrow(IRUtil.nodeToRef(ir_ref));
				// Unlike create_interface, bases are applied only through the reference attribute,
				// with no addBase step on the node.
				ref.base_interfaces(bases);
				ir_ref.cache();
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static LocalInterfaceDef create_local_interface(ContainerNode target, String id, String name, String version,
			InterfaceDef[] bases) {
		RuntimeException re = null;
		LocalInterfaceDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				checkContainer(target, "LocalInterfaceDef");
				check(target, id, name);
				InterfaceNode ir_ref = (InterfaceNode) target.define(dk_Interface.value(), name, id, version, null);
				if (ir_ref._repository._ER._verbose)
					System.err.println("Created local interface " + name + " with key " + ir_ref._objectKey);
				ir_ref._defined = true;
				// The local flag is set before narrowing, so the reference is obtained after the
				// node is marked local.
				ir_ref.setLocal(true);
				ref = LocalInterfaceDefHelper.narrow(IRUtil.nodeToRef(ir_ref));
				ref.base_interfaces(bases);
				ir_ref.cache();
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static ExceptionDef create_exception(ContainerNode target, String id, String name, String version,
			StructMember[] members) {
		RuntimeException re = null;
		ExceptionDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				check(target, id, name);
				// Exceptions are not restricted by checkContainer, like structs and unions.
				ref = ExceptionDefHelper.narrow(IRUtil.nodeToRef(target.define(dk_Exception.value(), name, id, version,
						null)));
				ref.members(members);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static ValueDef create_value(ContainerNode target, String id, String name, String version, boolean is_custom,
			boolean is_abstract, ValueDef base_value, boolean is_truncatable, ValueDef[] abstract_base_values,
			InterfaceDef[] supported_interfaces, Initializer[] initializers) {
		RuntimeException re = null;
		ValueDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				checkContainer(target, "ValueDef");
				check(target, id, name);
				// All value attributes are applied through the reference after the node is marked
				// defined, and cache() runs once they are all set.
				ValueNode node = (ValueNode) target.define(dk_Value.value(), name, id, version, null);
				node._defined = true;
				if (node._repository._ER._verbose)
					System.err.println("Created value " + name + " with key " + node._objectKey);
				ref = ValueDefHelper.narrow(IRUtil.nodeToRef(node));
				ref.is_custom(is_custom);
				ref.is_abstract(is_abstract);
				ref.base_value(base_value);
				ref.is_truncatable(is_truncatable);
				ref.abstract_base_values(abstract_base_values);
				ref.supported_interfaces(supported_interfaces);
				ref.initializers(initializers);
				node.cache();
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	static ValueBoxDef create_value_box(ContainerNode target, String id, String name, String version, IDLType boxed_type) {
		RuntimeException re = null;
		ValueBoxDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				// Value boxes, like values, must live in the repository or a module; the boxed
				// type is stored as the original type.
				checkContainer(target, "ValueBoxDef");
				check(target, id, name);
				ref = ValueBoxDefHelper.narrow(IRUtil.nodeToRef(target.define(dk_ValueBox.value(), name, id, version,
						null)));
				ref.original_type_def(boxed_type);
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	/**
	 * Defines a native with only id, name and version, and no container restriction.
	 */
	static NativeDef create_native(ContainerNode target, String id, String name, String version) {
		RuntimeException re = null;
		NativeDef ref = null;
		RWMutex mutex = IRUtil.getMutex((Node) target);
		mutex.writeLock();
		try {
			synchronized (target) {
				check(target, id, name);
				ref = NativeDefHelper.narrow(IRUtil.nodeToRef(target.define(dk_Native.value(), name, id, version, null)));
			}
		} catch (RuntimeException rte) {
			re = rte;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return ref;
	}

	/**
	 * Every problem goes to the repository's error reporter; an id or name of only blanks, such as
	 * "  ", counts as missing after trim().
	 */
	private static void check(ContainerNode target, String id, String name) {
		if (id == null || id.trim().equals(""))
			((Node) target)._repository._ER.error("Comp.IR.noId");
		if (name == null || name.trim().equals(""))
			((Node) target)._repository._ER.error("Comp.IR.noName");
		// Repository ids must be unique across the whole repository, not just within this
		// container.
		if (((Node) target)._repository.lookupId(id) != null)
			((Node) target)._repository._ER.error("Comp.IR.duplicateRepId", id);
		// Names are checked only among direct children (depth 1) and against every kind, so an
		// existing struct Foo blocks a new module Foo in the same container.
		if (target.find(name, 1, dk_all.value(), true).size() > 0)
			((Node) target)._repository._ER.error("Comp.IR.duplicateName", name);
		// a new definition may not take the name of its enclosing container
		if (!target.isRepository() && ((ContainedContainerNode) target)._name.equals(name))
			((Node) target)._repository._ER.error("Comp.IR.rename", name);
	}

	/**
	 * Passes only when target is the repository or a module; reports through the container's own
	 * error reporter.
	 */
	private static void checkContainer(ContainerNode target, String what) {
		if (!((target.kind() == dk_Repository.value()) || (target.kind() == dk_Module.value())))
			target.ER().error("Comp.IR.wrongContainer", what);
	}
}
