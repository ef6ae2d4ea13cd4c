/*
 * Serves a fixed array of naming bindings to a remote client as a BindingIterator, handing them
 * out from the last element toward the first. _itemsLeft is both the count still to send and the
 * index bound, and each synchronized call lowers it.
 */
package com.mivotro.vbroker.naming;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingIteratorOperations;
import org.omg.CosNaming.BindingIteratorPOA;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;

class BindingIteratorWrapper
  extends BindingIteratorPOA
{
  //------------------------------------------------------------
  // Private variables
  //------------------------------------------------------------
  private int _itemsLeft;
  private Binding[] _bindings;
  private BindingIteratorOperations delegate; 
  
  //------------------------------------------------------------
  // Constructors
  //------------------------------------------------------------
  BindingIteratorWrapper(Binding[] binding, BindingIteratorOperations ctx){
    _bindings = binding; 
    
    // A null array is treated as empty, so every call reports no more bindings.
    if (_bindings == null) {
      _itemsLeft = 0; 
    } else
      _itemsLeft = _bindings.length; 
    
    delegate = ctx; 
  }
      
  //------------------------------------------------------------
  // methods 
  //------------------------------------------------------------

  public synchronized boolean next_one(BindingHolder binding){
    if (binding == null)
      throw new BAD_PARAM();
    
    if( _itemsLeft > 0){
      --_itemsLeft;
      // The count is decremented before reading, so with three bindings the calls return indexes
      // 2, 1 and 0, then false.
      binding.value = (Binding)_bindings[_itemsLeft];
      return true;
    } else {
      // The holder still gets a value when the iterator is exhausted: a binding with an empty
      // name.
      binding.value = new Binding(new NameComponent[0], BindingType.nobject);
      return false;
    }
  }

  public synchronized boolean next_n(int how_many, BindingListHolder bindings){
    if (bindings == null || how_many <= 0)
      throw new BAD_PARAM();
    
    if( _itemsLeft ==  0  ){
      bindings.value = new Binding[0];    
      return false;
    }

    // Number of bindings we can actually send back
    int size = ( _itemsLeft < how_many ? _itemsLeft : how_many );
        
    // For example, with 5 left and how_many 3, indexes 4, 3 and 2 are sent and 2 remain.
    bindings.value = new Binding[size];
    for(int i=0; i<size; i++){
      _itemsLeft--; 
      bindings.value[i] = _bindings[_itemsLeft];
    }
    
    return true;    
  }

  public synchronized void destroy(){
    try{
      // Deactivates this servant in its own POA; any failure is printed rather than raised to the
      // caller.
      _poa().deactivate_object( _poa().servant_to_id(this) );
    }catch(Exception e){
      System.err.println(" Destroy operation fails! ");
      e.printStackTrace();
    }
  }

}
