/*
 * Serves the InterfaceDef operations for an interface node of the repository tree: base ids, type
 * code, base references, replacing the bases, the is_a test and the two descriptions. Each method
 * takes the node's read lock from IRUtil, then builds its result at most once under the node's own
 * monitor with a double check, and caches it in an ir field so later calls return the same object.
 * The setter refills the bases and clears the cached ids and descriptions so they are rebuilt.
 * describe and describe_interface call base_interface_ids and type, reusing those caches. Runtime
 * exceptions are rethrown after unlock, and any other Throwable becomes the shared internal error.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.InterfaceNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.ir.ast.IRInterfaceNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.ContainerHelper;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.InterfaceDefPackage.FullInterfaceDescription;
import org.omg.CORBA.InterfaceDescription;
import org.omg.CORBA.InterfaceDescriptionHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.TypeCode;

final class InterfaceDefDelegate {
	private InterfaceDefDelegate() {
	}

	/**
	 * Returns the repository ids of the direct bases in _bases order; an interface with no bases
	 * gets an empty array, which is cached too, since only null means not yet built.
	 */
	static String[] base_interface_ids(IRInterfaceNode def) {
		RuntimeException re = null;
		String[] result = null;
		// The lock is released in finally before any exception is rethrown, so a failure never
		// leaves it held.
		RWMutex mutex = IRUtil.getMutex(def);

		mutex.readLock();
		try {
			// The unsynchronized first check is the fast path; the second check under the node
			// monitor keeps two threads from both building and storing an array.
			if ((result = def.irIds) == null) {
				synchronized (def) {
					if ((result = def.irIds) == null) {
						result = new String[def._bases.size()];
						for (int i = 0; i < result.length; i++)
							result[i] = ((InterfaceNode) def._bases
									.elementAt(i))._repId;
						def.irIds = result;
					}
				}
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			// Checked exceptions and Errors are not passed on; the caller sees
			// RepositoryDelegate's shared internal error instead.
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return result;
	}

	/**
	 * Creates an interface TypeCode from the node's repository id and name through the node's ORB,
	 * once, and caches it in irTypeCode.
	 */
	static TypeCode type(IRInterfaceNode def) {
		RuntimeException re = null;
		TypeCode result = null;
		RWMutex mutex = IRUtil.getMutex(def);

		mutex.readLock();
		try {
			if ((result = def.irTypeCode) == null) {
				synchronized (def) {
					if ((result = def.irTypeCode) == null) {
						def.irTypeCode = result = IRUtil._orb(def)
								.create_interface_tc(def._repId, def._name);
					}
				}
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return result;
	}

	/**
	 * Maps each base node to an object reference with IRUtil.nodeToRef and narrows it to
	 * InterfaceDef; the cached array itself is returned, so all callers share it.
	 */
	static InterfaceDef[] base_interfaces(IRInterfaceNode iface) {
		RuntimeException re = null;
		InterfaceDef[] result = null;
		RWMutex mutex = IRUtil.getMutex(iface);

		mutex.readLock();
		try {
			if ((result = iface.irBases) == null) {
				synchronized (iface) {
					if ((result = iface.irBases) == null) {
						result = new InterfaceDef[iface._bases.size()];
						for (int i = 0; i < result.length; i++)
							result[i] = InterfaceDefHelper
									.narrow(IRUtil
											.nodeToRef((Node) iface._bases
													.elementAt(i)));
						iface.irBases = result;
					}
				}
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return result;
	}

	/**
	 * Replaces the bases: each reference is mapped back to its node in this node's repository and
	 * added through addBase, then cache() is called on the node.
	 */
	static void base_interfaces(IRInterfaceNode iface,
			InterfaceDef[] base_interfaces) {
		RuntimeException re = null;
		IRRepositoryNode repository = (IRRepositoryNode) iface._repository;
		RWMutex mutex = IRUtil.getMutex(iface);

		mutex.readLock();
		try {
			synchronized (iface) {

				// A fresh vector sized to the input drops every previous base; trimToSize after
				// the loop releases spare capacity.
				iface._bases = new Vector<>(base_interfaces.length);
				for (int i = 0; i < base_interfaces.length; i++)
					iface.addBase(((InheritableNode) IRUtil.refToNode(
							repository, base_interfaces[i])));
				iface._bases.trimToSize();
				iface.cache();

				// The caller's array becomes the cached reference list, while ids and both
				// descriptions are cleared so the next reads rebuild them from the new _bases.
				iface.irBases = base_interfaces;
				iface.irIds = null;
				iface.irDesc = null;
				iface.irFullDesc = null;
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
	}

	/**
	 * True when the id is this interface's own id or the base Object id; otherwise each base is
	 * asked in turn until one answers true. For C with base B and B with base A, C.is_a(A's id)
	 * asks B, which matches through A.
	 */
	static boolean is_a(IRInterfaceNode iface, String interface_id) {
		RuntimeException re = null;
		boolean result = false;
		RWMutex mutex = IRUtil.getMutex(iface);

		mutex.readLock();
		try {
			synchronized (iface) {
				if (interface_id.equals(iface._repId)
						|| interface_id.equals("IDL:omg.org/CORBA/Object:1.0"))
					result = true;
				else {
					// Called while holding this node's monitor; Java monitors are reentrant, so
					// the nested synchronized block in base_interfaces does not block this thread.
					InterfaceDef[] bases = base_interfaces(iface);
					for (int i = 0; !result && i < bases.length; i++)
						if (bases[i].is_a(interface_id))
							result = true;
				}
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return result;
	}

	/**
	 * Builds the full description once: operations and attributes come from InheritableDefDelegate
	 * through this node's Container reference, the container id from IRUtil, and the base ids and
	 * type code from this class's cached getters.
	 */
	static FullInterfaceDescription describe_interface(IRInterfaceNode iface) {
		RuntimeException re = null;
		FullInterfaceDescription result = null;
		RWMutex mutex = IRUtil.getMutex(iface);

		mutex.readLock();
		try {
			if ((result = iface.irFullDesc) == null) {
				synchronized (iface) {
					if ((result = iface.irFullDesc) == null) {
						Container this_container = ContainerHelper
								.narrow(IRUtil.nodeToRef(iface));
						OperationDescription[] operations = InheritableDefDelegate
								.describe_operations(this_container);
						AttributeDescription[] attributes = InheritableDefDelegate
								.describe_attributes(this_container);
						iface.irFullDesc = result = new FullInterfaceDescription(
								iface._name, iface._repId,
								IRUtil.getContainerId(iface._container),
								iface._version, operations, attributes,
								base_interface_ids(iface), type(iface));
					}
				}
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return result;
	}

	/**
	 * Wraps an InterfaceDescription of name, id, container id, version and base ids in an Any from
	 * the node's ORB and pairs it with the node's definition kind; the result stays in irDesc
	 * until the bases are set again.
	 */
	static Description describe(IRInterfaceNode iface) {
		RuntimeException re = null;
		Description result = null;
		RWMutex mutex = IRUtil.getMutex(iface);

		mutex.readLock();
		try {
			if ((result = iface.irDesc) == null) {
				synchronized (iface) {
					if ((result = iface.irDesc) == null) {
						Any any = IRUtil._orb(iface).create_any();
						InterfaceDescriptionHelper
								.insert(any, new InterfaceDescription(
										iface._name, iface._repId,
										IRUtil.getContainerId(iface._container),
										iface._version, base_interface_ids(iface)));
						iface.irDesc = result = new Description(
								IRObjectDelegate.def_kind(iface), any);
					}
				}
			}
		} catch (RuntimeException e) {
			re = e;
		} catch (Throwable t) {
			re = RepositoryDelegate._internalError;
		} finally {
			mutex.unlock();
		}
		if (re != null)
			throw re;
		return result;
	}
}
