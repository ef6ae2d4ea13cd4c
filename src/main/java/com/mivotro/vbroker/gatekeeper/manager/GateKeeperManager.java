/*
 * Extends the ORB management container with gatekeeper-specific parts. It caches properties under
 * a fixed set of prefixes and adds POA, agent, OAD, process and environment containers on demand.
 * It backs its properties with a file storage and serves the getHostInfo, restart and shutdown
 * operations. Property writes go through the superclass first and then, for security names, into
 * the ORB's PropertyManager. do_operation routes each call by name to a private handler and sends
 * every other name to the superclass.
 */
package com.mivotro.vbroker.gatekeeper.manager;

import com.mivotro.vbroker.ServerManager.ContainerPackage.NameAlreadyPresent;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueNotSettable;
import com.mivotro.vbroker.ServerManager.EnvContainerImpl;
import com.mivotro.vbroker.ServerManager.FileStorageImpl;
import com.mivotro.vbroker.ServerManager.ORBImpl;
import com.mivotro.vbroker.ServerManager.ProcessContainerImpl;
import com.mivotro.vbroker.ServerManager.Storage;
import com.mivotro.vbroker.ServerManager.StorageHelper;
import com.mivotro.vbroker.gatekeeper.GateKeeper;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.poa.POAImpl;
import com.mivotro.vbroker.properties.PropertyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.OutputStream;

public class GateKeeperManager extends ORBImpl
{
    PropertyManager _pm;
    String _propStorageFile;
    Storage _propStorage = null;
    boolean _isCallBackEnabled;

    static final String GK_PREFIX = "vbroker.gatekeeper.";
    static final String AVG_FWD_TIME = GK_PREFIX + "forwardAverage";
    static final String MAX_FWD_TIME = GK_PREFIX + "forwardMax";
    static final String MIN_FWD_TIME = GK_PREFIX + "forwardMin";
    static final String MSG_COUNT = GK_PREFIX + "forwardCount";
    static final String UNKNOWN = "unknown";
    static final String GETHOSTINFO_OP = "getHostInfo";
    static final String RESTART_OP = "restart";
    static final String SHUTDOWN_OP = "shutdown";


    /**
     * Prefixes of the properties cached in the property table.
     */
    static final String[] ROOT_PREFIXES = {GK_PREFIX,
                                           "vbroker.security.",
                                           "vbroker.ce.iiop.ccm.connectionSize",
                                           "vbroker.iiop.connection.",
                                           "vbroker.hiop.connection.",
                                           "vbroker.se.exterior.scms",
                                           "vbroker.se.interior.scms",
                                           "vbroker.se.iiop_tp.scms"
                                          };

    /**
     * Copies every property whose name falls under one of ROOT_PREFIXES into _propTable with its
     * current string value, then registers the extra operations. The callback flag is read only
     * once, here; in _update_containers it decides whether an Interior POA container is shown.
     */
    public GateKeeperManager(ORB orb)
    {
	super(orb, "vbroker.orb.");
        _pm = _orb.getPropertyManager();
	_isCallBackEnabled = _pm.getBoolean("vbroker.gatekeeper.callbackEnabled");
        _enableRemoveProperty = true;
	// Cache exposed gatekeeper properties
        try
        {
          // An exception while copying ends the scan, so only the properties read so far stay
          // cached.
          for (int i = 0; i < ROOT_PREFIXES.length; i++)
          {
	      Enumeration keys = _pm.propertyNames(ROOT_PREFIXES[i]);
	      while (keys.hasMoreElements())
	      {
		   String name = (String) keys.nextElement();
		   _propTable.put(name,_pm.getString(name));
              }
          }
        }
	catch (Exception e)
        {
            // should not happen
        }
        initOperations();
    }

    /**
     * Registers the superclass operations first, then getHostInfo and restart.
     */
    protected void initOperations()
    {
        super.initOperations();
        initGetHostInfoOperation();
        initRestartOperation();
    }

    /**
     * Adds each missing child container, keyed by its display name, so repeated calls only fill
     * gaps. An exception skips the rest of the call. Each step checks for its container first, so
     * the next call resumes where this one failed. The storage file is retried the same way while
     * _propStorage is null.
     */
    protected void _update_containers()
    {
        try
        {
            if (!_containerTable.containsKey("Agent"))
                add_container(createPMContainer("Agent", "vbroker.agent."));

            if (!_containerTable.containsKey("Admin POA"))
                createPOA("v", "Admin POA");

            if (!_containerTable.containsKey("Exterior POA"))
                createPOA("E", "Exterior POA");
 
	    if (_isCallBackEnabled &&
                !_containerTable.containsKey("Interior POA"))
                createPOA("I", "Interior POA");

            if (!_containerTable.containsKey("OAD"))
                add_container(createPMContainer("OAD", "vbroker.oad."));

            if (!_containerTable.containsKey("Process"))
                add_container(servantToNamedContainer("Process",
                                                      new ProcessContainerImpl(_orb)));

            if (!_containerTable.containsKey("Environment"))
                add_container(servantToNamedContainer("Environment",
                                                      new EnvContainerImpl(_orb)));
            super._update_containers();

            if (_propStorage == null)
                initPropertyStorageFile();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Name "v" stands for the root POA held in _vbRootPoa itself. Any other name is looked up as a
     * direct child without activating it, and no container is added when the lookup fails or finds
     * nothing.
     */
    protected void createPOA(String name, String containerName)
    {
        try
        {
            if (name.compareTo("v") == 0)
            {
                add_container(servantToNamedContainer(containerName, new GKPOAImpl (_orb, (POAImpl)_vbRootPoa)));
            }
            else
            {
                POAImpl poa = (POAImpl)_vbRootPoa.find_POA(name, false);
                if (poa!= null)
                   add_container(servantToNamedContainer(containerName, new GKPOAImpl (_orb, poa)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public Property[] get_all_properties()
    {
        return super.get_all_properties();
    }

    /**
     * The superclass runs first, so a rejected name or value never reaches the PropertyManager.
     * Only ACL properties are also written into the ORB's live properties.
     */
    public void add_property(Property prop) throws NameAlreadyPresent, NameInvalid, ValueInvalid
    {
        super.add_property(prop);
        if (prop.name.startsWith("vbroker.gatekeeper.security.acl."))
            _pm.addProperty(prop.name, prop.value);
    }

    /**
     * A security property is written through to the PropertyManager only when it already holds a
     * value under that name; new names stay local to this container.
     */
    public void set_property(String name, Any value) throws NameInvalid, ValueInvalid, ValueNotSettable
    {
        super.set_property(name, value);
        if (name.startsWith("vbroker.gatekeeper.security.") &&
            _pm.getString(name) != null)
          _pm.setProperty(name, value);
    }

    protected void _set_property(Property property, Any value) throws ValueInvalid
    {
        super._set_property(property, value);
    }

    public Property get_property(String name) throws NameInvalid
    {
        Any value = _orb.create_any();
        RWStatus status = RWStatus.READONLY_ALL;
        Property p = super.get_property(name);
        return p;
    }

    /*
     * Returns the array of strings which
     * correspond to the IP addresses where the
     * process runs. If the name is not recognized
     * ValueInvalid exception is thrown.
     */

    private void initGetHostInfoOperation()
    {
        Operation op = null;
        final Parameter[] params = new Parameter[1];
        // The default string value gives the single "name" parameter its type. The result is
        // declared as any because it carries a sequence of strings.
        Any value = _orb.create_any();
        value.insert_string("");
        params[0] = new Parameter("name", value);
        TypeCode resTc = _orb.get_primitive_tc(TCKind.tk_any);
        op = new Operation(GETHOSTINFO_OP, params, resTc);
        _opTable.put(op.name, op);
    }

    private void initRestartOperation()
    {
        Operation op = null;
        final Parameter[] params = new Parameter[0];
        // restart takes no parameters and declares a void result.
        TypeCode resTc = _orb.get_primitive_tc(TCKind.tk_void);
        op = new Operation(RESTART_OP, params, resTc);
        _opTable.put(op.name, op);
    }


    /**
     * Uses the file named by vbroker.gatekeeper.propertyStore, defaulting to gatekeeper.properties
     * relative to the working directory, and creates it empty if absent. It then activates a
     * FileStorageImpl servant on the root POA and hands its reference to set_storage. Any failure
     * resets _propStorage to null, so _update_containers tries again on its next call.
     */
    private void initPropertyStorageFile()
    {

        _propStorageFile = _pm.getString("vbroker.gatekeeper.propertyStore",
                                         "gatekeeper.properties");
        File storage = new File(_propStorageFile);

        try
        {
            if (!storage.exists())
            {
                PrintWriter w = new PrintWriter(new FileOutputStream(storage));
                // Let file be created
                w.close();
            }

            _propStorage
                = StorageHelper.narrow(_vbRootPoa.servant_to_reference(
                new FileStorageImpl (_orb, _propStorageFile)));
            set_storage (_propStorage, true);
        }
        catch (Exception e)
        {
            _propStorage = null;
        }
    }

    /**
     * Accepts only the name "IP". An unreadable parameter or any other name raises ValueInvalid;
     * failures while looking up addresses become OperationFailed.
     */
    private Any getHostInfo(Operation event)
        throws
        ValueInvalid,
        OperationFailed
    {
        String tempname = "";
        try
        {
            tempname = event.params[0].value.extract_string();
        }
        catch (Exception e)
        {
            throw new ValueInvalid();
        }

        try
        {
            if (tempname.compareTo("IP") == 0)
            {

                InetAddress[] addresses = new InetAddress[0];
                // retrieve hostname
                String hostname = InetAddress.getLocalHost().getHostName();
                // Create InetAddress from the hostname.
                addresses = InetAddress.getAllByName(hostname);

                // put the values in the return Any
                Any res = _orb.create_any();

                // Streamable
                OutputStream cp = res.create_output_stream();
                // Write the size
                cp.write_long(addresses.length);
                // supply content by value
                for (int i = 0; i < addresses.length; i++)
                  cp.write_string(addresses[i].getHostAddress());

                // Bound 0 declares an unbounded sequence of strings. The stream above has the
                // matching layout, a long count followed by the strings. For two local addresses
                // it holds 2 and then both address strings, and read_value turns this into the
                // Any's sequence value.
                TypeCode tc
                    = _orb.create_sequence_tc(0, _orb.get_primitive_tc(
                    TCKind.tk_string));
                res.type(tc);

                res.read_value(cp.create_input_stream(), tc);
                return res;
            }
            else
            {
                throw new ValueInvalid("Invalid name: " + tempname);
            }
        }
        catch (ValueInvalid ve)
        {
            // Rethrown unchanged so that the general catch below does not wrap it into
            // OperationFailed.
            throw ve;
        }
        catch (Exception e)
        {
            throw new OperationFailed(e.toString());
        }
    }

    /**
     * Calls shutdown(false), so it returns without waiting for pending requests. Unlike shutdown,
     * it leaves GateKeeper.shutdown unset.
     */
    private Any restart(Operation event)
        throws
        OperationFailed
    {
        try
        {
            _orb.shutdown(false);
            Any a = _orb.create_any();
            a.type(_orb.get_primitive_tc(TCKind.tk_void));
            return a;
        }
        catch (Exception e)
        {
            throw new OperationFailed(e.toString());
        }
    }

    /**
     * Reads the wait flag from the first parameter and raises ValueInvalid if it is missing or not
     * a boolean. The static flag is set before the ORB is told to stop.
     */
    private Any shutdown(Operation event)
        throws
        ValueInvalid,
        OperationFailed
    {
        boolean waitForCompletion;
        try
        {
            waitForCompletion = event.params[0].value.extract_boolean();
        }
        catch (Exception e)
        {
            throw new ValueInvalid();
        }
        try
        {
            // flag the gatekeeper as shutting down
            GateKeeper.shutdown = true;
            _orb.shutdown(waitForCompletion);
            Any a = _orb.create_any();
            a.type(_orb.get_primitive_tc(TCKind.tk_void));
            return a;
        }
        catch (Exception e)
        {
            throw new OperationFailed(e.toString());
        }
    }

    /**
     * Names are compared exactly. Anything other than the three local operations goes to the
     * superclass, which decides how unknown names fail.
     */
    public Any do_operation(Operation event)
        throws
        NameInvalid,
        ValueInvalid,
        OperationFailed
    {
        if (event.name.compareTo(GETHOSTINFO_OP) == 0)
        {
            return getHostInfo(event);
        }
        else if (event.name.compareTo(RESTART_OP) == 0)
        {
            return restart(event);
        }
        else if (event.name.compareTo(SHUTDOWN_OP) == 0)
        {
            return shutdown(event);
        }
        else
        {
            return super.do_operation(event);
        }

    }
}
