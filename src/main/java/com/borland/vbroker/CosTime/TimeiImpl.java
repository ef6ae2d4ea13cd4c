package com.borland.vbroker.CosTime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

import org.omg.CORBA.BAD_PARAM;
import org.omg.FriendlyTime.TimeIPOA;

/**
 * class which implements the FriendlyTime::TimeI interface 
 * 
 */
public class TimeiImpl extends TimeIPOA
{//start class TimeiImpl
   private GregorianCalendar _calendar;
   private BAD_PARAM _bp;
   
   private long _time; // time in .1 microseconds since 15 Oct 1582
   
   private short _year, _month, _day, _hour, _minute, _second, _microsecond;
   private boolean _reset;
   
   /* 
    * class constructor which initializes the local variables
    */
   public TimeiImpl()
   {//start constructor
      
      // The calendar uses a zero-offset zone, so field values convert to and from milliseconds
      // without any local time-zone shift.
      _calendar		= new GregorianCalendar(new SimpleTimeZone(0, "UTC")); // create calendar in GMT timezone
      _bp		= new BAD_PARAM();
      
      reset();
   }//end constructor



   public short year() 
   {
   	 return _year;
   }

   public void year(short year) 
   {
   	 if(year < 1582) 	// Gregorian calendar 
   	 	throw _bp;
   	 	
   	 _year = year;
   	 updateTime();
   }

   public short month() 
   {
     return _month;
   }

   public void month(short month) 
   {
   	 if(month < 1 || month > 12)
   	 	throw _bp;
   	 	
   	 _month = month;
   	 updateTime();
   }

   public short day() 
   {
     return _day;
   }

   public void day(short day) 
   {
     // Only the 1..31 range is checked here. The calendar is lenient by default, so in updateTime
     // a day past the month's end rolls into the next month.
     if(day < 1 || day > 31)
   	 	throw _bp;
   	 	
   	 _day = day;
   	 updateTime();
   }

   public short hour() 
   {
     return _hour;
   }

   public void hour(short hour) 
   {
     if(hour < 0 || hour > 23)
   	 	throw _bp;
   	 	
   	 _hour = hour;
   	 updateTime();
   }

   public short minute() 
   {
     return _minute;
   }

   public void minute(short minute) 
   {
     if(minute < 0 || minute > 59)
   	 	throw _bp;
   	 	
   	 _minute = minute;
   	 updateTime();
   }

   public short second() 
   {
   	 return _second;
   }

   public void second(short second) 
   {
     if(second < 0 || second > 59)
   	 	throw _bp;
   	 	
   	 _second = second;
   	 updateTime();
   }

   public short microsecond() 
   {
   	 return _microsecond;
   }

   public void microsecond(short microsecond) 
   {
     if(microsecond < 0)
   	 	throw _bp;
   	 	
   	_microsecond = microsecond;
   	 updateTime();
   }

   public long time() 
   {
     // After reset() this returns 0. Once any setter or time(long) has run, a zero year, month or
     // day makes it throw BAD_PARAM.
     if(!_reset && (_year == 0 || _month == 0 || _day == 0)) 	//date needs atleast year, month, and day
     {
     	throw _bp;
     }
     
     return _time;
   }

   public void time(long time) 
   {
     _time = time;
     updateYMD();
   }

   public void reset() 
   {
     _year = 0;
     _month = 0;
     _day = 0;
     _hour = 0;
     _minute = 0;
     _second = 0;
     _microsecond = 0;
     _time = 0;
     _reset = true;
   }
   
   /**
    * The result is in 100 ns units. Example: 1 Jan 1970 00:00:00 with _microsecond 5 gives (0 +
    * 12219292800000) / 1000 = 12219292800 s, times 1000000 plus 5, times 10 = 122192928000000050.
    */
   private void updateTime() 
   {
      // Clearing _reset makes time() start checking year, month and day.
      _reset = false;
      
      // set() leaves the calendar's millisecond field untouched. The divide by 1000 below drops
      // it, so _time carries whole seconds plus _microsecond.
      _calendar.set(_year, _month-1, _day, _hour, _minute, _second);
      
      // 12219292800000 ms lie between 15 Oct 1582 and 1 Jan 1970
      _time = ((_calendar.getTimeInMillis() + 12219292800000L) / 1000 * 1000000 + _microsecond) * 10;
   }
   
   private void updateYMD() 
   {
      _reset = false;
      
      // This splits 100 ns units into milliseconds since 1970 and a remainder below one
      // second; /10 turns that remainder into microseconds. Example: 122192928000000050 gives
      // millis 0 and remainder 50, so _microsecond is 5.
      long millis = _time / 10000 - 12219292800000L;
      long nanos = _time % 10000000;
      // The short attribute holds at most 32767 microseconds; a longer remainder keeps only its
      // part below one millisecond.
      if (nanos / 10 > Short.MAX_VALUE)
        nanos = _time % 10000;
    
      _calendar.setTimeInMillis(millis);
      
      _year = (short)_calendar.get(Calendar.YEAR);
      _month = (short)(_calendar.get(Calendar.MONTH) + 1); 
      _day = (short)_calendar.get(Calendar.DATE);
      _hour = (short)_calendar.get(Calendar.HOUR_OF_DAY); 
      _minute = (short)_calendar.get(Calendar.MINUTE); 
      _second = (short)_calendar.get(Calendar.SECOND);
      _microsecond = (short) (nanos / 10);
      
   }
   
} //end class TimeiImpl
