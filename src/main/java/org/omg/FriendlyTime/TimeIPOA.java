/*
 * Server skeleton for TimeI: subclasses implement the accessors and reset, and the ORB hands each
 * request to _invoke. The operation name is looked up in a fixed table to get an operation number.
 * The static _invoke then unmarshals any argument and calls the matching _vis_ method. That method
 * routes the call through the server wrapper chain, built on first use, or straight to the
 * subclass when no chain exists.
 */
package org.omg.FriendlyTime;

//
// IDL:omg.org/FriendlyTime/TimeI:1.0
//

public abstract class TimeIPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.FriendlyTime.TimeIObjectWrapperOperations

{

public org.omg.FriendlyTime.TimeI _this() {
return org.omg.FriendlyTime.TimeIHelper.narrow(super._this_object());
}
public org.omg.FriendlyTime.TimeI _this(org.omg.CORBA.ORB orb) {
return org.omg.FriendlyTime.TimeIHelper.narrow(super._this_object(orb));
}	

/**
 * Returns the same single-id array whatever POA or object id is passed.
 */
public String[] _all_interfaces(org.omg.PortableServer.POA poa,byte[] objectId) {
return __ids;
}
private static String[] __ids = new String[]{
"IDL:omg.org/FriendlyTime/TimeI:1.0"
};

/**
 * Holds the server chain, or null when calls go straight to this servant. _inited records that the
 * chain was already built.
 */
private org.omg.FriendlyTime.TimeIOperations _wrapper;
private boolean _inited = false;
/**
 * Builds the chain once per servant, so wrapper classes registered later do not reach it. A chain
 * equal to this servant means no wrappers, which is stored as null.
 */
private void _wrap() {
if(!_inited) {
_wrapper=org.omg.FriendlyTime.TimeIHelper.createServerObjectWrapper(this);
if(_wrapper==this)
_wrapper=null;
_inited=true;
}
}
// init methods table

private static java.util.Dictionary _methods = new java.util.Hashtable();
static {
// Each entry is {interface index, operation number}. The first element is 0 for every operation
// here, which selects this class's dispatcher.
_methods.put("_get_year",new int[]{0,0});
_methods.put("_set_year",new int[]{0,1});
_methods.put("_get_month",new int[]{0,2});
_methods.put("_set_month",new int[]{0,3});
_methods.put("_get_day",new int[]{0,4});
_methods.put("_set_day",new int[]{0,5});
_methods.put("_get_hour",new int[]{0,6});
_methods.put("_set_hour",new int[]{0,7});
_methods.put("_get_minute",new int[]{0,8});
_methods.put("_set_minute",new int[]{0,9});
_methods.put("_get_second",new int[]{0,10});
_methods.put("_set_second",new int[]{0,11});
_methods.put("_get_microsecond",new int[]{0,12});
_methods.put("_set_microsecond",new int[]{0,13});
_methods.put("_get_time",new int[]{0,14});
_methods.put("_set_time",new int[]{0,15});
_methods.put("reset",new int[]{0,16});
}

/**
 * An operation name missing from the table raises BAD_OPERATION before any argument is read.
 */
public org.omg.CORBA.portable.OutputStream _invoke(String opName,org.omg.CORBA.portable.InputStream in,org.omg.CORBA.portable.ResponseHandler rh)
{
int[] tmpIds=(int[])_methods.get(opName);
if(tmpIds==null)
throw new org.omg.CORBA.BAD_OPERATION();
switch(tmpIds[0]) {
case 0:
return _invoke(this,tmpIds[1],in,rh);
default:
throw new org.omg.CORBA.BAD_OPERATION();
}
}
/**
 * Static and typed on the operations interface, so any implementation of the _vis_ methods can be
 * dispatched.
 */
public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.FriendlyTime.TimeIObjectWrapperOperations servant,int opId,org.omg.CORBA.portable.InputStream in,org.omg.CORBA.portable.ResponseHandler rh)
{
org.omg.CORBA.portable.OutputStream out=null;
switch(opId) {
case 0: // _get_year
{
short result=servant._vis_year();
out=rh.createReply();
// The IDL unsigned short travels in a Java short, so values above 32767 appear negative in Java:
// 40000 on the wire reads as 40000 - 65536 = -25536.
out.write_ushort(result);
return out;
}
case 1: // _set_year
{
short val=in.read_ushort();
servant._vis_year(val);
out=rh.createReply();
return out;
}
case 2: // _get_month
{
short result=servant._vis_month();
out=rh.createReply();
out.write_ushort(result);
return out;
}
case 3: // _set_month
{
short val=in.read_ushort();
servant._vis_month(val);
out=rh.createReply();
return out;
}
case 4: // _get_day
{
short result=servant._vis_day();
out=rh.createReply();
out.write_ushort(result);
return out;
}
case 5: // _set_day
{
short val=in.read_ushort();
servant._vis_day(val);
out=rh.createReply();
return out;
}
case 6: // _get_hour
{
short result=servant._vis_hour();
out=rh.createReply();
out.write_ushort(result);
return out;
}
case 7: // _set_hour
{
short val=in.read_ushort();
servant._vis_hour(val);
out=rh.createReply();
return out;
}
case 8: // _get_minute
{
short result=servant._vis_minute();
out=rh.createReply();
out.write_ushort(result);
return out;
}
case 9: // _set_minute
{
short val=in.read_ushort();
servant._vis_minute(val);
out=rh.createReply();
return out;
}
case 10: // _get_second
{
short result=servant._vis_second();
out=rh.createReply();
out.write_ushort(result);
return out;
}
case 11: // _set_second
{
short val=in.read_ushort();
servant._vis_second(val);
out=rh.createReply();
return out;
}
case 12: // _get_microsecond
{
short result=servant._vis_microsecond();
out=rh.createReply();
out.write_ushort(result);
return out;
}
case 13: // _set_microsecond
{
short val=in.read_ushort();
servant._vis_microsecond(val);
out=rh.createReply();
return out;
}
case 14: // _get_time
{
long result=servant._vis_time();
out=rh.createReply();
// The unsigned 64-bit value is carried in a signed long, with the same sign wrap above
// Long.MAX_VALUE.
out.write_ulonglong(result);
return out;
}
case 15: // _set_time
{
long val=in.read_ulonglong();
servant._vis_time(val);
out=rh.createReply();
return out;
}
// No arguments are read and the reply is empty.
case 16: // reset
{
servant._vis_reset();
out=rh.createReply();
return out;
}
default:
throw new org.omg.CORBA.BAD_OPERATION();
}
}
/**
 * Each _vis_ method first makes sure the chain exists. With no chain it calls the subclass's own
 * method, which must not call back into _vis_year.
 */
public short
	_vis_year()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return year();
else
return _wrapper.year();
}
public void
	_vis_year(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
year(val);
else
_wrapper.year(val);
}
public short
	_vis_month()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return month();
else
return _wrapper.month();
}
public void
	_vis_month(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
month(val);
else
_wrapper.month(val);
}
public short
	_vis_day()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return day();
else
return _wrapper.day();
}
public void
	_vis_day(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
day(val);
else
_wrapper.day(val);
}
public short
	_vis_hour()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return hour();
else
return _wrapper.hour();
}
public void
	_vis_hour(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
hour(val);
else
_wrapper.hour(val);
}
public short
	_vis_minute()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return minute();
else
return _wrapper.minute();
}
public void
	_vis_minute(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
minute(val);
else
_wrapper.minute(val);
}
public short
	_vis_second()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return second();
else
return _wrapper.second();
}
public void
	_vis_second(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
second(val);
else
_wrapper.second(val);
}
public short
	_vis_microsecond()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return microsecond();
else
return _wrapper.microsecond();
}
public void
	_vis_microsecond(short val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
microsecond(val);
else
_wrapper.microsecond(val);
}
public long
	_vis_time()
{
if(!_inited)
_wrap();
if(_wrapper==null)
return time();
else
return _wrapper.time();
}
public void
	_vis_time(long val)
{
if(!_inited)
_wrap();
if(_wrapper==null)
time(val);
else
_wrapper.time(val);
}
/**
 * Same routing for reset, which carries no value either way.
 */
public void
	_vis_reset()
{
if(!_inited)
_wrap();
if(_wrapper==null)
reset();
else
_wrapper.reset();
}
} // class TimeIPOA
