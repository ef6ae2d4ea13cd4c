/*
 * Client-side proxy for the RequestAgent interface. Each operation either marshals its arguments
 * into a two-way request, invokes it and decodes the reply, or, when the target is colocated,
 * calls the RequestAgentOperations servant directly between preinvoke and postinvoke. Each attempt
 * sits in an endless loop, and _is_local() is checked again on every pass, so a retried call may
 * take the other path. A declared user exception comes back typed, and any other user exception id
 * is wrapped in CORBA UNKNOWN. The static block fixes _opsClass, which the local path passes when
 * asking for the servant.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper;
import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RequestAgentStub extends ObjectImpl implements RequestAgent {
        
    public String[] 
    _ids() { return __ids; }

   public org.omg.CORBA.Object create_request(RequestDesc desc) throws DuplicatedRequestTag
   {
     // The loop ends only by return or throw; a RemarshalException on the remote path or a null
     // ServantObject on the local path starts another attempt.
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             // The flag true asks for a reply, and the name must equal the IDL operation the
             // server dispatches on.
             _output = _request("create_request", true);
             // A null desc raises BAD_PARAM after the request stream is opened but before _invoke
             // is reached.
             if(desc == null)
               throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
             else
               RequestDescHelper.write(_output, desc);
             _input = _invoke(_output);
             org.omg.CORBA.Object _result = _input.read_Object();
             return _result;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
             // The repository id picks the exception: only DuplicatedRequestTag is declared, so it
             // is decoded from the reply stream and thrown, and any other id becomes UNKNOWN
             // naming that id.
             if(_id.equals(DuplicatedRequestTagHelper.id())) {
	       throw DuplicatedRequestTagHelper.read(_e.getInputStream());
                }
             else {
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             }
           }
           catch(RemarshalException _r) {
           }
           finally {
             // Runs on return, throw and retry alike; _input is still null when the failure came
             // before _invoke returned.
             _releaseReply(_input);
           }
     }
     else {
       // The servant is requested under the same operation name with _opsClass as the expected
       // type; a null result sends the loop round again.
       ServantObject _so = _servant_preinvoke("create_request", _opsClass);
       if(_so == null)
           continue;
       RequestAgentOperations _self = (RequestAgentOperations) _so.servant;
       try {
           org.omg.CORBA.Object _result = _self.create_request(desc);
           // Completion is reported only to ServantObjectExt instances, before postinvoke runs in
           // the finally block.
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
           return _result;
       } catch (DuplicatedRequestTag ex) {
           // The declared exception, runtime exceptions and errors are each reported as an
           // exceptional completion and then rethrown unchanged.
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
           throw ex;
       } catch (RuntimeException re) {
           if(_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(re);
           throw re;
       }
       catch (Error ee) {
           if(_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(ee);
           throw ee;
       } finally {
           // Pairs with the preinvoke above on every exit, normal or exceptional.
           _servant_postinvoke(_so);
       }
     }
     }
   }
  
     public byte[][] poll(String groupName, int maxReplyCount, boolean wait) throws PollingGroupIsEmpty
    {
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             _output = _request("poll", true);
             _output.write_string(groupName);
             // Sent as an IDL unsigned long, so the int's bits go out as they are: -1 arrives as
             // 4294967295. Argument order must match the IDL: groupName, maxReplyCount, wait.
             _output.write_ulong(maxReplyCount);
             _output.write_boolean(wait);
             _input = _invoke(_output);
           // The reply is a sequence of request tags, each a byte array.
           byte[][] _result = RequestTagSeqHelper.read(_input);
           return _result;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
             if(_id.equals(PollingGroupIsEmptyHelper.id())) {
	       throw PollingGroupIsEmptyHelper.read(_e.getInputStream());
                }
             else {
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             }
           }
           catch(RemarshalException _r) {
           }
           finally {
             _releaseReply(_input);
           }
     }
     else {
       ServantObject _so = _servant_preinvoke("poll", _opsClass);
       if(_so == null)
           continue;
       RequestAgentOperations _self = (RequestAgentOperations) _so.servant;
       try {
           byte[][] _result = _self.poll(groupName, maxReplyCount, wait);
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
           return _result;
       } catch (PollingGroupIsEmpty ex) {
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
           throw ex;
       } catch (RuntimeException re) {
           if(_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(re);
           throw re;
       }
       catch (Error ee) {
           if(_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(ee);
           throw ee;
       } finally {
           _servant_postinvoke(_so);
       }
     }
     }
   }

   public void destroy_request(org.omg.CORBA.Object requestImpl) throws RequestNotExist
   {
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             _output = _request("destroy_request", true);
             _output.write_Object(requestImpl);
             _input = _invoke(_output);
             return;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
             if(_id.equals(RequestNotExistHelper.id())) {
	       throw RequestNotExistHelper.read(_e.getInputStream());
                }
             else {
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             }
           }
           catch(RemarshalException _r) {
           }
           finally {
             _releaseReply(_input);
           }
     }
     else {
       ServantObject _so = _servant_preinvoke("destroy_request", _opsClass);
       if(_so == null)
           continue;
       RequestAgentOperations _self = (RequestAgentOperations) _so.servant;
       try {
           _self.destroy_request(requestImpl);
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
       } catch (RequestNotExist ex) {
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).exceptionalCompletion(ex);
           throw ex;
       } catch (RuntimeException re) {
           if(_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(re);
           throw re;
       }
       catch (Error ee) {
           if(_so instanceof ServantObjectExt)
           ((ServantObjectExt)_so).exceptionalCompletion(ee);
           throw ee;
       } finally {
           _servant_postinvoke(_so);
       }
       // Reached only after the servant returned normally and postinvoke ran.
       return;
     }
     }
   }

    /**
     * Operations interface handed to every _servant_preinvoke; assigned once in the static block.
     */
    public static final Class _opsClass;
    
    static Class requestAgentOperationsClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing operations interface
     * makes static initialisation of the stub fail.
     */
    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }     
    }
    private static String[] __ids = {
        "IDL:borland.com/NativeMessaging/RequestAgent:1.0"
        };

        static {
            // The cached requestAgentOperationsClass is reused if already set; otherwise the class
            // is loaded by name and stored there as well.
            _opsClass = (requestAgentOperationsClass == null) ? (requestAgentOperationsClass = loadClass("com.borland.vbroker.NativeMessaging.RequestAgentOperations")) : requestAgentOperationsClass;
    }
}
