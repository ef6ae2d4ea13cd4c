/*
 * Merges the typed supplier-admin operations with the notification SupplierAdmin and the typed
 * event TypedSupplierAdmin interfaces into one IDL entity type that declares nothing itself.
 */
package org.omg.CosTypedNotifyChannelAdmin;

public abstract interface TypedSupplierAdmin
  extends org.omg.CORBA.portable.IDLEntity,
          TypedSupplierAdminOperations,
          org.omg.CosNotifyChannelAdmin.SupplierAdmin,
          org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin
{
}
