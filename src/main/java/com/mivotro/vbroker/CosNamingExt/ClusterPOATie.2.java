package com.mivotro.vbroker.CosNamingExt;

/**
 * Tie form of the skeleton. It forwards every operation to a separate ClusterOperations delegate,
 * so the implementation need not extend ClusterPOA.
 */
public class ClusterPOATie
        extends com.mivotro.vbroker.CosNamingExt.ClusterPOA
{
    private ClusterOperations _delegate;
    private org.omg.PortableServer.POA _poa;
    /**
     * Without a POA argument, _default_POA falls back to the superclass default.
     */
    public ClusterPOATie(ClusterOperations delegate)
    {
        _delegate = delegate;
    }
    public ClusterPOATie(ClusterOperations delegate, org.omg.PortableServer.POA poa)
    {
        _delegate = delegate;
        _poa = poa;
    }
    /**
     * The delegate can be replaced at run time. Later calls go to the new one, and a null delegate
     * makes every call throw NullPointerException.
     */
    public com.mivotro.vbroker.CosNamingExt.ClusterOperations _delegate()
    {
        return _delegate;
    }
    public void _delegate(com.mivotro.vbroker.CosNamingExt.ClusterOperations delegate)
    {
        _delegate = delegate;
    }
    /**
     * A POA given at construction takes precedence over the inherited default.
     */
    public org.omg.PortableServer.POA _default_POA()
    {
        if (_poa != null)
            return _poa;
        else
            return super._default_POA();
    }
    public org.omg.CORBA.Object select()
      throws com.mivotro.vbroker.CosNamingExt.Empty
    {
        return _delegate.select();
    }
    public void bind(org.omg.CosNaming.NameComponent p_n, org.omg.CORBA.Object p_obj)
      throws org.omg.CosNaming.NamingContextPackage.CannotProceed,
        org.omg.CosNaming.NamingContextPackage.InvalidName,
        org.omg.CosNaming.NamingContextPackage.AlreadyBound
    {
        _delegate.bind(p_n, p_obj);
    }
    public void rebind(org.omg.CosNaming.NameComponent p_n, org.omg.CORBA.Object p_obj)
      throws org.omg.CosNaming.NamingContextPackage.CannotProceed,
        org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        _delegate.rebind(p_n, p_obj);
    }
    public org.omg.CORBA.Object resolve(org.omg.CosNaming.NameComponent p_n)
      throws org.omg.CosNaming.NamingContextPackage.NotFound,
        org.omg.CosNaming.NamingContextPackage.CannotProceed,
        org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        return _delegate.resolve(p_n);
    }
    public void unbind(org.omg.CosNaming.NameComponent p_n)
      throws org.omg.CosNaming.NamingContextPackage.NotFound,
        org.omg.CosNaming.NamingContextPackage.CannotProceed,
        org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        _delegate.unbind(p_n);
    }
    public void destroy()
      throws org.omg.CosNaming.NamingContextPackage.NotEmpty
    {
        _delegate.destroy();
    }
    public void list(int p_how_many, org.omg.CosNaming.BindingListHolder sl, org.omg.CosNaming.BindingIteratorHolder it)
    {
        _delegate.list(p_how_many, sl, it);
    }
    public void markSuspect( org.omg.CosNaming.NameComponent suspect_name )
    {
        _delegate.markSuspect(suspect_name);
    }
}
