package com.mivotro.vbroker.gatekeeper.orb;

import org.omg.IOP.TAG_INTERNET_IOP;
import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.orb.Capabilities;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.StreamConfigImpl;

import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

/**
 * Delegate of a callback object: instead of connecting to the object's profile, its requests go
 * over the callback connection the client opened to the gatekeeper, so it starts out bound.
 */
public class CallbackDelegate extends StubDelegate
{
   private GiopConnection _callbackConnection;

   /**
    * @param ior        the callback object's IOR; its first IIOP profile is addressed
    * @param connection the client's callback connection
    */
   public CallbackDelegate(ORB orb, IORValue ior, GiopConnection connection)
   {
      super(orb, ior);
      _callbackConnection = connection;
      // Index 0 is used when no profile carries TAG_INTERNET_IOP.
      int index = 0;
      for (int i = 0; i < ior.profiles.length; i++)
      {
         if (ior.profiles[i].tag() == TAG_INTERNET_IOP.value)
         {
            index = i;
            break;
         }
      }
      // Both connectors use the callback connection, so no connection is ever opened to the
      // profile's address.
      _realConnector = _connector = new Connector(orb, connection, ior, index);
      // Starting bound means no bind is attempted for this object.
      _state = BOUND | INITIAL;
   }

   /**
    * The new delegate keeps the callback connection.
    */
   public org.omg.CORBA.Object set_policy_overrides(org.omg.CORBA.Object target,
                                                    Policy ov[], SetOverrideType so)
   {
      // A CallbackDelegate is passed so the overridden reference still sends over the callback
      // connection.
      return set_policy_overrides(target, ov, so,
                                  new CallbackDelegate(_orb, ior(), _callbackConnection));
   }

   /**
    * GIOP connector on a connection that is already open; reconnecting keeps that connection.
    */
   static final class Connector extends com.mivotro.vbroker.GIOP.ProtocolConnector
   {
      Connector(ORB orb, GiopConnection connection, IORValue ior, int index)
      {
         super(orb);
         _connection = connection;
         _iorValue = ior;
         _profileIndex = index;
         _profile = (ProfileBodyValue) ior.profiles[index];
         _config = new StreamConfigImpl(Capabilities.createDefaultCapabilities(),
                                        orb.getPropertyManager());
         // The GIOP version follows the chosen profile.
         version(_profile.version);
      }

      public void reconnect(long timeout)
      {
         // Only a pending forward target is dropped; the connection is kept and the timeout is
         // ignored.
         _forward_target = null;
      }
   }
}
