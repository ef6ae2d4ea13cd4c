/*
 * Subscribes and publishes observers on CORBA event and notification channels, and returns an
 * encoded SubjectConnectDesc byte array as the handle for each connection. Routing for subscribe
 * and publish runs in three steps. First the address scheme picks the subject-address, channel or
 * admin path. Then the delivery scheme picks push or pull. Then the interface scheme picks typed,
 * untyped, structured or sequence handling, which obtains a proxy from an admin and connects it.
 * Unsubscribe, unpublish, suspend, resume, pull_and_visit, the_subject_addr and the_proxy_addr
 * decode that handle to reach the stored proxy or typed subject. Typed push subscriptions and
 * typed pull publications connect through references on one shared handler POA.
 */
package com.borland.vbroker.notify;

import com.borland.vbroker.TypedCallback.PullEventHelper;
import com.mivotro.vbroker.PortableServerExt.InvalidProperties;
import com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc;
import com.mivotro.vbroker.PortableServerExt.InvalidSubjectScheme;
import com.mivotro.vbroker.PortableServerExt.InvalidSubscribeDesc;
import com.mivotro.vbroker.PortableServerExt.PSA;
import com.mivotro.vbroker.PortableServerExt.SubjectAddressScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectInterfaceScheme;
import com.mivotro.vbroker.PortableServerExt.SubjectScheme;
import com.mivotro.vbroker.orb.BufferedEvents;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.VBResponseHandler;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.ServerRequestImpl;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosEventComm.PullConsumerHelper;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosEventComm.PushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive;
import org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive;
import org.omg.CosNotifyChannelAdmin.ConsumerAdmin;
import org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;
import org.omg.CosNotifyChannelAdmin.NotConnected;
import org.omg.CosNotifyChannelAdmin.ProxyConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.ProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.ProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.ProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.ProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.ProxySupplier;
import org.omg.CosNotifyChannelAdmin.ProxySupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPullSupplierHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;
import org.omg.CosNotifyChannelAdmin.SupplierAdminHelper;
import org.omg.CosNotifyComm.PullSupplierHelper;
import org.omg.CosNotifyComm.SequencePullConsumerHelper;
import org.omg.CosNotifyComm.SequencePullSupplierHelper;
import org.omg.CosNotifyComm.SequencePushConsumerHelper;
import org.omg.CosNotifyComm.SequencePushSupplierHelper;
import org.omg.CosNotifyComm.StructuredPullConsumerHelper;
import org.omg.CosNotifyComm.StructuredPullSupplierHelper;
import org.omg.CosNotifyComm.StructuredPushConsumerHelper;
import org.omg.CosNotifyComm.StructuredPushSupplierHelper;
import org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported;
import org.omg.CosTypedEventChannelAdmin.NoSuchImplementation;
import org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdminHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumer;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumerHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplier;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumer;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplier;
import org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplierHelper;
import org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdminHelper;
import org.omg.CosTypedNotifyComm.TypedPullSupplierHelper;
import org.omg.CosTypedNotifyComm.TypedPushConsumerHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.Servant;

/**
 * A final POA subclass: observer references for ObserverID are made in this adapter with
 * create_reference_with_id, while every instance shares the single static handler POA.
 */
public final class PSAImpl extends POAImpl implements PSA, PSAConstants {
  /**
   * Process-wide handler POA, null until _get_handler_poa first builds it; afterwards every
   * instance gets the same object back.
   */
  private static org.omg.PortableServer.POA _poa = null;
  /**
   * Lock guarding the one-time creation of _poa.
   */
  private static Object mutex = new Object();
  /**
   * Class-wide trace switch; the static helpers and all instance methods read the same value.
   */
  protected static boolean debug = false;

  static {
    // Boolean.valueOf is true only for a case-insensitive "true", so an unset property or any
    // other text leaves tracing off for the whole process.
    debug = Boolean.valueOf(System.getProperty("vbroker.orb.psa.debug", "false")).booleanValue();
  }

  /**
   * Returns the shared handler POA and creates it on first use while holding mutex. The second
   * null check inside the lock keeps a thread that waited on the lock from creating a second child
   * POA named SubjectHandler after another thread finished. Any exception during lookup, creation,
   * servant registration or activation is rethrown as INTERNAL carrying the original exception
   * text.
   */
  protected static org.omg.PortableServer.POA _get_handler_poa(org.omg.CORBA.ORB orb) {
    if (_poa == null) {
      synchronized (mutex) {
        if (_poa == null) {
          try {
            // The root POA is looked up under the initial-reference name VBRootPOA and becomes the
            // parent of the handler POA.
            org.omg.PortableServer.POA rootPOA = org.omg.PortableServer.POAHelper.narrow(orb.resolve_initial_references("VBRootPOA"));

            // USE_DEFAULT_SERVANT sends every object id in the child POA to one servant, and
            // MULTIPLE_ID lets that servant stand for many ids. As a result, handler references
            // built later from arbitrary id bytes need no activation of their own.
            org.omg.CORBA.Policy[] policies = {
                rootPOA.create_request_processing_policy(org.omg.PortableServer.RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                rootPOA.create_id_uniqueness_policy(org.omg.PortableServer.IdUniquenessPolicyValue.MULTIPLE_ID)
            };

            // The child shares the root POA's manager, so activating that manager below also lets
            // the handler POA accept requests.
            _poa = rootPOA.create_POA("SubjectHandler", rootPOA.the_POAManager(), policies);
            // Every call made on any handler reference is dispatched to this one servant, whose
            // only way to tell the calls apart is the object id bytes.
            _poa.set_servant(new SubjectHandlerServantImpl(orb));
            rootPOA.the_POAManager().activate();
          } catch (Exception ex) {
            // The ORB's own debug flag decides here, not the class flag, because this static
            // method has only the ORB at hand.
            if (((com.mivotro.vbroker.orb.ORB) orb).debug) {
              ex.printStackTrace();
            }
            throw new INTERNAL(ex.toString());
          }
        }
      }
    }
    return _poa;
  }

  /**
   * Only forwards to POAImpl, so an InvalidPolicy raised for the policy list reaches the caller
   * unchanged.
   */
  public PSAImpl(com.mivotro.vbroker.orb.ORB orb, POAImpl parentPOA, String aName, org.omg.PortableServer.POAManager aPOAManager, org.omg.CORBA.Policy[] policyList) throws org.omg.PortableServer.POAPackage.InvalidPolicy {
    super(orb, parentPOA, aName, aPOAManager, policyList);
  }

  /**
   * Finds the admin for a subscription that names a subject directly. For the three notification
   * schemes, the_subject is narrowed to a ProxySupplier and walked up from proxy to admin to
   * channel, ending at the channel's default consumer admin. A typed scheme returns null, which
   * _subscribe_thro_subject_addr turns into InvalidSubjectScheme, and an unknown scheme throws at
   * once.
   */
  private static org.omg.CORBA.Object _get_subscribe_admin(SubjectScheme subject_scheme, org.omg.CORBA.Object the_subject) throws InvalidSubjectScheme {
    if (debug) {
      System.out.println("Entered PSAImpl._get_subscribe_admin : ");
      System.out.println("SubjectScheme = " + subject_scheme.toString());
    }
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        return null;
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        // Three remote calls in a row; a failure in any of them surfaces as that call's CORBA
        // system exception, and a subject that is not a ProxySupplier fails the narrow with
        // BAD_PARAM.
        return ProxySupplierHelper.narrow(the_subject).MyAdmin().MyChannel().default_consumer_admin();
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Builds the reference a typed proxy push supplier will push to. It first makes a reference in
   * this POA for ObserverID. It then writes a handler object id holding "VBI", false, a long 0,
   * that reference, another long 0 and the instance id. The handler POA then makes a reference
   * with that id under the TypedPushConsumer repository id, so typed pushes arrive at the handler
   * POA's default servant.
   */
  private org.omg.CORBA.Object _add_typed_consumer_handler(byte[] ObserverID, String obj_id, IntHolder instanceID) throws InvalidSubjectScheme
  {
    // The holder is overwritten with 0 whatever it held; both callers pass a fresh IntHolder.
    instanceID.value = 0;

    // obj_id serves as the repository id of the observer reference; _subscribe_typed_push_consumer
    // passes the typed interface id here.
    org.omg.CORBA.Object ObserverRef =
        create_reference_with_id(ObserverID, obj_id);
    com.mivotro.vbroker.orb.CDROutputStream _out =
        (com.mivotro.vbroker.orb.CDROutputStream) _orb.create_output_stream();
    // Writes exactly three octets; for these ASCII letters getBytes yields three bytes, which
    // matches the length passed.
    _out.write_octet_array("VBI".getBytes(), 0, "VBI".length());

    _out.write_boolean(false);

    // The supplier-handler variant writes 1 at this same position, so consumer and supplier
    // handler ids differ at this field.
    _out.write_long(0);

    _out.write_Object(ObserverRef);

    byte[] BA = null;

    // Where _add_typed_supplier_handler writes the interface id string, this variant writes a 0
    // long, so a consumer handler id carries no interface name.
    _out.write_long(0);
    _out.write_long(instanceID.value);

    // The bytes are taken only after every field is written; the write order above is the id
    // layout that the handler POA's servant receives.
    BA = _out.toByteArray();

    org.omg.CORBA.Object ref =
        _get_handler_poa(_orb).create_reference_with_id(BA, "IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0");
    return ref;
  }

  /**
   * Subscribes a push observer to a typed subject. the_subject must narrow to a
   * TypedConsumerAdmin, and objDescription is the interface id of the typed events. It obtains a
   * typed proxy push supplier for that interface and connects it to a handler reference instead of
   * the observer itself. It then returns an encoded subscription descriptor holding the proxy.
   * CosEvent and CosNotify user exceptions are converted to CORBA system exceptions, so the only
   * checked exception callers see is InvalidSubjectScheme.
   */
  private byte[] _subscribe_typed_push_consumer(String objDescription, org.omg.CORBA.Object the_subject,
                                                byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    // Only null is rejected here; an empty string is passed on to the admin, unlike the other
    // typed paths.
    if (objDescription == null) {
      throw new InvalidSubjectScheme();
    }

    try {
      // A subject that is not a typed consumer admin fails the narrow with BAD_PARAM, which none
      // of the catches below handle.
      TypedProxyPushSupplier myTypedProxyPushSupplier =
          TypedConsumerAdminHelper.narrow(the_subject).obtain_typed_notification_push_supplier(objDescription, new org.omg.CORBA.IntHolder());
      // Connecting to the handler reference makes typed events arrive at the handler POA's default
      // servant, whose object id embeds the observer reference built for ObserverID.
      myTypedProxyPushSupplier.connect_typed_push_consumer(TypedPushConsumerHelper.narrow(_add_typed_consumer_handler(ObserverID, objDescription, new org.omg.CORBA.IntHolder())));
      // The first argument matches the value unsubscribe, suspend and pull_and_visit test for. The
      // timestamp is the millisecond clock cast to int, so only its low 32 bits survive. The proxy
      // stored here is what those methods later narrow and call.
      byte[] returnConnect = new SubjectConnectDesc(0,
                                                    (int) System.currentTimeMillis(), SubjectInterfaceScheme.TYPED_SUBJECT,
                                                    SubjectDeliveryScheme.PUSH_EVENT, myTypedProxyPushSupplier).encode(_orb);
      return returnConnect;
    } catch (AdminLimitExceeded ex) {
      // Each catch prints the trace only when debug is on and then rethrows with the original
      // text. AdminLimitExceeded becomes IMP_LIMIT, AlreadyConnected becomes BAD_INV_ORDER,
      // NoSuchImplementation becomes UNKNOWN and TypeError becomes INTERNAL, the same mapping the
      // other helpers use.
      if (debug)
        ex.printStackTrace();
      throw new IMP_LIMIT(ex.toString());
    } catch (AlreadyConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    } catch (NoSuchImplementation ex) {
      if (debug)
        ex.printStackTrace();
      throw new UNKNOWN(ex.toString());
    } catch (TypeError ex) {
      if (debug)
        ex.printStackTrace();
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Subscribes a push observer to an untyped, structured or sequence notification channel through
   * a ConsumerAdmin. Each branch asks the admin for a proxy push supplier of the matching client
   * type and narrows it. It then makes a reference for ObserverID in this POA under the matching
   * CosNotifyComm consumer repository id and connects the proxy to it. The channel therefore
   * pushes straight to the observer's object id in this adapter.
   */
  private byte[] _subscribe_notification_push_consumer(SubjectInterfaceScheme a_sub_scheme,
                                                       org.omg.CORBA.Object the_subject,
                                                       byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    if (debug) {
      System.out.println("Entered PSAImpl._subscribe_notification_push_consumer:");
      System.out.println("SubjectInterfaceScheme = " + a_sub_scheme.toString());
      System.out.println("admin_object = " + _orb.object_to_string(the_subject));
      // Concatenating a byte array prints its type and identity hash, not its contents.
      System.out.println("the_observer_id = " + ObserverID);
    }
    try {
      ConsumerAdmin admin = ConsumerAdminHelper.narrow(the_subject);
      // Out parameter that the admin fills with the new proxy's id.
      org.omg.CORBA.IntHolder the_id = new org.omg.CORBA.IntHolder();

      ProxySupplier proxy = null;
      org.omg.CORBA.Object observer = null;

      switch (a_sub_scheme.value()) {
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          // ANY_EVENT pairs with connect_any_push_consumer: events reach the observer as CORBA any
          // values.
          proxy = admin.obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType.ANY_EVENT, the_id);

          if (debug)
            System.out.println("Got ProxySupplier: " + _orb.object_to_string(proxy));

          ProxyPushSupplier myProxyPushSupplier = ProxyPushSupplierHelper.narrow(proxy);
          if (debug)
            System.out.println("Got ProxyPushSupplier: " + _orb.object_to_string(myProxyPushSupplier));

          // The observer reference belongs to this POA, so pushes reach whatever servant this
          // adapter maps to ObserverID.
          observer = create_reference_with_id(ObserverID, "IDL:omg.org/CosNotifyComm/PushConsumer:1.0");
          if (debug)
            System.out.println("Created observer reference: " + _orb.object_to_string(observer));

          myProxyPushSupplier.connect_any_push_consumer(PushConsumerHelper.narrow(observer));
          if (debug)
            System.out.println("Connected observer to ProxyPushSupplier ");
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          proxy = admin.obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType.STRUCTURED_EVENT, the_id);
          if (debug)
            System.out.println("Got ProxySupplier: " + _orb.object_to_string(proxy));

          StructuredProxyPushSupplier myStructuredProxyPushSupplier = StructuredProxyPushSupplierHelper.narrow(proxy);
          if (debug)
            System.out.println("Got StructuredProxyPushSupplier: " + _orb.object_to_string(myStructuredProxyPushSupplier));

          observer = create_reference_with_id(ObserverID, "IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0");
          if (debug)
            System.out.println("Created observer reference: " + _orb.object_to_string(observer));

          myStructuredProxyPushSupplier.connect_structured_push_consumer(StructuredPushConsumerHelper.narrow(observer));
          if (debug)
            System.out.println("Connected observer to StructuredProxyPushSupplier ");
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          proxy = admin.obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType.SEQUENCE_EVENT, the_id);
          SequenceProxyPushSupplier mySequenceProxyPushSupplier = SequenceProxyPushSupplierHelper.narrow(proxy);

          // Same obtain, narrow, create and connect steps as the other branches, done inline and
          // without trace output.
          mySequenceProxyPushSupplier.connect_sequence_push_consumer(SequencePushConsumerHelper.narrow(create_reference_with_id(ObserverID, "IDL:omg.org/CosNotifyComm/SequencePushConsumer:1.0")));
          break;
        default:
          // Through _subscribe_push_consumer only the three handled values arrive, so this null
          // return is not reached from there.
          return null;
      }
      // The descriptor keeps the scheme and the generic ProxySupplier; unsubscribe, suspend and
      // resume later narrow it back by that scheme.
      byte[] returnConnect = new SubjectConnectDesc(0,
                                                    (int) System.currentTimeMillis(),
                                                    a_sub_scheme, SubjectDeliveryScheme.PUSH_EVENT,
                                                    proxy).encode(_orb);
      return returnConnect;
    } catch (AdminLimitExceeded ex) {
      if (debug)
        ex.printStackTrace();
      throw new IMP_LIMIT(ex.toString());
    } catch (AlreadyConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    } catch (TypeError ex) {
      if (debug)
        ex.printStackTrace();
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Routes a push subscription by interface scheme. Typed subjects go with their interface id to
   * the typed path, the three notification schemes go with the scheme itself to the notification
   * path, and any other value raises InvalidSubjectScheme.
   */
  private byte[] _subscribe_push_consumer(SubjectScheme subject_scheme, org.omg.CORBA.Object the_admin,
                                          byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    if (debug) {
      System.out.println("Entered PSAImpl._subscribe_push_consumer");
      System.out.println("SubjectScheme = " + subject_scheme.toString());
      System.out.println("the_admin = " + _orb.object_to_string(the_admin));
      System.out.println("the_observer_id = " + ObserverID);
    }
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        return _subscribe_typed_push_consumer(subject_scheme.interface_id,
                                              the_admin, ObserverID, props);
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        return _subscribe_notification_push_consumer(subject_scheme.interface_scheme, the_admin, ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Subscribes a pull observer to a typed subject. It obtains a typed proxy pull supplier for the
   * interface id and connects it with no consumer. The returned descriptor holds the proxy, the
   * typed supplier object that pull_and_visit pulls from, and an object key built from the
   * interface id and ObserverID. Interface, limit and connection exceptions become NO_IMPLEMENT,
   * IMP_LIMIT and BAD_INV_ORDER respectively.
   */
  private byte[] _subscribe_typed_pull_consumer(String objDescription, org.omg.CORBA.Object the_subject,
                                                byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    // Null and empty interface ids are both rejected before any remote call is made.
    if (objDescription == null || objDescription.equals("")) {
      throw new InvalidSubjectScheme();
    } else {
      try {
        TypedProxyPullSupplier typedPullSupplier = TypedConsumerAdminHelper.narrow(the_subject).obtain_typed_notification_pull_supplier(objDescription, new org.omg.CORBA.IntHolder());
        // With a null consumer the channel holds no callback to the observer, so events move only
        // when the observer pulls through the typed supplier below.
        typedPullSupplier.connect_typed_pull_consumer(null);

        // The object returned by get_typed_supplier is stored as typed_subject; pull_and_visit
        // invokes the typed pull operations on it, and the_subject_addr hands it out.
        org.omg.CORBA.Object myTypedPullSupplier = typedPullSupplier.get_typed_supplier();
        SubjectConnectDesc returnConnect = new SubjectConnectDesc(0,
                                                                  (int) System.currentTimeMillis(), SubjectInterfaceScheme.TYPED_SUBJECT,
                                                                  SubjectDeliveryScheme.PULL_EVENT, typedPullSupplier);
        returnConnect.typed_subject = myTypedPullSupplier;
        // buildObjectId comes from the POA base class and is given both the interface id and
        // ObserverID; its bytes become the descriptor's object key.
        returnConnect.object_key = buildObjectId(objDescription, ObserverID).bytes();
        return returnConnect.encode(_orb);
      } catch (InterfaceNotSupported ex) {
        if (debug)
          ex.printStackTrace();
        throw new NO_IMPLEMENT(ex.toString());
      } catch (AdminLimitExceeded ex) {
        if (debug)
          ex.printStackTrace();
        throw new IMP_LIMIT(ex.toString());
      } catch (AlreadyConnected ex) {
        if (debug)
          ex.printStackTrace();
        throw new BAD_INV_ORDER(ex.toString());
      }
    }
  }

  /**
   * Untyped, structured and sequence pull subscription. Each branch obtains the matching proxy
   * pull supplier from the ConsumerAdmin and connects it with a null consumer, so the observer
   * pulls from the proxy stored in the returned descriptor. Unknown schemes return null. It
   * declares no checked exception and maps only AdminLimitExceeded and AlreadyConnected.
   */
  private byte[] _subscribe_notification_pull_consumer(SubjectInterfaceScheme a_sub_scheme,
                                                       org.omg.CORBA.Object the_subject,
                                                       byte[] ObserverID, NameValuePair[] props) {
    // The narrow sits outside the try, so a subject that is not a ConsumerAdmin fails with the
    // helper's BAD_PARAM instead of a converted user exception.
    ConsumerAdmin admin = ConsumerAdminHelper.narrow(the_subject);
    org.omg.CORBA.IntHolder the_id = new org.omg.CORBA.IntHolder();

    try {
      ProxySupplier proxy = null;

      switch (a_sub_scheme.value()) {
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          proxy = admin.obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType.ANY_EVENT, the_id);
          ProxyPullSupplier myProxyPullSupplier = ProxyPullSupplierHelper.narrow(proxy);

          // A null consumer means the channel keeps no callback to the observer; the same holds in
          // the structured and sequence branches.
          myProxyPullSupplier.connect_any_pull_consumer(null);
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          proxy = admin.obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType.STRUCTURED_EVENT, the_id);
          StructuredProxyPullSupplier myStructuredProxyPullSupplier = StructuredProxyPullSupplierHelper.narrow(proxy);

          myStructuredProxyPullSupplier.connect_structured_pull_consumer(null);
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          proxy = admin.obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType.SEQUENCE_EVENT, the_id);
          SequenceProxyPullSupplier mySequenceProxyPullSupplier = SequenceProxyPullSupplierHelper.narrow(proxy);

          mySequenceProxyPullSupplier.connect_sequence_pull_consumer(null);
          break;
        default:
          return null;
      }
      byte[] returnConnect = new SubjectConnectDesc(0,
                                                    (int) System.currentTimeMillis(), a_sub_scheme,
                                                    SubjectDeliveryScheme.PULL_EVENT, proxy).encode(_orb);
      return returnConnect;
    } catch (AdminLimitExceeded ex) {
      if (debug)
        ex.printStackTrace();
      throw new IMP_LIMIT(ex.toString());
    } catch (AlreadyConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    }
  }

  /**
   * Pull counterpart of _subscribe_push_consumer, with the same typed, notification and reject
   * split.
   */
  private byte[] _subscribe_pull_consumer(SubjectScheme subject_scheme, org.omg.CORBA.Object the_admin,
                                          byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        return _subscribe_typed_pull_consumer(subject_scheme.interface_id, the_admin, ObserverID, props);
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        return _subscribe_notification_pull_consumer(subject_scheme.interface_scheme, the_admin, ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Final routing step shared by all three subscribe address paths. the_admin must already be a
   * typed or untyped consumer admin, and the delivery scheme picks push or pull. The channel and
   * subject-address paths reach here with a rebuilt scheme after resolving their admin, and any
   * other delivery value raises InvalidSubjectScheme.
   */
  private byte[] _subscribe_thro_admin(SubjectScheme subject_scheme,
                                       org.omg.CORBA.Object the_admin, byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    if (debug) {
      System.out.println("Entered PSAImpl._subscribe_thro_admin");
      System.out.println("SubjectScheme = " + subject_scheme.toString());
      System.out.println("the_admin = " + _orb.object_to_string(the_admin));
      System.out.println("the_observer_id = " + ObserverID);
    }
    switch (subject_scheme.delivery_scheme.value()) {
      case SubjectDeliveryScheme._PUSH_EVENT:
        return _subscribe_push_consumer(subject_scheme, the_admin, ObserverID, props);
      case SubjectDeliveryScheme._PULL_EVENT:
        return _subscribe_pull_consumer(subject_scheme, the_admin, ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Channel path for subscribing. It narrows the_subject to a typed or untyped event channel
   * according to the interface scheme and takes that channel's default consumer admin. It then
   * re-enters the admin path with a copied scheme whose address is the subscribe-admin value.
   */
  private byte[] _subscribe_thro_channel(SubjectScheme subject_scheme,
                                         org.omg.CORBA.Object the_subject, byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    if (debug) {
      System.out.println("Entered PSAImpl._subscribe_thro_channel");
      System.out.println("SubjectScheme = " + subject_scheme.toString());
      System.out.println("the_subject = " + _orb.object_to_string(the_subject));
      System.out.println("the_observer_id = " + ObserverID);
    }
    org.omg.CORBA.Object admin = null;
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        admin = TypedEventChannelHelper.narrow(the_subject).default_consumer_admin();
        break;
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        admin = EventChannelHelper.narrow(the_subject).default_consumer_admin();
        break;
      default:
        throw new InvalidSubjectScheme();
    }
    // A new SubjectScheme is built so the caller's struct is not modified; interface scheme,
    // interface id and delivery scheme are copied unchanged.
    SubjectScheme new_subject_scheme = new SubjectScheme();
    new_subject_scheme.address_scheme = SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR;
    new_subject_scheme.interface_scheme = subject_scheme.interface_scheme;
    new_subject_scheme.interface_id = subject_scheme.interface_id;
    new_subject_scheme.delivery_scheme = subject_scheme.delivery_scheme;
    return _subscribe_thro_admin(new_subject_scheme, admin, ObserverID, props);
  }

  /**
   * Subject-address path for subscribing: the subject is a proxy supplier, and the subscription is
   * made on the default consumer admin of that proxy's channel, which yields a new proxy on the
   * same channel. Typed subjects have no such lookup and end in InvalidSubjectScheme.
   */
  private byte[] _subscribe_thro_subject_addr(SubjectScheme subject_scheme,
                                              org.omg.CORBA.Object the_subject,
                                              byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme {
    if (debug) {
      System.out.println("Entered PSAImpl._subscribe_thro_subject_addr");
      System.out.println("SubjectScheme = " + subject_scheme.toString());
      System.out.println("the_subject = " + _orb.object_to_string(the_subject));
      System.out.println("the_observer_id = " + ObserverID);
    }
    org.omg.CORBA.Object admin = _get_subscribe_admin(subject_scheme, the_subject);
    // _get_subscribe_admin returns null only for the typed scheme, so this rejects typed subject
    // addresses.
    if (admin == null) {
      throw new InvalidSubjectScheme();
    }
    SubjectScheme new_subject_scheme = new SubjectScheme();
    new_subject_scheme.address_scheme = SubjectAddressScheme.SUBSCRIBE_ADMIN_ADDR;
    new_subject_scheme.interface_scheme = subject_scheme.interface_scheme;
    new_subject_scheme.interface_id = subject_scheme.interface_id;
    new_subject_scheme.delivery_scheme = subject_scheme.delivery_scheme;
    return _subscribe_thro_admin(new_subject_scheme, admin, ObserverID, props);
  }

  /**
   * Public entry for subscriptions. Example: address value 2 with STRUCTURED_SUBJECT and
   * PUSH_EVENT goes to _subscribe_thro_channel, which takes the channel's default consumer admin.
   * _subscribe_thro_admin then picks _subscribe_push_consumer, which passes the request to
   * _subscribe_notification_push_consumer. That method connects a structured proxy push supplier
   * to the observer's StructuredPushConsumer reference. The returned bytes are the handle for
   * unsubscribe, suspend, resume and pull_and_visit.
   */
  public final byte[] subscribe(SubjectScheme subject_scheme, org.omg.CORBA.Object the_subject,
                                byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    if (debug) {
      System.out.println("Entered PSAImpl.subscribe");
      System.out.println("SubjectScheme = " + subject_scheme.toString());
      System.out.println("the_subject = " + _orb.object_to_string(the_subject));
      System.out.println("the_observer_id = " + ObserverID);
    }
    // Raw values are matched: 3 selects the subject address, 2 the channel and 0 the admin. Value
    // 1 is accepted only by publish, so here it falls to the default and is rejected.
    switch (subject_scheme.address_scheme.value()) {
      case 3:
        return _subscribe_thro_subject_addr(subject_scheme, the_subject,
                                            ObserverID, props);
      case 2:
        return _subscribe_thro_channel(subject_scheme, the_subject,
                                       ObserverID, props);
      case 0:
        return _subscribe_thro_admin(subject_scheme, the_subject,
                                     ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Publishes to a typed channel by push. It obtains a typed proxy push consumer for the interface
   * id from a TypedSupplierAdmin. It returns a publication descriptor holding that proxy and, as
   * typed_subject, the typed consumer object. The publisher invokes its typed operations on that
   * object. InterfaceNotSupported becomes NO_IMPLEMENT and AdminLimitExceeded becomes IMP_LIMIT.
   */
  private byte[] _publish_typed_push_supplier(String objDescription, org.omg.CORBA.Object the_subject,
                                              byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    if (objDescription == null || objDescription.equals("")) {
      throw new InvalidSubjectScheme();
    } else {
      try {
        TypedProxyPushConsumer myTypedConsumerProxy = TypedSupplierAdminHelper.narrow(the_subject).obtain_typed_notification_push_consumer(objDescription, new org.omg.CORBA.IntHolder());
        // This object is what the_subject_addr returns for a typed push publication.
        org.omg.CORBA.Object myTypedConsumer = myTypedConsumerProxy.get_typed_consumer();
        SubjectConnectDesc returnConnect = new SubjectConnectDesc(1,
                                                                  (int) System.currentTimeMillis(), SubjectInterfaceScheme.TYPED_SUBJECT,
                                                                  SubjectDeliveryScheme.PUSH_EVENT, myTypedConsumerProxy);
        returnConnect.typed_subject = myTypedConsumer;
        return returnConnect.encode(_orb);
      } catch (AdminLimitExceeded ex) {
        if (debug)
          ex.printStackTrace();
        throw new IMP_LIMIT(ex.toString());
      } catch (InterfaceNotSupported ex) {
        if (debug)
          ex.printStackTrace();
        throw new NO_IMPLEMENT(ex.toString());
      }
    }
  }

  /**
   * Untyped, structured and sequence push publication. Each branch obtains a proxy push consumer
   * of the matching client type from the SupplierAdmin and connects it with a null supplier. The
   * publisher pushes into that proxy, which the descriptor stores and the_subject_addr returns.
   * Unknown schemes return null.
   */
  private byte[] _publish_notification_push_supplier(SubjectInterfaceScheme a_pub_scheme,
                                                     org.omg.CORBA.Object the_subject,
                                                     byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    try {
      SupplierAdmin admin = SupplierAdminHelper.narrow(the_subject);
      org.omg.CORBA.IntHolder the_id = new org.omg.CORBA.IntHolder();

      ProxyConsumer proxy = null;
      switch (a_pub_scheme.value()) {
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          proxy = admin.obtain_notification_push_consumer(org.omg.CosNotifyChannelAdmin.ClientType.ANY_EVENT, the_id);
          ProxyPushConsumer myProxyPushConsumer = ProxyPushConsumerHelper.narrow(proxy);

          // With a null supplier the channel keeps no callback to the publisher; the structured
          // and sequence branches do the same.
          myProxyPushConsumer.connect_any_push_supplier(null);
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          proxy = admin.obtain_notification_push_consumer(org.omg.CosNotifyChannelAdmin.ClientType.STRUCTURED_EVENT, the_id);
          StructuredProxyPushConsumer myStructuredProxyPushConsumer = StructuredProxyPushConsumerHelper.narrow(proxy);

          myStructuredProxyPushConsumer.connect_structured_push_supplier(null);
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          proxy = admin.obtain_notification_push_consumer(org.omg.CosNotifyChannelAdmin.ClientType.SEQUENCE_EVENT, the_id);
          SequenceProxyPushConsumer mySequenceProxyPushConsumer = SequenceProxyPushConsumerHelper.narrow(proxy);
          mySequenceProxyPushConsumer.connect_sequence_push_supplier(null);
          break;
        default:
          return null;
      }
      // Publication descriptors pass 1 here, the value unpublish, suspend, resume and
      // the_subject_addr test for.
      byte[] returnConnect = new SubjectConnectDesc(1,
                                                    (int) System.currentTimeMillis(),
                                                    a_pub_scheme, SubjectDeliveryScheme.PUSH_EVENT,
                                                    proxy).encode(_orb);
      return returnConnect;
    } catch (AdminLimitExceeded ex) {
      if (debug)
        ex.printStackTrace();
      throw new IMP_LIMIT(ex.toString());
    } catch (AlreadyConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    }
  }

  /**
   * Push publication routing by interface scheme, shaped like the subscribe routing helpers.
   */
  private byte[] _publish_push_supplier(SubjectScheme subject_scheme, org.omg.CORBA.Object the_admin,
                                        byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        return _publish_typed_push_supplier(subject_scheme.interface_id,
                                            the_admin, ObserverID, props);
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        return _publish_notification_push_supplier(subject_scheme.interface_scheme, the_admin, ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Builds the reference a typed proxy pull consumer will pull from. The observer reference in
   * this POA uses PullEventHelper's repository id. The handler id holds "VBI", false, tag 1, that
   * reference, the interface id string and the instance id. The handler reference is created under
   * the TypedPullSupplier repository id, so the channel's pulls go to the handler POA's default
   * servant.
   */
  private org.omg.CORBA.Object _add_typed_supplier_handler(byte[] ObserverID, String obj_id, IntHolder instanceID)
  {
    instanceID.value = 0;

    org.omg.CORBA.Object ObserverRef =
        create_reference_with_id(ObserverID, PullEventHelper.id());
    com.mivotro.vbroker.orb.CDROutputStream _out =
        (com.mivotro.vbroker.orb.CDROutputStream) _orb.create_output_stream();
    _out.write_octet_array("VBI".getBytes(), 0, "VBI".length());

    _out.write_boolean(false);

    // Unlike the consumer variant this one also writes obj_id below, so the id length grows with
    // the interface id.
    _out.write_long(1);

    _out.write_Object(ObserverRef);

    byte[] BA = null;

    // CDR strings carry a length prefix, the characters and a terminating null; the only caller
    // rejects null and empty ids before reaching here.
    _out.write_string(obj_id);
    _out.write_long(instanceID.value);

    BA = _out.toByteArray();

    org.omg.CORBA.Object ref =
        _get_handler_poa(_orb).create_reference_with_id(BA, "IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0");
    return ref;
  }

  /**
   * Publishes to a typed channel by pull. It obtains a typed proxy pull consumer for the interface
   * id and connects it to a handler reference whose id embeds the observer reference for
   * ObserverID. The channel therefore pulls through the handler POA. The descriptor holds the
   * proxy, which suspend and resume later narrow to TypedProxyPullConsumer.
   */
  private byte[] _publish_typed_pull_supplier(String objDescription, org.omg.CORBA.Object the_subject,
                                              byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    if (objDescription == null || objDescription.equals("")) {
      throw new InvalidSubjectScheme();
    } else {
      try {
        TypedProxyPullConsumer typedConsumerProxy = TypedSupplierAdminHelper.narrow(the_subject).obtain_typed_notification_pull_consumer(objDescription, new org.omg.CORBA.IntHolder());
        // The handler reference is created before connecting; an AlreadyConnected or TypeError
        // from the connect is converted below like the other exceptions.
        typedConsumerProxy.connect_typed_pull_supplier(TypedPullSupplierHelper.narrow(_add_typed_supplier_handler(ObserverID, objDescription, new org.omg.CORBA.IntHolder())));

        byte[] returnConnect = new SubjectConnectDesc(1,
                                                      (int) System.currentTimeMillis(),
                                                      SubjectInterfaceScheme.TYPED_SUBJECT,
                                                      SubjectDeliveryScheme.PULL_EVENT, typedConsumerProxy).encode(_orb);
        return returnConnect;
      } catch (NoSuchImplementation ex) {
        // NoSuchImplementation becomes UNKNOWN, AdminLimitExceeded IMP_LIMIT, AlreadyConnected
        // BAD_INV_ORDER and TypeError INTERNAL.
        if (debug)
          ex.printStackTrace();
        throw new UNKNOWN(ex.toString());
      } catch (AdminLimitExceeded ex) {
        if (debug)
          ex.printStackTrace();
        throw new IMP_LIMIT(ex.toString());
      } catch (AlreadyConnected ex) {
        if (debug)
          ex.printStackTrace();
        throw new BAD_INV_ORDER(ex.toString());
      } catch (TypeError ex) {
        if (debug)
          ex.printStackTrace();
        throw new INTERNAL(ex.toString());
      }
    }
  }

  /**
   * Untyped, structured and sequence pull publication. Each branch connects the proxy pull
   * consumer to an observer reference in this POA with the matching CosNotifyComm supplier
   * repository id, so the channel calls pull on the observer's object id. The descriptor stores
   * the proxy for later suspend, resume and unpublish. Unknown schemes return null.
   */
  private byte[] _publish_notification_pull_supplier(SubjectInterfaceScheme a_pub_scheme,
                                                     org.omg.CORBA.Object the_subject,
                                                     byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    SupplierAdmin admin = SupplierAdminHelper.narrow(the_subject);
    org.omg.CORBA.IntHolder the_id = new org.omg.CORBA.IntHolder();

    try {
      ProxyConsumer proxy = null;
      org.omg.CORBA.Object observer = null;

      switch (a_pub_scheme.value()) {
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          proxy = admin.obtain_notification_pull_consumer(org.omg.CosNotifyChannelAdmin.ClientType.ANY_EVENT, the_id);
          ProxyPullConsumer myProxyPullConsumer = ProxyPullConsumerHelper.narrow(proxy);
          // The reference is local to this adapter; the channel's pulls reach whatever servant it
          // maps to ObserverID.
          observer = create_reference_with_id(ObserverID, "IDL:omg.org/CosNotifyComm/PullSupplier:1.0");
          myProxyPullConsumer.connect_any_pull_supplier(PullSupplierHelper.narrow(observer));
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          proxy = admin.obtain_notification_pull_consumer(org.omg.CosNotifyChannelAdmin.ClientType.STRUCTURED_EVENT, the_id);
          StructuredProxyPullConsumer myStructuredProxyPullConsumer = StructuredProxyPullConsumerHelper.narrow(proxy);
          observer = create_reference_with_id(ObserverID, "IDL:omg.org/CosNotifyComm/StructuredPullSupplier:1.0");
          myStructuredProxyPullConsumer.connect_structured_pull_supplier(StructuredPullSupplierHelper.narrow(observer));
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          proxy = admin.obtain_notification_pull_consumer(org.omg.CosNotifyChannelAdmin.ClientType.SEQUENCE_EVENT, the_id);
          SequenceProxyPullConsumer mySequenceProxyPullConsumer = SequenceProxyPullConsumerHelper.narrow(proxy);
          observer = create_reference_with_id(ObserverID, "IDL:omg.org/CosNotifyComm/SequencePullSupplier:1.0");
          mySequenceProxyPullConsumer.connect_sequence_pull_supplier(SequencePullSupplierHelper.narrow(observer));
          break;
        default:
          return null;
      }

      byte[] returnConnect = new SubjectConnectDesc(1,
                                                    (int) System.currentTimeMillis(), a_pub_scheme,
                                                    SubjectDeliveryScheme.PULL_EVENT, proxy).encode(_orb);
      return returnConnect;
    } catch (AdminLimitExceeded ex) {
      if (debug)
        ex.printStackTrace();
      throw new IMP_LIMIT(ex.toString());
    } catch (AlreadyConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    } catch (TypeError ex) {
      if (debug)
        ex.printStackTrace();
      throw new INTERNAL(ex.toString());
    }
  }

  /**
   * Pull publication routing by interface scheme, mirroring _publish_push_supplier.
   */
  private byte[] _publish_pull_supplier(SubjectScheme subject_scheme, org.omg.CORBA.Object the_admin,
                                        byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        return _publish_typed_pull_supplier(subject_scheme.interface_id, the_admin,
                                            ObserverID, props);
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        return _publish_notification_pull_supplier(subject_scheme.interface_scheme, the_admin, ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Admin-level publish routing by delivery scheme, shared by the direct admin path and the
   * channel path.
   */
  private byte[] _publish_thro_admin(SubjectScheme subject_scheme,
                                     org.omg.CORBA.Object the_admin, byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    switch (subject_scheme.delivery_scheme.value()) {
      case SubjectDeliveryScheme._PUSH_EVENT:
        return _publish_push_supplier(subject_scheme, the_admin, ObserverID, props);
      case SubjectDeliveryScheme._PULL_EVENT:
        return _publish_pull_supplier(subject_scheme, the_admin, ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Channel path for publishing. It takes the default supplier admin of the typed or untyped
   * channel, chosen by interface scheme. It then re-enters the admin path with a copied scheme
   * whose address is the publish-admin value, leaving the caller's scheme untouched.
   */
  private byte[] _publish_thro_channel(SubjectScheme subject_scheme,
                                       org.omg.CORBA.Object the_subject, byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    org.omg.CORBA.Object admin = null;
    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        admin = TypedEventChannelHelper.narrow(the_subject).default_supplier_admin();
        break;
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        admin = EventChannelHelper.narrow(the_subject).default_supplier_admin();
        break;
      default:
        throw new InvalidSubjectScheme();
    }
    SubjectScheme new_subject_scheme = new SubjectScheme();
    new_subject_scheme.address_scheme = SubjectAddressScheme.PUBLISH_ADMIN_ADDR;
    new_subject_scheme.interface_scheme = subject_scheme.interface_scheme;
    new_subject_scheme.interface_id = subject_scheme.interface_id;
    new_subject_scheme.delivery_scheme = subject_scheme.delivery_scheme;
    return _publish_thro_admin(new_subject_scheme, admin, ObserverID, props);
  }

  /**
   * Subject-address publishing connects nothing. It wraps the given subject in a publication
   * descriptor, as typed_subject for typed schemes and as proxy for the others, so the publisher
   * addresses that reference directly. Pull delivery is rejected before anything else.
   */
  private byte[] _publish_thro_subject_addr(SubjectScheme subject_scheme,
                                            org.omg.CORBA.Object the_subject,
                                            byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    if (subject_scheme.delivery_scheme.value() == SubjectDeliveryScheme._PULL_EVENT) {
      throw new InvalidSubjectScheme();
    }

    // The proxy starts null and the switch fills only one field, so a typed descriptor from this
    // path keeps a null proxy; unpublish and the_proxy_addr both test for that.
    SubjectConnectDesc returnConnect = new SubjectConnectDesc(1,
                                                              (int) System.currentTimeMillis(),
                                                              subject_scheme.interface_scheme,
                                                              subject_scheme.delivery_scheme, null);


    switch (subject_scheme.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
        returnConnect.typed_subject = the_subject;
        break;
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        returnConnect.proxy = the_subject;
        break;
      default:
        throw new InvalidSubjectScheme();
    }
    return returnConnect.encode(_orb);
  }

  /**
   * Public entry for publications. Raw address values 3, 2 and 1 select the subject-address,
   * channel and admin paths, and 0, which subscribe uses for its admin path, is rejected. Example:
   * value 1 with UNTYPED_SUBJECT and PULL_EVENT passes through _publish_thro_admin and
   * _publish_pull_supplier. The result is an ANY_EVENT proxy pull consumer connected to the
   * observer's PullSupplier reference.
   */
  public final byte[] publish(SubjectScheme subject_scheme, org.omg.CORBA.Object the_subject,
                              byte[] ObserverID, NameValuePair[] props)
      throws InvalidSubjectScheme, InvalidProperties {
    switch (subject_scheme.address_scheme.value()) {
      case 3:
        return _publish_thro_subject_addr(subject_scheme, the_subject,
                                          ObserverID, props);
      case 2:
        return _publish_thro_channel(subject_scheme, the_subject,
                                     ObserverID, props);
      case 1:
        return _publish_thro_admin(subject_scheme, the_subject,
                                   ObserverID, props);
      default:
        throw new InvalidSubjectScheme();
    }
  }

  /**
   * Decodes a subscription handle and disconnects the proxy supplier recorded at subscribe time.
   * Typed and untyped proxies share the plain CosEvent push and pull supplier disconnects.
   * Structured and sequence proxies use their CosNotifyComm disconnects. A handle of the wrong
   * type or an unknown scheme raises InvalidSubscribeDesc.
   */
  public final void unsubscribe(byte[] ObserverID)
      throws InvalidSubscribeDesc {
    SubjectConnectDesc my_Desc = new SubjectConnectDesc();

    try {
      // Only BAD_PARAM from decoding is translated; any other runtime exception from decode
      // reaches the caller unchanged.
      my_Desc.decode(_orb, ObserverID);
    } catch (BAD_PARAM ex) {
      throw new InvalidSubscribeDesc();
    }

    // descriptor type 0 marks a subscription, 1 a publication
    if (my_Desc.visDescType != 0) {
      throw new InvalidSubscribeDesc();
    }

    // In every branch, any delivery value other than PUSH_EVENT is treated as pull.
    switch (my_Desc.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
        if (my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
          PushSupplierHelper.narrow(my_Desc.proxy).disconnect_push_supplier();
        else
          org.omg.CosEventComm.PullSupplierHelper.narrow(my_Desc.proxy).disconnect_pull_supplier();
        break;
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        if (my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
          StructuredPushSupplierHelper.narrow(my_Desc.proxy).disconnect_structured_push_supplier();
        else
          StructuredPullSupplierHelper.narrow(my_Desc.proxy).disconnect_structured_pull_supplier();
        break;
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
        if (my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
          SequencePushSupplierHelper.narrow(my_Desc.proxy).disconnect_sequence_push_supplier();
        else
          SequencePullSupplierHelper.narrow(my_Desc.proxy).disconnect_sequence_pull_supplier();
        break;
      default:
        throw new InvalidSubscribeDesc();
    }
  }

  /**
   * Decodes a publication handle and disconnects the proxy consumer with the operation matching
   * its scheme and delivery. A handle that fails to decode with BAD_PARAM, a subscription handle
   * or an unknown scheme raises InvalidPublishDesc.
   */
  public final void unpublish(byte[] ObserverID)
      throws InvalidPublishDesc {
    try {
      // The flush runs before decoding and disconnecting, and any exception it throws is swallowed
      // so it cannot stop the unpublish.
      BufferedEvents.flush();
    } catch (Exception ex) {
    }

    SubjectConnectDesc my_Desc = new SubjectConnectDesc();

    try {
      my_Desc.decode(_orb, ObserverID);
    } catch (BAD_PARAM ex) {
      throw new InvalidPublishDesc();
    }

    // A subscription handle passed here fails this check.
    if (my_Desc.visDescType != 1) {
      throw new InvalidPublishDesc();
    }

    switch (my_Desc.interface_scheme.value()) {
      case SubjectInterfaceScheme._TYPED_SUBJECT:
      case SubjectInterfaceScheme._UNTYPED_SUBJECT:
        // A typed publication made by subject address holds no proxy, so there is nothing to
        // disconnect.
        if (my_Desc.proxy == null)
          break;
        if (my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
          PushConsumerHelper.narrow(my_Desc.proxy).disconnect_push_consumer();
        else
          PullConsumerHelper.narrow(my_Desc.proxy).disconnect_pull_consumer();
        break;
      case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
        if (my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
          StructuredPushConsumerHelper.narrow(my_Desc.proxy).disconnect_structured_push_consumer();
        else
          StructuredPullConsumerHelper.narrow(my_Desc.proxy).disconnect_structured_pull_consumer();
        break;
      case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
        if (my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT)
          SequencePushConsumerHelper.narrow(my_Desc.proxy).disconnect_sequence_push_consumer();
        else
          SequencePullConsumerHelper.narrow(my_Desc.proxy).disconnect_sequence_pull_consumer();
        break;
      default:
        throw new InvalidPublishDesc();
    }
  }

  /**
   * Suspends the proxy pull consumer of a pull publication, narrowed according to the interface
   * scheme. An already inactive connection is only traced, so suspending twice is harmless, while
   * NotConnected becomes BAD_INV_ORDER. An unknown scheme does nothing.
   */
  private void suspend_pull_publish(SubjectConnectDesc my_Desc) {
    try {
      switch (my_Desc.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
          TypedProxyPullConsumerHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          ProxyPullConsumerHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          StructuredProxyPullConsumerHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          SequenceProxyPullConsumerHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        default:
          break;
      }
    } catch (ConnectionAlreadyInactive ex) {
      if (debug)
        ex.printStackTrace();
    } catch (NotConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    }
  }

  /**
   * Suspends the proxy push supplier of a push subscription, with the same tolerance for an
   * already inactive connection and the same NotConnected mapping.
   */
  private void suspend_push_subscribe(SubjectConnectDesc my_Desc) {
    try {
      switch (my_Desc.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
          TypedProxyPushSupplierHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          ProxyPushSupplierHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          StructuredProxyPushSupplierHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          SequenceProxyPushSupplierHelper.narrow(my_Desc.proxy).suspend_connection();
          break;
        default:
          break;
      }
    } catch (ConnectionAlreadyInactive ex) {
      if (debug)
        ex.printStackTrace();
    } catch (NotConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    }
  }

  /**
   * Acts only on pull publications and push subscriptions, the two cases where the channel drives
   * delivery through the proxy; push publications and pull subscriptions return without error.
   * Nothing is caught, so decode failures reach the caller as they are.
   */
  public final void suspend(byte[] ObserverID) {
    SubjectConnectDesc my_Desc = new SubjectConnectDesc();
    my_Desc.decode(_orb, ObserverID);

    if (my_Desc.visDescType == 1 && my_Desc.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT) {
      suspend_pull_publish(my_Desc);
    } else if (my_Desc.visDescType == 0 && my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
      suspend_push_subscribe(my_Desc);
    }
  }

  /**
   * Resumes a pull publication's proxy; ConnectionAlreadyActive is only traced, so resuming an
   * active connection is harmless, and NotConnected becomes BAD_INV_ORDER.
   */
  private void resume_pull_publish(SubjectConnectDesc my_Desc) {
    try {
      switch (my_Desc.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
          TypedProxyPullConsumerHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          ProxyPullConsumerHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          StructuredProxyPullConsumerHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          SequenceProxyPullConsumerHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        default:
          break;
      }
    } catch (ConnectionAlreadyActive ex) {
      if (debug)
        ex.printStackTrace();
    } catch (NotConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    }
  }

  /**
   * Resumes a push subscription's proxy supplier, with the same handling of an already active or
   * unconnected proxy.
   */
  private void resume_push_subscribe(SubjectConnectDesc my_Desc) {
    try {
      switch (my_Desc.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
          TypedProxyPushSupplierHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
          ProxyPushSupplierHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          StructuredProxyPushSupplierHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
          SequenceProxyPushSupplierHelper.narrow(my_Desc.proxy).resume_connection();
          break;
        default:
          break;
      }
    } catch (ConnectionAlreadyActive ex) {
      if (debug)
        ex.printStackTrace();
    } catch (NotConnected ex) {
      if (debug)
        ex.printStackTrace();
      throw new BAD_INV_ORDER(ex.toString());
    }
  }

  /**
   * Chooses handles exactly as suspend does, so the same two combinations can be resumed.
   */
  public final void resume(byte[] ObserverID) {
    SubjectConnectDesc my_Desc = new SubjectConnectDesc();
    my_Desc.decode(_orb, ObserverID);
    if (my_Desc.visDescType == 1 && my_Desc.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT) {
      resume_pull_publish(my_Desc);
    } else if (my_Desc.visDescType == 0 && my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT) {
      resume_push_subscribe(my_Desc);
    }
  }

  /**
   * Invokes pull_typed_event when blocking and try_pull_typed_event otherwise, through the
   * portable stub request API. It returns the raw reply stream for pull_and_visit to decode. A
   * user exception becomes UNKNOWN naming its repository id. The cast fails with
   * ClassCastException if the reference is not an ObjectImpl stub.
   */
  private CDRInputStream _invoke_pull_typed_event(org.omg.CORBA.Object typed_subject, boolean blocking) {
    ObjectImpl _this = (ObjectImpl) typed_subject;
    String _opname = new String("pull_typed_event");
    String _trypullname = new String("try_pull_typed_event");

    // The loop ends only by returning a stream or throwing; each RemarshalException sends the
    // request again with no retry limit.
    while (true) {
      org.omg.CORBA.portable.InputStream _input = null;

      try {
        // The true flag asks for a response; no results are unmarshalled here, so the caller reads
        // them from the returned stream.
        _input = _this._invoke(_this._request((blocking ? _opname : _trypullname), true));
        return (CDRInputStream) _input;
      } catch (ApplicationException _exception) {
        _input = _exception.getInputStream();
        String _exception_id = _exception.getId();
        throw new UNKNOWN("Unexpected User Exception: " + _exception_id);
      } catch (RemarshalException _exception) {
        // retry the request
      }
    }
  }

  /**
   * Pulls up to max_loops events from a typed pull subscription and dispatches each to the_servant
   * as if it were an incoming request. It returns how many events were dispatched. Each reply is
   * read as an optional has-event boolean, an operation name and a length, and the servant's
   * _invoke then reads from the same stream. Replies the servant writes all go into one shared
   * output stream.
   */
  public final int pull_and_visit(byte[] ObserverID, int max_loops, boolean wait_for_an_event, Servant the_servant)
      throws InvalidSubscribeDesc, InvalidSubjectScheme {

    // Zero returns before the handle is decoded, so an invalid handle is not reported; a negative
    // value passes the checks, skips the loop and is returned as is.
    if (max_loops == 0) {
      return 0;
    }

    SubjectConnectDesc my_Desc = new SubjectConnectDesc();
    try {
      // Unlike unsubscribe, any exception from decoding becomes InvalidSubscribeDesc.
      my_Desc.decode(_orb, ObserverID);
    } catch (Exception ex) {
      throw new InvalidSubscribeDesc();
    }

    // Only typed pull subscriptions qualify; any other valid handle raises InvalidSubjectScheme,
    // not InvalidSubscribeDesc.
    if (my_Desc.visDescType != 0 || my_Desc.delivery_scheme != SubjectDeliveryScheme.PULL_EVENT || my_Desc.interface_scheme != SubjectInterfaceScheme.TYPED_SUBJECT) {
      throw new InvalidSubjectScheme();
    }
    // One output stream serves every iteration's response handler, so replies from successive
    // dispatches go into the same stream.
    com.mivotro.vbroker.orb.CDROutputStream the_output = new com.mivotro.vbroker.orb.CDROutputStream(_orb);

    for (int i = 0; i < max_loops; i++) {
      CDRInputStream typed_event = _invoke_pull_typed_event(my_Desc.typed_subject, wait_for_an_event);

      // The try_pull_typed_event reply starts with a boolean; false means no event was ready, and
      // the count so far is returned. Example: with max_loops 5, if the third try finds nothing, i
      // is 2 and 2 is returned.
      if (!wait_for_an_event) {
        if (!typed_event.read_boolean()) {
          return i;
        }
      }
      final String op_name = typed_event.read_string();
      int body_length = typed_event.read_long();

      // The new offset is the current offset plus body_length, so that many bytes after the length
      // field are skipped before the servant reads.
      if (body_length != 0) {
        typed_event.offset(body_length + typed_event.offset());
      }
      VBResponseHandler response_handler =
          VBResponseHandler.getResponseHandler(the_output, the_output);

      final InvokeHandler invokePeer;

      // The servant type is checked inside the loop after each pull; a servant that is neither an
      // InvokeHandler nor a DynamicImplementation raises BAD_PARAM.
      if (the_servant instanceof InvokeHandler) {
        invokePeer = (InvokeHandler) the_servant;
      } else if (the_servant instanceof DynamicImplementation) {
        // A DynamicImplementation servant is wrapped in ServerRequestImpl, so the same _invoke
        // call drives both kinds of servant.
        invokePeer = new ServerRequestImpl((DynamicImplementation) the_servant);
      } else {
        throw new BAD_PARAM();
      }

      invokePeer._invoke(op_name, typed_event, response_handler);
    }
    // Reached only after all max_loops iterations have each dispatched an event.
    the_output.destroy();
    the_output = null;
    return max_loops;
  }

  public final int pull_and_dispatch(byte[] ObserverID, int max_loops, boolean wait_for_an_event, boolean reliable)
      throws InvalidSubscribeDesc, InvalidSubjectScheme {
    throw new NO_IMPLEMENT();
  }

  /**
   * Returns the reference a client uses directly: for push publications the object to push into,
   * and for pull subscriptions the object to pull from. Typed handles give typed_subject and the
   * others give proxy. Other type and delivery combinations return null without checking the
   * scheme, and an unknown scheme in a matching handle raises InvalidSubjectScheme.
   */
  public final org.omg.CORBA.Object the_subject_addr(byte[] ObserverID)
      throws InvalidSubjectScheme {
    SubjectConnectDesc my_Desc = new SubjectConnectDesc();
    my_Desc.decode(_orb, ObserverID);
    org.omg.CORBA.Object ref =
        null;
    // && binds tighter than ||, so this reads as (publication and push) or (subscription and
    // pull).
    if (my_Desc.visDescType == 1 && my_Desc.delivery_scheme == SubjectDeliveryScheme.PUSH_EVENT
        || my_Desc.visDescType == 0 && my_Desc.delivery_scheme == SubjectDeliveryScheme.PULL_EVENT
        ) {
      switch (my_Desc.interface_scheme.value()) {
        case SubjectInterfaceScheme._TYPED_SUBJECT:
          ref = my_Desc.typed_subject;
          break;
        case SubjectInterfaceScheme._UNTYPED_SUBJECT:
        case SubjectInterfaceScheme._SEQUENCE_SUBJECT:
        case SubjectInterfaceScheme._STRUCTURED_SUBJECT:
          ref = my_Desc.proxy;
          break;
        default:
          throw new InvalidSubjectScheme();
      }
    }
    return ref;
  }

  /**
   * Returns the stored proxy for any handle type. A typed publication made by subject address
   * stores no proxy, so it raises InvalidSubjectScheme here, and decode failures pass through
   * unchanged.
   */
  public final org.omg.CORBA.Object the_proxy_addr(byte[] ObserverID)
      throws InvalidSubjectScheme {
    SubjectConnectDesc my_Desc = new SubjectConnectDesc();
    my_Desc.decode(_orb, ObserverID);

    if (my_Desc.proxy == null)
      throw new InvalidSubjectScheme();
    return my_Desc.proxy;
  }
}
