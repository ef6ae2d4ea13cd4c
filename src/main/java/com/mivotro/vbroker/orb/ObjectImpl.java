package com.mivotro.vbroker.orb;

/**
 * The generic stub: a reference with no generated stub class behind it. Its only repository id
 * is the one its IOR carries.
 */
public class ObjectImpl extends com.mivotro.vbroker.CORBA.portable.ObjectImpl {

    public ObjectImpl() {
    }

    /**
     * A delegate without an IOR (a local adapter object) gives the CORBA::Object id.
     */
    public String[] _ids() {
        // _repository_id() throws when the delegate has no IOR. The exception is dropped so that
        // the CORBA::Object id is returned instead.
        String id = null;
        try {
            id = _repository_id();
        } catch (RuntimeException ex) {
        }
        return new String[] { id != null ? id : Constants.OBJECT_REP_ID };
    }
}
