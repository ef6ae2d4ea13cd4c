/*
 * Dynamic invocation request that a client builds step by step and then sends once. The
 * constructor substitutes an empty argument list and a result holding a fresh Any when none is
 * given. The add_*_arg calls append to that list and return the Any the caller fills in. invoke
 * and send_oneway share _invoke, which marshals IN and INOUT values, retries on remarshal, and
 * reads the return value and OUT values from the reply. _state limits a request to one send, and
 * already_unmarshalled lets unmarshal_arguments read the reply first so that _invoke skips it.
 */
package com.mivotro.vbroker.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Request;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class RequestImpl extends Request {

    RequestImpl(org.omg.CORBA.portable.ObjectImpl target, Context ctx,
		       String operation, NVList arguments, NamedValue result, 
		       ExceptionList exceptions, ContextList contexts) {
        // A null target or operation is rejected before any field is set.
        if ((target == null) || (operation == null))
            throw new BAD_PARAM();
        _orb = target._orb();
        _target = target;
        _ctx = ctx;
        _operation = operation;

        _arguments = arguments;
        if (_arguments == null) {
            _arguments = _orb.create_list(0);
        }
        _result = result;
        if (_result == null) {
            _result = _orb.create_named_value(null, _orb.create_any(), 0);
        }
        // Exceptions and contexts may stay null here; exceptions() and contexts() create empty
        // lists on first use and return that same list afterwards.
        _exceptions = exceptions;
        _contexts = contexts;
        _env = _orb.create_environment();
    }

    public org.omg.CORBA.Object target() { 
        return _target; 
    } 

    public String operation() { 
        return _operation;
    }

    public NVList arguments() { 
        return _arguments; 
    } 
    
    public NamedValue result() { 
        return _result;
    }

    public Environment env() { 
        return _env; 
    } 

    public ExceptionList exceptions() { 
        if (_exceptions == null) 
            _exceptions = _orb.create_exception_list();
        return _exceptions; 
    } 

    public ContextList contexts() { 
        if (_contexts == null) 
            _contexts = _orb.create_context_list();
        return _contexts; 
    }

    public void ctx(Context ctx) { 
        _ctx = ctx;
    } 

    public Context ctx() { 
        return _ctx; 
    }

    public Any add_named_in_arg(String name) { 
        // add_item appends a NamedValue with the given direction flag; the returned Any is the one
        // later written to or read from the wire.
        return _arguments.add_item(name, 
                                   org.omg.CORBA.ARG_IN.value).value(); 
    } 
    
    public Any add_in_arg() { 
        return add_named_in_arg(null);
    } 
    
    public Any add_named_inout_arg(String name) { 
        return _arguments.add_item(name, org.omg.CORBA.ARG_INOUT.value).value(); 
    } 
    
    public Any add_inout_arg() { 
        return add_named_inout_arg(null); 
    } 
    
    public Any add_named_out_arg(String name) { 
        return _arguments.add_item(name, org.omg.CORBA.ARG_OUT.value).value(); 
    } 
    
    public Any add_out_arg() { 
        return add_named_out_arg(null); 
    } 
    
    public void set_return_type(TypeCode tc) { 
        // _invoke reads a return value only when this type's kind is not tk_null, so a void result
        // needs no call here.
        _result.value().type(tc); 
    } 
    
    public Any return_value() { 
        return _result.value(); 
    } 
    
    public void invoke() {
        _invoke(true);
    }

    public void send_oneway() {
        _invoke(false);
    }
    
    public void send_deferred() {
        // _thread is set only here; checkThread makes get_response and poll_response fail with
        // BAD_OPERATION until this has run.
        _thread = new RequestThread(this);
        _thread.start();
            }

    private final void checkThread(String opName) {
        if (_thread == null)
            throw new BAD_OPERATION("Must call send_deferred before calling "+opName);
            }
    
    public void get_response() {
        checkThread("get_response");
            try {
                    // An interrupt ends the wait without an error being raised.
                    _thread.join();
            } catch (InterruptedException ignore) {
            }
    }
    
    public boolean poll_response() {
        // Checked before the thread test, so polling before any send raises BAD_INV_ORDER instead
        // of BAD_OPERATION; a deferred send whose thread has not started yet is still pending.
        if (_state == INITIAL && _thread == null)
            throw new BAD_INV_ORDER(1330446347,CompletionStatus.COMPLETED_MAYBE);
        checkThread("poll_response");
        // True once the deferred thread has finished running.
        return !_thread.isAlive();
    }

    private final void _invoke(boolean responseExpected) {
        // A second send of the same request fails with BAD_INV_ORDER; the state changes before the
        // first attempt, so a failed send also counts.
        if (_state != INITIAL)
            throw new BAD_INV_ORDER(1330446346,CompletionStatus.COMPLETED_MAYBE);
        _state = INVOKED;
        OutputStream out;
        InputStream  in;
        ClientThreadInfo.instance((ORB)_orb).setAttribute("DII", this);
        // Each pass builds a fresh output stream and marshals every argument again, which is what
        // a RemarshalException retry needs.
        do {
            try {
                out = _target._request(_operation, responseExpected);
                outArgs = false;

                int count = _arguments.count();
                for (int i = 0; i < count; i++) {
                    NamedValue namedValue = _arguments.item(i);
                    int flags = namedValue.flags();
                    // ARG_INOUT has both the IN and OUT bits, so an inout argument (flags 3) is
                    // both written here and read back from the reply.
                    if ((flags & org.omg.CORBA.ARG_OUT.value) != 0) {
                        // A oneway send has no reply to carry OUT values, so any OUT or INOUT
                        // argument makes it fail with BAD_PARAM.
                        if (!responseExpected)
                            throw new BAD_PARAM();
                        outArgs = true;
                    }
                    if ((flags & org.omg.CORBA.ARG_IN.value) != 0) {
                        namedValue.value().write_value(out);
            }
        }
                if (_ctx != null)
                    ((ContextImpl) _ctx).write(out, contexts());
        try {
                    in = _target._invoke(out);
                } catch (RemarshalException e) {
                    continue;
                } catch (ApplicationException e) {
                    try {
                        int excCount = exceptions().count();
                        // The first declared exception whose repository id equals the reply's id
                        // is read into an Any and stored in the environment; nothing is thrown to
                        // the caller, who must check env().exception().
                        for (int i = 0; i < excCount; i++) {
                            TypeCode exceptionType=exceptions().item(i);
                            if (exceptionType.id().equals(e.getId())) {
                                Any exceptionAny = _orb.create_any();
                                exceptionAny.read_value(e.getInputStream(),
                                                        exceptionType);
                                _env.exception(new UnknownUserException(exceptionAny));
                                break;
		}
	    }
        } catch (UserException ex) {
        // A UserException is not expected here; report it as internal.
                throw new INTERNAL(ex.toString());
    }
                    // An id not found in the list is stored as UNKNOWN instead.
                    if (_env.exception() == null)
                        _env.exception(new UNKNOWN("User exception not in exception list: " + e.getId()));
                    return;
                }
                if (!responseExpected)
                    return;
                
                // Set by unmarshal_arguments once it has read the reply, so reading it again here
                // is skipped.
                if (already_unmarshalled)
                    return;
                
                // The reply holds the return value first, then the OUT and INOUT values in
                // argument-list order.
                TypeCode returnTC = _result.value().type();
                if (returnTC.kind() != TCKind.tk_null)
                    _result.value().read_value(in, returnTC);
                
                if ( outArgs ) {
                    for (int i = 0; i < count; i++) {
                        NamedValue namedValue = _arguments.item(i);
                        if ((namedValue.flags() & org.omg.CORBA.ARG_OUT.value) != 0) {
                            namedValue.value().read_value(
                                in, namedValue.value().type());
                        }
                    }
                }
                return;
            } catch (Bounds bounds) {
                // Bounds from a list lookup is converted to the INTERNAL system exception.
                throw new INTERNAL(bounds.toString());
        } 
        } while (true);
    }

    public String toString() { 
        return "org.omg.CORBA.Request[target=" + _target + ",operation=" + _operation + "]"; 
    }

    public NVList unmarshal_arguments ( 
    com.mivotro.vbroker.CORBA.portable.InputStream input_stream, 
	boolean response_expected) 
    {

    // With no stream or no reply expected, the list is returned unchanged and nothing is marked as
    // read.
    if (input_stream == null || (!response_expected))
	return _arguments;

    // Reading from a copy leaves the caller's stream at the position it had on entry.
    com.mivotro.vbroker.CORBA.portable.InputStream is = copy_stream(input_stream);
        
    TypeCode returnTC = _result.value().type();
    if (returnTC.kind() != TCKind.tk_null)
    _result.value().read_value(is, returnTC);

    try {
    // outArgs is only as current as the last _invoke pass that set it.
    if ( outArgs ) {
        int count = _arguments.count();
        for (int i = 0; i < count; i++)
        {
	NamedValue namedValue = _arguments.item(i);
	if ((namedValue.flags() & org.omg.CORBA.ARG_OUT.value) != 0) {
		namedValue.value().read_value(is, namedValue.value().type());
	}
        }
    }
    }catch (Bounds bounds) {
        throw new INTERNAL(bounds.toString());
        } 
   
    // Tells _invoke to skip reading the reply itself.
    already_unmarshalled = true;
    return _arguments;
    }

    public Any unmarshal_result ( 
com.mivotro.vbroker.CORBA.portable.InputStream input_stream, 
	boolean response_expected) 
    {

    // Reads only the return value and leaves already_unmarshalled untouched, so _invoke would
    // still read the full reply.
    if (input_stream == null || (!response_expected))
	return _result.value();

    com.mivotro.vbroker.CORBA.portable.InputStream is = copy_stream(input_stream);

    TypeCode returnTC = _result.value().type();
    if (returnTC.kind() != TCKind.tk_null)
    _result.value().read_value(is, returnTC);
    return _result.value();
    }

    // copies the whole stream and positions the copy at the data offset
    private  com.mivotro.vbroker.CORBA.portable.InputStream copy_stream(com.mivotro.vbroker.CORBA.portable.InputStream input) 
    {
    // Copies the bytes from the start of the stream up to its current position; with dataOffset 12
    // and offset 40, 40 bytes are copied and the copy starts reading at 12.
    int dataOffset = input.dataOffset();
    int size = input.offset();
    byte [] buffer = new byte [size];

    com.mivotro.vbroker.CORBA.portable.OutputStream output = (com.mivotro.vbroker.CORBA.portable.OutputStream) 
    _orb.create_output_stream();
    // Rewinding to zero and reading size bytes leaves the input back at its original offset.
    input.offset(0);
    input.read_octet_array(buffer, 0, buffer.length);
    output.write_octet_array(buffer, 0, buffer.length);
    output.offset(); 
    com.mivotro.vbroker.CORBA.portable.InputStream is = (com.mivotro.vbroker.CORBA.portable.InputStream) output.create_input_stream();
    is.dataOffset(dataOffset);
    is.offset(dataOffset);
    return is;
    }

    private org.omg.CORBA.ORB _orb;

    private org.omg.CORBA.portable.ObjectImpl _target;

    private Context          _ctx;

    private String           _operation;

    private NVList           _arguments;

    private NamedValue       _result;

    private ExceptionList    _exceptions;

    private ContextList      _contexts;

    private Environment      _env;

    private Thread           _thread;

    /**
     * Set during marshalling when any argument has the OUT bit, and read by both _invoke and
     * unmarshal_arguments.
     */
    private boolean outArgs;

    private boolean already_unmarshalled = false;

    /**
     * INITIAL until the first send, then INVOKED for the rest of the request's life.
     */
    private short _state = INITIAL;

    private static short INITIAL = 0;
    private static short INVOKED = 1;
}
