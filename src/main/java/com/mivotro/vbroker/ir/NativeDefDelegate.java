/*
 * Builds a native definition's description and TypeCode on first request and caches them on its
 * repository node. Each method holds the node's read lock and rechecks its cache field inside
 * synchronized(node), so two callers racing on an empty field do not both build it. describe uses
 * type, so one describe call fills both fields.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRNativeNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.TypeCode;

final class NativeDefDelegate {
  private
  NativeDefDelegate () {} 	// no instantiation

  //
  // IDL:omg.org/CORBA/NativeDef/describe:1.0
  //
  static final Description
  describe (IRNativeNode node) {
    RuntimeException	ex = null;
    Description result = null;

    // The node is only read under this lock; the cache fields are written under the node's monitor
    // instead of a write lock.
    RWMutex	mutex = IRUtil.getMutex(node);
    mutex.readLock();
    try {
      // This first check runs without the monitor, so once irDesc is set, later calls return it
      // without synchronizing.
      if ((result = node.irDesc) == null) {
        synchronized (node) {
          if ((result = node.irDesc) == null) {
            Any any = IRUtil._orb(node).create_any();
            node.irDesc = result =
                ContainedDelegate.describe(node, any, type(node));
          }
        }
      }

      return result;

    } catch (RuntimeException e) {
      ex = e;
      // This return value is discarded: the finally block unlocks first and then throws ex, which
      // replaces the pending return.
      return (result);
    } catch (Throwable e) {
      // Any Throwable that is not a RuntimeException, such as an Error, is replaced by
      // RepositoryDelegate._internalError, which is thrown after the lock is released.
      ex = RepositoryDelegate._internalError;
      return (result);
    } finally {
      mutex.unlock();
      if (ex != null) throw ex;
    }
  }

  //
  // IDL:omg.org/CORBA/NativeDef/type:1.0
  //
  static final TypeCode
  type (IRNativeNode node) {
    RuntimeException	ex = null;
    TypeCode result = null;

    RWMutex	mutex = IRUtil.getMutex(node);
    mutex.readLock();
    try {
      if ((result = node.irTypeCode) == null) {
        synchronized (node) {
          if ((result = node.irTypeCode) == null) {

            // The TypeCode is built from the node's repository id and name.
            node.irTypeCode = result =
	      IRUtil._orb(node).create_native_tc(node._repId, node._name);
          }
        }
      }

      return result;

    } catch (RuntimeException e) {
      ex = e;
      return (result);
    } catch (Throwable e) {
      ex = RepositoryDelegate._internalError;
      return (result);
    } finally {
      mutex.unlock();
      if (ex != null) throw ex;
    }
  }
} // NativeDefDelegate
