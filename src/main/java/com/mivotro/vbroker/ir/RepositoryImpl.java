/*
 * Serves the root of the interface repository. Type-identity queries are answered from the
 * repository id list of RepositoryPOA. Container, definition-creation and repository operations
 * are each passed on, one call apiece, to static methods of ContainerDelegate or
 * RepositoryDelegate, together with the node held in _rep. _all_interfaces and _is_a take the read
 * side of the mutex that IRUtil.getMutex returns for _rep, then the monitor of this servant, and
 * release the mutex in finally before any failure is rethrown. The filtered id list is built on
 * first demand and kept in a static field shared by all instances, and destroy always fails
 * without touching anything.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.ir.ast.IRRepositoryNode;
import com.mivotro.vbroker.util.RWMutex;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DefinitionKind;
import org.omg.PortableServer.POA;

/**
 * Requests reach these methods through the operation table and dispatch code inherited from
 * RepositoryPOA. An operation name that table does not know is refused there and never gets here.
 */
public class RepositoryImpl extends RepositoryPOA
{
   /**
    * Starts as null. Volatile, so a reference stored by one thread is seen by other threads
    * without a lock. Package-visible, so code in the same package can read or set it directly on
    * the servant.
    */
   volatile IRAdmin __admin_api = null;

   /**
    * Cached result of _all_interfaces: the superclass id list minus its first entry. Static, so it
    * is built once for the class and then shared by every RepositoryImpl instance. Null means it
    * has not been built yet.
    */
   static String [] __public_ids = null;
   /**
    * Returns the repository ids a client may see. With the four ids declared in RepositoryPOA,
    * element 0 is dropped and the OMG Repository, Container and IRObject ids come back in that
    * order. Every caller receives the same cached array, so callers must treat it as read-only;
    * writing into it would change what all later callers get.
    */
   public String [] _all_interfaces(POA poa, byte [] oid)
   {
      RuntimeException r = null;
      String [] retval = null;

      // The mutex is looked up from the repository node rather than from this servant, so this
      // method locks the same object that other operations working on _rep lock.
      RWMutex mutex = IRUtil.getMutex(_rep);
      mutex.readLock();
      try {
         // Double-checked fill: the first, unsynchronized read skips the monitor once the cache
         // exists. The second read inside the monitor stops two threads that both saw null from
         // each building the array.
         if ((retval = __public_ids) == null) {
            synchronized (this) {
               if ((retval = __public_ids) == null) {
                  // expose every id except the first, vendor-specific one
                  String [] all = super._all_interfaces(poa, oid);
                  // Example: a superclass list of length 4 gives a new array of length 3, and
                  // arraycopy copies source positions 1 to 3 into target positions 0 to 2.
                  retval = new String[all.length - 1];
                  System.arraycopy(all, 1, retval, 0, all.length -1);
                  __public_ids = retval;
               }
            }
         }
      }
      catch(RuntimeException ex) {
         // The exception is held instead of thrown here so the finally block unlocks first; it is
         // rethrown unchanged once the try statement is done.
         r = ex;
      }
      catch(Throwable ex) {
         // Any checked exception or Error is replaced by the shared
         // RepositoryDelegate._internalError. The caller therefore only ever sees a
         // RuntimeException, and the original cause is not passed on.
         r = RepositoryDelegate._internalError;
      }
      finally {
         mutex.unlock();
      }

      // Throwing after the try statement gives both outcomes one exit point, and by then the mutex
      // has been released whichever way the method leaves.
      if(r != null)
         throw r;
      else
         return retval;
   }

   /**
    * Answers whether _id names a type this servant supports. It scans the full superclass list,
    * not the filtered cache, so the first id, which _all_interfaces hides, still yields true here.
    * The match is a case-sensitive String.equals; a null _id throws NullPointerException, which
    * reaches the caller after the unlock.
    */
   public boolean _is_a(String _id) {
         RuntimeException r = null;
         boolean retval = false;

         RWMutex mutex = IRUtil.getMutex(_rep);
         mutex.readLock();
         try {
                synchronized (this) {
                   // The list is fetched again on every call; nothing is cached here, unlike in
                   // _all_interfaces.
                   String [] ids = super._all_interfaces(_poa(), _object_id());
                   // The loop condition tests !retval, so the scan stops at the first match. With
                   // no match it walks the whole list and false is returned.
                   for(int i=0;!retval && i<ids.length;i++) {
                         if(_id.equals(ids[i]))
                                retval = true;
                   }
               }
         }
         catch(RuntimeException ex)
         {
            r = ex;
         }
         catch(Throwable ex)
         {
            r = RepositoryDelegate._internalError;
         }
         finally
         {
            mutex.unlock();
         }
         if(r != null) {
            throw r;
         } else {
            return retval;
         }
   }


   /**
    * Repository root node that every forwarded operation acts on, and the object whose mutex
    * guards the two id queries. Only the constructor assigns it; volatile makes that write visible
    * to the threads that serve requests.
    */
   volatile IRRepositoryNode _rep;


   /**
    * The node given here fixes which repository tree this servant exposes for its lifetime, since
    * no other code in this class assigns _rep.
    */
   public RepositoryImpl(IRRepositoryNode rep)
   {
      this._rep = rep;
   }

   /**
    * The kind is worked out by IRObjectDelegate from the root node.
    */
   public DefinitionKind def_kind()
   {
      return com.mivotro.vbroker.ir.IRObjectDelegate.def_kind(this._rep);
   }

   /**
    * Every call fails with BAD_INV_ORDER and COMPLETED_NO, which tells the client that nothing
    * changed; the repository and its contents stay as they were.
    */
   public void destroy()
   {
      // OMG standard minor code 2
      throw new BAD_INV_ORDER(1330446338,
                              CompletionStatus.COMPLETED_NO);
   }

   /**
    * The repository node itself serves as the container, so ContainerDelegate resolves search_name
    * starting from the root of the tree.
    */
   public org.omg.CORBA.Contained lookup(String search_name)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.lookup(this._rep,
                                                             search_name);
   }

   /**
    * Lists definitions held by the root node. limit_type and exclude_inherited are passed through
    * unchanged for ContainerDelegate to apply.
    */
   public org.omg.CORBA.Contained[] contents(DefinitionKind limit_type,
                                             boolean exclude_inherited)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.contents(this._rep,
                                                               limit_type,
                                                               exclude_inherited);
   }

   /**
    * levels_to_search is handed through as given; how the search depth is counted is left to
    * ContainerDelegate.
    */
   public org.omg.CORBA.Contained[] lookup_name(String search_name,
                                                int levels_to_search,
                                                DefinitionKind limit_type,
                                                boolean exclude_inherited)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.lookup_name(this._rep,
                                                                  search_name,
                                                                  levels_to_search,
                                                                  limit_type,
                                                                  exclude_inherited);
   }

   /**
    * max_returned_objs is passed on unchanged to ContainerDelegate, which builds the descriptions.
    */
   public org.omg.CORBA.ContainerPackage.Description[] describe_contents(DefinitionKind limit_type,
                                                                        boolean exclude_inherited, 
                                                                        int max_returned_objs)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.describe_contents(this._rep,
                                                                        limit_type,
                                                                        exclude_inherited,
                                                                        max_returned_objs);
   }

   /**
    * Each create_ method from here to create_native adds a new definition directly under the root
    * node by passing _rep as the container. id, name and version are forwarded as received, and
    * any check on them happens in ContainerDelegate.
    */
   public org.omg.CORBA.ModuleDef create_module(String id,
                                                String name,
                                                String version)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_module(this._rep,
                                                                    id,
                                                                    name,
                                                                    version);
   }

   /**
    * The constant's IDL type and its value, wrapped in an Any, travel together to
    * ContainerDelegate.
    */
   public org.omg.CORBA.ConstantDef create_constant(String id,
                                                    String name,
                                                    String version,
                                                    org.omg.CORBA.IDLType type,
                                                    org.omg.CORBA.Any value)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_constant(this._rep,
                                                                      id,
                                                                      name,
                                                                      version,
                                                                      type,
                                                                      value);
   }

   /**
    * members lists the struct's fields; the array reference is passed on as it came in.
    */
   public org.omg.CORBA.StructDef create_struct(String id,
                                                String name,
                                                String version,
                                                org.omg.CORBA.StructMember [] members)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_struct(this._rep,
                                                                    id,
                                                                    name,
                                                                    version,
                                                                    members);
   }

   /**
    * disc_type is the discriminator type of the union and goes to the delegate together with the
    * member array.
    */
   public org.omg.CORBA.UnionDef create_union(String id,
                                              String name,
                                              String version,
                                              org.omg.CORBA.IDLType disc_type,
                                              org.omg.CORBA.UnionMember [] members)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_union(this._rep,
                                                                   id,
                                                                   name,
                                                                   version, 
                                                                   disc_type,
                                                                   members);
   }

   public org.omg.CORBA.EnumDef create_enum(String id,
                                            String name,
                                            String version,
                                            String [] members)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_enum(this._rep,
                                                                  id,
                                                                  name,
                                                                  version, 
                                                                  members);
   }

   public org.omg.CORBA.AliasDef create_alias(String id,
                                              String name,
                                              String version,
                                              org.omg.CORBA.IDLType orig_type)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_alias(this._rep,
                                                                   id,
                                                                   name,
                                                                   version, 
                                                                   orig_type);
   }

   /**
    * base_interfaces names the interfaces the new one inherits from; the array is forwarded
    * without inspection.
    */
   public org.omg.CORBA.InterfaceDef create_interface(String id,
                                                      String name,
                                                      String version,
                                                      org.omg.CORBA.InterfaceDef [] base_interfaces)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_interface(this._rep,
                                                                       id,
                                                                       name,
                                                                       version,
                                                                       base_interfaces);
   }

   public org.omg.CORBA.AbstractInterfaceDef create_abstract_interface(String id,
                                                                       String name,
                                                                       String version,
                                                                       org.omg.CORBA.AbstractInterfaceDef [] base_interfaces)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_abstract_interface(this._rep,
                                                                                id,
                                                                                name,
                                                                                version,
                                                                                base_interfaces);
   }

   public org.omg.CORBA.LocalInterfaceDef create_local_interface(String id,
                                                                 String name,
                                                                 String version,
                                                                 org.omg.CORBA.InterfaceDef [] base_interfaces)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_local_interface(this._rep,
                                                          	   			 id,
                                                          	   			 name,
                                                          	   			 version,
                                                          	   			 base_interfaces);
   }

   public org.omg.CORBA.ExceptionDef create_exception(String id,
                                                      String name,
                                                      String version,
                                                      org.omg.CORBA.StructMember [] members)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_exception(this._rep,
                                                                       id,
                                                                       name,
                                                                       version,
                                                                       members);
   }

   /**
    * All ten arguments go through in declaration order. The single base value and the array of
    * abstract base values reach the delegate as separate parameters.
    */
   public org.omg.CORBA.ValueDef create_value(String id,
                                              String name,
                                              String version,
                                              boolean is_custom, 
                                              boolean is_abstract, 
                                              org.omg.CORBA.ValueDef base_value, 
                                              boolean is_truncatable, 
                                              org.omg.CORBA.ValueDef[] abstract_base_values,
                                              org.omg.CORBA.InterfaceDef[] supports,
                                              org.omg.CORBA.Initializer[] initializers)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_value(this._rep,
                                                                   id,
                                                                   name,
                                                                   version,
                                                                   is_custom, 
                                                                   is_abstract, 
                                                                   base_value, 
                                                                   is_truncatable,
                                                                   abstract_base_values,
                                                                   supports,
                                                                   initializers);
   }

   public org.omg.CORBA.ValueBoxDef create_value_box(String id,
                                                     String name,
                                                     String version,
                                                     org.omg.CORBA.IDLType original_type_def)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_value_box(this._rep,
                                                                       id,
                                                                       name,
                                                                       version, 
                                                                       original_type_def);
   }

   public org.omg.CORBA.NativeDef create_native(String id,
                                                String name,
                                                String version)
   {
      return com.mivotro.vbroker.ir.ContainerDelegate.create_native(this._rep,
                                                                    id,
                                                                    name,
                                                                    version);
   }

   /**
    * From here on, calls go to RepositoryDelegate, which handles operations of the repository as a
    * whole rather than of a container. lookup_id finds a definition by its repository id.
    */
   public org.omg.CORBA.Contained lookup_id(String search_id) {
      return com.mivotro.vbroker.ir.RepositoryDelegate.lookup_id(this._rep,
                                                                 search_id);
   }

   /**
    * tc is passed together with the root node, so the delegate can consult this repository's
    * definitions.
    */
   public org.omg.CORBA.TypeCode get_canonical_typecode(org.omg.CORBA.TypeCode tc) {
      return com.mivotro.vbroker.ir.RepositoryDelegate.get_canonical_typecode(this._rep,
                                                                              tc);
   }

   /**
    * kind selects which primitive definition is returned.
    */
   public org.omg.CORBA.PrimitiveDef get_primitive(org.omg.CORBA.PrimitiveKind kind)
   {
      return com.mivotro.vbroker.ir.RepositoryDelegate.get_primitive(this._rep,
                                                                     kind);
   }
   /**
    * create_string, create_wstring, create_fixed, create_sequence and create_array build anonymous
    * types. Unlike the create_ methods above, they take no id, name or version.
    */
   public org.omg.CORBA.StringDef create_string(int bound) {
      return com.mivotro.vbroker.ir.RepositoryDelegate.create_string(this._rep,
                                                                     bound);
   }

   public org.omg.CORBA.WstringDef create_wstring(int bound)
   {
      return com.mivotro.vbroker.ir.RepositoryDelegate.create_wstring(this._rep,
                                                                      bound);
   }

   /**
    * digits and scale are forwarded as short values without range checks here.
    */
   public org.omg.CORBA.FixedDef create_fixed(short digits, short scale) {
      return com.mivotro.vbroker.ir.RepositoryDelegate.create_fixed(this._rep,
                                                                    digits,
                                                                    scale);
   }

   /**
    * bound is forwarded unchanged; in OMG IDL a bound of zero means an unbounded sequence.
    */
   public org.omg.CORBA.SequenceDef create_sequence(int bound,
                                                    org.omg.CORBA.IDLType IDL_type)
   {
      return com.mivotro.vbroker.ir.RepositoryDelegate.create_sequence(this._rep,
                                                                       bound,
                                                                       IDL_type);
   }

   /**
    * length is the fixed element count of the array and is forwarded unchanged.
    */
   public org.omg.CORBA.ArrayDef create_array(int length,
                                              org.omg.CORBA.IDLType IDL_type)
   {
      return com.mivotro.vbroker.ir.RepositoryDelegate.create_array(this._rep,
                                                                    length,
                                                                    IDL_type);
   }

   /**
    * Unlike every other forwarding method here, this one passes the servant itself instead of
    * _rep. The delegate, being in the same package, can then reach this object's fields, such as
    * __admin_api.
    */
   public IRAdmin get_admin_interface()
   {
      return com.mivotro.vbroker.ir.RepositoryDelegate.get_admin_interface(this);
   }
}
