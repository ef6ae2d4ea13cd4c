/*
 * Shared helpers for interface-like repository definitions. The two creators each define a new
 * attribute or operation node under a given InheritableNode, turn it into a CORBA reference and
 * set its properties. They hold the node's write lock and its monitor throughout. The two
 * describers list the contained attributes or operations and unpack each description from its Any.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.ast.InheritableNode;
import com.mivotro.vbroker.compiler.ast.Node;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.AttributeDef;
import org.omg.CORBA.AttributeDefHelper;
import org.omg.CORBA.AttributeDescription;
import org.omg.CORBA.AttributeDescriptionHelper;
import org.omg.CORBA.AttributeMode;
import org.omg.CORBA.Contained;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ExceptionDef;
import org.omg.CORBA.IDLType;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.OperationDescription;
import org.omg.CORBA.OperationDescriptionHelper;
import org.omg.CORBA.OperationMode;
import org.omg.CORBA.ParameterDescription;

/**
 * This is not the actual InheritableDef delegate but a piece of
 * code that defines the various methods commonly shared by actual delegates.
 */
final class InheritableDefDelegate
{

  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private InheritableDefDelegate()
  {
  }

  static
    AttributeDef create_attribute(InheritableNode rep,
      String id, String name,
      String version,
      IDLType type,
      AttributeMode mode)
  {
    AttributeDef ad = null;
    RuntimeException rex = null;
    RWMutex mutex = IRUtil.getMutex(rep);
    // The write lock is taken before the monitor on rep, the same order IdlTranslatorImpl.merge
    // uses, so the two paths cannot deadlock against each other.
    mutex.writeLock();
    try
    {
      synchronized (rep)
      {
        // kind 2: attribute
        ad = (AttributeDef)AttributeDefHelper.narrow(
          IRUtil.nodeToRef(rep.define(2,
            name, id, version, null)));
        // Mode and type are set through the new reference while the locks are still held, so no
        // reader sees the attribute without them.
        ad.mode(mode);
        ad.type_def(type);
      }
    }
    catch (RuntimeException ex)
    {
      // Runtime exceptions are rethrown unchanged, and any other Throwable becomes the shared
      // RepositoryDelegate._internalError. The unlock in finally runs before the rethrow, so the
      // lock is released on every path.
      rex = ex;
    }
    catch (Throwable ex)
    {
      rex = RepositoryDelegate._internalError;
    }
    finally
    {
      mutex.unlock();
      if (rex != null)
      {
        throw rex;
      }
    }
    return ad;
  }

  static
    OperationDef create_operation(InheritableNode rep,
      String id, String name,
      String version,
      IDLType result_type,
      OperationMode mode,
      ParameterDescription[] params,
      ExceptionDef[] exceptions,
      String[] contexts)
  {
    OperationDef opd = null;
    RuntimeException rex = null;
    RWMutex mutex = IRUtil.getMutex(rep);
    mutex.writeLock();
    try
    {
      synchronized (rep)
      {
        // kind 7: operation
        Node n = rep.define(7, name, id, version, null);
        // With the repository's verbose flag set, the new node's object key is printed to stderr.
        if (n._repository._ER._verbose)
          System.err.println("Created operation " + name
            + " with key " + n._objectKey);
        opd = OperationDefHelper.narrow(IRUtil.nodeToRef(n));
        // The result type, parameters, exceptions, mode and contexts are all set before the locks
        // are released, so the operation appears complete to readers.
        opd.result_def(result_type);
        opd.params(params);
        opd.exceptions(exceptions);
        opd.mode(mode);
        opd.contexts(contexts);
      }
    }
    catch (RuntimeException ex)
    {
      rex = ex;
    }
    catch (Throwable ex)
    {
      rex = RepositoryDelegate._internalError;
    }
    finally
    {
      mutex.unlock();
      if (rex != null)
      {
        throw rex;
      }
    }
    return opd;
  }

  static OperationDescription []
    describe_operations(Container delegate)
  {
    // The second argument is exclude_inherited of the CORBA Container interface, so false also
    // lists inherited operations.
    Contained[] contained = delegate.contents(DefinitionKind.dk_Operation,
      false);
    OperationDescription[] desc = new OperationDescription[contained.length];
    for (int i = 0; i < desc.length; i++)
    {
      // Each describe() value is an Any holding an OperationDescription. The array keeps the order
      // of contents, and an empty container gives an empty array.
      desc[i] = OperationDescriptionHelper.extract(
        contained[i].describe().value);
    }
    return desc;
  }

  static AttributeDescription []
    describe_attributes(Container delegate)
  {
    // Same pattern as describe_operations, but for attributes.
    Contained[] contained = delegate.contents(DefinitionKind.dk_Attribute,
      false);
    AttributeDescription[] desc = new AttributeDescription[contained.length];
    for (int i = 0; i < desc.length; i++)
    {
      desc[i] = AttributeDescriptionHelper.extract(
        contained[i].describe().value);
    }
    return desc;
  }

} // of class
