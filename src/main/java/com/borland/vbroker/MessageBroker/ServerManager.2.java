package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDescSeqHelper;
import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.ServerManager.ContainerPackage.NameInvalid;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Operation;
import com.mivotro.vbroker.ServerManager.ContainerPackage.OperationFailed;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Parameter;
import com.mivotro.vbroker.ServerManager.ContainerPackage.Property;
import com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus;
import com.mivotro.vbroker.ServerManager.ContainerPackage.ValueInvalid;
import com.mivotro.vbroker.ServerManager.PMContainerImpl;
import com.mivotro.vbroker.ServerManager.Storage;
import com.mivotro.vbroker.ServerManager.StorageHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

/**
 * Exposes the request agent through the ORB's server manager so its properties and
 * restart/shutdown operations can be reached remotely; registration is skipped entirely unless
 * vbroker.orb.enableServerManager is true.
 */
public class ServerManager extends PMContainerImpl
{
    public static final String PREFIX = "vbroker.requestagent.";

    // New operations
    private static final String RESTART_OP  = "restart";
    private static final String SHUTDOWN_OP = "shutdown";

    // Constants:
    private static final String CONT_NAME  = "RequestAgent";

    private MessageBroker _broker;

    public ServerManager(ORB orb, MessageBroker broker)
    {
        super((com.mivotro.vbroker.orb.ORB)orb, PREFIX);

        _broker = broker;

        // With the server manager disabled the constructor returns here, so no container is
        // registered and no property storage is set.
        if ( !_pm.getBoolean("vbroker.orb.enableServerManager", false) )
            return;//off by default!

        //If enabled, register the containers...

        /**
         * Use a unique name for the container by default.
         */

        String myName = "RequestAgent-"+ broker.getName();

        // Appending the broker name keeps the container name distinct per broker, e.g. a broker
        // named "A" yields "RequestAgent-A".
        _propTable.put("vbroker.serverManager.name" , myName);

        // Placeholder; the actual value is supplied by get_property
        _propTable.put(PREFIX +"pendingRequests" , new Byte((byte)0));

        _pm.setProperty("vbroker.serverManager.name", myName);

        // Create the restart and shutdown operations
        {
            // Both operations share one empty parameter list and a void result type.
            Parameter[] params = new Parameter[0];
			TypeCode result = _orb.get_primitive_tc(TCKind.tk_void);

			Operation op = new Operation(RESTART_OP, params, result);
            _opTable.put(op.name, op);

			// The shutdown operation is declared with no parameters, yet shutdown() reads
			// params[0]; a call that sends no parameter fails there with ValueInvalid.
			op = new Operation(SHUTDOWN_OP, params, result);
            _opTable.put(op.name, op);
        }

        Container orbContainer = null;
        try
        {
            orbContainer = (Container)
                ContainerHelper.narrow(
                    _orb.resolve_initial_references("ServerManager")
                );
            // Adds this container under the ORB container; any failure is only printed when ORB
            // debugging is on, and construction continues.
            orbContainer.get_container("ORB").value.add_container(servantToNamedContainer(CONT_NAME, this));
        }
        catch(InvalidName in){ /*will not happen!*/ }
        catch(Exception e)
        {
            if ( _orb.debug ) e.printStackTrace();
        }        

        // Runs even when the lookup above failed, in which case orbContainer is null and the
        // resulting exception is swallowed in initPropertyStorageFile.
        initPropertyStorageFile(orbContainer);
    }//ServerManager

    private void initPropertyStorageFile(Container orbContainer)
    {
        // The property file name defaults to requestagent.properties when
        // vbroker.requestagent.propertyStore is unset.
        String filename =
            _pm.getString("vbroker.requestagent.propertyStore", "requestagent.properties");
        try
        {
			org.omg.CORBA.Object obj =
				_vbRootPoa.servant_to_reference(
                    new RAFileStorageImpl(_orb, filename));
			Storage storage = StorageHelper.narrow(obj);
			orbContainer.set_storage(storage, true);
        }
        catch(Exception e)
        {
            if ( _orb.debug ) e.printStackTrace();
        }

    }//initPropertyStorageFile

    private Any restart(Operation op) throws OperationFailed
	{
		try
		{
            // The restart operation calls the broker's shutdown with false and does not set the
            // broker's shutdown flag.
            _broker.shutdown(false);

			Any any = _orb.create_any();
			any.type(_orb.get_primitive_tc(TCKind.tk_void));
			return any;
		}
		catch (Exception ex)
		{
			throw new OperationFailed(ex.toString());
		}
	}//restart

    private Any shutdown(Operation op) throws ValueInvalid, OperationFailed
	{
		boolean shutdown;
		try
		{
			// A missing parameter or a non-boolean value is reported as ValueInvalid rather than
			// OperationFailed.
			shutdown = op.params[0].value.extract_boolean();
		}
		catch (Exception ex)
		{
			throw new ValueInvalid();
		}

        try
        {
            // The flag is set before the call so it is already true while the broker shuts down.
            _broker.shutdown = true;
			_broker.shutdown(shutdown);

			Any any = _orb.create_any();
			any.type(_orb.get_primitive_tc(TCKind.tk_void));
			return any;
		}
		catch (Exception ex)
		{
			throw new OperationFailed(ex.toString());
		}
	}//shutdown

	public Any do_operation(Operation OP) 
		throws NameInvalid, ValueInvalid, OperationFailed
	{
		if (OP.name.equals(RESTART_OP))
		{
			return restart(OP);
		}
        else
		if (OP.name.equals(SHUTDOWN_OP))
		{
			return shutdown(OP);
		}
		else
            return super.do_operation(OP);
	}//do_operation
    
    public Property get_property(String name) throws NameInvalid
    {
        Any any = _orb.create_any();
        RWStatus status = RWStatus.READONLY_ALL;

        // Matching by suffix means any property name ending in pendingRequests gets the live list,
        // not only the prefixed one.
        if (name.endsWith("pendingRequests"))
        {
			RequestDescSeqHelper.insert(
				any, _broker.pendingRequests() );
            return new Property(name, any, status);
        }
        else
	        return super.get_property(name);
    }//get_property

}//class
