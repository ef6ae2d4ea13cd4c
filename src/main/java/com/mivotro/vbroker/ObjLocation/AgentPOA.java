/*
 * Server skeleton for Agent. The ORB calls _invoke with an operation name. The name is looked up
 * in a static table that gives a group number and an operation index. Group 0 hands the index to
 * the static _invoke. There each case reads the arguments from the request stream in declared
 * order, calls the AgentOperations method and writes the result into a reply made by the
 * ResponseHandler. A Fail becomes an exception reply, and other exceptions pass through to the
 * caller.
 */
package com.mivotro.vbroker.ObjLocation;

import java.util.Dictionary;
import java.util.Hashtable;

public abstract class AgentPOA extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, AgentOperations {
  public Agent _this() {
    // Gets this servant's reference from _this_object and narrows it checked to Agent.
    return AgentHelper.narrow(
      super._this_object());
  }

  public Agent _this(org.omg.CORBA.ORB orb) {
    return AgentHelper.narrow(
      super._this_object(orb));
  }

  /**
   * Both _ids and _all_interfaces hand out the same shared one-element array, whatever POA or
   * object id is given.
   */
  public String[] _ids() {
    return __ids;
  }

  public String[] _all_interfaces(org.omg.PortableServer.POA _poa, byte[] objOID)
  {
    return __ids;
  }

  private static String[] __ids = new String[] {
		"IDL:visigenic.com/ObjLocation/Agent:1.0"
	};

    /**
     * Maps each operation name to {group, index}, and the index must match a case label in the
     * static _invoke. For example "all_replica" gives {0, 5} and reaches case 5. The
     * willRefreshOADs attribute is reached through the _get_ and _set_ names, indexes 10 and 11.
     */
    private static Dictionary _methods = new Hashtable();
    static {
        _methods.put ("all_agent_locations" , new int[] {0, 0});
        _methods.put ("all_available" , new int[] {0, 1});
        _methods.put ("all_available_descs" , new int[] {0, 2});
        _methods.put ("all_instances" , new int[] {0, 3});
        _methods.put ("all_instances_descs" , new int[] {0, 4});
        _methods.put ("all_replica" , new int[] {0, 5});
        _methods.put ("all_replica_descs" , new int[] {0, 6});
        _methods.put ("all_repository_ids" , new int[] {0, 7});
        _methods.put ("reg_trigger" , new int[] {0, 8});
        _methods.put ("unreg_trigger" , new int[] {0, 9});
        _methods.put ("_get_willRefreshOADs" , new int[] {0, 10});
        _methods.put ("_set_willRefreshOADs" , new int[] {0, 11});
    }

    public org.omg.CORBA.portable.OutputStream _invoke(String s, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        int[] methodNums = (int[]) _methods.get(s);
        // An operation name missing from the table is refused with BAD_OPERATION.
        if(methodNums == null)
            throw new org.omg.CORBA.BAD_OPERATION();
        switch(methodNums[0]) {
          case 0:
            // Passes this servant as the AgentOperations target, so subclasses such as the tie
            // handle the call through their own methods.
            return _invoke(this, methodNums[1], in, rh);
          default:
            throw new org.omg.CORBA.BAD_OPERATION();
        }
    }

    /**
     * Static so that any AgentOperations can be dispatched. The reply is made only after the call
     * returns, so a Fail thrown by the call leaves no partial normal reply behind.
     */
    public static org.omg.CORBA.portable.OutputStream _invoke(AgentOperations _self, int methodNum, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler rh) {
        org.omg.CORBA.portable.OutputStream _out = null;
        switch(methodNum) {
        case 0:
          try {

              String[] __ret = _self.all_agent_locations();
              _out = rh.createReply();
              HostnameSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            // The exception reply carries the Fail, encoded by FailHelper, back to the client.
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 1:
          try {

              org.omg.CORBA.Object __ret[][] = _self.all_available();
              _out = rh.createReply();
              ObjSeqSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 2:
          try {

              Desc __ret[][] = _self.all_available_descs();
              _out = rh.createReply();
              DescSeqSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 3:
          try {
              // Arguments must be read in the order the client stub wrote them, or the stream
              // would be read wrong.
              String _id = in.read_string();

              org.omg.CORBA.Object __ret[] = _self.all_instances(_id);
              _out = rh.createReply();
              ObjSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 4:
          try {
              String _id = in.read_string();

              Desc __ret[] = _self.all_instances_descs(_id);
              _out = rh.createReply();
              DescSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 5:
          try {
              // Two strings follow in order: the repository id, then the instance name.
              String _rid = in.read_string();
              String _inst_name = in.read_string();

              org.omg.CORBA.Object __ret[] = _self.all_replica(_rid, _inst_name);
              _out = rh.createReply();
              ObjSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 6:
          try {
              String _rid = in.read_string();
              String _inst_name = in.read_string();

              Desc __ret[] = _self.all_replica_descs(_rid, _inst_name);
              _out = rh.createReply();
              DescSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 7:
          try {

              String __ret[] = _self.all_repository_ids();
              _out = rh.createReply();
              RepositoryIdSeqHelper.write(_out, __ret);
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 8:
          try {
              // The trigger description comes first, then the handler reference.
              TriggerDesc _desc = TriggerDescHelper.read(in);
              TriggerHandler _hdlrRef = TriggerHandlerHelper.read(in);

              _self.reg_trigger(_desc, _hdlrRef);
              // The operation returns nothing, so the reply has no body.
              _out = rh.createReply();
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        case 9:
          try {
              TriggerDesc _desc = TriggerDescHelper.read(in);
              TriggerHandler _hdlrRef = TriggerHandlerHelper.read(in);

              _self.unreg_trigger(_desc, _hdlrRef);
              _out = rh.createReply();
          } catch (Fail ex) {
            _out = rh.createExceptionReply();
            FailHelper.write(_out, ex);
          }
          break;

        // The attribute getter has no Fail handler, so any exception from it passes through
        // unchanged.
        case 10:
          {

              boolean __ret = _self.willRefreshOADs();
              _out = rh.createReply();
              _out.write_boolean(__ret);
          }
          break;

        case 11:
          {
              // The setter reads the new boolean value and sends back an empty reply.
              boolean _v = in.read_boolean();
              _self.willRefreshOADs(_v);
              _out = rh.createReply();
          }
          break;

        default:
            // Any index outside 0 to 11 is refused.
            throw new org.omg.CORBA.BAD_OPERATION();
        }
        // Every case sets _out before breaking, either to a normal reply or to an exception reply.
        return _out;
    }



} // class AgentPOA
