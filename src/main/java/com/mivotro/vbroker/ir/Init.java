/*
 * Plugs the interface repository service into an ORB. init reads the debug property, then
 * registers a resolver for "InterfaceRepository" with the ORB's ServiceResolver interceptor
 * manager. On the first request the resolver looks the repository up and caches it in _irep.
 * init_complete and shutdown do nothing.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;

public class Init implements ServiceLoader
{
  static final String serviceName = "InterfaceRepository";

  private Repository _irep;
  private ORB _orb;
  private boolean _verbose;

  public void init(org.omg.CORBA.ORB orb)
  {
    // The cast requires the vendor ORB; any other ORB raises ClassCastException here.
    _orb = (ORB)orb;
    _verbose = _orb.getPropertyManager()
      .getBoolean("vbroker.ir.debug", false);

    ServiceResolverInterceptorManager manager =
      (ServiceResolverInterceptorManager)
        _orb.interceptorManager().get_manager("ServiceResolver");

    manager.add(serviceName, new ServiceResolverInterceptor()
    {
      public org.omg.CORBA.Object resolve(String name)
      {
        // Any name other than serviceName resolves to null.
        if (name.equals(serviceName))
        {
          // Double-checked lazy lookup, locked on the Repository Class object, so concurrent first
          // resolutions do only one lookup.
          if (_irep == null)
          {
            synchronized (repositoryClass == null ? repositoryClass = 
              loadClass("org.omg.CORBA.Repository") : repositoryClass)
            {
              if (_irep == null)
              {
                String irep_ior;
                irep_ior = _orb.getPropertyManager().getString(
                  "vbroker.ir.ior", null);
                // The first choice is the stringified reference in vbroker.ir.ior. A BAD_PARAM
                // from narrowing leaves _irep null, so lookup falls back to the name.
                if (irep_ior != null)
                {
                  if (_orb.debug || _verbose)
                    _orb.println("Locating irep by object ["
                      + irep_ior + "]");
                  try
                  {
                    _irep = RepositoryHelper.narrow(_orb.string_to_object(
                      irep_ior));
                  }
                  catch (BAD_PARAM ex)
                  {
                    _irep = null;
                    if (_orb.debug || _verbose)
                      _orb.println("Locating irep by object failed; " +
                        "try using name");
                  }
                }
                // The fallback binds by repository id and the vbroker.ir.name value, which may be
                // null. If bind throws, _irep stays null and the next resolve tries again.
                if (_irep == null)
                {

                  String irep_name = _orb.getPropertyManager().getString(
                    "vbroker.ir.name", null);
                  if (_orb.debug || _verbose)
                    _orb.println("Locating irep by name [" +
                      irep_name + "]");
                  _irep = RepositoryHelper.narrow(_orb.bind(RepositoryHelper.id(),
                    irep_name, null, null));
                }
                if (_orb.debug || _verbose)
                  _orb.println("Interface Repository =" + _irep);
              }
            }
          }
          return _irep;
        }
        else
        {
          return null;
        }
      }
    }
    );

    if (_orb.debug || _verbose)
    {
      _orb.println("Interface Repository package has been initialized");
    }
  }

  public void init_complete(org.omg.CORBA.ORB orb)
  {
  }

  public void shutdown(org.omg.CORBA.ORB orb)
  {
  }

  /**
   * Cached only so it can serve as the lock object in resolve.
   */
  static Class repositoryClass;

  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
