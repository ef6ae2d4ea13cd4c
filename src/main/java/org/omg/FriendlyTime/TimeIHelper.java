/*
 * Client-side helper for TimeI. It turns generic object references into TimeI stubs, binds by name
 * or object key, and writes references to streams and Anys. It builds the TypeCode once, on first
 * request. It also keeps two ordered lists of wrapper classes, one for client stubs and one for
 * servants. The create methods chain new instances of a list's classes in front of the stub or
 * servant, so list changes only reach chains built afterwards.
 */
package org.omg.FriendlyTime;

public final class TimeIHelper {

/**
 * The first entry becomes the outermost link of a chain. The static block seeds both lists with
 * the same untyped wrapper class, and duplicates are kept.
 */
private static java.util.Vector _clientObjectWrapperClasses = new java.util.Vector();
private static java.util.Vector _serverObjectWrapperClasses = new java.util.Vector();

private static org.omg.CORBA.TypeCode _type = null;
private static boolean _initializing = false;

// class references, resolved lazily by name
static Class untypedTimeIObjectWrapperClass;
/**
 * Filled on first use through classForName. read needs the stub class, and type() locks on the
 * TypeCode class.
 */
static Class timeIStubClass;
static Class typeCodeClass;

static {
_clientObjectWrapperClasses.addElement(untypedTimeIObjectWrapperClass==null?(untypedTimeIObjectWrapperClass=classForName("org.omg.FriendlyTime._untypedTimeIObjectWrapper")):untypedTimeIObjectWrapperClass);
_serverObjectWrapperClasses.addElement(untypedTimeIObjectWrapperClass==null?(untypedTimeIObjectWrapperClass=classForName("org.omg.FriendlyTime._untypedTimeIObjectWrapper")):untypedTimeIObjectWrapperClass);
}

/**
 * Appending puts the class closest to the stub in chains built after this call; the ORB argument
 * does not affect the list.
 */
public static void addClientObjectWrapperClass(org.omg.CORBA.ORB orb,Class wrapperClass) {
_clientObjectWrapperClasses.addElement(wrapperClass);
}
/**
 * Vector.removeElement drops only the first equal entry and ignores an absent class.
 */
public static void removeClientObjectWrapperClass(org.omg.CORBA.ORB orb,Class wrapperClass) {
_clientObjectWrapperClasses.removeElement(wrapperClass);
}
public static void addServerObjectWrapperClass(org.omg.CORBA.ORB orb,Class wrapperClass) {
_serverObjectWrapperClasses.addElement(wrapperClass);
}
public static void removeServerObjectWrapperClass(org.omg.CORBA.ORB orb,Class wrapperClass) {
_serverObjectWrapperClasses.removeElement(wrapperClass);
}
/**
 * Builds from the last class back to the first, each new instance wrapping the chain so far: with
 * [A, B] and base W, B wraps W and then A wraps B, so calls run A, B, W. Any failure, such as a
 * class that is not a TimeIObjectWrapper, becomes UNKNOWN.
 */
private static org.omg.FriendlyTime.TimeIOperations composeChain(Class[] wrapperClasses,org.omg.FriendlyTime.TimeIOperations next,org.omg.FriendlyTime.TimeIOperations target,org.omg.CORBA.ORB orb) {
try {
for(int i=wrapperClasses.length-1;i>=0;--i)
next=((TimeIObjectWrapper)wrapperClasses[i].newInstance())._set_next(orb,next,target);
return next;
}
catch(Exception ex) {
throw new org.omg.CORBA.UNKNOWN(ex.toString());
}
}
static org.omg.FriendlyTime.TimeIOperations createClientObjectWrapper(org.omg.FriendlyTime._TimeIStub target) {
try {
Class[] ccs=new Class[_clientObjectWrapperClasses.size()];
_clientObjectWrapperClasses.copyInto(ccs);
org.omg.FriendlyTime._clientTimeIStubObjectWrapper wrapper=new org.omg.FriendlyTime._clientTimeIStubObjectWrapper();
wrapper._set_stub(target);
org.omg.FriendlyTime.TimeIOperations result=(org.omg.FriendlyTime.TimeIOperations)composeChain(ccs,wrapper,target,target._orb());
// With no client classes registered the chain is only the base wrapper, so null is returned.
return result!=wrapper?result:null;
}
catch(Exception ex) {
throw new org.omg.CORBA.UNKNOWN(ex.toString());
}
}
static org.omg.FriendlyTime.TimeIOperations createServerObjectWrapper(org.omg.FriendlyTime.TimeIPOA target) {
try {
Class[] scs=new Class[_serverObjectWrapperClasses.size()];
_serverObjectWrapperClasses.copyInto(scs);
// The servant is both the innermost link and the target, so an empty list returns the servant
// itself.
return (org.omg.FriendlyTime.TimeIOperations)composeChain(scs,target,target,target._orb());
}
catch(Exception ex) {
throw new org.omg.CORBA.UNKNOWN(ex.toString());
}
}

public static org.omg.FriendlyTime.TimeI narrow(org.omg.CORBA.Object r) {
return narrow(r,false);
}
public static org.omg.FriendlyTime.TimeI unchecked_narrow(org.omg.CORBA.Object r) {
return narrow(r,true);
}
/**
 * Null stays null and an existing TimeI is returned as is. In checked mode, _is_a may contact the
 * object, and a false answer raises BAD_PARAM. The new stub shares the reference's delegate, so
 * both reach the same object.
 */
private static org.omg.FriendlyTime.TimeI narrow(org.omg.CORBA.Object r,boolean unchecked) {
if(r==null)
return null;
if(r instanceof org.omg.FriendlyTime.TimeI)
return (org.omg.FriendlyTime.TimeI)r;
if(!unchecked&&!r._is_a(id()))
throw new org.omg.CORBA.BAD_PARAM();
org.omg.CORBA.portable.ObjectImpl obj=(org.omg.CORBA.portable.ObjectImpl)r;
org.omg.FriendlyTime._TimeIStub stub=new org.omg.FriendlyTime._TimeIStub();
stub._set_delegate(obj._get_delegate());
return stub;
}

public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb) {
return bind(orb,null,null,null);
}
public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb,java.lang.String instanceName) {
return bind(orb,instanceName,null,null);
}
/**
 * Only the ORB subclass of the broker package can bind, so a plain ORB raises BAD_PARAM. The
 * narrow is unchecked because the bind already used this interface's id.
 */
public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb,java.lang.String instanceName,java.lang.String hostName,com.mivotro.vbroker.CORBA.BindOptions opt) {
if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
throw new org.omg.CORBA.BAD_PARAM();
org.omg.CORBA.Object o=((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(),instanceName,hostName,opt);
return narrow(o,true);
}

public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb,java.lang.String repository_id,byte[] objectKey) {
return bind(orb,repository_id,objectKey,null,null);
}
public static org.omg.FriendlyTime.TimeI bind(org.omg.CORBA.ORB orb,java.lang.String repository_id,byte[] objectKey,java.lang.String hostName,com.mivotro.vbroker.CORBA.BindOptions opt) {
if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
throw new org.omg.CORBA.BAD_PARAM();
org.omg.CORBA.Object o=((com.mivotro.vbroker.CORBA.ORB)orb).bind(repository_id,objectKey,hostName,opt);
return narrow(o,true);
}

public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is) {
return read(is);
}
public void write_Object(org.omg.CORBA.portable.OutputStream os,java.lang.Object obj) {
if(!(obj instanceof org.omg.FriendlyTime.TimeI))
throw new org.omg.CORBA.BAD_PARAM();
write(os,(org.omg.FriendlyTime.TimeI)obj);
}
public java.lang.String get_id() {
return id();
}

public org.omg.CORBA.TypeCode get_type() {
return type();
}

private static org.omg.CORBA.ORB _orb() {
return org.omg.CORBA.ORB.init();
}

public static org.omg.FriendlyTime.TimeI read(org.omg.CORBA.portable.InputStream is) {
// Reads with the stub class as the expected type and narrows unchecked, so a null result stays
// null.
return narrow(is.read_Object(timeIStubClass==null?(timeIStubClass=classForName("org.omg.FriendlyTime._TimeIStub")):timeIStubClass),true);
}
public static void write(org.omg.CORBA.portable.OutputStream os,org.omg.FriendlyTime.TimeI val) {
// only null or a stub can be written
if(val!=null&&!(val instanceof org.omg.CORBA.portable.ObjectImpl))
throw new org.omg.CORBA.BAD_PARAM();
os.write_Object(val);
}

public static void insert(org.omg.CORBA.Any any,org.omg.FriendlyTime.TimeI val) {
any.insert_Object(val,type());
}

/**
 * Uses the checked narrow, so an Any holding a reference that fails _is_a raises BAD_PARAM.
 */
public static org.omg.FriendlyTime.TimeI extract(org.omg.CORBA.Any any) {
return narrow(any.extract_Object());
}

/**
 * The second null check inside the lock stops a thread that waited on the lock from building the
 * TypeCode again.
 */
public static org.omg.CORBA.TypeCode type() {
if(_type==null)
synchronized(typeCodeClass==null?(typeCodeClass=classForName("org.omg.CORBA.TypeCode")):typeCodeClass) {
if(_type==null)
_type=_orb().create_interface_tc(id(),"TimeI");
}
return _type;
}

public static java.lang.String id() {
return "IDL:omg.org/FriendlyTime/TimeI:1.0";
}
/**
 * Rethrows as an unchecked Error, so the static initializer needs no try block.
 */
static Class classForName(java.lang.String className) {
try {
return Class.forName(className);
}
catch(ClassNotFoundException ex) {
throw new NoClassDefFoundError(ex.getMessage());
}
}
}
