/*
 * Client-side proxy for an alias definition's original_type_def attribute. It serves each read or
 * write either by calling a colocated servant directly or by marshalling a request to a remote
 * object. Each accessor loops until one path finishes. The local path brackets the servant call
 * between _servant_preinvoke and _servant_postinvoke. The remote path writes a request, invokes
 * it, decodes the reply and releases it.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _AliasDefStub extends _TypedefDefStub implements AliasDef {
   static Class aliasDefOperationsClass;
   /**
    * The cache field is still null when the class initializes, so loadClass runs once and both
    * fields keep its result. A missing interface surfaces as NoClassDefFoundError during class
    * initialization.
    */
   public static final Class _opsClass = aliasDefOperationsClass == null ? (aliasDefOperationsClass = loadClass("org.omg.CORBA.AliasDefOperations")) : aliasDefOperationsClass;
   /**
    * Repository IDs this stub answers to, most specific first. _ids returns this shared array
    * itself.
    */
   private static String[] __ids = new String[]{"IDL:omg.org/CORBA/AliasDef:1.0", "IDL:omg.org/CORBA/TypedefDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0", "IDL:omg.org/CORBA/IDLType:1.0"};

   public String[] _ids() {
      return __ids;
   }

   public IDLType original_type_def() {
      AliasDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_original_type_def", _opsClass);
            // A null servant object means no local servant was obtained for this call, so the loop
            // starts over and checks _is_local again.
            if (object == null) {
               continue;
            }

            servant = (AliasDefOperations)object.servant;

            try {
               IDLType type = servant.original_type_def();
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).normalCompletion();
               }

               return type;
            } catch (RuntimeException e) {
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).exceptionalCompletion(e);
               }

               throw e;
            } catch (Error e) {
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).exceptionalCompletion(e);
               }

               throw e;
            } finally {
               // Runs on every exit from the local path, after the completion notice, so each
               // successful preinvoke is paired with a postinvoke.
               this._servant_postinvoke(object);
            }
         } else {
            InputStream stream = null;

            try {
               // The attribute read goes out as operation "_get_original_type_def" with a reply
               // expected; the reply holds an object reference that IDLTypeHelper decodes.
               stream = this._invoke(this._request("_get_original_type_def", true));
               IDLType type = IDLTypeHelper.read(stream);
               return type;
            } catch (ApplicationException e) {
               String id = e.getId();
               // The attribute declares no user exceptions, so any application exception is
               // reported as UNKNOWN carrying its repository ID.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // retry the request
            } finally {
               // stream is still null if _invoke threw, and the reply is released on every exit,
               // including before a remarshal retry.
               this._releaseReply(stream);
            }
         }
      }
   }

   public void original_type_def(IDLType type) {
      AliasDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_set_original_type_def", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (AliasDefOperations)object.servant;

            try {
               servant.original_type_def(type);
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).normalCompletion();
               }
            } catch (RuntimeException e) {
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).exceptionalCompletion(e);
               }

               throw e;
            } catch (Error e) {
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).exceptionalCompletion(e);
               }

               throw e;
            } finally {
               this._servant_postinvoke(object);
            }
         } else {
            InputStream stream = null;

            try {
               OutputStream out = this._request("_set_original_type_def", true);
               // The new value is marshalled after the request header and before invoking; the
               // void reply has nothing to read.
               IDLTypeHelper.write(out, type);
               stream = this._invoke(out);
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // Rebuilds the request from scratch on the next pass, which may also take the local
               // path if the target has become colocated.
               continue;
            } finally {
               this._releaseReply(stream);
            }
         }

         return;
      }
   }

   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         // Turns the checked ClassNotFoundException into an Error so the method can run inside a
         // static field initializer.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
