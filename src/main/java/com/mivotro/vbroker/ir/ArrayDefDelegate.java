/*
 * Implements the array-definition operations of the interface repository on an IRArrayNode. Each
 * call holds the node's read lock from IRUtil.getMutex, and updates run inside synchronized(node).
 * The getters derive the element IDLType, the length and the array TypeCode from the node's _type
 * and _length fields on first use, then cache them in irElementType, irLength and irTypeCode. The
 * setters change the source fields and clear irTypeCode so that type() rebuilds it.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRArrayNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;

final class ArrayDefDelegate {

    private ArrayDefDelegate() {}
    //
    // exposed operations
	//

	static TypeCode element_type(IRArrayNode node) {
		TypeCode code = null;
		RuntimeException ex = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
			// The TypeCode is read from the element's IDLType reference, so it follows whatever
			// element_type_def currently resolves to.
			code = element_type_def(node).type();
		}
		catch (RuntimeException e) {
			ex = e;
		}
		catch (Throwable t) {
			// A checked exception or Error is not passed through; callers get the shared
			// internal-error exception instead.
			ex = RepositoryDelegate._internalError;
		}
		finally {
			// The lock is released before the rethrow, so a failure does not leave the read lock
			// held.
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

		return code;
	}

	static IDLType element_type_def(IRArrayNode node) {
		IDLType irElementType = null;
		RuntimeException ex = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
			irElementType = node.irElementType;

			// The first check runs without the monitor and the second runs inside it, so
			// concurrent callers build the reference once and later calls skip synchronization.
			if (irElementType == null) {
				synchronized (node) {
					irElementType = node.irElementType;

					if (irElementType == null) {
						node.irElementType = irElementType =
							IDLTypeHelper.narrow(IRUtil.nodeToRef((Node) node._type));
					}
				}
			}
		}
		catch (RuntimeException e) {
			ex = e;
		}
		catch (Throwable t) {
			ex = RepositoryDelegate._internalError;
		}
		finally {
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

		return irElementType;
	}

	static void element_type_def(IRArrayNode node, IDLType irElementType) {
		RuntimeException ex = null;

		// A null element type is rejected with BAD_PARAM before any lock is taken.
		if(irElementType == null) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		else {
		    IRRepositoryNode repository = (IRRepositoryNode) node._repository;
		    RWMutex rwLock = IRUtil.getMutex(node);

			rwLock.readLock();
			try {
				synchronized (node) {
					// refToNode maps the reference back to its node in this repository, and the
					// cast requires that node to be a Type.
					node._type = (Type) IRUtil.refToNode(repository, irElementType);
					node.irElementType = irElementType;
					// Clearing the cached TypeCode makes type() rebuild it with the new element
					// type.
					node.irTypeCode = null;
				}
			}
			catch (RuntimeException e) {
				ex = e;
			}
			catch (Throwable t) {
				ex = RepositoryDelegate._internalError;
			}
			finally {
				rwLock.unlock();
				if (ex != null) {
					throw ex;
				}
			}
		}
	}

	static TypeCode type(IRArrayNode node) {
		TypeCode irTypeCode = null;
		RuntimeException ex = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		try {
			irTypeCode = node.irTypeCode;

			if (irTypeCode == null) {
				synchronized (node) {
					irTypeCode = node.irTypeCode;
					
					if (irTypeCode == null) {
						// For example, _length 5 with a long element gives create_array_tc(5, long
						// TypeCode), which stays cached until a setter clears irTypeCode.
						node.irTypeCode = irTypeCode =
							IRUtil._orb(node).create_array_tc(node._length, element_type(node));
					}
				}
			}
		}
		catch (RuntimeException e) {
			ex = e;
		}
		catch (Throwable t) {
			ex = RepositoryDelegate._internalError;
		}
		finally {
			rwLock.unlock();
			if (ex != null) {
				throw ex;
			}
		}

		return irTypeCode;
	}


	static int length(IRArrayNode node) {
		Integer irLength = null;
		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		irLength = node.irLength;

		if (irLength == null) {
			synchronized (node) {
				irLength = node.irLength;
				
				if (irLength == null) {
					// The value is boxed so that null can mean not yet cached.
					node.irLength = irLength = new Integer(node._length);
				}
			}
		}
		rwLock.unlock();
		return irLength.intValue();
	}


	static void length(IRArrayNode node, int length) {
		// Zero and negative lengths are rejected: length(node, 0) throws BAD_PARAM and leaves the
		// node unchanged.
		if (length < 1) {
			throw new BAD_PARAM("Arrays cannot have 0 length");
		}

		RWMutex rwLock = IRUtil.getMutex(node);

		rwLock.readLock();
		synchronized (node) {
			node._length = length;
			node.irLength = new Integer(length);
			// The array TypeCode embeds the length, so the cached one must be dropped.
			node.irTypeCode = null;
		}
		rwLock.unlock();
	}
}
