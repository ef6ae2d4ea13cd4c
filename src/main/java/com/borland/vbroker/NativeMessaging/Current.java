/*
 * Declares Current as a local IDL interface whose operations come from CurrentOperations.
 */
package com.borland.vbroker.NativeMessaging;

public interface Current 
    extends org.omg.CORBA.LocalInterface, 
        CurrentOperations, 
        org.omg.CORBA.portable.IDLEntity
{ } // interface Current
