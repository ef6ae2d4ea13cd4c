/*
 * Client-side proxy for the RequestProxy interface, built like the agent stub. Each operation
 * loops until it returns or throws, taking either the remote path (marshal, two-way _invoke,
 * decode, release reply) or, for a colocated target, a call to the RequestProxyOperations servant
 * between preinvoke and postinvoke. properties and the_receiver are attribute reads, sent under
 * the wire names _get_properties and _get_the_receiver with no arguments. poll takes no group name
 * here, and destroy_request names the request by its byte tag instead of an object reference.
 * Operations without a declared user exception turn every ApplicationException into UNKNOWN.
 */
package com.borland.vbroker.NativeMessaging;

import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmptyHelper;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper;
import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;

public class _RequestProxyStub extends ObjectImpl implements RequestProxy {
        
    /**
     * Hands out the static __ids array itself rather than a copy, so all callers share it.
     */
    public String[] 
    _ids() { return __ids; }

  
     public NameValuePair[] properties()
    {
     // A RemarshalException or a null servant falls through to another pass, with _is_local()
     // evaluated afresh.
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             // Attribute reads use the _get_ prefix on the wire, which is what the server
             // dispatches on; there are no arguments to write.
             _output = _request("_get_properties", true);
             _input = _invoke(_output);
           // PropertySeqHelper decodes the reply into the NameValuePair array returned to the
           // caller.
           NameValuePair[] _result = PropertySeqHelper.read(_input);
           return _result;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
               // No user exception is declared for this attribute, so any ApplicationException is
               // reported as UNKNOWN carrying its repository id.
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             
           }
           catch(RemarshalException _r) {
           }
           finally {
             // Runs on every exit including retry; _input stays null if _invoke did not return.
             _releaseReply(_input);
           }
     }
     else {
       // The local lookup uses the wire name _get_properties, while the servant method called
       // below is properties().
       ServantObject _so = _servant_preinvoke("_get_properties", _opsClass);
       if(_so == null)
           continue;
       RequestProxyOperations _self = (RequestProxyOperations) _so.servant;
       try {
           NameValuePair[] _result = _self.properties();
           // Completion is reported only when the ServantObject is a ServantObjectExt; postinvoke
           // in the finally block runs either way.
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
           return _result;
       } catch (RuntimeException re) {
           // Runtime exceptions and errors are reported as an exceptional completion, then
           // rethrown unchanged.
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

   public org.omg.CORBA.Object the_receiver()
   {
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             _output = _request("_get_the_receiver", true);
             _input = _invoke(_output);
             // The receiver comes back as an object reference decoded from the reply.
             org.omg.CORBA.Object _result = _input.read_Object();
             return _result;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             
           }
           catch(RemarshalException _r) {
           }
           finally {
             _releaseReply(_input);
           }
     }
     else {
       // Same local pattern as properties: the wire name for the lookup, the attribute accessor
       // for the call.
       ServantObject _so = _servant_preinvoke("_get_the_receiver", _opsClass);
       if(_so == null)
           continue;
       RequestProxyOperations _self = (RequestProxyOperations) _so.servant;
       try {
           org.omg.CORBA.Object _result = _self.the_receiver();
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
           return _result;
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

     public byte[][] poll(int maxReplyCount, boolean wait) throws PollingGroupIsEmpty
    {
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             _output = _request("poll", true);
             // Written as an IDL unsigned long, so a negative int is sent by its bit pattern, e.g.
             // -2 as 4294967294; no group name precedes it.
             _output.write_ulong(maxReplyCount);
             _output.write_boolean(wait);
             _input = _invoke(_output);
           // Decodes a sequence of request tags, each one a byte array.
           byte[][] _result = RequestTagSeqHelper.read(_input);
           return _result;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
             // Only PollingGroupIsEmpty is declared for poll, so just that id is decoded and
             // rethrown typed.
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
       RequestProxyOperations _self = (RequestProxyOperations) _so.servant;
       try {
           byte[][] _result = _self.poll(maxReplyCount, wait);
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
           return _result;
       } catch (PollingGroupIsEmpty ex) {
           // The declared PollingGroupIsEmpty is reported and rethrown as it is, like the runtime
           // exceptions and errors below.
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

   public void destroy_request(byte[] requestTag) throws RequestNotExist
   {
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             _output = _request("destroy_request", true);
             // The tag is marshalled through RequestTagHelper as the IDL request tag type, the
             // same element type poll returns.
             RequestTagHelper.write(_output, requestTag);
             _input = _invoke(_output);
             // Void operation: a normal reply means success, and nothing is read from _input.
             return;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
             if(_id.equals(RequestNotExistHelper.id())) {
	       // RequestNotExist is the one declared user exception; it is decoded from the reply
	       // stream and thrown typed.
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
       RequestProxyOperations _self = (RequestProxyOperations) _so.servant;
       try {
           _self.destroy_request(requestTag);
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
       // Reached only after the servant returned normally and postinvoke has run.
       return;
     }
     }
   }

   public void destroy(boolean immediately)
   {
     while(true) {
     if(!_is_local()) {
           OutputStream _output = null;
           InputStream _input = null;
           try {
             _output = _request("destroy", true);
             // The immediately flag is the only argument, sent as one IDL boolean.
             _output.write_boolean(immediately);
             _input = _invoke(_output);
             return;
           } catch(ApplicationException _e) {
             String _id = _e.getId();
               // destroy declares no user exception, so any ApplicationException is turned into
               // UNKNOWN.
               throw new org.omg.CORBA.UNKNOWN("Unexpected User Exception: " + _id);
             
           }
           catch(RemarshalException _r) {
           }
           finally {
             _releaseReply(_input);
           }
     }
     else {
       ServantObject _so = _servant_preinvoke("destroy", _opsClass);
       if(_so == null)
           continue;
       RequestProxyOperations _self = (RequestProxyOperations) _so.servant;
       try {
           _self.destroy(immediately);
           if(_so instanceof ServantObjectExt)
            ((ServantObjectExt)_so).normalCompletion();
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
       // Return after postinvoke; without it the loop would go round again and call destroy a
       // second time.
       return;
     }
     }
   }

    /**
     * Operations interface passed to every _servant_preinvoke; set once in the static block.
     */
    public static final Class _opsClass;
    
    static Class requestProxyOperationsClass;
    /**
     * ClassNotFoundException becomes NoClassDefFoundError, so a missing operations interface fails
     * the stub's static initialisation.
     */
    static Class loadClass(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }     
    }
    /**
     * Repository id list returned by _ids.
     */
    private static String[] __ids = {
        "IDL:borland.com/NativeMessaging/RequestProxy:1.0"
        };

        static {
            // Reuses requestProxyOperationsClass if already set; otherwise loads the class by name
            // and caches it there too.
            _opsClass = (requestProxyOperationsClass == null) ? (requestProxyOperationsClass = loadClass("com.borland.vbroker.NativeMessaging.RequestProxyOperations")) : requestProxyOperationsClass;
    }
}
