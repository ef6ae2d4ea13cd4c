/*
 * Tie servant for NamingContext. It forwards every naming operation unchanged to a separate
 * NamingContextOperations object and inherits request dispatch from the skeleton base it extends.
 * The target can be replaced through _delegate(operations), and an optional POA given at
 * construction takes the place of the inherited default.
 */
package org.omg.CosNaming;

import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

public class NamingContextPOATie extends com.mivotro.vbroker.CosNamingExt.NamingContextPOA
{
  private NamingContextOperations _delegate;
  private org.omg.PortableServer.POA _poa;
  
  /**
   * Without a POA, _default_POA uses the inherited default. A null operations object only fails,
   * with NullPointerException, when a call is forwarded.
   */
  public NamingContextPOATie(NamingContextOperations operations)
  {
    this._delegate = operations;
  }
  
  public NamingContextPOATie(NamingContextOperations operations, org.omg.PortableServer.POA poa)
  {
    this._delegate = operations;
    this._poa = poa;
  }
  
  public NamingContextOperations _delegate()
  {
    return this._delegate;
  }
  
  /**
   * Only later calls reach the new object; the stored POA is not touched.
   */
  public void _delegate(NamingContextOperations operations)
  {
    this._delegate = operations;
  }
  
  /**
   * The POA from the constructor wins whenever one was supplied.
   */
  public org.omg.PortableServer.POA _default_POA()
  {
    if (this._poa != null) {
      return this._poa;
    }
    return super._default_POA();
  }
  
  /**
   * User exceptions thrown by the target reach the caller unchanged, since no forwarding method
   * catches anything.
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
   * The target fills the holders in place, and the caller reads the list and iterator from them
   * after the call.
   */
  public void list(int howMany, BindingListHolder bindingList, BindingIteratorHolder bindingIterator)
  {
    this._delegate.list(howMany, bindingList, bindingIterator);
  }
}
