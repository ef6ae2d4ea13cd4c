/*
 * Holds what portable interceptors read about one request: operation, arguments, result,
 * exceptions, contexts and service contexts. Callers fill the protected fields directly and use
 * the set_* methods for the NVList, result, Context and service contexts. Accessors for arguments,
 * exceptions, result and contexts throw NO_RESOURCES while their source is null. Arguments and
 * context strings are rebuilt from the stored NVList and Context on every call, and slot reads go
 * to the public current field.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ParameterMode;
import org.omg.CORBA.TypeCode;
import org.omg.Dynamic.Parameter;
import org.omg.PortableInterceptor.Current;
import org.omg.PortableInterceptor.InvalidSlot;
import org.omg.PortableInterceptor.RequestInfo;

public abstract class RequestInfoImpl 
    extends LocalObject 
    implements RequestInfo 
{
    protected int request_id = -1;
    protected String operation = null;
    protected Parameter[] arguments = null;
    protected TypeCode[] exceptions = null;
    protected String[] contexts = null;
    protected String[] operation_context = null;
    protected Any result = null;
    protected boolean response_expected = true;
    protected short sync_scope;
    /**
     * Defaults to SUCCESSFUL; forward_reference is reported only when this is LOCATION_FORWARD.
     */
    protected short reply_status = org.omg.PortableInterceptor.SUCCESSFUL.value;
    protected org.omg.CORBA.Object forward_reference = null;

    /**
     * Null until a set_*_service_context call brings at least one entry; the get_*_service_context
     * methods treat null as not found.
     */
    public ServiceContextList request_SC = null;
    public ServiceContextList reply_SC = null;

    private NVList _params = null;
    private Context _ctx = null;

    public Current current = null;
    public int opcode = -1;

    /**
     * Appends to any contexts already held; a null or empty array returns early and does not
     * create the list.
     */
    public void set_request_service_context(ServiceContext[] scl)
    {
	if (scl == null || scl.length == 0) return;
	if (request_SC == null) request_SC = new ServiceContextList();
	for (int i=0; i<scl.length; i++)
	    request_SC.add(scl[i]);
    }    

    public void set_reply_service_context(ServiceContext[] scl)
    {
	if (scl == null || scl.length == 0) return;
	if (reply_SC == null) reply_SC = new ServiceContextList();
	for (int i=0; i<scl.length; i++)
	    reply_SC.add(scl[i]);
    }

    public void set_arguments(NVList args)
    { 
	_params = args; 
    }
    public void set_result(Any res)
    {
	result = res; 
    }
    public void set_operation_context(Context ctx)
    {
	_ctx = ctx; 
    }

    // Flattens the context into name/value pairs
    private String[] getOperationContext()
    {
	// Layout is name at even index, value at odd: a context with entries a=x and b=y yields [a, x,
	// b, y]. Values are read with extract_string, so each must hold a string; a Bounds from item()
	// is rethrown as INTERNAL.
	if (_ctx == null)
	    throw new NO_RESOURCES("Attribute not available",
				   1330446337,
				   CompletionStatus.COMPLETED_NO);
	// The pattern * matches every property name.
	NVList values = _ctx.get_values(null,0,"*");
	String[] names = new String[values.count()*2];
	int i = 0, j = 0;
	try {
	    while(i<values.count())  {
	    	NamedValue value = values.item(i);
	    	names[j] = value.name();
	    	names[j+1] = 
		    value.value().extract_string();
		i++;
		j = j+2;
	    }
	} catch (Bounds b) {
	    throw new INTERNAL(b.toString());
	}
	return names;
    }

    public int request_id()
    { 
	return request_id; 
    }

    public String operation()
    { 
	return operation; 
    }

    /**
     * Rebuilds a fresh Parameter array from the NVList on every call; a flag other than ARG_IN,
     * ARG_OUT or ARG_INOUT leaves that parameter's mode null.
     */
    public Parameter[] arguments() 
    {
	if (_params == null)
	    throw new NO_RESOURCES("Attribute not available",
				   1330446337,
				   CompletionStatus.COMPLETED_NO);
	arguments = new Parameter[_params.count()];
	try {
	    for (int i=0; i<arguments.length; i++) {
	    	ParameterMode mode = null;
	    	NamedValue value = _params.item(i);
		if (value.flags() == org.omg.CORBA.ARG_IN.value)
		    mode = ParameterMode.PARAM_IN;
	    	else if (value.flags() == org.omg.CORBA.ARG_OUT.value)
		    mode = ParameterMode.PARAM_OUT;
	    	else if (value.flags() == org.omg.CORBA.ARG_INOUT.value)
		    mode = ParameterMode.PARAM_INOUT;
	    	arguments[i] = new Parameter(value.value(),mode);
	    }
	} catch (Bounds b) {
	    throw new INTERNAL(b.toString());
	}
	return arguments; 
    }

    public TypeCode[] exceptions() 
    { 
	if (exceptions == null)
	    throw new NO_RESOURCES("Attribute not available",
				   1330446337,
				   CompletionStatus.COMPLETED_NO);
	return exceptions; 
    }

    /**
     * Keeps only the names from the flattened pairs, so [a, x, b, y] becomes [a, b]; throws
     * NO_RESOURCES when no context was set.
     */
    public String[] contexts() 
    { 
	String[] ctx = getOperationContext();
	contexts = new String[ctx.length/2];
	for (int i=0,j=0; i<ctx.length; i+=2,j++)
	    contexts[j] = ctx[i];
	return contexts; 
    }

    public String[] operation_context() 
    { 
	operation_context = getOperationContext();
	return operation_context; 
    }

    public Any result()
    {
	if (result == null)
	    throw new NO_RESOURCES("Attribute not available",
				   1330446337,
				   CompletionStatus.COMPLETED_NO);
	return result; 
    }

    public boolean response_expected() 
    { 
	return response_expected; 
    }

    public short sync_scope() 
    {  
        // oneway requests report SYNC_WITH_TRANSPORT
        if (response_expected == false)
            return 1; 
        else 
            return sync_scope;
    }

    public short reply_status() 
    { 
	return reply_status; 
    }

    /**
     * Returns null for any other status, even when forward_reference holds a value.
     */
    public org.omg.CORBA.Object forward_reference()
    {  
	if (reply_status == org.omg.PortableInterceptor.LOCATION_FORWARD.value)
	    return forward_reference;
	else 
	    return null;
    }

    public Any get_slot(int id)
	throws InvalidSlot
    {
	// Requires current to be set; the slot lookup and its InvalidSlot come from that Current.
	return current.get_slot(id);
    }
  
    public org.omg.IOP.ServiceContext get_request_service_context(int id)
    {
	int where = -1;
	// A missing list and an absent id both leave where at -1 and end in BAD_PARAM. A found entry's
	// context_data is wrapped in a new org.omg.IOP.ServiceContext with the requested id.
	if (request_SC != null)
	    where = request_SC.indexOf(id);
	if (where == -1)
	    throw new BAD_PARAM
	    ("No Service Context with id=" + id + " found",
	     1330446362,
	     CompletionStatus.COMPLETED_NO);
	return 
	    new org.omg.IOP.ServiceContext(id,request_SC.get(where).context_data);
    }
  
    /**
     * Same lookup as the request variant, over the reply contexts.
     */
    public org.omg.IOP.ServiceContext get_reply_service_context(int id)
    {
	int where = -1;
	if (reply_SC != null)
	    where = reply_SC.indexOf(id);
	if (where == -1)
	    throw new BAD_PARAM
	    ("No Service Context with id=" + id + " found",
	     1330446362,
	     CompletionStatus.COMPLETED_NO);
	return 
	    new org.omg.IOP.ServiceContext(id,reply_SC.get(where).context_data);
    }
}
