package com.borland.vbroker.notify;

import com.borland.vbroker.TypedCallback.PullEventHelper;
import com.borland.vbroker.TypedCallback.PullEventOperations;
import com.borland.vbroker.TypedCallback._PullEventStub;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.poa.ActivationRecord;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.poa.ServerRequestImpl;
import com.mivotro.vbroker.util.UnGuardedStack;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.Current;
import org.omg.PortableServer.CurrentHelper;
import org.omg.PortableServer.DynamicImplementation;
import org.omg.PortableServer.ForwardRequest;
import org.omg.PortableServer.POAPackage.AdapterNonExistent;
import org.omg.PortableServer.Servant;

/**
 * Acts as its own InvokeHandler, so the ORB passes the operation name and the marshalled arguments
 * straight to _invoke.
 */
public final class SubjectHandlerServantImpl
   extends org.omg.PortableServer.Servant
   implements PSAConstants, org.omg.CORBA.portable.InvokeHandler
{

    private ORB     _orb;
    private Current _poa_current;
    /**
     * When true, push_events calls _invoke_requests, which does one POA preinvoke for the whole
     * batch; when false, it calls _invoke_request, which does a preinvoke and a postinvoke for
     * each event. The constructor sets it from an ORB property that defaults to true.
     */
    private boolean _cache_servant = false;


   /**
    * Shared by every instance and capped at 32 streams. Only push_events takes streams from it and
    * gives them back.
    */
   private static UnGuardedStack isPool = new UnGuardedStack(32); 
   /**
    * Checks for an empty pool without the lock so the common empty case costs no synchronization,
    * then checks again under the lock because another thread may have popped the last stream in
    * between. A reused stream is reset onto the new id bytes.
    */
   private InputStream getInputStream(byte[] id) {
       CDRInputStream is = null;
       if (!isPool.empty()){
          synchronized (isPool){
             if (!isPool.empty()){
                is = (CDRInputStream) isPool.pop();
             }
          }
          if (is != null){
             return is.resetPreallocated(id);
          }
       }
       // Reached when the pool was empty or the stream was taken by another thread, so a new
       // stream is created over the id.
       if (is == null)
          is = (CDRInputStream) _orb.create_input_stream(id);

       return is; 
   }

   /**
    * The size check outside the lock skips synchronization when the pool is full, and the check
    * inside keeps the cap at 32 under concurrent returns. A stream that does not fit is simply
    * dropped.
    */
   private void returnInputStream(InputStream is) {
       if (isPool.size() >= 32)
          return;
    
       synchronized (isPool){
          if (isPool.size() < 32){
             isPool.push(is);   
          }
       }
   }

    /**
     * The POA Current must resolve here, because every pull and get operation reads the object id
     * of the current request from it. Any failure is rethrown as INTERNAL, so construction fails.
     */
    public SubjectHandlerServantImpl(org.omg.CORBA.ORB orb)
    {
        _orb = (ORB) orb;
        _cache_servant = _orb .getPropertyManager().getBoolean
                                                  ("vbroker.psa.handler.cacheServant",
                                                   true);
                                                   
        try
        {
            org.omg.CORBA.Object o = (org.omg.CORBA.Object) _orb.resolve_initial_references("POACurrent");
            _poa_current = CurrentHelper.narrow(o);
        }
        catch (Exception e)
        {
            if (_orb.debug)
                e.printStackTrace();
            throw new INTERNAL(e.toString());
        }
    }


    /**
     * Both pull variants go through one method and differ only in the blocking flag. Any other
     * name raises BAD_OPERATION.
     */
    public org.omg.CORBA.portable.OutputStream _invoke(
                                                String operation,
                                                org.omg.CORBA.portable.InputStream input,
                                                org.omg.CORBA.portable.ResponseHandler handler)
    {

        if (operation.equals("push_events"))
        {
            return _push_events(input, handler);
        }
        if (operation.equals("pull_typed_event"))
        {
            return _pull_typed_event(input, handler, true);
        }
        if (operation.equals("try_pull_typed_event"))
        {
            return _pull_typed_event(input, handler, false);
        }
        if (operation.equals("get_typed_consumer"))
        {
            return _get_typed_consumer(input, handler);
        }
        if (operation.equals("get_typed_supplier"))
        {
            return _get_typed_supplier(input, handler);
        }
        throw new BAD_OPERATION();
    }


    /**
     * "/" selects the root POA; any other name is looked up recursively from the root, with the
     * activate flag set. POA preinvoke binds the activation record into sti, so every call that
     * succeeds must be followed by _postinvoke with the same sti. AdapterNonExistent becomes
     * INTERNAL; ForwardRequest passes through unchanged.
     */
    private Servant _preinvoke(                                              
                          String poaName, 
                          byte[] oid, 
                          String opname, 
                          ServerThreadInfo sti) 
                          throws org.omg.PortableServer.ForwardRequest
    {                                                                  
        try
        {
            POAImpl default_poa = null;

            if (poaName.equals("/"))
               default_poa = (POAImpl) _orb.adapterManager().rootPOA();     
            else
               default_poa = ((POAImpl) (_orb . adapterManager() 
                                             . rootPOA()))   
                                             . find_recursive_POA(poaName, true);  

            ActivationRecord ar = null;
            ar = default_poa.get_activation_record(oid);
            default_poa.preinvoke(ar, opname, sti);
                                                                                
            return ar.servant;                                                  
        }                                                                  
        catch (AdapterNonExistent e)
        {                                                                  
            if (_orb.debug)                                             
                e.printStackTrace();                                           
            throw new INTERNAL();                                          
        }                                                                  
        catch (ForwardRequest e)
        {                                                    
            throw e;                                                        
        }                                                                  
    }


    /**
     * Finds the POA through the activation record that _preinvoke stored in sti, so it depends on
     * that earlier call.
     */
    private void _postinvoke
    (                                     
        ServerThreadInfo sti
    )                                                          
    {                                                             
       POAImpl poa = sti.getAR() . poa; 
       poa.postinvoke(sti);                        
    }                                                             
   


    /**
     * Each record in the stream holds an operation name (empty means reuse the previous name), a
     * byte-order boolean, a padding count, a body size, and then the body that the target servant
     * unmarshals.
     */
    private void _invoke_requests(String poaName,
                                  byte[] oid,
                                  int    numRequests,
                                  CDRInputStream  is,
                                  ServerThreadInfo sti,
                                  org.omg.CORBA.portable.ResponseHandler handler)
       throws Exception
    {
         InvokeHandler target = null;
         Servant servant;

         servant = _preinvoke(poaName,
                              oid,
                              "_invoke_requests",
                              sti);

         // Each record carries its own byte order, so the stream's own order is saved and restored
         // after every record.
         boolean oldByteOrder = is.byteOrder();

         // If the first record has an empty name, the target is invoked with the empty string.
         String nextOpName  = new String("");

         // A DynamicImplementation servant is wrapped in a ServerRequestImpl, so both kinds of
         // servant are driven through the same _invoke call.
         if (servant instanceof org.omg.CORBA.portable.InvokeHandler)
         {
             target = (org.omg.CORBA.portable.InvokeHandler) servant;
         }
         else if (servant instanceof DynamicImplementation)
         {
             ServerRequestImpl serverRequest = 
                                new ServerRequestImpl((DynamicImplementation) servant);
             target = (org.omg.CORBA.portable.InvokeHandler) serverRequest;
         }
         else
         {
              // The object implementation is not recognized

            _postinvoke(sti);                                                                
            // An unrecognised servant still gets its postinvoke, and none of the records is read.
            return;
         }

         while (numRequests > 0)
         {
             String opName = is.read_string();

             if (opName.length() > 0)
                nextOpName = opName;

             boolean byteOrder = is.read_boolean();

             int padding = is.read_long();

             // Padding moves the stream to where the body starts, so the sender controls its
             // alignment.
             if (padding > 0)
               is.offset(is.offset() + padding);

             int requestSize = is.read_long();

             // A negative size ends the batch early and leaves the remaining records unread;
             // postinvoke still runs after the loop.
             if (requestSize < 0)
                break;
         
             // Computed before the invoke because the servant may read less or more than the
             // declared size. For example, at offset 40 with size 24, the next record starts at 64
             // whatever the servant read.
             int nextOffset = is.offset() + requestSize;

             is.byteOrder(byteOrder);

             try 
             {
                 // With debug off, an exception is dropped and the loop moves on to the next
                 // record. With debug on, it is printed and the batch stops.
                 target._invoke(nextOpName, (org.omg.CORBA.portable.InputStream)is, handler);
             } 
             catch (Exception e)
             {
                 if (PSAImpl.debug)
                 {
                   e.printStackTrace();
                   break;
                 }
             }

             is.byteOrder(oldByteOrder);

             is.offset(nextOffset);

             numRequests--;
         }


        _postinvoke(sti);                                                                
    }


    /**
     * Does a full preinvoke and postinvoke for one event, and the finally block runs postinvoke on
     * every path. All exceptions, a ForwardRequest rethrown from _preinvoke among them, end in the
     * catch, so the caller gets null instead of an exception.
     */
    private org.omg.CORBA.portable.OutputStream _invoke_request
                                    (String poaName,
                                     byte[] oid,
                                     String opName,
                                     org.omg.CORBA.portable.InputStream is,
                                     int    requestSize,
                                     ServerThreadInfo sti,
                                     org.omg.CORBA.portable.ResponseHandler handler)
                                     throws ForwardRequest
    {
         InvokeHandler target = null;
         Servant servant;
         org.omg.CORBA.portable.OutputStream reply = null;

         try
         {
            try
            {
                servant = _preinvoke(poaName,
                                     oid,
                                     opName,
                                     sti);
            }
            catch (ForwardRequest e)
            {
                throw e;
            }


             if (servant instanceof org.omg.CORBA.portable.InvokeHandler)
             {
                  target = (org.omg.CORBA.portable.InvokeHandler) servant;
             }
             else if (servant instanceof DynamicImplementation)
             {
                 ServerRequestImpl serverRequest = 
                                    new ServerRequestImpl((DynamicImplementation) servant);
                 target = (org.omg.CORBA.portable.InvokeHandler) serverRequest;
             }
             else
             {
                  // The object implementation is not recognized
         
                  throw new UNKNOWN();
             }

             // An empty name is refused here, after preinvoke; the catch turns this into a null
             // return.
             if (opName.length() == 0) throw new INTERNAL();

             reply = target._invoke(opName, is, handler);
         }
         catch (Exception e)
         {
             if (PSAImpl.debug)
                  e.printStackTrace();
              reply = null;
         }
         finally
         {
           _postinvoke(sti);
         }

         return reply;
    }


    private org.omg.CORBA.portable.OutputStream _push_events
                               (org.omg.CORBA.portable.InputStream input,
                                org.omg.CORBA.portable.ResponseHandler handler)
    {
       if (PSAImpl.debug)
          System.out.print("_push_events:");

       try 
       {                           
         // The thread info of the current request holds the activation record whose object id
         // encodes the batch target.
         ServerThreadInfo sti = ServerThreadInfo.instance(_orb);

         // get Object Id
         byte  [] oid = sti.getAR().object_id;

         // The id must be at least 10 bytes long and begin with the expected three-byte prefix;
         // the pull and get operations ask for at least 20 bytes.
         if (oid.length < 10 || oid[0] != 'V' || oid[1] != 'B' || oid[2] != 'I')
         {
             throw new org.omg.CORBA.OBJECT_NOT_EXIST();
         }


         // Uses a pooled stream because every push decodes a fresh id. The first three bytes are
         // the prefix, and the boolean after them sets the byte order for the rest of the id.
         CDRInputStream oidStream = (CDRInputStream) getInputStream(oid);

         oidStream.skip(3);

         boolean oid_byte_order = oidStream.read_boolean();
         oidStream.byteOrder(oid_byte_order);

         // Tag 2 marks a push handler id; the pull and supplier operations expect tag 1, and the
         // consumer operation expects tag 0.
         int info_tag = oidStream.read_long();
         if (info_tag != 2)
         {
             throw new org.omg.CORBA.BAD_OPERATION();
         }

         String poaName = oidStream.read_string();

         // The key length is checked against the id length before allocating, so a corrupt length
         // cannot cause an oversized array or a read past the id.
         int objKeyLength = oidStream.read_long();
         if (objKeyLength < 0 || objKeyLength > oid.length)
         {
             throw new org.omg.CORBA.MARSHAL();
         }
         byte[] objKey = new byte[objKeyLength];
         oidStream.read_octet_array(objKey, 0, objKeyLength);


         // The request body starts with the event count, followed by the records described at
         // _invoke_requests.
         CDRInputStream is = (CDRInputStream) input;

         boolean byteOrder = is.byteOrder();

         int numEvents = is.read_long();

         if (PSAImpl.debug)
             System.out.println(" " + numEvents + " events");
 
         String opName  = null;

         // Errors from the batch are swallowed, and the method returns null, so no reply body is
         // sent.
         if (_cache_servant) 
         {
            try {
               _invoke_requests(poaName,
                                objKey,
                                numEvents,
                                is,
                                sti,
                                handler);
            }
            catch (Exception ex)
            {
            }

            returnInputStream(oidStream);
            return null;
         } 

         while (numEvents > 0)
         {
             String str = is.read_string();

             // opName keeps the last non-empty name, so the name passed below equals opName after
             // this line.
             opName = (str.length() > 0 ? str : opName);

             boolean nextByteOrder = is.read_boolean();

             int padding = is.read_long();

             if (padding > 0)
               is.offset(is.offset() + padding);

             int requestSize = is.read_long();

             // Unlike the batch path, a negative size here fails the whole push; the outer catch
             // reports it as INTERNAL.
             if (requestSize < 0)
             {
                 throw new org.omg.CORBA.MARSHAL();
             }
         
             int nextOffset = is.offset() + requestSize;

             is.byteOrder(nextByteOrder);

             _invoke_request(poaName,
                             objKey,
                             (String)(str.length() > 0 ? str : opName),
                             (org.omg.CORBA.portable.InputStream) is,
                             requestSize,
                             sti,
                             handler);

             numEvents--;

             is.byteOrder(byteOrder);

             // Moves past the body only when events remain, so after the last event the stream is
             // left wherever the servant stopped reading.
             if (numEvents > 0)
                 is.offset(nextOffset);
         }

         returnInputStream(oidStream);

         return null;
                                  
       }
       catch (Exception e)
       {                                                                        
            if (PSAImpl.debug)                                                                
                e.printStackTrace();                                                 
            // Every failure above, including OBJECT_NOT_EXIST, BAD_OPERATION and MARSHAL, reaches
            // the client as INTERNAL.
            throw new INTERNAL();                                                
       }                                                                        
    }


    /**
     * The blocking flag is passed on to the callback, and for the non-blocking form it also adds a
     * leading boolean to the reply that tells whether anything was pulled.
     */
    public org.omg.CORBA.portable.OutputStream _pull_typed_event(org.omg.CORBA.portable.InputStream input,
                                                     org.omg.CORBA.portable.ResponseHandler handler,
                                                     boolean blocking)
    {
       if (PSAImpl.debug) 
            System.out.println("_pull_typed_event()");

        try 
        {
            byte[] oid = _poa_current.get_object_id();    
            
            if (oid.length < 20
                || oid[0] != 'V' || oid[1] != 'B' || oid[2] != 'I')
            {
                throw new org.omg.CORBA.OBJECT_NOT_EXIST();
            }

            CDRInputStream oidStream = (CDRInputStream) _orb.create_input_stream(oid);
            // Moving the offset forward by three skips the prefix, the same as skip(3) does
            // elsewhere.
            oidStream.offset(oidStream.offset() + 3);
             
            boolean oid_byte_order = oidStream.read_boolean();
            oidStream.byteOrder(oid_byte_order);
            
            
            int info_tag = oidStream.read_long();            
            if (info_tag != 1)
            {
                throw new org.omg.CORBA.BAD_OPERATION();
            }
            
            // Tag 1 ids hold a callback object reference, the operation name and a trailing long,
            // in that order.
            org.omg.CORBA.Object cb = oidStream.read_Object();       
            String opName      = oidStream.read_string();    
            
            oidStream.read_long();        
            
            // This stream is not pooled, so it is destroyed once the fields are read.
            oidStream.destroy();

            PullEventOperations pullCB = null;                            

            org.omg.CORBA.portable.ServantObject so = null;
            ObjectImpl oimpl = (ObjectImpl) cb;
            // The callback must be collocated: _servant_preinvoke hands back the local servant,
            // which must implement the PullEvent operations class. Each path below pairs it with
            // _servant_postinvoke.
            so = oimpl._servant_preinvoke("pull_typed_event", _PullEventStub._opsClass);

            pullCB = (PullEventOperations) so.servant;

            if (pullCB == null)
            {
                if (so != null)
                {
                    oimpl._servant_postinvoke(so);
                }
                throw new org.omg.CORBA.BAD_OPERATION();
            }
            
            // The byte order is copied from the incoming request, so the recorded argument bytes
            // can be copied into the reply without conversion.
            CDROutputStream requestHolderOStream =
                new com.mivotro.vbroker.GIOP.OutputStream(_orb, (short) 258);
                    
            requestHolderOStream.byteOrder( ((CDRInputStream) input).byteOrder() );
                    
            // Comparing against this start offset later shows whether the recorded call wrote any
            // argument bytes.
            int startingHolderOffset = requestHolderOStream.offset();
            
            // The callback gets targetForRH, whose delegate is rh, so a call it makes goes to rh
            // instead of the network; invoked() and operation() then tell whether and what was
            // called.
            RequestHolder rh = new RequestHolder(_orb,
                                                 opName,
                                                 requestHolderOStream);
            
            org.omg.CORBA.Object targetForRH = new com.mivotro.vbroker.orb.ObjectImpl();
            ((org.omg.CORBA.portable.ObjectImpl)targetForRH)._set_delegate(rh);
                                        
            try
            {      
                pullCB.pull_typed_event(targetForRH, blocking);
                oimpl._servant_postinvoke(so);                                                       
            }
            catch (Exception e)
            {
                if (PSAImpl.debug)    e.printStackTrace();
                oimpl._servant_postinvoke(so);
                // An exception is rethrown only if the callback made no call before failing;
                // otherwise the reply is built from the recorded call.
                if (!rh.invoked())  throw  e;
            }
            
            
            if (PSAImpl.debug)
                System.out.println("_TypedCallback invoked(): " + rh.invoked());                         

            CDROutputStream reply = (CDROutputStream) handler.createReply();

            if (!blocking) 
               reply.write_boolean(rh.invoked());
            
            // When nothing was pulled, the reply holds the placeholder name "_noop" and a zero
            // padding count.
            if (!rh.invoked())
            {             
               reply.write_string("_noop");
               reply.write_long(0);     
            }
            else
            {
               reply.write_string(rh.operation());
               
               if (requestHolderOStream.offset() == startingHolderOffset)
               {
                  reply.write_long(0);
               }
               else
               {       
                  // Aligns to 4 for the padding long, then picks delta so the payload starts on an
                  // 8-byte boundary. For example, offset 13 rounds up to 16, (16+4)%8 is 4 so
                  // delta is 4, the long fills 16 to 19, and the payload starts at 24.
                  int payloadAlignmentOffset = reply.offset();
                  if ((payloadAlignmentOffset%4) != 0)
                      reply.offset(payloadAlignmentOffset + 4 - payloadAlignmentOffset%4);
                                    
                  int delta = 8 - ((reply.offset() + 4)%8);
                  if (delta == 8) delta = 0;
                                   
                  reply.write_long(delta);
                  reply.offset(reply.offset() + delta);                                    
                                    
                  byte[] payload = requestHolderOStream.toByteArray();
                                    
                  if (PSAImpl.debug)
                      System.out.println("request holder payload size = " + payload.length);
                                                                
                  reply.write_octet_array(payload, 0, payload.length);           
               }    
            }        
            
            if (PSAImpl.debug)
                System.out.println("reply payload size = " + reply.offset());            
            
            // The holder stream is destroyed only after its bytes have been copied into the reply.
            requestHolderOStream.destroy();
            
            requestHolderOStream = null;
            rh = null;        
                        
            return reply;
        } 
        catch (Exception e) 
        {                                                                        
            if (_orb.debug)                                                                
                e.printStackTrace();                                                 
            // Any failure, including an exception rethrown from the callback, reaches the client
            // as INTERNAL carrying the original message.
            throw new INTERNAL(e.toString());                                                
        }                                                                        
   
    }


    /**
     * The request body is not read; the reply is only the typed subject reference decoded from a
     * tag 0 object id.
     */
    public org.omg.CORBA.portable.OutputStream _get_typed_consumer(org.omg.CORBA.portable.InputStream input,
                                                                   org.omg.CORBA.portable.ResponseHandler handler)
    {
       if (PSAImpl.debug)
          System.out.println("_get_typed_consumer entered");

         try
         {
             byte[] oid = _poa_current.get_object_id();    
             if (oid.length < 20
                || oid[0] != 'V' || oid[1] != 'B' || oid[2] != 'I')
             {
                 if (PSAImpl.debug)
                     System.out.println("Invalid oid. Throwing OBJECT_NOT_EXIST");
                 throw new org.omg.CORBA.OBJECT_NOT_EXIST();
             }

             CDRInputStream oidStream = (CDRInputStream) _orb.create_input_stream(oid);

             oidStream.skip(3);

             boolean oid_byte_order = oidStream.read_boolean();
             oidStream.byteOrder(oid_byte_order);

             int type = oidStream.read_long();
             if (type != 0)
                throw new org.omg.CORBA.BAD_OPERATION();

             org.omg.CORBA.Object typed_subject = oidStream.read_Object();    
             if (PSAImpl.debug)
                System.out.println("unmarshaled typed_subject: " 
                                   + _orb.object_to_string(typed_subject));    

             int cb_handler_length = oidStream.read_long();    
             int cb_skip           = oidStream.read_long();    

             org.omg.CORBA.portable.OutputStream reply = handler.createReply();

             reply.write_Object(typed_subject);

             return reply;
         }
         catch (Exception e)
         {                                                                        
            if (PSAImpl.debug)                                                                
                e.printStackTrace();                                                 
            throw new INTERNAL(e.toString());
         }                                                                        
   
    }

    /**
     * Decodes a tag 1 id, the same layout that _pull_typed_event reads, then creates a PullEvent
     * reference in the current POA with that same id, so pull calls made on the returned reference
     * carry an id that _pull_typed_event can decode.
     */
    public org.omg.CORBA.portable.OutputStream _get_typed_supplier(org.omg.CORBA.portable.InputStream input,
                                                    org.omg.CORBA.portable.ResponseHandler handler)
    {
        try
        {
            org.omg.PortableServer.POA poa = _poa_current.get_POA();

            byte[] oid = _poa_current.get_object_id();    
            if (oid.length < 20
                || oid[0] != 'V' || oid[1] != 'B' || oid[2] != 'I')
            {
                throw new org.omg.CORBA.OBJECT_NOT_EXIST();
            }


            CDRInputStream oidStream = (CDRInputStream) _orb.create_input_stream(oid);

            oidStream.skip(3);

            boolean oid_byte_order = oidStream.read_boolean();
            oidStream.byteOrder(oid_byte_order);

            int type = oidStream.read_long();
            if (type != 1)
                throw new org.omg.CORBA.BAD_OPERATION();

            org.omg.CORBA.Object cb_obj            = oidStream.read_Object();    
            String               cb_operation_name = oidStream.read_string();    
            int                  cb_debug_id       = oidStream.read_long();    

            org.omg.CORBA.Object target = poa.create_reference_with_id
                                                        (oid, 
                                                         PullEventHelper.id());


            org.omg.CORBA.portable.OutputStream reply = handler.createReply();

            reply.write_Object(target);

            return reply;

        }
        catch (Exception e)
        {                                                                        
            if (_orb.debug)                                                                
                e.printStackTrace();                                                 
            throw new INTERNAL(e.toString());
        }                                                                        
    }

    /**
     * Returns true for every repository id, so any type check or narrow against this servant
     * succeeds.
     */
    public boolean _is_a(String repoId)
    {
        return true;
    }



    /**
     * Returns null instead of a list of repository ids.
     */
    public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectID)
    {
        return null;    
    }
}
