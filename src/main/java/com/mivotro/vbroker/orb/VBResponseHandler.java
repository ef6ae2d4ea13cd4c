package com.mivotro.vbroker.orb;

import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

/**
 * ResponseHandler handing out preset reply streams and recording
 * whether an exception reply was requested.
 */
public class VBResponseHandler implements ResponseHandler
{
   /**
    * Both streams are fixed at construction; the handler only chooses which one to hand out.
    */
   final OutputStream _response_output;
   final OutputStream _response_ex_output;

   private boolean exception_occurred = false;

   VBResponseHandler(OutputStream os, OutputStream os_ex)
   {
      _response_output = os;
      _response_ex_output = os_ex;
   }


   /**
    * Static instance generator
    */
   public static VBResponseHandler getResponseHandler(OutputStream os, OutputStream os_ex)
   {
      return new VBResponseHandler(os, os_ex);
   }

   /**
    * Defines the contract between createReply() and createExceptionReply()
    * and the caller. Whenever createExceptionReply() is called the
    * exception flag is set so that the caller can know
    * if an exception occurred or not.
    */
   public OutputStream createReply()
   {
      return _response_output;
   }

   public OutputStream createExceptionReply()
   {
      // Flag is set before returning so the caller can learn, via get_exflag, that the exception
      // stream was used; it is never reset.
      exception_occurred = true;
      return _response_ex_output;
   }

   /**
    * Returns whether an exception reply was requested.
    */
   public boolean get_exflag()
   {
      return exception_occurred;
   }

}
