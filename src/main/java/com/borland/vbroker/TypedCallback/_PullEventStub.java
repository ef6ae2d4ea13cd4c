package com.borland.vbroker.TypedCallback;

import com.mivotro.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObjectExt;

public class _PullEventStub extends ObjectImpl implements PullEvent {

    /**
     * The operations class, for local servant dispatch.
     */
    public static final java.lang.Class _opsClass = PullEventOperations.class;
    /**
     * The only repository id this stub reports through _ids.
     */
    private static String[] __ids = {
        "IDL:borland.com/TypedCallback/PullEvent:1.0"
    };

    public String[] _ids()
    {
        return (String[])__ids;
    }

	public void pull_typed_event(org.omg.CORBA.Object arg0, boolean arg1) {
		// The loop retries when the ORB asks for a remarshal or no local servant is available.
		while(true){
			if(!_is_local()){
				org.omg.CORBA.portable.InputStream $in = null;
				org.omg.CORBA.portable.OutputStream $out = null;
				try{
					// true means a reply is expected, so the call waits for the server.
					$out = _request("pull_typed_event",true);
					// Arguments go in declaration order, target then blocking, and the server
					// reads them in the same order.
					$out.write_Object(arg0);
					$out.write_boolean(arg1);
					$in = _invoke($out);
					return;
				}
				catch(RemarshalException _r){
					// The ORB wants the request sent again, so the loop builds it from scratch.
					continue;
				}
				catch (ApplicationException _ax){
					String _name = _ax.getId();
					// The operation declares no user exceptions.
					throw new UNKNOWN("Unexpected User Exception: "+_name);
				}
				finally{
					_releaseReply($in);
				}
			}
			else{
				org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("pull_typed_event", _opsClass);
				if(_so == null){
					// No servant was handed out, so the loop starts over and checks _is_local
					// again.
					continue;
				}
				PullEventOperations _localServant = (PullEventOperations)_so.servant;
				try{
					_localServant.pull_typed_event(arg0,arg1);
					// A ServantObjectExt is told whether the call ended normally or with an
					// exception before postinvoke runs.
					if(_so instanceof ServantObjectExt){
						((ServantObjectExt)_so).normalCompletion();
					}
					return;
				}
				catch(RuntimeException rte){
					if(_so instanceof ServantObjectExt){
						((ServantObjectExt) _so).exceptionalCompletion(rte);
					}
					throw rte;
				}
				catch(Error error){
					if(_so instanceof ServantObjectExt){
						((ServantObjectExt) _so).exceptionalCompletion(error);
					}
					throw error;
				}
				finally{
					// Runs on every path once preinvoke has returned a servant.
					_servant_postinvoke(_so);
				}
			}
		}
	}
}
