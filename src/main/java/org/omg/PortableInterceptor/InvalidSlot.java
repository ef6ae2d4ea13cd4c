/*
 * CORBA user exception with no fields. Its message begins with the InvalidSlot repository id,
 * followed by a space and the reason when one is given.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.UserException;

public final class InvalidSlot extends UserException {

  public InvalidSlot()
    {
       super(InvalidSlotHelper.id());
    }

  public InvalidSlot(String reason)
    {
      super(InvalidSlotHelper.id() + " " + reason);
    }
}
