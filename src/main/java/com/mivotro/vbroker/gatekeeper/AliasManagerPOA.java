/*
 * Dispatches incoming AliasManager requests through the ORB's dynamic skeleton interface to the
 * abstract AliasManagerOperations methods that a concrete servant subclass provides. invoke maps
 * the request's operation name to an index through the static _methods table, then each case runs
 * the same steps. It builds an NVList giving each parameter's type code and direction, hands it to
 * request.params so the ORB unmarshals the arguments into it, and extracts the Java values. It
 * then calls the operation, wraps any return value in an Any for request.result, and copies out
 * and inout holder values back into their Anys. Names missing from the table are rejected with
 * BAD_OPERATION.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.IOP.TaggedProfileHelper;
import com.mivotro.vbroker.gatekeeper.passthru.PassThruChannelFactoryHelper;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.Firewall.ProxyMode;
import org.omg.Firewall.ProxyModeHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.POA;

public abstract class AliasManagerPOA extends DynamicImplementation	implements AliasManagerOperations
{
	/**
	 * Narrows the reference returned by _this_object to the typed AliasManager interface so
	 * callers can invoke operations without a cast.
	 */
	public AliasManager _this() 
	{
		return AliasManagerHelper.narrow(
			super._this_object());
  	}
  	/**
  	 * Same as the no-argument form, but passes the given ORB to _this_object, which the portable
  	 * server API uses to associate the servant with that ORB.
  	 */
  	public AliasManager _this(ORB orb) 
  	{
    	return AliasManagerHelper.narrow(
    		super._this_object(orb));
  	}
  	/**
  	 * Both arguments are ignored, so every object served by this servant reports the same two
  	 * repository ids, the AliasManager interface first and the GIOPProxy interface second.
  	 */
  	public String [] _all_interfaces(POA poa,
  								     byte [] objectId)
	{
        return __ids;
  	}
  	private static String [] __ids = {
        "IDL:mivotro.com/gatekeeper/AliasManager:1.0",
        "IDL:org.omg/Firewall/GIOPProxy:1.0"};
      /**
       * Maps each IDL operation name to its case index in invoke, filled once when the class
       * loads; a key must match the operation name on the wire exactly, and adding an operation
       * needs both an entry here and a matching case.
       */
      private static Dictionary _methods;
      static
      {
        _methods = new Hashtable();
        _methods.put("new_target", new Integer(0));
        _methods.put("new_callback", new Integer(1));
        _methods.put("locate", new Integer(2));
        _methods.put("find", new Integer(3));
        _methods.put("importOrbProxyAs", new Integer(4));
        _methods.put("exportWebServerAs", new Integer(5));
        _methods.put("deactivateWebServer", new Integer(6));
        _methods.put("getEnv", new Integer(7));
        _methods.put("getEndpoint", new Integer(8));
        _methods.put("getCallbackEndpoint", new Integer(9));
        _methods.put("registerPassThruChannel", new Integer(10));
        _methods.put("new_target2", new Integer(11));
      }
      public void invoke(org.omg.CORBA.ServerRequest $request)
      {
        AliasManagerOperations $obj = this;
        // Looks the operation up by name; for example "locate" gives 2, so the request is handled
        // by case 2.
        Object $method = AliasManagerPOA._methods.get($request.op_name());
        if ($method == null)
          throw new org.omg.CORBA.BAD_OPERATION($request.op_name());
        // The default branch is reached only if the table holds an index with no matching case.
        switch (((Integer) $method).intValue())
        {
          case 0:
            {
              // Parameters must be added in IDL order with their type codes set first, because
              // request.params uses this list to unmarshal the request body in sequence into these
              // Anys.
              NVList $params = _orb().create_list(0);
              Any $target = _orb().create_any();
              $target.type(_orb().get_primitive_tc(TCKind.tk_objref));
              $params.add_value("target", $target, ARG_IN.value);
              Any $mode = _orb().create_any();
              $mode.type(ProxyModeHelper.type());
              $params.add_value("mode", $mode, ARG_IN.value);
              // The dynamic skeleton interface needs params called once, before any argument is
              // read and before result is set; after this call the Anys hold the caller's values.
              $request.params($params);
              org.omg.CORBA.Object $result = $obj.new_target(
              	$target.extract_Object(),
              	ProxyModeHelper.extract($mode));
              Any $any = _orb().create_any();

              // The returned object reference goes back as the operation's return value by being
              // wrapped in an Any and passed to request.result.
              $any.insert_Object($result);
              $request.result($any);
            }
            break;
          case 1:
            {
              NVList $params = _orb().create_list(0);
              Any $callback = _orb().create_any();
              $callback.type(_orb().get_primitive_tc(TCKind.tk_objref));
              $params.add_value("callback", $callback, ARG_IN.value);
              $request.params($params);
              org.omg.CORBA.Object $result = $obj.new_callback(
              	$callback.extract_Object());
              Any $any = _orb().create_any();

              $any.insert_Object($result);
              $request.result($any);
            }
            break;
          case 2:
            {
              NVList $params = _orb().create_list(0);
              Any $repId = _orb().create_any();
              $repId.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("repId", $repId, ARG_IN.value);
              Any $objectName = _orb().create_any();
              $objectName.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("objectName", $objectName, ARG_IN.value);
              Any $hostName = _orb().create_any();
              $hostName.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("hostName", $hostName, ARG_IN.value);
              Any $proxy = _orb().create_any();
              // The boolean proxy flag is passed straight through to locate as its fourth
              // argument.
              $proxy.type(_orb().get_primitive_tc(TCKind.tk_boolean));
              $params.add_value("proxy", $proxy, ARG_IN.value);
              $request.params($params);
              org.omg.CORBA.Object $result = $obj.locate(
              	$repId.extract_string(),
              	$objectName.extract_string(),
              	$hostName.extract_string(),
              	$proxy.extract_boolean());
              Any $any = _orb().create_any();

              $any.insert_Object($result);
              $request.result($any);
            }
            break;
          case 3:
            {
              NVList $params = _orb().create_list(0);
              Any $poaName = _orb().create_any();
              $poaName.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("poaName", $poaName, ARG_IN.value);
              Any $id = _orb().create_any();
              // The id argument is typed as an octet sequence, and OctetSequenceHelper turns it
              // into the Java byte array that find receives.
              $id.type(OctetSequenceHelper.type());
              $params.add_value("id", $id, ARG_IN.value);
              Any $hostName = _orb().create_any();
              $hostName.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("hostName", $hostName, ARG_IN.value);
              Any $reserved = _orb().create_any();
              // The reserved short is unmarshalled and passed through unchanged.
              $reserved.type(_orb().get_primitive_tc(TCKind.tk_short));
              $params.add_value("reserved", $reserved, ARG_IN.value);
              $request.params($params);
              org.omg.CORBA.Object $result = $obj.find(
              	$poaName.extract_string(),
              	OctetSequenceHelper.extract($id),
              	$hostName.extract_string(),
              	$reserved.extract_short());
              Any $any = _orb().create_any();

              $any.insert_Object($result);
              $request.result($any);
            }
            break;
          case 4:
            {
              NVList $params = _orb().create_list(0);
              Any $orbObject = _orb().create_any();
              $orbObject.type(_orb().get_primitive_tc(TCKind.tk_objref));
              $params.add_value("orbObject", $orbObject, ARG_IN.value);
              Any $repIds = _orb().create_any();
              // repIds uses the type code supplied by StringsHelper, and the same helper extracts
              // it for the call.
              $repIds.type(StringsHelper.type());
              $params.add_value("repIds", $repIds, ARG_IN.value);
              Any $proxy = _orb().create_any();
              $proxy.type(_orb().get_primitive_tc(TCKind.tk_boolean));
              $params.add_value("proxy", $proxy, ARG_IN.value);
              $request.params($params);
              org.omg.CORBA.Object $result = $obj.importOrbProxyAs(
              	$orbObject.extract_Object(),
              	StringsHelper.extract($repIds),
              	$proxy.extract_boolean());
              Any $any = _orb().create_any();

              $any.insert_Object($result);
              $request.result($any);
            }
            break;
          case 5:
            {
              NVList $params = _orb().create_list(0);
              Any $webObject = _orb().create_any();
              $webObject.type(_orb().get_primitive_tc(TCKind.tk_objref));
              $params.add_value("webObject", $webObject, ARG_IN.value);
              Any $repIds = _orb().create_any();
              $repIds.type(StringsHelper.type());
              $params.add_value("repIds", $repIds, ARG_IN.value);
              Any $streamId = _orb().create_any();
              // streamId is an IDL long, which is 32 bits and maps to a Java int through
              // extract_long.
              $streamId.type(_orb().get_primitive_tc(TCKind.tk_long));
              $params.add_value("streamId", $streamId, ARG_IN.value);
              $request.params($params);
              org.omg.CORBA.Object $result = $obj.exportWebServerAs(
              	$webObject.extract_Object(),
              	StringsHelper.extract($repIds),
              	$streamId.extract_long());
              Any $any = _orb().create_any();

              $any.insert_Object($result);
              $request.result($any);
            }
            break;
          case 6:
            {
              NVList $params = _orb().create_list(0);
              Any $webObject = _orb().create_any();
              $webObject.type(_orb().get_primitive_tc(TCKind.tk_objref));
              $params.add_value("webObject", $webObject, ARG_IN.value);
              $request.params($params);
              // deactivateWebServer returns nothing, so no result is set and the reply has no
              // return value.
              $obj.deactivateWebServer(
              	$webObject.extract_Object());
            }
            break;
          case 7:
            {
              NVList $params = _orb().create_list(0);
              Any $banner = _orb().create_any();
              $banner.type(_orb().get_primitive_tc(TCKind.tk_string));
              // ARG_OUT parameters carry no input, so these Anys hold only type codes until getEnv
              // fills the holders after params has run.
              $params.add_value("banner", $banner, ARG_OUT.value);
              Any $java = _orb().create_any();
              $java.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("java", $java, ARG_OUT.value);
              Any $platform = _orb().create_any();
              $platform.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("platform", $platform, ARG_OUT.value);
              $request.params($params);
              StringHolder $banner$ = new StringHolder();
              StringHolder $java$ = new StringHolder();
              StringHolder $platform$ = new StringHolder();
              $obj.getEnv(
              	$banner$, $java$, $platform$);
              // Writing into the Anys already registered through params is how out values reach
              // the reply; the three insertions must come after getEnv returns.
              $banner.insert_string($banner$.value);
              $java.insert_string($java$.value);
              $platform.insert_string($platform$.value);
            }
            break;
          case 8:
            {
              NVList $params = _orb().create_list(0);
              Any $host = _orb().create_any();
              $host.type(_orb().get_primitive_tc(TCKind.tk_string));
              $params.add_value("host", $host, ARG_OUT.value);
              Any $port = _orb().create_any();
              $port.type(_orb().get_primitive_tc(TCKind.tk_long));
              $params.add_value("port", $port, ARG_OUT.value);
              $request.params($params);
              StringHolder $host$ = new StringHolder();
              IntHolder $port$ = new IntHolder();
              $obj.getEndpoint(
              	$host$, $port$);
              $host.insert_string($host$.value);
              // The port holder's int goes back as an IDL long.
              $port.insert_long($port$.value);
            }
            break;
          case 9:
            {
              NVList $params = _orb().create_list(0);
              // getCallbackEndpoint takes no arguments, but params is still called with an empty
              // list because the request must be given its parameter list before a result is set.
              $request.params($params);
              TaggedProfile $result = $obj.getCallbackEndpoint();
              Any $any = _orb().create_any();
// The result is a TaggedProfile struct rather than an object reference, so it is inserted through
// its helper instead of insert_Object.
TaggedProfileHelper.insert($any, $result);
              $request.result($any);
            }
            break;
          case 10:
            {
              NVList $params = _orb().create_list(0);
              Any $fact = _orb().create_any();
              // The channel factory argument is typed and extracted through
              // PassThruChannelFactoryHelper; the operation returns nothing, so no result is set.
              $fact.type(PassThruChannelFactoryHelper.type());
              $params.add_value("fact", $fact, ARG_IN.value);
              $request.params($params);
              $obj.registerPassThruChannel(
              	PassThruChannelFactoryHelper.extract($fact));
            }
            break;
          case 11:
            {
              NVList $params = _orb().create_list(0);
              Any $target = _orb().create_any();
              $target.type(_orb().get_primitive_tc(TCKind.tk_objref));
              $params.add_value("target", $target, ARG_IN.value);
              Any $mode = _orb().create_any();
              $mode.type(ProxyModeHelper.type());
              $params.add_value("mode", $mode, ARG_IN.value);
              Any $id = _orb().create_any();
              $id.type(_orb().get_primitive_tc(TCKind.tk_long));
              // id is inout: its value is read from the request and the possibly changed value
              // goes back in the reply.
              $params.add_value("id", $id, ARG_INOUT.value);
              $request.params($params);
              org.omg.CORBA.Object $opt0 =
              	$target.extract_Object();
              ProxyMode $opt1 =
              	ProxyModeHelper.extract($mode);
              IntHolder $opt2 = new IntHolder();
              // The holder is seeded with the incoming value so new_target2 can read it and
              // replace it; for example, if the client sends 5 and the servant sets 7, the reply
              // carries 7.
              $opt2.value = $id.extract_long();
              org.omg.CORBA.Object $result = $obj.new_target2(
          	$opt0, $opt1, $opt2);
              Any $any = _orb().create_any();
              $any.insert_Object($result);
              $request.result($any);
              // The inout value is copied back only after the call, into the Any that params
              // registered, so the reply carries whatever new_target2 left in the holder.
              $id.insert_long($opt2.value);
            }
            break;
          default:
            // Guards against an index from _methods that has no case.
            throw new org.omg.CORBA.BAD_OPERATION();
        }
      }
}
