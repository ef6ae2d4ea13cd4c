package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ChainServerInterceptorAdapter;
import com.mivotro.vbroker.interceptor.GenericManager;
import com.mivotro.vbroker.interceptor.ServerPIAdapterImpl;
import com.mivotro.vbroker.interceptor.ServerRequestInterceptor;
import com.mivotro.vbroker.util.UnGuardedVector;

import org.omg.CORBA.ORB;

/**
 * Collects portable server interceptors and builds one adapter chain over them.
 */
public class GlobalServerRequestInterceptorManager extends GenericManager implements ServerRequestInterceptorManagerExt {
	
	private ORB					_orb = null; //orb reference for use in a moment...
	private UnGuardedVector 			_pi  = new UnGuardedVector(); //stores vector of portable interceptors
	private UnGuardedVector 			_native3x = new UnGuardedVector(); //stores vector of native 3x intercpetors.
	private ServerRequestInterceptorAdapter 	_adapter = null; //stores pre-created chain.
	private ServerRequestInterceptorAdapter     adapter[] = new ServerRequestInterceptorAdapter[0];
	/**
	 * Starts true; only the accessors below read or change it.
	 */
	private boolean _invalid = true;

	public GlobalServerRequestInterceptorManager(ORB o) {
		_orb = o;
	}

	/**
		Native interceptors are not chained here.

		@return ServerRequestInterceptor always null
	*/
	public ServerRequestInterceptor getChain(){
		return null;
	}

	/**
		Native interceptors are not collected here; does nothing.
		@param v the interceptor, ignored
	*/
	public void add(ServerRequestInterceptor v){
		return;
	}

	/**
		Add to this PortableInterceptor manager
		@param si the interceptor to add.
	*/
	public void addPI(org.omg.PortableInterceptor.ServerRequestInterceptor si){
		_pi.addElement(si);
	}

	/**
		Build the adapter chain once and return it.
		@return ServerRequestInterceptorAdapter
	*/
	public ServerRequestInterceptorAdapter getAdapterChain() {
		//first we determine that we have elements in the list or not
		if(_pi.size() == 0 && _native3x.size() == 0){
			return null;
		}
		
		// Built once; interceptors added after the first call are not included.
		if(_adapter == null) { //nothing precreated...
			//create the ServerRequestInterceptorAdapter
			adapter = new ServerRequestInterceptorAdapter[_pi.size() + _native3x.size()];
			int count = 0;
			// Slots before _native3x.size() are left null; the PI index i is offset by that same
			// count.
			for(int i = _native3x.size();
				i < _native3x.size() + _pi.size();
				i++){
				adapter[i] = new ServerPIAdapterImpl(_orb, (org.omg.PortableInterceptor.ServerRequestInterceptor)_pi.elementAt(i));
			}
	
			_adapter = new ChainServerInterceptorAdapter(_orb, adapter);
		}
		return _adapter;
	}

  // accessors for the invalid flag
  public void set_invalid_flag (boolean flag) {
    _invalid = flag;
  }

  public boolean get_invalid_flag() {
    return _invalid;
  }

  /**
   * Builds the chain first if needed, so the array matches the cached chain.
   */
  public ServerRequestInterceptorAdapter[] get_adapters () {
    // create and/or update the adapters array
    getAdapterChain();
    return adapter;
  }
}
