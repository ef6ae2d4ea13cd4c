/*
 * Client-side proxy for an array definition's length, element_type and element_type_def
 * attributes. Each accessor repeats one loop that prefers a colocated servant and otherwise sends
 * a GIOP request named "_get_" or "_set_" plus the attribute name. length and element_type_def can
 * be read and written, while element_type is only read. Local calls go through the cached
 * ArrayDefOperations class and notify a ServantObjectExt of normal or exceptional completion.
 * Remote calls convert user exceptions to UNKNOWN and retry on remarshal.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _ArrayDefStub extends _IDLTypeStub implements ArrayDef {
   static Class arrayDefOperationsClass;
   /**
    * Resolved once during class initialization and passed to every _servant_preinvoke as the
    * interface the local servant is cast to.
    */
   public static final Class _opsClass = arrayDefOperationsClass == null ? (arrayDefOperationsClass = loadClass("org.omg.CORBA.ArrayDefOperations")) : arrayDefOperationsClass;
   /**
    * ArrayDef's own ID followed by the inherited IDLType and IRObject IDs.
    */
   private static String[] __ids = new String[]{"IDL:omg.org/CORBA/ArrayDef:1.0", "IDL:omg.org/CORBA/IDLType:1.0", "IDL:omg.org/CORBA/IRObject:1.0"};

   public String[] _ids() {
      return __ids;
   }

   public int length() {
      ArrayDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_length", _opsClass);
            if (object == null) {
               // No servant object came back, so the loop retries and re-decides between the local
               // and remote paths.
               continue;
            }

            servant = (ArrayDefOperations)object.servant;

            try {
               // The notice to a ServantObjectExt is given only after the servant returns, and the
               // value is returned after that notice.
               int length = servant.length();
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).normalCompletion();
               }

               return length;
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
               // Sends "_get_length" with a reply expected. No arguments are written, so the
               // request is invoked as soon as it is created.
               stream = this._invoke(this._request("_get_length", true));
               // An IDL unsigned long is read into a Java int, so values above 2147483647 come
               // back negative: a wire value of 4294967295 reads as -1.
               int length = stream.read_ulong();
               return length;
            } catch (ApplicationException e) {
               String id = e.getId();
               // No user exceptions are declared for this attribute, so an application exception
               // becomes UNKNOWN with the exception's repository ID in the message.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // retry the request
            } finally {
               // Releases the reply on every exit. stream is still null when the request failed
               // before a reply arrived.
               this._releaseReply(stream);
            }
         }
      }
   }

   /**
    * Sets the array bound. The int is sent as an unsigned long, so -1 goes on the wire as
    * 4294967295.
    */
   public void length(int i) {
      ArrayDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_set_length", _opsClass);
            if (object == null) {
               // Retries until a servant object is obtained or the stub stops being local.
               continue;
            }

            servant = (ArrayDefOperations)object.servant;

            try {
               servant.length(i);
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
               // Pairs the earlier preinvoke whether the servant call succeeded or threw.
               this._servant_postinvoke(object);
            }
         } else {
            InputStream stream = null;

            try {
               OutputStream out = this._request("_set_length", true);
               // The bound is written after the request header and before _invoke; the call
               // returns only once the reply arrives.
               out.write_ulong(i);
               stream = this._invoke(out);
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // The request is rebuilt on the next pass, so the length is marshalled again rather
               // than reused.
               continue;
            } finally {
               this._releaseReply(stream);
            }
         }

         // Reached only after a local or remote set completed without an exception.
         return;
      }
   }

   /**
    * Returns the element type as a TypeCode value, unlike element_type_def, which returns a
    * reference to the repository object describing it.
    */
   public TypeCode element_type() {
      ArrayDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_element_type", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (ArrayDefOperations)object.servant;

            try {
               TypeCode code = servant.element_type();
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).normalCompletion();
               }

               return code;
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
               stream = this._invoke(this._request("_get_element_type", true));
               // read_TypeCode decodes the complete type description from the reply, so no further
               // remote call is needed to inspect it.
               TypeCode code = stream.read_TypeCode();
               return code;
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // retry the request
            } finally {
               this._releaseReply(stream);
            }
         }
      }
   }

   /**
    * Returns the IDLType object reference for the element type. The remote reply is decoded
    * through IDLTypeHelper.
    */
   public IDLType element_type_def() {
      ArrayDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_element_type_def", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (ArrayDefOperations)object.servant;

            try {
               IDLType type = servant.element_type_def();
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
               this._servant_postinvoke(object);
            }
         } else {
            InputStream stream = null;

            try {
               stream = this._invoke(this._request("_get_element_type_def", true));
               // The helper reads an object reference and narrows it to IDLType.
               IDLType type = IDLTypeHelper.read(stream);
               return type;
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // retry the request
            } finally {
               this._releaseReply(stream);
            }
         }
      }
   }

   /**
    * Replaces the element type reference; each pass builds a fresh request.
    */
   public void element_type_def(IDLType type) {
      ArrayDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_set_element_type_def", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (ArrayDefOperations)object.servant;

            try {
               servant.element_type_def(type);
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
               OutputStream out = this._request("_set_element_type_def", true);
               // The reference is marshalled with the same helper that decodes it in the getter.
               IDLTypeHelper.write(out, type);
               stream = this._invoke(out);
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // Skips the return below and loops to resend the whole request.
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
         // Rethrown as an Error so a failure during class initialization propagates without a
         // checked exception.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
