package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.Any;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.CosTimerEvent.TimerEventHandler;
import org.omg.CosTimerEvent.TimerEventHandlerHelper;
import org.omg.CosTimerEvent.TimerEventServicePOA;
import org.omg.CosTimerEvent.TimerEventT;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongAdapter;
import org.omg.PortableServer.POAPackage.WrongPolicy;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the TimerEventService interface.
 */
public class TimerEventServiceImpl extends TimerEventServicePOA
{
	private POA _eventHandlerPOA;
	private ORB _orb;
	private POA _utoPOA;
	private Logger _logger;
	
	public TimerEventServiceImpl(POA eventHandlerPOA, POA utoPOA, ORB orb)
	{
		_eventHandlerPOA = eventHandlerPOA;
		_utoPOA = utoPOA;
		_orb = orb;
		_logger = CosTimeFactory.getLogger(orb);
	}	
	
	public TimerEventHandler register(PushConsumer event_interface, Any data)
	{
		// This may throw COMM_FAILURE when the time source is unreachable.
		TimerEventHandlerImpl handler = new TimerEventHandlerImpl(_utoPOA, _orb, event_interface, data);	
		try {
    		_eventHandlerPOA.activate_object(handler);
    	}
    	catch(ServantAlreadyActive exc) {
			// if logging is enabled dump the AlreadyActiveException caught because of activate_object operation
			if(_logger.logLevel >= 7) {
				_logger.debug("ServantAlreadyActive exception occured while registering a TimerEventHandler", exc);
			}
			// Activation failures from the POA are logged and reported as a null handler rather
			// than an exception.
			return null;
    	}	
    	catch(WrongPolicy exc) {
			// if logging is enabled dump the WrongPolicy exception caught because of activate_object operation
			if(_logger.logLevel >= 7) {
				_logger.debug("WrongPolicy exception occured while registering a TimerEventHandler", exc);
			}
			return null;
        	} catch (Error error) {
			// if logging is enabled report the Error caught because of activate_object operation;
			// the POA might not have resources to activate the handler
			if (_logger.logLevel >= 1) {
				_logger.debug("java.lang.Error occured while registering a TimerEventHandler, POA might not have resources to activate this TimerEventHandler");
        		}
			// An Error during activation becomes NO_RESOURCES, so it reaches the client as a CORBA
			// system exception.
			throw new NO_RESOURCES(error.toString());
        	}
    	try {
    		return TimerEventHandlerHelper.narrow(_eventHandlerPOA.servant_to_reference(handler));
    	} 
    	catch (ServantNotActive exc){
			// if logging is enabled dump the ServantNotActive exception caught because of servant_to_reference operation
			if(_logger.logLevel >= 7) {
				_logger.debug("ServantNotActive exception occured while registering a TimerEventHandler", exc);
			}
			// ServantNotActive maps to INV_OBJREF, whereas WrongPolicy below returns null.
			throw new INV_OBJREF();
    	}catch (WrongPolicy exc) {
			// if logging is enabled dump the WrongPolicy exception caught because of servant_to_reference operation
			if(_logger.logLevel >= 7) {
				_logger.debug("WrongPolicy exception occured while registering a TimerEventHandler", exc);
			}
			return null;
        }
	}
	
	public void unregister(TimerEventHandler h)
	{
		// The timer is cancelled before the servant is deactivated, so no further event is pushed
		// for this handler.
		h.cancel_timer();
		try
		{
			// A handler not from this POA, or one already deactivated, raises INV_OBJREF.
			_eventHandlerPOA.deactivate_object(_eventHandlerPOA.reference_to_id(h));
		}
		catch (WrongAdapter exc)
		{
			// if logging is enabled dump the WrongAdapter exception caught because of deactivate_object operation
			if(_logger.logLevel >= 7) {
				_logger.debug("WrongAdapter exception occured during unregister oprtation on TimerEventServiceImpl", exc);
			}
			throw new INV_OBJREF();
		}
		catch (ObjectNotActive exc)
		{
			// if logging is enabled dump the ObjectNotActive exception caught because of deactivate_object operation
			if(_logger.logLevel >= 7) {
				_logger.debug("ObjectNotActive exception occured during unregister oprtation on TimerEventServiceImpl", exc);
			}
			throw new INV_OBJREF();
		}
		catch (WrongPolicy exc)
		{
			// if logging is enabled dump the WrongPolicy exception caught 
			if(_logger.logLevel >= 7) {
				// WrongPolicy is only logged. The timer stays cancelled and the method returns
				// normally.
				_logger.debug("WrongPolicy exception occured during unregister oprtation on TimerEventServiceImpl", exc);
			}
		}
	}
	
	public UTO event_time(TimerEventT time)
	{	
		UtcT uTime = time.utc;
		// This wraps the event's UtcT in a new UTO reference and returns null when the reference
		// cannot be created.
		org.omg.CORBA.Object obj = CosTimeUtil.createUTOReference(_utoPOA, uTime);
		if (null != obj)
			return UTOHelper.narrow(obj);	
		else 
			return null;
	}

}
