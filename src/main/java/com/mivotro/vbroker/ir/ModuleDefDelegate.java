/*
 * Builds the contained description of a module node: a ModuleDescription of name, repository id,
 * container id and version inserted into an Any and paired with the node's definition kind. It
 * follows the same scheme as the interface delegate: read lock, double-checked build under the
 * node monitor, and the result cached in irDesc and returned as the same object later.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRModuleNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.ModuleDescription;
import org.omg.CORBA.ModuleDescriptionHelper;

final class ModuleDefDelegate
{
  private
  ModuleDefDelegate()
  {
  }

  static 
  Description describe(IRModuleNode object)
  {
    Description desc = null;
    RuntimeException re = null;
    RWMutex mutex = IRUtil.getMutex(object);

    mutex.readLock();
    try {
      // Only null means not built; once set, irDesc is returned without taking the monitor.
      if (/*cached*/ (desc = object.irDesc) == null)
	{
	  synchronized (object) {
	    if ((desc = object.irDesc) == null) {
	      Any any = IRUtil._orb(object).create_any();
	      ModuleDescription descr = new ModuleDescription
		(object._name, object._repId, IRUtil.getContainerId(object._container), 
		 object._version);
	      ModuleDescriptionHelper.insert(any, descr);

	      desc = new Description(IRObjectDelegate.def_kind(object), any);
	      object.irDesc = desc;
	    }
	  }
	}
    } catch (RuntimeException e) {
      re = e;
    } catch (Throwable t) {
      // Non-runtime throwables are replaced by the shared internal error; the lock is released in
      // finally before either is rethrown.
      re = RepositoryDelegate._internalError;
    } finally {
      mutex.unlock();
    }
    if (re != null) 
      throw re;
    return desc;
  }
}
