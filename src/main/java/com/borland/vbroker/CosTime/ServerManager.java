/*
 * Exposes the time service's properties and two extra operations through a server-manager
 * container. The constructor does nothing beyond superclass setup unless
 * "vbroker.orb.enableServerManager" is true. Otherwise it settles a manager name and, out of
 * process only, creates a persistent manager object, makes
 * resolve_initial_references("ServerManager") return it, and adds "restart" and "shutdown"
 * operations. It then adds itself under the "ORB" container and swaps that container's storage for
 * a file store. do_operation handles the two added operations and passes any other name to the
 * superclass.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValue;
import com.mivotro.vbroker.PortableServerExt.BindSupportPolicyValueHelper;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.PMContainerImpl;
import com.mivotro.vbroker.ServerManager.StorageHelper;
import com.mivotro.vbroker.ServerManager.TopImpl;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.PortableServer.LifespanPolicyValue;
import org.omg.PortableServer.POA;

public class ServerManager extends PMContainerImpl {
    /**
     * Passed to the superclass constructor, so this container covers the same "vbroker.time."
     * properties that TimeServer registers as owner of.
     */
    private static final String PREFIX = "vbroker.time.";
    private static final String RESTART_OP = "restart";
    private static final String SHUTDOWN_OP = "shutdown";
    private static final String CONT_NAME = "TimeService";
    private static final String SERVICE_NAME = "ServerManager";

    private TimeServer _ts;
    private boolean _inproc;
    /**
     * Set once by initManager and handed out by the resolver interceptor; stays null in-process or
     * when the server manager is disabled.
     */
    private org.omg.CORBA.Object _manager;

    public ServerManager(org.omg.CORBA.ORB orb, TimeServer ts) {
        super((com.mivotro.vbroker.orb.ORB)orb, PREFIX);
        _ts = ts;
        _inproc = _ts.isInProc();
        // In-process TimeServer sets this property to "false" before construction, so that path
        // stops here.
        if (!_pm.getBoolean("vbroker.orb.enableServerManager", false)) return;

        // Always a name for the ServerManager
        String managerName = _pm.getString("vbroker.serverManager.name", null);
        // Default name example: a time server named "clock" gives "TimeService-clock"; with no
        // name set, getName returns "" and the result is "TimeService-".
        if (managerName == null)
            managerName = CONT_NAME + "-" + _ts.getName();
        // Written to both the local table and the property manager so reads through either give
        // the chosen name.
        _propTable.put("vbroker.serverManager.name", managerName);
        _pm.setProperty("vbroker.serverManager.name", managerName);

        // Only need the extra manager stuff in out-of-proc mode
        if (!_inproc) {
            // Must run before the operations are usable: it builds the manager object that the
            // resolver returns.
            init(managerName);
            // Add restart and shutdown operations
            Parameter params[] = new Parameter[0];
            TypeCode tc = _orb.get_primitive_tc(TCKind.tk_void);
            Operation op = new Operation(RESTART_OP, params, tc);
            _opTable.put(op.name, op);
            op = new Operation(SHUTDOWN_OP, params, tc);
            _opTable.put(op.name, op);
        }

        // Register ourselves in the VisiBroker Container
        Container vbContainer = null;
        // Any failure here, including an unknown initial reference, is printed only in debug mode
        // and then ignored; vbContainer stays null if the lookup itself failed.
        try {
            vbContainer = ContainerHelper.narrow(
                _orb.resolve_initial_references(SERVICE_NAME));

            // Add this container under the ORB container
            Container container =
                vbContainer.get_container("ORB").value;
            container.add_container(servantToNamedContainer(CONT_NAME, this));
        } catch(InvalidName ex) {
            if (_orb.debug) ex.printStackTrace();
        } catch(Exception ex) {
            if (_orb.debug) ex.printStackTrace();
        }

        // Initialize the property store for CosTime
        initPropertyStorageFile(vbContainer);
    }

    private void init(String managerName) {
        initManager(managerName);
        // Add ServiceResolver interceptor that handles resolve_initial_refs()
        //     requests for the ServerManager service
         ((ServiceResolverInterceptorManager)_orb.interceptorManager().get_manager("ServiceResolver")).add(SERVICE_NAME,
             new ServiceResolverInterceptor() {
                        //Handle a resolve() call
                        public org.omg.CORBA.Object resolve(String id)  {
                            // Any other id gets null, leaving it unresolved by this interceptor.
                            if (!id.equals(SERVICE_NAME))
                                return null;
                            return _manager;
                        }
                    }
                );
    }

    private void initManager(String managerName) {
        // Checked once without the lock as a fast path and again inside it, so concurrent callers
        // create only one POA and servant.
        if (_manager != null) return;
        synchronized(this) {      
            if (_manager == null) {
                try {
                    // TopImpl is given the "ORBpropStorage" file name, which may be null.
                    String file = _pm.getString("ORBpropStorage", null);
                    TopImpl top = new TopImpl(_orb, file);
                    Policy[] policies = null;
                    String name = "ServerManagerPOA";
                    POA poa = null;
                    // A non-empty name gets a persistent lifespan plus the by-instance binding
                    // policy. An empty or null name leaves policies null and uses
                    // "InvisibleThroughAgent" as the object id.
                    if (managerName != null && !managerName.equals("")) {
                        policies = new Policy[2];
                        policies[0] = _vbRootPoa.create_lifespan_policy(LifespanPolicyValue.PERSISTENT);
                        Any  any = _orb.create_any();
                        BindSupportPolicyValueHelper.insert(any, BindSupportPolicyValue.BY_INSTANCE);
                        policies[1] = _orb.create_policy(1447645953, any);
                    } else {
                        managerName = "InvisibleThroughAgent";
                    }
                    PolicyListHolder holder = new PolicyListHolder();
                    holder.value = policies;
                    // The creation interceptor runs first and may replace the list in holder, so
                    // holder.value, not policies, goes to create_POA.
                    _orb.getPOACreationInterceptor().pre_create(_vbRootPoa, name, holder, _vbRootPoa.the_POAManager());
                    poa = _vbRootPoa.create_POA(name, _vbRootPoa.the_POAManager(), holder.value);
                    // The object id is the manager name's ISO-8859-1 bytes, so the persistent
                    // reference is keyed on that name.
                    poa.activate_object_with_id(managerName.getBytes("8859_1"),top);
                    _manager = poa.servant_to_reference(top);
                } catch (Exception ex) {
                    // Any failure becomes INITIALIZE, which aborts this constructor and, through
                    // it, TimeServer.init.
                    throw new INITIALIZE("Could not initialize the ServerManager: " + ex.toString());
                }
            }
        }
    }

    /**
     * The file name comes from "vbroker.time.propertyStore", which TimeServer.loadProperties fills
     * with an absolute path. A missing, empty or literal "null" value falls back to
     * "timeserv.properties". If vbContainer is null, set_storage raises NullPointerException,
     * which is caught and printed only in debug mode.
     */
    private void initPropertyStorageFile(Container vbContainer) {
        String file =
            _pm.getString(TimeServer.TS_PREFIX + "propertyStore", TimeServer.TS_PROP_FILENAME);
        if (file == null ||
            ("").equals(file) ||
            file.equalsIgnoreCase("null"))
            file = TimeServer.TS_PROP_FILENAME;
        try {
            TSFileStorageImpl storageImpl =
                new TSFileStorageImpl(_orb, file);

            // Replace the container's storage with a TimeServer-specific
            //    file storage

            vbContainer.set_storage(
                StorageHelper.narrow(
                _vbRootPoa.servant_to_reference(storageImpl)), true);
        } catch(Exception ex) {
            if (_orb.debug) ex.printStackTrace();
        }
    }

    /**
     * Shuts the ORB down without waiting and leaves TimeServer._shutdown false, so
     * TimeServer.main's loop starts a new ORB and server once orb.run returns.
     */
    private Any restart(Operation op) throws OperationFailed {
        try {
            _orb.shutdown(false);
            Any any = _orb.create_any();
            any.type(_orb.get_primitive_tc(TCKind.tk_void));
            return any;
        } catch(Exception ex) {
            throw new OperationFailed(ex.toString());
        }
    }

    /**
     * Setting TimeServer._shutdown before the ORB stops makes main's loop end instead of
     * restarting.
     */
    private Any shutdown(Operation op) throws ValueInvalid, OperationFailed {
        boolean waitForCompletion = false;
        try {
            // Takes an optional boolean parameter; non-boolean input is reported as
            // ValueInvalid.
            if (op.params.length > 0)
                waitForCompletion = op.params[0].value.extract_boolean();
        } catch(Exception ex) {
            throw new ValueInvalid();
        }
        try {
            TimeServer._shutdown = true;
            _orb.shutdown(waitForCompletion);
            Any any = _orb.create_any();
            any.type(_orb.get_primitive_tc(TCKind.tk_void));
            return any;
        } catch(Exception ex) {
            throw new OperationFailed(ex.toString());
        }
    }

    /**
     * Dispatches on the operation name; the superclass handles every name other than the two added
     * here.
     */
    public Any do_operation(Operation op) throws NameInvalid,
                                                 ValueInvalid,
                                                 OperationFailed {
        if (op.name.equals(RESTART_OP))
            return restart(op);
        else if (op.name.equals(SHUTDOWN_OP))
            return shutdown(op);
        else
            return super.do_operation(op);
    }
}
