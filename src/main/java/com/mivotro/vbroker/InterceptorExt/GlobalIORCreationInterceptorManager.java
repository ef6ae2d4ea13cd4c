/*
 * Collects portable IORInterceptors through addPI into the inherited GenericManager list and hands
 * them out as one ChainIORInterceptor, which calls each in array order. Native
 * IORCreationInterceptors are ignored: add does nothing and getChain returns null. getPIChain
 * builds the chain on its first call with a non-empty list and returns that same object
 * afterwards, so interceptors added after that call are not included.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.PortableInterceptor.IORInfoImpl;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.interceptor.GenericManager;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.IORInterceptor;
import org.omg.PortableInterceptor.IORInterceptor_3_0;
import org.omg.PortableInterceptor.ObjectReferenceTemplate;

public class GlobalIORCreationInterceptorManager extends GenericManager implements IORCreationInterceptorManagerExt {

	private ORB	_orb = null; 
	private ChainIORInterceptor _chain = null; 
	private boolean _debug = false;

	public GlobalIORCreationInterceptorManager(org.omg.CORBA.ORB orb){
		_orb = orb;
		// Casts to the package's own ORB class to read its debug flag, so another ORB
		// implementation fails here with ClassCastException.
		_debug = ((com.mivotro.vbroker.orb.ORB)_orb).debug;
	}
	
	/**
		Native IORCreationInterceptors are not collected here; does nothing.

		@param v the interceptor, ignored
	*/
	public void add(IORCreationInterceptor v){
		//do nothing
		return;
	}

	/**
		Native IORCreationInterceptors are not collected here.

		@return IORCreationInterceptor always null
	*/
	public IORCreationInterceptor getChain(){
		//do nothing
		return null;
	}

	/**
		Add a PI IORInterceptor to the list.

		@param i the interceptor to be added to the list
	*/
	public void addPI(IORInterceptor i) {
		super.add(i);
	}

	public IORInterceptor getPIChain() {
		if(length() == 0)
			return null;

		if(_chain != null){
			return _chain; //return precreated chain
		}

		// The chain keeps this snapshot array, not the live list.
		IORInterceptor[] i = new IORInterceptor[length()];
		copy(i);

		_chain = new ChainIORInterceptor(i);
		return _chain;
	}

	
	class ChainIORInterceptor extends LocalObject implements IORInterceptor_3_0{
		private IORInterceptor[] _interceptors = null; 
		ChainIORInterceptor(IORInterceptor[] i){
			_interceptors = i;		
		}
	
		public String name(){
			return "";
		}

		/**
		 * Destroys every wrapped interceptor and drops the array, so the chain must not be used
		 * after destroy.
		 */
		public void destroy(){
			for(int i = 0;
				i < _interceptors.length;
				i++){
				_interceptors[i].destroy();
				_interceptors[i] = null;
			}
			_interceptors = null;
		}
	
		public void establish_components(IORInfo info){
			((IORInfoImpl)info).opcode = 10;
			//go through and call them all.
			for(int i = 0;
				i < _interceptors.length;
				i++){
				// Each failure is caught so later interceptors still run; only a BAD_INV_ORDER
				// with the exact minor code tested below escapes and ends the loop.
				try{
					_interceptors[i].establish_components(info);
				}catch(BAD_INV_ORDER ex) {
					if(_debug)
						ex.printStackTrace();
					if (ex.minor == 1330446350)
						throw ex;				// don't process any more
				}catch(Exception e){
					if (_debug)
							e.printStackTrace();
				}
			}	
		}
	
		public void components_established(IORInfo info){
			((IORInfoImpl)info).opcode = 11;
	
			//go through and call them all.
			for(int i = 0;
				i < _interceptors.length;
				i++){
				// Only 3.0 interceptors have this callback, so plain ones are skipped; an
				// exception here is not caught and stops the loop.
				if(_interceptors[i] instanceof org.omg.PortableInterceptor.IORInterceptor_3_0){
					((IORInterceptor_3_0)_interceptors[i]).components_established(info);
				}
			}	
		}
	
		public void adapter_manager_state_changed(int id, short state){
			for(int i = 0;
				i < _interceptors.length;
				i++){
				if(_interceptors[i] instanceof org.omg.PortableInterceptor.IORInterceptor_3_0){
					((IORInterceptor_3_0)_interceptors[i]).adapter_manager_state_changed(id, state);
				}
			}
		}
	
		public void adapter_state_changed(ObjectReferenceTemplate[] templates, short state) {
			for(int i = 0;
				i < _interceptors.length;
				i++){
				if(_interceptors[i] instanceof org.omg.PortableInterceptor.IORInterceptor_3_0){
					((IORInterceptor_3_0)_interceptors[i]).adapter_state_changed(templates, state);
				}
			}
		}
	
	}

}
