package org.omg.FriendlyTime;

//
// IDL:omg.org/FriendlyTime/TimeI:1.0
//

public interface TimeIOperations {

//
// IDL:omg.org/FriendlyTime/TimeI/year:1.0
//
public short
	year();

//
// IDL:omg.org/FriendlyTime/TimeI/year:1.0
//
public void
	year(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/month:1.0
//
public short
	month();

//
// IDL:omg.org/FriendlyTime/TimeI/month:1.0
//
public void
	month(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/day:1.0
//
public short
	day();

//
// IDL:omg.org/FriendlyTime/TimeI/day:1.0
//
public void
	day(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/hour:1.0
//
public short
	hour();

//
// IDL:omg.org/FriendlyTime/TimeI/hour:1.0
//
public void
	hour(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/minute:1.0
//
public short
	minute();

//
// IDL:omg.org/FriendlyTime/TimeI/minute:1.0
//
public void
	minute(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/second:1.0
//
public short
	second();

//
// IDL:omg.org/FriendlyTime/TimeI/second:1.0
//
public void
	second(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/microsecond:1.0
//
public short
	microsecond();

//
// IDL:omg.org/FriendlyTime/TimeI/microsecond:1.0
//
public void
	microsecond(short val);

//
// IDL:omg.org/FriendlyTime/TimeI/time:1.0
//
public long
	time();

//
// IDL:omg.org/FriendlyTime/TimeI/time:1.0
//
public void
	time(long val);

//
// IDL:omg.org/FriendlyTime/TimeI/reset:1.0
//
public void
	reset();

} // interface TimeIOperations
