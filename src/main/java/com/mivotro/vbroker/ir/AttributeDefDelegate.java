/*
 * Implements the attribute-definition operations of the interface repository on an
 * IRAttributeNode. Each call runs under the node's read lock, and lazily built values are cached
 * using a double check inside synchronized(node). Exceptions are rethrown only after the lock is
 * released. The IDLType, the mode and the full Contained description are cached in irType, irMode
 * and irDesc. Each setter writes the underlying _type or _readOnly field together with its cache
 * and clears irDesc, so describe() builds the description again from current values.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRAttributeNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

final class AttributeDefDelegate {

	private AttributeDefDelegate() {}

	//
	// exposed operations
	//
	static TypeCode type(IRAttributeNode node) {
		TypeCode code = null;
		RuntimeException ex = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
			// The TypeCode is taken from the IDLType that type_def returns, so it reflects any
			// type set later.
			code = type_def(node).type();
		} catch (RuntimeException e) {
			ex = e;
		} catch (Throwable t) {
			// A non-runtime Throwable is replaced by the repository's shared internal-error
			// exception.
			ex = RepositoryDelegate._internalError;
		} finally {
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

		return code;
	}

	static IDLType type_def(IRAttributeNode node) {
		IDLType irType = null;
		RuntimeException ex = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
			irType = node.irType;

			if (irType == null) {
				synchronized (node) {
					irType = node.irType;

					if (irType == null) {
						// This is resolved from _type only while irType is still null; the setter
						// overwrites irType directly.
						node.irType =
						irType =
							IDLTypeHelper.narrow(
								IRUtil.nodeToRef((Node) node._type));
					}
				}
			}
		} catch (RuntimeException e) {
			ex = e;
		} catch (Throwable t) {
			ex = RepositoryDelegate._internalError;
		} finally {
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

		return irType;
	}

	static void type_def(IRAttributeNode node, IDLType irType) {
		RuntimeException ex = null;
		IRRepositoryNode repository = (IRRepositoryNode) node._repository;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
				synchronized (node) {
					// _type, the cached reference and the description are updated in one step
					// under the node's monitor, and clearing irDesc makes describe() pick up the
					// new type.
					node._type = (Type) IRUtil.refToNode(repository, irType);
					node.irType = irType;
					node.irDesc = null;
				}
		} catch (RuntimeException e) {
			ex = e;
		} catch (Throwable t) {
			ex = RepositoryDelegate._internalError;
		} finally {
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

	}


	static AttributeMode mode(IRAttributeNode node) {
		AttributeMode irMode = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		irMode = node.irMode;

		if (irMode == null) {
			synchronized (node) {
				irMode = node.irMode;

				if (irMode == null) {
					// For example, _readOnly true yields ATTR_READONLY and false yields
					// ATTR_NORMAL.
					node.irMode = irMode =
					(	node._readOnly == true) ?
						AttributeMode.ATTR_READONLY : AttributeMode.ATTR_NORMAL;
				}
			}
		}

		rwLock.unlock();
		return irMode;
}

	static void mode(IRAttributeNode node, AttributeMode irMode) {

		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
			synchronized (node) {
				// Only ATTR_READONLY sets _readOnly; any other mode value clears it.
				node._readOnly = irMode.value() == AttributeMode._ATTR_READONLY;
				node.irMode = irMode;
				node.irDesc = null;
			}

		rwLock.unlock();
	}


    //
	// Aggregate method
	//
	static org.omg.CORBA.ContainedPackage.Description describe(IRAttributeNode node) {
		org.omg.CORBA.ContainedPackage.Description irDesc = null;
		RuntimeException ex = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
			irDesc = node.irDesc;

			// The whole description is built once and then reused. The type and mode setters
			// reset irDesc, so it is rebuilt after either changes.
			if (irDesc == null) {
				synchronized (node) {
					irDesc = node.irDesc;

					if (irDesc == null) {
						ORB orb = IRUtil._orb(node);
						Any any = orb.create_any();
						// The description packs the name, repository id, container id, version,
						// TypeCode and mode into an Any; type(node) and mode(node) supply values
						// from their own caches.
						AttributeDescriptionHelper.insert(
							any,
							new AttributeDescription(
								node._name,
            	                node._repId,
								IRUtil.getContainerId(node._container),
                	            node._version,
                    	        type(node),
								mode(node)));

                    	// The def_kind stored beside the Any identifies which description type the
                    	// Any holds.
                    	node.irDesc =
							irDesc =
                    	        new org.omg.CORBA.ContainedPackage.Description(
									IRObjectDelegate.def_kind(node), any);
					}
				}
			}
		} catch (RuntimeException e) {
			ex = e;
		} catch (Throwable t) {
			ex = RepositoryDelegate._internalError;
		} finally {
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

		return irDesc;
	}
}
