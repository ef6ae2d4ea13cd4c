/*
 * Keeps an ordered list of interceptors of any type, created on the first add and dropped by
 * removeAll; subclasses read it through length and copy.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.util.UnGuardedVector;

public class GenericManager
{
    private UnGuardedVector _interceptors = null;

    public void add(Object interceptor)
    {
        if(_interceptors == null)
            _interceptors = new UnGuardedVector();
        _interceptors.addElement(interceptor);
    }

    public void remove(Object interceptor)
    {
        if(_interceptors == null)
        {
            return;
        } else
        {
            _interceptors.removeElement(interceptor);
            return;
        }
    }

    public int length()
    {
        return _interceptors != null ? _interceptors.size() : 0;
    }

    public void copy(Object interceptors[])
    {
        if(_interceptors == null)
            return;
        // Fills as many slots as the array has, starting at index 0, so callers size the array
        // with length(), as IORInterceptorManager.getChain does.
        for(int i = 0; i < interceptors.length; i++)
            interceptors[i] = _interceptors.elementAt(i);

    }

    public void removeAll()
    {
        if(_interceptors != null)
            _interceptors.removeAllElements();
        _interceptors = null;
    }
}
