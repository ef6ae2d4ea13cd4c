package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.IOP.VISConnMultiplex;
import org.omg.CORBA.LocalObject;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * ORB initializer of the gatekeeper (GateKeeper.java names it): the gatekeeper forwards the
 * requests of many clients over each of its connections, so every request it sends carries the
 * connection multiplex service context (0x5649530C), which tells the server to take per-request
 * state such as the code base from each request rather than once per connection.
 */
public class ConnectionMultiplexService extends LocalObject implements ORBInitializer
{
   /**
    * Nothing is needed before the ORB is set up; the interceptor is registered in post_init.
    */
   public void pre_init(ORBInitInfo info)
   {
   }

   public void post_init(ORBInitInfo info)
   {
      try
      {
         info.add_client_request_interceptor(new Interceptor());
      }
      catch (Exception e)
      {
         // Any registration failure becomes INITIALIZE, so the ORB start fails.
         throw new org.omg.CORBA.INITIALIZE(e.toString());
      }
   }

   static final class Interceptor extends LocalObject implements ClientRequestInterceptor
   {
      /**
       * The data is empty because the context's presence alone is the signal; one shared instance
       * serves all requests.
       */
      private static final ServiceContext MULTIPLEX = new ServiceContext(VISConnMultiplex.value, new byte[0]);

      public String name()
      {
         return "ConnectionMultiplexService";
      }

      public void send_request(ClientRequestInfo ri)
      {
         // true replaces a context with the same id instead of raising BAD_INV_ORDER.
         ri.add_request_service_context(MULTIPLEX, true);
      }

      public void send_poll(ClientRequestInfo ri)
      {
      }

      public void receive_reply(ClientRequestInfo ri)
      {
      }

      public void receive_exception(ClientRequestInfo ri)
      {
      }

      public void receive_other(ClientRequestInfo ri)
      {
      }

      public void destroy()
      {
      }
   }
}
