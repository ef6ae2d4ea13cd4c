/*
 * Implements the ConstantDef operations as static methods over an IRConstantNode, each run under
 * the node's read lock from IRUtil.getMutex. The getters build CORBA views of the node lazily and
 * cache them on the node: irType from _type, irValue from _value and _type, and irDesc from both
 * plus the naming fields. The setters write the node field and its matching cache together inside
 * the node monitor and clear irDesc, so the next describe rebuilds it. Runtime exceptions pass
 * through unchanged, and any other Throwable becomes RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.IDLTypeHelper;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRConstantNode;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.ConstantDescription;
import org.omg.CORBA.ConstantDescriptionHelper;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.TypeCode;

final class ConstantDefDelegate {

  private ConstantDefDelegate() {
  }

  static TypeCode type(IRConstantNode node) {
    TypeCode result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      // Derives the TypeCode from the cached IDLType via type_def, which takes the read lock a
      // second time and fills irType on first use.
      result = type_def(node).type();

    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }

    return result;
  }

  static IDLType type_def(IRConstantNode node) {
    IDLType result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      // Double-checked: the unsynchronised read serves an already cached value, and the second
      // read inside the monitor stops two threads that both saw null from each building and
      // storing a reference.
      if ((result = node.irType) == null) {
        synchronized (node) {
          if ((result = node.irType) == null) {
            result = IDLTypeHelper.narrow(IRUtil.nodeToRef((Node) node._type));
            node.irType = result;
          }
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }

    return result;
  }


  static void type_def(IRConstantNode node, IDLType type) {
    IRRepositoryNode repository = (IRRepositoryNode) node._repository;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node) {
        // The IDLType reference is mapped back to its node in this repository, and _type, irType
        // and irDesc are changed together in one monitor block.
        node._type = (Type) IRUtil.refToNode(repository, type);
        node.irType = type;
        node.irDesc = null;
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
  }

  static Any value(IRConstantNode node) {
    Any result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      if ((result = node.irValue) == null) {
        synchronized (node) {
          if ((result = node.irValue) == null) {
            // Converts the stored Java value to an Any according to the constant's type, writing
            // into a fresh Any created by the node's ORB.
            result = IRUtil.objectToAny(IRUtil._orb(node).create_any(),
                node._value, node._type);
            node.irValue = result;
          }
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
    return result;
  }


  static void value(IRConstantNode node, Any value) {
    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node) {
        // The Any is decoded against the current _type into the stored object, and the caller's
        // Any itself becomes the cached irValue.
        node._value = IRUtil.anyToObject(value, node._type);
        node.irValue = value;
        node.irDesc = null;
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
  }

  static Description describe(IRConstantNode node) {
    Description result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      // The description is cached and is not rebuilt when the name, id or version changes
      // afterwards; the type and value setters clear it.
      if ((result = node.irDesc) == null) {
        synchronized (node) {
          if ((result = node.irDesc) == null) {
            // Java monitors are reentrant, so the nested type(node) and value(node) calls can
            // enter this node's monitor again. They may also fill irType and irValue as a side
            // effect.
            Any any = IRUtil._orb(node).create_any();
            ConstantDescriptionHelper.insert(any, new ConstantDescription(
                node._name, node._repId, IRUtil.getContainerId(node._container),
                node._version, type(node), value(node)));
            node.irDesc = result = new Description(IRObjectDelegate.def_kind(node), any);
          }
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
    return result;
  }
}
