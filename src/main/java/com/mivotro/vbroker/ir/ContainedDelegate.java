/*
 * Reads and changes the attributes shared by contained repository entries: repository id, name,
 * version, enclosing container and the basic type description. Setters that affect uniqueness
 * check the repository's id index or the container's contents and throw BAD_PARAM before changing
 * anything, except the id setter, which restores the earlier values on a late conflict. After the
 * repository id changes, replaceId is given the old id together with the node, which already
 * carries the new one. Checked throwables are mapped to RepositoryDelegate._internalError.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.ContainedNode;
import com.mivotro.vbroker.compiler.ast.ContainerNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.compiler.ast.Type;
import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.ContainerHelper;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeDescription;
import org.omg.CORBA.TypeDescriptionHelper;

/**
 * Static helpers for the Contained attributes. They use the node read lock plus the node monitor;
 * renames and moves also hold the repository monitor, other edits serialise per node only.
 */
final class ContainedDelegate {

  private ContainedDelegate() {
  }

  static String id(ContainedNode node) {
    String result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();
    synchronized (node) {
      result = node._repId;
    }
    m.unlock();

    return result;
  }

  static void id(ContainedNode node, String repId) {
    RWMutex m = IRUtil.getMutex(node);
    m.readLock();
    try {
      synchronized (node) {
        //check if new repository Id exists...
        ContainedNode other = node._repository.lookupId(repId);
        if (other != null && other != node) {
          throw new BAD_PARAM("Repository ID already exists!", 
										2, CompletionStatus.COMPLETED_NO);
        }

        String oldRepId = node._repId;
        String oldVersion = node._version;
        node._repId = repId;

        //update version if needed
        if (node._repId.startsWith("IDL:")) {
          if (node._repId.lastIndexOf(":") == 3) { //no version suffix present
            node._version = "1.0";
            node._repId = node.recomputeRepIdForVersionChange(node._version);
          } else {
            node._version = node._repId.substring(node._repId.lastIndexOf(":") + 1);
          }
        }

        // A rebuilt id can clash even when the supplied one did not, so both fields are restored
        // before throwing, leaving the node as it was.
        other = node._repository.lookupId(node._repId);
        if (other != null && other != node) {
          node._repId = oldRepId;
          node._version = oldVersion;
          throw new BAD_PARAM("Repository ID already exists!", 
										2, CompletionStatus.COMPLETED_NO);
        }

        // replaceId runs last, only once the new id is known to be free.
        node._repository.replaceId(oldRepId, node);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
  }

  static String name(ContainedNode node) {
    String result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();
    synchronized (node) {
      result = node._name;
    }
    m.unlock();

    return result;
  }

  static void name(ContainedNode node, String name) {
    RWMutex m = IRUtil.getMutex(node);
    m.readLock();
    try {
      // Repository monitor first, then node monitor: move takes them in the same order, so a
      // rename and a move cannot each hold one while waiting for the other.
      synchronized (node._repository) {
        synchronized (node) {
        // Renaming to the current name does nothing; otherwise the name must be unique among the
        // container's contents, the node itself excepted.
        if (!node._name.equals(name)) {
          Vector v = node._container.contents();
          for (int i = 0; i < v.size(); i++) {
            ContainedNode other = (ContainedNode) v.elementAt(i);
            if (other._name.equals(name) && other != node) {
              throw new BAD_PARAM("Name already exists!", 
										1, CompletionStatus.COMPLETED_NO);
            }
          }
          node._name = name;
          // Called after the assignment so the derived names are built from the new name.
          node.recomputeNames();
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
  }

  static String version(ContainedNode node) {
    String result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    synchronized (node) {
      result = node._version;
    }
    m.unlock();

    return result;
  }

  static void version(ContainedNode node, String version) {
    IRRepositoryNode repository = (IRRepositoryNode) node._repository;
    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node) {
        //check if new repository Id exists...
        ContainedNode other = repository.lookupId(node.recomputeRepIdForVersionChange(version));
        if (other != null && other != node) {
          throw new BAD_PARAM("Repository ID already exists!", 
											2, CompletionStatus.COMPLETED_NO);
        }

        String oldRepId = node._repId;
        node._version = version;
        node._repId = node.recomputeRepIdForVersionChange(version);

        repository.replaceId(oldRepId, node);
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
  }

  static Container defined_in(ContainedNode node) {
    Container result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node) {
        // The container node is turned into an object reference and narrowed to Container for the
        // caller.
        result = ContainerHelper.narrow(IRUtil.nodeToRef((Node) node._container));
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

  static String absolute_name(ContainedNode node) {
    String result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    synchronized (node) {
      result = node._fullName;
    }
    m.unlock();
    return result;
  }

  static org.omg.CORBA.Repository containing_repository(ContainedNode node) {
    Repository result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node) {
        result = RepositoryHelper.narrow(IRUtil.nodeToRef(node._repository));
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

  static void move(ContainedNode node, ContainerNode new_container,
                   String new_name, String new_version) {
    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node._repository) {
        synchronized (node) {

        //Constraint #1: Both new and old containers should be in same repository
        if (node._repository != ((Node) new_container)._repository) {
          throw new BAD_PARAM("Repositories are different!", 
									4, CompletionStatus.COMPLETED_NO);
        }
        //Constraint #2: New container should allow this kind of child
        if (!new_container.isKindAllowed(node._kind)) {
          throw new BAD_PARAM("Kind is not allowed in new container!", 
									4, CompletionStatus.COMPLETED_NO);
        }

        //Constraint #3: new name must not be duplicated
        Vector v = new_container.contents();
        for (int i = 0; i < v.size(); i++) {
          ContainedNode other = (ContainedNode) v.elementAt(i);
          if (other._name.equals(new_name) && other != node) {
            throw new BAD_PARAM("New name already exists in new container!", 
											3, CompletionStatus.COMPLETED_NO);
          }
        }

        //Constraint #4: new version must not be duplicated
        String newRepId = node.recomputeRepIdForVersionChange(new_version);
        ContainedNode other = node._repository.lookupId(newRepId);
        if (other != null && other != node) {
          throw new BAD_PARAM("New version causes duplicated repository id!", 
											2, CompletionStatus.COMPLETED_NO);
        }

        //ready to model move
        node._container.contents().removeElement(node);
        new_container.contents().addElement(node);

        node._container = new_container;
        node._name = new_name;
        // Names are recomputed only after _container and _name both point at the new place.
        node.recomputeNames();

        String oldRepId = node._repId;
        node._version = new_version;
        node._repId = newRepId;

        node._repository.replaceId(oldRepId, node);
        }
      }
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Throwable t) {
      throw RepositoryDelegate._internalError;
    } finally {
      m.unlock();
    }
  }

  /**
   * Fills the caller's Any with a TypeDescription built from the node and description_type, then
   * pairs it with the node's definition kind; a node that is not a Type gets a BAD_PARAM with no
   * message.
   */
  static Description describe(ContainedNode node, Any any, 
                              TypeCode description_type) {
    Description result = null;

    RWMutex m = IRUtil.getMutex(node);
    m.readLock();

    try {
      synchronized (node) {
        if (node instanceof Type) {
          TypeDescriptionHelper.insert(any, new TypeDescription(node._name,
              node._repId, IRUtil.getContainerId(node._container), 
              node._version, description_type));
          result = new Description(IRObjectDelegate.def_kind(node), any);
        } else {
          throw new BAD_PARAM();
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
