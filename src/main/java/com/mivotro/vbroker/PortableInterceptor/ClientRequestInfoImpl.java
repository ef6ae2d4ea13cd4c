/*
 * Client-side request information given to portable interceptors. Most accessors first compare the
 * current interception point in opcode against the points where that attribute is allowed,
 * throwing BAD_INV_ORDER with minor code 14 otherwise. When a DII request is attached, arguments,
 * result, exceptions, contexts and operation context are taken from it and stored through the base
 * class before being returned. Reply status and the received exception are derived from the
 * recorded exception. The forward reference is decoded from the reply stream, and effective
 * components come from the selected profile.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.CORBA.portable.Delegate;
import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.GIOP.AddressingModeRequest;
import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.orb.RequestImpl;
import com.mivotro.vbroker.util.ServiceContextList;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.OMGVMCID;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UserException;
import org.omg.Dynamic.Parameter;
import org.omg.IOP.ServiceContext;
import org.omg.IOP.TaggedComponent;
import org.omg.IOP.TaggedProfile;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ForwardRequest;
import org.omg.PortableInterceptor.ForwardRequestHelper;
import org.omg.PortableInterceptor.LOCATION_FORWARD;
import org.omg.PortableInterceptor.SYSTEM_EXCEPTION;
import org.omg.PortableInterceptor.USER_EXCEPTION;

public class ClientRequestInfoImpl extends RequestInfoImpl implements ClientRequestInfo
{
  /**
   * Object the request was issued on; policy, effective target and TAG_NM_REF lookups all go
   * through its delegate.
   */
  protected org.omg.CORBA.Object target = null;
  /**
   * Profile selected for the request; components can only be read when it is a ProfileBodyValue.
   */
  protected ProfileValue     _profile   = null;
  /**
   * Exception received for the request; reply_status, received_exception and received_exception_id
   * all branch on its runtime type.
   */
  protected java.lang.Exception _rec_exc = null;
  /**
   * Reply stream; forward_reference may replace it with a rebuilt stream.
   */
  protected InputStream      _input_stream = null;
  protected OutputStream     _output_stream = null;
  protected org.omg.CORBA.ORB _orb;
  protected ReplyMessage _reply;
  /**
   * Non-null only for DII requests, which are the only case where request details are re-read from
   * it.
   */
  protected RequestImpl    _dii_req = null;

  public int request_id(){
    // -1 means no id has been assigned yet; the first call takes one from the generator and later
    // calls return the cached value.
    if(request_id == -1)
       request_id = PIRequestIdGen.get_sid();

    return request_id;
  }

  public Parameter[] arguments()
  {
     if ((opcode != Constants.SEND_REQUEST) && (opcode != Constants.RECEIVE_REPLY))
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     // For DII the arguments are unmarshalled again on each call and stored before the base class
     // returns them.
     if (_dii_req != null)
        set_arguments (_dii_req.unmarshal_arguments (_input_stream, response_expected));

     return super.arguments();
  }

  public TypeCode[] exceptions()
  {
     if (opcode == Constants.SEND_POLL)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     if (_dii_req != null) {
        ExceptionList exceptionList = _dii_req.exceptions();
        // The array is rebuilt on every call, and the index stays below count(), so Bounds is only
        // caught to satisfy the checked signature.
        exceptions = new TypeCode[exceptionList.count()];
        try {
          for(int i = 0; i < exceptionList.count(); i++)
             exceptions[i] = exceptionList.item(i);
        }
        catch(Bounds b) {}

        return exceptions;
     }

     return super.exceptions();
  }

  public String[] contexts()
  {
     if (opcode == Constants.SEND_POLL)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     if (_dii_req != null) {
        ContextList contextList = _dii_req.contexts();
        contexts = new String[contextList.count()];
        try {
          for(int i = 0; i < contextList.count(); i++)
             contexts[i] = contextList.item(i);
        }
        catch(Bounds b) {}

        return contexts;
     }

     return super.contexts();
  }

  public String[] operation_context()
  {
     if (opcode == Constants.SEND_POLL)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     if (_dii_req != null) {
        set_operation_context(_dii_req.ctx());
     }

     return super.operation_context();
  }

  public Any result()
  {
     // The result exists only once a normal reply has arrived.
     if (opcode != Constants.RECEIVE_REPLY)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);
     if (_dii_req != null)
        set_result (_dii_req.unmarshal_result(_input_stream, response_expected));

     return super.result();
  }

  public short sync_scope()
  {
     if (opcode == Constants.SEND_POLL)
       throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

    return sync_scope;
  }

  public short reply_status()
  {
    if ((opcode == Constants.SEND_REQUEST) || (opcode == Constants.SEND_POLL))
       throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     // The status is derived only while it is still 0, so a status already set is kept.
     // ForwardRequest is tested before UserException because the PortableInterceptor
     // ForwardRequest is itself a UserException and would otherwise be reported as USER_EXCEPTION.
     if((_rec_exc != null) && ((reply_status ==0))){
       if(_rec_exc instanceof ForwardRequest) {
          reply_status = LOCATION_FORWARD.value;
       }
       else if(_rec_exc instanceof UserException){
          reply_status = USER_EXCEPTION.value;
       }
       else if(_rec_exc instanceof AddressingModeRequest){
          reply_status = 4; // addressing mode request
       }
       else{
          reply_status = SYSTEM_EXCEPTION.value;
       }
     }
     return reply_status;
  }

  public org.omg.CORBA.Object forward_reference()
  {
     if (opcode != Constants.RECEIVE_OTHER)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     // A reference decoded on an earlier call is returned without touching the stream again.
     if(forward_reference != null)
       return forward_reference;

     if (reply_status == LOCATION_FORWARD.value && _input_stream != null) {
        // offset marks where the message body starts, and blob is sized to the stream's current
        // read position.
        int offset = _input_stream.dataOffset();
        byte[] blob = new byte[_input_stream.offset()];
        OutputStream out = (OutputStream) _orb.create_output_stream ();

        // Read the prefix header from _input_stream and
        // write it to the new output stream.
        _input_stream.offset(0);
        // The header bytes before the body are copied into a new stream so that a stream with the
        // same prefix can stand in for the original.
        _input_stream.read_octet_array(blob, 0, offset);
        out.write_octet_array (blob, 0, blob.length);
        int outOffset = out.offset ();
        _input_stream.offset (offset);

        com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) _orb;
        // The body at offset holds the forwarded IOR, which the ORB turns into an object
        // reference.
        forward_reference = orb.iorToObject(new IORValueImpl(orb, IORHelper.read(_input_stream)));

        // _input_stream is replaced by a stream over the copied prefix, with its data offset
        // restored and its read position set to the end of the copy.
        InputStream in = (InputStream) out.create_input_stream ();
        in.dataOffset (offset);
        in.offset (outOffset);
        _input_stream = in;
     }

     return forward_reference;
  }

  public ServiceContext get_request_service_context(int id)
  {
     if (opcode == Constants.SEND_POLL)
       throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     return super.get_request_service_context(id);
  }

  public ServiceContext get_reply_service_context(int id)
  {
     if ((opcode == Constants.SEND_REQUEST) || (opcode == Constants.SEND_POLL))
       throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     return super.get_reply_service_context(id);
  }

  public org.omg.CORBA.Object target ()
  {
    return target;
  }

  public org.omg.CORBA.Object effective_target()
  {
     // The effective target is rebuilt from the IOR the delegate currently holds for target, which
     // can differ from target after forwarding.
     Delegate delegate = (Delegate) ((org.omg.CORBA.portable.ObjectImpl)target)._get_delegate();
     return ((com.mivotro.vbroker.orb.ORB) _orb).iorToObject(delegate.ior_value(target));
  }

  public TaggedProfile effective_profile()
  {
     com.mivotro.vbroker.IOP.TaggedProfile tp = _profile.toTaggedProfile();
     return new TaggedProfile(tp.tag, tp.profile_data);
  }

  public Any received_exception()
  {
     if (opcode != Constants.RECEIVE_EXCEPTION)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     Any any = _orb.create_any ();
     // Fallback UNKNOWN with minor code 1 and COMPLETED_MAYBE, used when the received exception
     // cannot be inserted as itself.
     UNKNOWN unknown = new UNKNOWN(_rec_exc != null ? _rec_exc.getMessage() : null, OMGVMCID.value | 1, CompletionStatus.COMPLETED_MAYBE);
     if(_rec_exc != null){
       // A PortableServer ForwardRequest is converted to the PortableInterceptor ForwardRequest
       // that carries the same reference.
       if (_rec_exc instanceof org.omg.PortableServer.ForwardRequest) {
          ForwardRequestHelper.insert(any,
             new ForwardRequest(((org.omg.PortableServer.ForwardRequest) _rec_exc).forward_reference));
       }
       else if(_rec_exc instanceof UserException){
          try {
             // The user exception is read from the reply stream when one is present, and otherwise
             // from the exception object. A BAD_PARAM from either path falls back to the UNKNOWN
             // above.
             if (_input_stream != null) {
                UserExceptionHelper.insert(any, _input_stream);
             }
             else {
                UserExceptionHelper.insert(any, (UserException)_rec_exc);
             }
          }
          catch (BAD_PARAM bpe) { // _input_stream does not contain User Except
             SystemExceptionHelper.insert(any, unknown);
          }
       }
       else{
          try {
            // Anything else is treated as a SystemException, and a ClassCastException falls back
            // to UNKNOWN.
            SystemExceptionHelper.insert(any, (SystemException)_rec_exc);
          }
          catch (ClassCastException cce) {
             SystemExceptionHelper.insert(any, unknown);
          }
       }
       return any;
     }
     // Returns null when no exception was recorded.
     return null;
  }

  public String received_exception_id()
  {
     if (opcode != Constants.RECEIVE_EXCEPTION)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     // Uses the same branch order as received_exception, so the id matches the exception that
     // would be placed in the Any.
     if(_rec_exc != null){
       if (_rec_exc instanceof org.omg.PortableServer.ForwardRequest) {
          return ForwardRequestHelper.id();
       }
       else if(_rec_exc instanceof UserException){
          try {
             if (_input_stream != null) {
                return UserExceptionHelper.id(_input_stream);
             }
             else {
                return UserExceptionHelper.id((UserException)_rec_exc);
             }
          }
          catch (BAD_PARAM bpe) { // _input_stream does not contain User Except
             return SystemExceptionHelper.id(new UNKNOWN());
          }
       }
       else{
          try {
            return SystemExceptionHelper.id((SystemException)_rec_exc);
          }
          catch (ClassCastException cce) {
            return SystemExceptionHelper.id(new UNKNOWN());
          }
       }
     }
     return null;
  }

  public TaggedComponent get_effective_component(int id)
  {
     if (opcode == Constants.SEND_POLL)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     ComponentValue[] components = null;
     try {
        // Only a ProfileBodyValue carries components; any other profile is reported as BAD_PARAM
        // with minor code 28.
        components = ((ProfileBodyValue) _profile).components;
     }
     catch(ClassCastException cce) {
        throw new BAD_PARAM("Component not found", OMGVMCID.value | 0x1C, CompletionStatus.COMPLETED_NO);
     }

      // For an ordinary tag, the first component in profile order with that tag is returned.
      if(!ClientRequestInfoImplUtil.isTagNmRef(id)){
         for(int i = 0; i < components.length;i++){
            if(components[i].tag() == id) {
               return new TaggedComponent((int)id,components[i].toTaggedComponent().component_data);
            }
         }
         throw new BAD_PARAM("Component not found", OMGVMCID.value | 0x1C, CompletionStatus.COMPLETED_NO);
      }
      //Handling required for TAG_NM_REF Component
      else{
         // A TAG_NM_REF component is answered from the delegate's cached reference type rather
         // than copied from the profile.
         Delegate delegate = (Delegate) ((org.omg.CORBA.portable.ObjectImpl)target)._get_delegate();

          /* If reference type of the Object is unknown (255), throw exception.
             for tagNmRef byte array length should be two and second byte contains
             reference type info.
           */
         if(delegate.refType() == (byte)255)
           throw new BAD_PARAM("Component not found", OMGVMCID.value | 0x1C, CompletionStatus.COMPLETED_NO);

         // When the type is 0 it is learned from the second byte of a two-byte matching component
         // and stored on the delegate. For example, data {0,2} sets the type to 2, and the call
         // then returns {0,2}.
         if(ClientRequestInfoImplUtil.isNonNmRef(delegate.refType())){
            for(int i = 0; i < components.length;i++){
               if(components[i].tag() == id) {
                  byte[] data = components[i].toTaggedComponent().component_data;
                  if(data.length == 2){
                     delegate.refType(data[1]);
                     break;
                  }
               }
            }
         }

         if(ClientRequestInfoImplUtil.isProxyRef(delegate.refType()))
            return new TaggedComponent((int)id, new byte[]{0,1});
         else if(ClientRequestInfoImplUtil.isPollerRef(delegate.refType()))
            return new TaggedComponent((int)id, new byte[]{0,2});
         else{
           // Any other type is reset to -1, which as a byte equals 255, so later calls fail at the
           // 255 check without scanning again.
           delegate.refType((byte)-1);
           throw new BAD_PARAM("Component not found", OMGVMCID.value | 0x1C, CompletionStatus.COMPLETED_NO);
        }
     }
  }

  public TaggedComponent[] get_effective_components(int id)
  {
     if (opcode == Constants.SEND_POLL)
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     ComponentValue[] components = null;

     try {
        components = ((ProfileBodyValue) _profile).components;
     }
     catch(ClassCastException cce) {
        throw new BAD_PARAM("Component not found", OMGVMCID.value | 0x1C, CompletionStatus.COMPLETED_NO);
     }
     // Collects every component with the tag, in profile order; an empty result is an error rather
     // than an empty array.
     UnGuardedVector unGuard =  new UnGuardedVector();
     for(int i = 0; i < components.length;i++){
        if(components[i].tag() == id) {
           unGuard.addElement(new TaggedComponent((int)id,components[i].toTaggedComponent().component_data));
        }
     }
     if(unGuard.isEmpty())
       throw new BAD_PARAM("Component not found", OMGVMCID.value | 0x1C, CompletionStatus.COMPLETED_NO);

     TaggedComponent[] taggedComp = new TaggedComponent[unGuard.size()];

     for(int i = 0; i < unGuard.size();i++){
            taggedComp[i] = (TaggedComponent)unGuard.elementAt(i);
     }
     return taggedComp;
  }

  public Policy get_request_policy(int type)
  {
    if (opcode == Constants.SEND_POLL)
       throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

    Delegate delegate = (Delegate) ((org.omg.CORBA.portable.ObjectImpl)target)._get_delegate();
    try{
      // A BAD_PARAM from the delegate's policy lookup is reported as INV_POLICY with minor code 2.
      return delegate.get_policy(target,type);
    }catch(BAD_PARAM bp){
      throw new INV_POLICY("Invalid Policy Type", OMGVMCID.value | 2, CompletionStatus.COMPLETED_NO);
    }
  }

  public void add_request_service_context(
                             final ServiceContext service_context,
                             final boolean replace)
  {
     // Service contexts can be added only while the request is being sent.
     if ((opcode != Constants.SEND_REQUEST))
        throw new BAD_INV_ORDER("Attribute Invalid", OMGVMCID.value | 0xE, CompletionStatus.COMPLETED_NO);

     if (request_SC == null)
        request_SC = new ServiceContextList();

     com.mivotro.vbroker.IOP.ServiceContext sc =
     new com.mivotro.vbroker.IOP.ServiceContext(service_context.context_id,service_context.context_data);

     // An existing entry found by indexOf is overwritten only when replace is true; otherwise
     // BAD_INV_ORDER with minor code 15 is thrown.
     int id = request_SC.indexOf(sc);
     if(id != -1){
        if(replace)
           request_SC.replace(id, sc);
        else
           throw new BAD_INV_ORDER("Service Context already exists", OMGVMCID.value | 0xF, CompletionStatus.COMPLETED_NO);
     }
     else
        request_SC.add(sc);
  }
}
