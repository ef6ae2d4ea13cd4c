/*
 * Exposes a POA manager's lifecycle calls as named operations of a management container. The
 * constructor registers five operation descriptors in the inherited operation table, each with its
 * parameter names and default boolean values. do_operation looks up an incoming Operation by name
 * and forwards it to the wrapped manager. It returns an Any that stays void except for get_state,
 * which carries the manager's state. Every invocation is refused unless the ORB property
 * vbroker.serverManager.enableOperations is true.
 */
package com.mivotro.vbroker.ServerManager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import org.omg.PortableServer.POAManagerPackage.StateHelper;

public class POAManagerImpl extends ContainerImpl {
    /**
     * The wrapped POA manager that each recognised operation in do_operation is forwarded to.
     */
    protected com.mivotro.vbroker.poa.POAManagerImpl _mgr;

    public POAManagerImpl(ORB orb, com.mivotro.vbroker.poa.POAManagerImpl m) {
        super(orb);
        this._mgr = m;
        initOperations();
    }

    /**
     * Builds the descriptors that clients see. Parameter order here must match the indices read in
     * do_operation, for example etherealize_objects at 0 and wait_for_completion at 1 for
     * deactivate.
     */
    private void initOperations() {
        Parameter[] param = null;
        Operation op = null;
        // One Any instance holding true is shared as the default value of every boolean parameter
        // below.
        Any a = _orb.create_any();
        a.insert_boolean(true);
        TypeCode voidType = _orb.get_primitive_tc(TCKind.tk_void);

        op = new Operation("activate", new Parameter[0], voidType);
        _opTable.put(op.name, op);

        param = new Parameter[1];
        param[0] = new Parameter("wait_for_completion", a);
        op = new Operation("hold_requests", param, voidType);
        _opTable.put(op.name, op);

        param = new Parameter[1];
        param[0] = new Parameter("wait_for_completion", a);
        op = new Operation("discard_requests", param, voidType);
        _opTable.put(op.name, op);

        param = new Parameter[2];
        param[0] = new Parameter("etherealize_objects", a);
        param[1] = new Parameter("wait_for_completion", a);
        op = new Operation("deactivate", param, voidType);
        _opTable.put(op.name, op);

        TypeCode stateType = StateHelper.type();
        op = new Operation("get_state", new Parameter[0], stateType);
        _opTable.put(op.name, op);

    }

    /**
     * ContainerOperations interface
     */
    public Any do_operation(Operation op)
            throws NameInvalid, ValueInvalid, OperationFailed {
        // The property is read on every call rather than once at construction.
        boolean enable =
                _orb.getPropertyManager().getBoolean("vbroker.serverManager" +
                        ".enableOperations");

        if (enable == false) {
            throw new OperationFailed("No permission to invoke operation");
        }

        // The result starts out void-typed, and only the get_state branch replaces its contents.
        Any rval = _orb.create_any();
        rval.type(_orb.get_primitive_tc(TCKind.tk_void));

        try {
            if (op.name.equals("activate")) {
                _mgr.activate();
            } else if (op.name.equals("hold_requests")) {
                // Values are taken by position from the caller's Operation, not from the defaults
                // registered in initOperations.
                boolean v = op.params[0].value.extract_boolean();
                _mgr.hold_requests(v);
            } else if (op.name.equals("discard_requests")) {
                boolean v = op.params[0].value.extract_boolean();
                _mgr.discard_requests(v);
            } else if (op.name.equals("deactivate")) {
                boolean v1 = op.params[0].value.extract_boolean();
                boolean v2 = op.params[1].value.extract_boolean();
                _mgr.deactivate(v1, v2);
            } else if (op.name.equals("get_state")) {
                StateHelper.insert(rval, _mgr.get_state());
            } else {
                throw new NameInvalid();
            }
            return rval;

        } catch (AdapterInactive e) {
            throw new OperationFailed(e.toString());
        } catch (Exception e) {
            throw new ValueInvalid();
        }
    }
}
