package com.mivotro.vbroker.util;

import com.mivotro.vbroker.IOP.ServiceContext;

import java.util.ArrayList;

/**
 * The service contexts of one request or reply, in the order they were added. Lookups go by
 * context id: one list holds at most one context per id where callers check indexOf before add.
 */
public class ServiceContextList {

    private final ArrayList _list;

    public ServiceContextList() {
        _list = new ArrayList();
    }

    public ServiceContextList(int initialCapacity) {
        _list = new ArrayList(initialCapacity);
    }

    public void add(ServiceContext sc) {
        // A null context is dropped, so add never stores null.
        if (sc != null)
            _list.add(sc);
    }

    /**
     * With copy the list keeps its own copy of the context and its data, so a shared context
     * (such as a constant one) is never changed through this list.
     */
    public void add(ServiceContext sc, boolean copy) {
        // Without copy the same object is stored, and later changes to it show in this list.
        if (sc != null && copy)
            sc = new ServiceContext(sc.context_id,
                                    sc.context_data == null ? null : (byte[]) sc.context_data.clone());
        add(sc);
    }

    /**
     * Adds each context of the array in order; a null array or null element adds nothing.
     */
    public void add(ServiceContext[] scs) {
        if (scs == null)
            return;
        for (int i = 0; i < scs.length; i++)
            add(scs[i]);
    }

    public ServiceContext get(int index) {
        return (ServiceContext) _list.get(index);
    }

    public void replace(int index, ServiceContext sc) {
        _list.set(index, sc);
    }

    /**
     * Index of the first context with this id, or -1.
     */
    public int indexOf(int contextId) {
        for (int i = 0; i < _list.size(); i++) {
            // Ids are compared as ints, and the first match wins when several contexts share an
            // id.
            if (((ServiceContext) _list.get(i)).context_id == contextId)
                return i;
        }
        return -1;
    }

    /**
     * Index of the first context with the same id as sc, or -1.
     */
    public int indexOf(ServiceContext sc) {
        // sc must not be null.
        return indexOf(sc.context_id);
    }

    public ServiceContext[] toArray() {
        // A typed array of the contexts, in the order they were added.
        return (ServiceContext[]) _list.toArray(new ServiceContext[_list.size()]);
    }
}
