/*
 * Client-side proxy for an attribute definition's type, type_def and mode attributes. Each
 * accessor loops until either a colocated AttributeDefOperations servant or a remote call produces
 * a result. type is only read and arrives as a TypeCode. type_def and mode can also be set, with
 * values marshalled through IDLTypeHelper and AttributeModeHelper. Every local call sits between
 * _servant_preinvoke and _servant_postinvoke. Every remote reply is released in a finally block,
 * even when a remarshal forces another pass.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _AttributeDefStub extends _ContainedStub implements AttributeDef {
   static Class attributeDefOperationsClass;
   /**
    * Loaded once when the class initializes, then used as the expected servant type in every local
    * preinvoke.
    */
   public static final Class _opsClass = attributeDefOperationsClass == null ? (attributeDefOperationsClass = loadClass("org.omg.CORBA.AttributeDefOperations")) : attributeDefOperationsClass;
   /**
    * AttributeDef's own ID, then the inherited Contained and IRObject IDs, returned by _ids.
    */
   private static String[] __ids = new String[]{"IDL:omg.org/CORBA/AttributeDef:1.0", "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0"};

   public String[] _ids() {
      return __ids;
   }

   /**
    * Reads the attribute's type as a TypeCode value; type_def gives the matching repository object
    * instead.
    */
   public TypeCode type() {
      AttributeDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_type", _opsClass);
            if (object == null) {
               // Without a servant object the local call cannot proceed, so the loop tries again
               // and may fall back to the remote path.
               continue;
            }

            servant = (AttributeDefOperations)object.servant;

            try {
               // The TypeCode is taken from the servant before the completion notice, so a
               // throwing servant never produces a normal-completion call.
               TypeCode code = servant.type();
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
               // Runs after any completion notice on both success and failure, balancing the
               // preinvoke.
               this._servant_postinvoke(object);
            }
         } else {
            InputStream stream = null;

            try {
               // The attribute is fetched with operation "_get_type" and no arguments.
               stream = this._invoke(this._request("_get_type", true));
               TypeCode code = stream.read_TypeCode();
               return code;
            } catch (ApplicationException e) {
               String id = e.getId();
               // The attribute has no declared user exceptions, so any application exception is
               // wrapped as UNKNOWN with its ID.
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // retry the request
            } finally {
               // Releases the reply, if any, before returning, throwing or retrying.
               this._releaseReply(stream);
            }
         }
      }
   }

   /**
    * Returns the IDLType reference describing the attribute's type.
    */
   public IDLType type_def() {
      AttributeDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_type_def", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (AttributeDefOperations)object.servant;

            try {
               IDLType type = servant.type_def();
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
               stream = this._invoke(this._request("_get_type_def", true));
               // Decodes the object reference from the reply and narrows it to IDLType.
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
    * Sets the attribute's type reference. Only the reference is sent, and no value comes back.
    */
   public void type_def(IDLType type) {
      AttributeDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_set_type_def", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (AttributeDefOperations)object.servant;

            try {
               servant.type_def(type);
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
               OutputStream out = this._request("_set_type_def", true);
               // The argument must be written before _invoke, since the request is sent when
               // invoked.
               IDLTypeHelper.write(out, type);
               stream = this._invoke(out);
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // Remarshal restarts the loop and builds a new request with the same argument.
               continue;
            } finally {
               this._releaseReply(stream);
            }
         }

         // Reached after the local or remote set completed normally.
         return;
      }
   }

   /**
    * Returns whether the attribute is normal or read-only, as an AttributeMode.
    */
   public AttributeMode mode() {
      AttributeDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_get_mode", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (AttributeDefOperations)object.servant;

            try {
               // The servant's value is returned unchanged after the ServantObjectExt notice.
               AttributeMode mode = servant.mode();
               if (object instanceof ServantObjectExt) {
                  ((ServantObjectExt)object).normalCompletion();
               }

               return mode;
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
               stream = this._invoke(this._request("_get_mode", true));
               // AttributeModeHelper reads the enum value from the reply and maps it to an
               // AttributeMode.
               AttributeMode mode = AttributeModeHelper.read(stream);
               return mode;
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
    * Changes the attribute's mode on the servant or the remote object.
    */
   public void mode(AttributeMode mode) {
      AttributeDefOperations servant = null;

      while(true) {
         if (this._is_local()) {
            ServantObject object = this._servant_preinvoke("_set_mode", _opsClass);
            if (object == null) {
               continue;
            }

            servant = (AttributeDefOperations)object.servant;

            try {
               servant.mode(mode);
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
               OutputStream out = this._request("_set_mode", true);
               // The enum is marshalled by the same helper the getter uses to decode it.
               AttributeModeHelper.write(out, mode);
               stream = this._invoke(out);
            } catch (ApplicationException e) {
               String id = e.getId();
               throw new UNKNOWN("Unexpected User Exception: " + id);
            } catch (RemarshalException e) {
               // Loops to resend the set request from the start.
               continue;
            } finally {
               this._releaseReply(stream);
            }
         }

         // Only completed sets reach this return; exceptions other than remarshal have already
         // left the method.
         return;
      }
   }

   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         // A missing operations interface becomes NoClassDefFoundError when the class initializes.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
