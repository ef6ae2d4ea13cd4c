/*
 * Combines the registered IOR creation interceptors into one. getChain snapshots the current list
 * into a ChainIORInterceptor that calls each interceptor in add order, and destroy empties the
 * list and frees the last chain handed out.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptor;
import com.mivotro.vbroker.PortableServerExt.IORCreationInterceptorManager;

import org.omg.PortableServer.POA;

public class IORInterceptorManager extends GenericManager
    implements IORCreationInterceptorManager
{
    class ChainIORInterceptor
        implements IORCreationInterceptor
    {

        public void create(POA poa, IORValueHolder ior)
        {
            // Each interceptor gets the same holder, so a later one sees any value an earlier one
            // stored in it.
            for(int i = 0; i < _interceptors.length; i++)
                _interceptors[i].create(poa, ior);

        }

        public void free()
        {
            int i = 0;
            do
            {
                if(i >= _interceptors.length)
                    break;
                _interceptors[i] = null;
                i++;
            } while(true);
            IORInterceptorManager.this._interceptor = null;
        }

        private IORCreationInterceptor _interceptors[];

        ChainIORInterceptor(IORCreationInterceptor interceptors[])
        {
            _interceptors = interceptors;
        }
    }


    public void add(IORCreationInterceptor interceptor)
    {
        super.add(interceptor);
    }

    /**
     * Each call builds a new chain from a copy, so interceptors added later are missing from
     * chains already returned, and only the newest chain is kept for destroy.
     */
    public IORCreationInterceptor getChain()
    {
        if(length() == 0)
        {
            return null;
        } else
        {
            IORCreationInterceptor _interceptors[] = new IORCreationInterceptor[length()];
            copy(_interceptors);
            _interceptor = new ChainIORInterceptor(_interceptors);
            return _interceptor;
        }
    }

    public void destroy()
    {
        removeAll();
        if(_interceptor != null)
        {
            _interceptor.free();
            _interceptor = null;
        }
    }

    private ChainIORInterceptor _interceptor;
}
