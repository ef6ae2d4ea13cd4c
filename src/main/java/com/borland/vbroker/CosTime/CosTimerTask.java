package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.Work;

import java.util.TimerTask;

import org.omg.CORBA.Any;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTimerEvent.EventStatus;
import org.omg.CosTimerEvent.EventStatusHolder;
import org.omg.CosTimerEvent.TimerEventT;
import org.omg.CosTimerEvent.TimerEventTHelper;
import org.omg.TimeBase.UtcT;

public class CosTimerTask extends TimerTask implements Work
{

	private PushConsumer _event_channel; // EventChannel to which event should
	// be posted
	private Any _any; // EventData
	private EventStatusHolder _status;
	private Object _lock;
	private ORB _orb;
	private Logger _logger;
	private boolean _periodicTask;

	public CosTimerTask()
	{
		super();
	}

	public CosTimerTask(ORB orb, PushConsumer event_channel, Any any, EventStatusHolder status, Object lock)
	{
		this._event_channel = event_channel;
		this._any = any;
		this._status = status;
		this._lock = lock;
		this._orb = orb;
		this._logger = CosTimeFactory.getLogger(orb);
	}

	public void run()
	{
		// The timer thread only hands the task to the orb's worker pool, so a slow push never
		// holds up other scheduled tasks.
		CosTimeFactory.getThreadPool(_orb).doWork(this);
	}

	public void setEventData(Any any)
	{
		_any = any;
	}

	public void periodicTask(boolean periodicTask)
	{
		this._periodicTask = periodicTask;
	}

	// When a timer fires, the run method of this class gets called ( by Timer
	// or the scheduler) which in turn
	// sends time event to the registered EventChannel. If the delivery was
	// successful, it sets the
	// EventStatus as "ESTriggered", otherwise "ESFailedTrigger"
	public void run(com.mivotro.vbroker.orb.ThreadLocal threadLocal)
	{
		boolean success = true;
		try
		{
			Any any = _orb.create_any();
			UtcT utct = null;

			try
			{
				utct = CosTimeFactory.getTimeSource(_orb).getTime();
			}
			catch (TimeUnavailable tu)
			{
				if (_logger.logLevel >= 7)
					_logger.debug("Caught exception while getting time from TimeSource ", tu);
				// A zeroed UtcT is sent so the event is still delivered when no time is available.
				utct = new UtcT(); // Set to Zero, as time is not available
			}
			TimerEventT tet = new TimerEventT(utct, _any);
			TimerEventTHelper.insert(any, tet);
			_event_channel.push(any); // Deliver Timer Event
		}
		catch (Disconnected ds)
		{
			success = false;
			if (_logger.logLevel >= 7)
				_logger.debug("Disconnected exception occured while delivering the event to the Channel", ds);
		}

		// Periodic tasks leave the status alone; only one-shot tasks record triggered or failed.
		if (!_periodicTask)
		{
			// Update the status.
			synchronized (_lock)
			{
				// The status holder is written under the lock supplied by the owner, who reads it
				// under that same lock.
				_status.value = (success) ? EventStatus.ESTriggered : EventStatus.ESFailedTrigger;
			}
		}
	}
}
