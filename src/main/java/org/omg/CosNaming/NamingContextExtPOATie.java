/*
 * Tie servant for NamingContextExt. It forwards each naming and string-name operation unchanged to
 * a separate NamingContextExtOperations object, so the implementation does not have to extend a
 * skeleton class. Request dispatch is inherited from the skeleton base it extends. The target can
 * be swapped later through _delegate(operations), and a POA given at construction overrides the
 * inherited default POA.
 */
package org.omg.CosNaming;

import org.omg.CosNaming.NamingContextExtPackage.InvalidAddress;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class NamingContextExtPOATie extends com.mivotro.vbroker.CosNamingExt.NamingContextExtPOA
{
  private NamingContextExtOperations _delegate;
  private org.omg.PortableServer.POA _poa;
  
  /**
   * With no POA given, _default_POA falls back to the inherited default. A null operations object
   * is stored as is and fails with NullPointerException on the first forwarded call.
   */
  public NamingContextExtPOATie(NamingContextExtOperations operations)
  {
    this._delegate = operations;
  }
  
  public NamingContextExtPOATie(NamingContextExtOperations operations, org.omg.PortableServer.POA poa)
  {
    this._delegate = operations;
    this._poa = poa;
  }
  
  public NamingContextExtOperations _delegate()
  {
    return this._delegate;
  }
  
  /**
   * Later forwarded calls go to the new object; the POA setting is left unchanged.
   */
  public void _delegate(NamingContextExtOperations operations)
  {
    this._delegate = operations;
  }
  
  /**
   * A POA supplied at construction takes precedence over the inherited choice.
   */
  public org.omg.PortableServer.POA _default_POA()
  {
    if (this._poa != null) {
      return this._poa;
    }
    return super._default_POA();
  }
  
  /**
   * Declared exceptions thrown by the target propagate unchanged to the caller.
   */
  public void bind(NameComponent[] name, org.omg.CORBA.Object object)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound
  {
    this._delegate.bind(name, object);
  }
  
  public void rebind(NameComponent[] name, org.omg.CORBA.Object object)
    throws NotFound, CannotProceed, InvalidName
  {
    this._delegate.rebind(name, object);
  }
  
  public void bind_context(NameComponent[] name, NamingContext context)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound
  {
    this._delegate.bind_context(name, context);
  }
  
  public void rebind_context(NameComponent[] name, NamingContext context)
    throws NotFound, CannotProceed, InvalidName
  {
    this._delegate.rebind_context(name, context);
  }
  
  public org.omg.CORBA.Object resolve(NameComponent[] name)
    throws NotFound, CannotProceed, InvalidName
  {
    return this._delegate.resolve(name);
  }
  
  public void unbind(NameComponent[] name)
    throws NotFound, CannotProceed, InvalidName
  {
    this._delegate.unbind(name);
  }
  
  public NamingContext new_context()
  {
    return this._delegate.new_context();
  }
  
  public NamingContext bind_new_context(NameComponent[] name)
    throws NotFound, AlreadyBound, CannotProceed, InvalidName
  {
    return this._delegate.bind_new_context(name);
  }
  
  public void destroy()
    throws NotEmpty
  {
    this._delegate.destroy();
  }
  
  /**
   * The holders are filled in place by the target, and the caller reads the results from them
   * afterwards.
   */
  public void list(int howMany, BindingListHolder bindingList, BindingIteratorHolder bindingIterator)
  {
    this._delegate.list(howMany, bindingList, bindingIterator);
  }
  
  public String to_string(NameComponent[] name)
    throws InvalidName
  {
    return this._delegate.to_string(name);
  }
  
  public NameComponent[] to_name(String stringName)
    throws InvalidName
  {
    return this._delegate.to_name(stringName);
  }
  
  /**
   * The arguments are passed through in the same order: address first, then string name.
   */
  public String to_url(String address, String stringName)
    throws InvalidAddress, InvalidName
  {
    return this._delegate.to_url(address, stringName);
  }
  
  public org.omg.CORBA.Object resolve_str(String stringName)
    throws NotFound, CannotProceed, InvalidName
  {
    return this._delegate.resolve_str(stringName);
  }
}
