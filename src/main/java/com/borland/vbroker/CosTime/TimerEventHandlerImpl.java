/*
 * Lets one push consumer receive its data when a timer fires. set_timer turns absolute, relative
 * and periodic requests into millisecond delays and schedules a CosTimerTask on a timer taken from
 * the ORB's pool. Each new schedule first cancels the previous task under _lock, so a handler
 * keeps at most one task of its own. The status holder and _lock are handed to every task it
 * creates.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.orb.ORB;

import java.util.Date;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosTime.TimeUnavailable;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHelper;
import org.omg.CosTime.UTOHolder;
import org.omg.CosTimerEvent.EventStatus;
import org.omg.CosTimerEvent.EventStatusHolder;
import org.omg.CosTimerEvent.TimeType;
import org.omg.CosTimerEvent.TimerEventHandlerPOA;
import org.omg.PortableServer.POA;
import org.omg.TimeBase.UtcT;

/**
 * Implementation of the TimerEventHandler interface.
 */
public class TimerEventHandlerImpl extends TimerEventHandlerPOA
{
	private CosTimer _timer;
	private CosTimerTask _timerTask;
	private Any _data; 
	private PushConsumer _event_interface;	
	/**
	 * Starts as ESTimeCleared and becomes ESTimeSet once a timer is scheduled.
	 */
	private EventStatusHolder _status = new EventStatusHolder(EventStatus.ESTimeCleared); 
	/**
	 * _lastRelativeTime is stored only by relative requests, so that a later relative request of
	 * zero can repeat it. _currentTimerValue starts as the time-source reading and later holds the
	 * last scheduled delay or period.
	 */
	private long _lastRelativeTime = 0, _currentTimerValue = 0;
	private POA _utoPOA;
	private ORB _orb;
	private Object _lock = new Object(); // used to control access to the underlying timer 
	private TimeSource _timeSource;
        private Logger _logger;
	
	public TimerEventHandlerImpl(POA utoPOA, ORB orb, PushConsumer event_interface, Any data)
	{
		_utoPOA = utoPOA;
		_orb = orb;
		_event_interface = event_interface;
		_data = data;
                _timer = CosTimeFactory.getTimerPool(_orb).getTimer();
                _timeSource = CosTimeFactory.getTimeSource(_orb);
		_logger = CosTimeFactory.getLogger(orb);
		
		try {
			// A handler cannot be built without a first reading from the time source; if that
			// fails, the caller gets COMM_FAILURE.
			_currentTimerValue = _timeSource.getTime().time;
		}
		catch (TimeUnavailable tua) {
			// if logging is enabled dump the TimeUnavailable exception caught from TimeSource
			if(_logger.logLevel >= 7) {
				_logger.debug("Exception in occured in TimerEventHandlerImpl while contacting the TimeSource", tua);
			}
			throw new COMM_FAILURE("TimeSource unavailable");
		}
		
	}

	public EventStatus status()
	{
		if (null != _status.value)
			return _status.value;
		else
			throw new BAD_PARAM();
	}

	public boolean time_set(UTOHolder uto)
	{
		// point UTO to the last set time
		UtcT time = new UtcT(_currentTimerValue, 0, (short)0, (short)0);
		// After a relative or periodic set, the value here is a duration, not a point in time.
		org.omg.CORBA.Object obj = CosTimeUtil.createUTOReference(_utoPOA, time);
		if (null != obj) {
			uto.value = UTOHelper.narrow(obj);
		}
		if (status() == EventStatus.ESTimeSet)
			return true;
		else
			return false;
	}

	public void set_timer(TimeType how, UTO utc_time)
	{
		int type = how.value();
		long timerValue = utc_time.time();

		switch(type) {
			case TimeType._TTAbsolute :
				long diff = 0;
				try {
					// An absolute time becomes a delay from now. A time in the past gives a
					// negative diff, which validateTime rejects with BAD_PARAM.
					diff = timerValue - _timeSource.getTime().time;
				}
				catch (TimeUnavailable tua) {
					// if logging is enabled dump the TimeUnavailable exception caught from TimeSource
					if(_logger.logLevel >= 7) {
						_logger.debug("Exception in occured in TimerEventHandlerImpl while contacting the TimeSource", tua);
					}
					throw new COMM_FAILURE("TimeSource unavailable");
				}
				setRelativeTimer(diff, false);
				break;		
			case TimeType._TTRelative :
				// Zero means repeat the last relative delay; before any relative set there is
				// none, so the call fails.
				if(timerValue == 0) {
					if (_lastRelativeTime > 0)
						setRelativeTimer(_lastRelativeTime, true);
					else
						throw new BAD_PARAM();
				}
				else {
					setRelativeTimer(timerValue, true);
				}
				break;
			case TimeType._TTPeriodic :
				setPeriodicTimer(timerValue);
				break;	
			default:
				throw new BAD_PARAM();				 
		}
	}

	private void setAbsoluteTimer(long timerValue)
	{
		validateTime(timerValue);
		Date date = new Date(timerValue/10000);
		synchronized (_lock) {
			// The old task is cancelled before the new one is scheduled, so two tasks of this
			// handler never stay pending together.
			cancelTask();
			_timerTask = new CosTimerTask(_orb, _event_interface, _data, _status, _lock);
			_timer.schedule(_timerTask, date);
			_status.value = EventStatus.ESTimeSet;
			_currentTimerValue = timerValue;
		}
	}

	private void setRelativeTimer(long timerValue, boolean last)
	{
		validateTime(timerValue);
		synchronized (_lock) {
			cancelTask();
			_timerTask = new CosTimerTask(_orb, _event_interface, _data, _status, _lock);
			// Times are in units of 100 ns, and dividing by 10000 gives milliseconds. For example,
			// 25000000 gives 2500 ms and 15000 gives 1 ms; any value below 10000 is scheduled as 1
			// ms.
			_timer.schedule(_timerTask, (timerValue < 10000) ? 1 : timerValue/10000);
			_status.value = EventStatus.ESTimeSet;
			_currentTimerValue = timerValue;
			if(last)
				_lastRelativeTime = timerValue;
		}
	}

	private void setPeriodicTimer(long timerValue)
	{
		validateTime(timerValue);
		synchronized (_lock) {
			cancelTask();
			_timerTask = new CosTimerTask(_orb, _event_interface, _data, _status, _lock);
			// The same conversion gives both the first delay and the period.
			_timer.schedule(_timerTask, (timerValue < 10000) ? 1 : timerValue/10000, (timerValue < 10000) ? 1 : timerValue/10000);
			_timerTask.periodicTask(true);
			_status.value = EventStatus.ESTimeSet;
			_currentTimerValue = timerValue;
		}
	}

	private void validateTime(long timerValue)
	{
		if (timerValue < 0L) {
			throw new BAD_PARAM("Illegal execution time :" + timerValue);
		}
	}

	public boolean cancel_timer()
	{
		synchronized (_lock) {
			return cancelTask();
		}
	}

	public void set_data(Any data)
	{
		// The data is also passed to the pending task, so the next push uses it.
		_data = data;
		// set the Any in the CosTimerTask too
		if (null != _timerTask)
			_timerTask.setEventData(data);
	}
	
	/**
	 * Callers hold _lock. The status is cleared only when the task's cancel reports success; with
	 * no task, this returns false.
	 */
	private boolean cancelTask() 
	{
			if (null != _timerTask) {
				boolean status = _timerTask.cancel();
		 
				if (status == true)
					_status.value = EventStatus.ESTimeCleared;
				return status;
			}
			return false;
		}
}
