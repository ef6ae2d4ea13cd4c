/*
 * Acts as the client-side proxy for a ProxySupplier object reference. Each of its own methods
 * either calls a servant in the same process directly or marshals a request and reads the reply.
 * Every attribute accessor and operation follows one loop. On the local path, the servant call is
 * bracketed by _servant_preinvoke and _servant_postinvoke, and the outcome is reported through
 * ServantObjectExt. On the remote path, the stub builds a request, invokes it, reads the result
 * with a Helper, and releases the reply. QoS calls come from the _QoSAdminStub superclass, and
 * FilterAdmin calls go to a second stub that _set_delegate creates over the same delegate, so
 * _set_delegate must run before any filter method.
 */
package org.omg.CosNotifyChannelAdmin;

/**
 * Interface definition: ProxySupplier.
 * generated from IDL interface "ProxySupplier"
 */

public class _ProxySupplierStub
    extends org.omg.CosNotification._QoSAdminStub
    implements org.omg.CosNotifyChannelAdmin.ProxySupplier
{
    /**
     * Given to _servant_preinvoke as the expected servant type, which lets the ORB check the
     * servant before the local path casts it to ProxySupplierOperations.
     */
    public static final java.lang.Class _opsClass = org.omg.CosNotifyChannelAdmin.ProxySupplierOperations.class;
    /**
     * Repository ids this stub reports through _ids, with the most derived interface first: index
     * 0 is ProxySupplier, followed by the two interfaces it inherits, QoSAdmin and FilterAdmin.
     */
    private static String[] __ids = {
        "IDL:omg.org/CosNotifyChannelAdmin/ProxySupplier:1.0", 
        "IDL:omg.org/CosNotification/QoSAdmin:1.0", 
        "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0"};

    /**
     * get the list of repository ids
     */
    public String[] _ids()
    {
        // Returns the static array itself, so every instance shares it and a caller that writes
        // into it changes what all of them report.
        return __ids;
    }

    /**
     * Operation MyType
     *
     * generated from Operation MyType
     */
    public org.omg.CosNotifyChannelAdmin.ProxyType MyType()
    {
        // Declared outside the loop so the finally clause on the remote path can release the reply
        // stream. It stays null if the request fails before _invoke returns.
        org.omg.CORBA.portable.InputStream _input = null;
        // The loop ends only by return or throw. Each pass decides afresh between the local and
        // remote path, which is how a null servant object or a RemarshalException turns into a new
        // attempt.
        do
        {
            // True when the reference is served in this process; the call then goes straight to
            // the servant with no marshalling.
            if ( this._is_local() )
            {
                // The "_get_" prefix marks a read of the MyType attribute. Each successful
                // preinvoke here is matched by the _servant_postinvoke in the finally below.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "_get_MyType", 
                        _opsClass);
                // Null means no servant can be used for local dispatch on this pass. The loop
                // restarts and asks _is_local again, which can route the call to the remote
                // branch.
                if ( _so == null )
                    continue;
                // This cast is only sound because _opsClass was passed as the expected type.
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    org.omg.CosNotifyChannelAdmin.ProxyType _result = _self.MyType( );
                    // Plain ServantObject has no completion hooks, hence the instanceof test. When
                    // the hook exists, the ORB records a normal completion before the value is
                    // returned.
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                    return _result;
                }
                catch ( java.lang.RuntimeException _re )
                {
                    // Runtime exceptions from the servant are reported as an exceptional
                    // completion, then rethrown unchanged to the caller.
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    // Errors get the same treatment as runtime exceptions. Checked exceptions
                    // cannot arise here because MyType declares none.
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    // Runs on every exit from the local branch, including a thrown exception, so
                    // preinvoke and postinvoke stay paired.
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    // Passing true asks for a reply, since the attribute value comes back in it. A
                    // getter has no arguments, so the request goes to _invoke as soon as it is
                    // built.
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "_get_MyType", 
                                       true);
                    // read return value
                    _input = _invoke(_output);
                    // Unmarshals the ProxyType enum from the reply. The finally clause below still
                    // runs after this value has been read.
                    return org.omg.CosNotifyChannelAdmin.ProxyTypeHelper.read (_input);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    // MyType declares no user exceptions, so any user exception in the reply
                    // becomes the system exception UNKNOWN, with the message "Unexpected User
                    // Exception: " followed by its repository id.
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    // The ORB wants the request marshalled again, so the loop starts over and
                    // builds a fresh request.
                    continue;
                }
                finally
                {
                    // Hands the reply stream back to the ORB on every exit from the remote branch.
                    _releaseReply ( _input );
                }
            } // end remote
        } while (true);
    } // MyType

    /**
     * Operation MyAdmin
     *
     * generated from Operation MyAdmin
     */
    public org.omg.CosNotifyChannelAdmin.ConsumerAdmin MyAdmin()
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            // Makes the same local-or-remote choice as MyType, once per pass of the loop.
            if ( this._is_local() )
            {
                // "_get_MyAdmin" must match the operation name used in the remote request below,
                // so both paths name the same attribute read.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "_get_MyAdmin", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    // The local servant returns its ConsumerAdmin reference directly, whereas the
                    // remote path rebuilds a reference from the reply.
                    org.omg.CosNotifyChannelAdmin.ConsumerAdmin _result = _self.MyAdmin( );
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                    return _result;
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "_get_MyAdmin", 
                                       true);
                    // read return value
                    _input = _invoke(_output);
                    // ConsumerAdminHelper.read turns the object reference carried in the reply
                    // into a ConsumerAdmin.
                    return org.omg.CosNotifyChannelAdmin.ConsumerAdminHelper.read (_input);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    // As in MyType, no user exception is declared, so any that arrives surfaces as
                    // UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    // A remarshal request restarts the loop, which checks locality again before
                    // building a new request.
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote
        } while (true);
    } // MyAdmin

    /**
     * Operation priority_filter
     *
     * generated from Operation priority_filter
     */
    public org.omg.CosNotifyFilter.MappingFilter priority_filter()
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            if ( this._is_local() )
            {
                // A getter and setter of the same attribute differ only by the "_get_" and "_set_"
                // prefix on this operation name.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "_get_priority_filter", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    // The local servant's filter reference is returned as is, once the completion
                    // has been reported.
                    org.omg.CosNotifyFilter.MappingFilter _result = _self.priority_filter( );
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                    return _result;
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "_get_priority_filter", 
                                       true);
                    // read return value
                    _input = _invoke(_output);
                    // The reply carries a MappingFilter reference, read with MappingFilterHelper.
                    // The setter below writes the same type with the same helper.
                    return org.omg.CosNotifyFilter.MappingFilterHelper.read (_input);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    // The getter declares no user exceptions, so any user exception is reported as
                    // UNKNOWN.
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote
        } while (true);
    } // priority_filter

    /**
     * Operation priority_filter
     *
     * generated from Operation priority_filter
     */
    public void priority_filter(org.omg.CosNotifyFilter.MappingFilter _value)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            if ( this._is_local() )
            {
                // "_set_priority_filter" names the write of the attribute and must match the
                // remote request name below.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "_set_priority_filter", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    // The servant receives the caller's filter reference unchanged. Nothing is
                    // returned, so after a normal completion control leaves the try block and
                    // reaches the break below.
                    _self.priority_filter( _value);
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "_set_priority_filter", 
                                       true);
                    // The new filter is the only value marshalled into the request.
                    org.omg.CosNotifyFilter.MappingFilterHelper.write (_output,_value);
                    // The reply has no body to read, but it is kept in _input so the finally
                    // clause can release it.
                    _input = _invoke(_output);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    // Retrying rebuilds the request from the start, including writing _value
                    // again.
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote
            // Neither branch returns on success, so this break is what ends the do-while(true)
            // after a completed set. Without it the setter would run again on every pass.
            break;
        } while (true);
    } // priority_filter

    /**
     * Operation lifetime_filter
     *
     * generated from Operation lifetime_filter
     */
    public org.omg.CosNotifyFilter.MappingFilter lifetime_filter()
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            if ( this._is_local() )
            {
                // Reads the lifetime_filter attribute. Apart from the operation name, it follows
                // the same steps as the priority_filter getter.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "_get_lifetime_filter", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    org.omg.CosNotifyFilter.MappingFilter _result = _self.lifetime_filter( );
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                    return _result;
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "_get_lifetime_filter", 
                                       true);
                    // read return value
                    _input = _invoke(_output);
                    // Reads the MappingFilter reference from the reply with the same helper the
                    // setter uses for writing.
                    return org.omg.CosNotifyFilter.MappingFilterHelper.read (_input);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote
        } while (true);
    } // lifetime_filter

    /**
     * Operation lifetime_filter
     *
     * generated from Operation lifetime_filter
     */
    public void lifetime_filter(org.omg.CosNotifyFilter.MappingFilter _value)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            if ( this._is_local() )
            {
                // "_set_lifetime_filter" is the write counterpart of the getter above.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "_set_lifetime_filter", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    // Hands the new filter to the local servant, after which control falls through
                    // to the break that ends the loop.
                    _self.lifetime_filter( _value);
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "_set_lifetime_filter", 
                                       true);
                    // The filter is the only argument written before the request is sent.
                    org.omg.CosNotifyFilter.MappingFilterHelper.write (_output,_value);
                    _input = _invoke(_output);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote
            // Ends the loop after a successful set; the remote branch does not return, so this
            // break is needed here too.
            break;
        } while (true);
    } // lifetime_filter

    /**
     * Operation obtain_offered_types
     *
     * generated from Operation obtain_offered_types
     */
    public org.omg.CosNotification.EventType[] obtain_offered_types(org.omg.CosNotifyChannelAdmin.ObtainInfoMode _mode_type)
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            if ( this._is_local() )
            {
                // This is an ordinary operation rather than an attribute, so its name carries no
                // "_get_" or "_set_" prefix.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "obtain_offered_types", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    // The mode is passed to the local servant unchanged, and the EventType array
                    // it returns goes back to the caller as is.
                    org.omg.CosNotification.EventType[] _result = _self.obtain_offered_types( _mode_type);
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                    return _result;
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "obtain_offered_types", 
                                       true);
                    // The ObtainInfoMode value is the only argument marshalled before _invoke
                    // sends the request.
                    org.omg.CosNotifyChannelAdmin.ObtainInfoModeHelper.write (_output,_mode_type);
                    // read return value
                    _input = _invoke(_output);
                    // EventTypeSeqHelper.read builds the EventType array from the sequence in the
                    // reply.
                    return org.omg.CosNotification.EventTypeSeqHelper.read (_input);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    // No user exception is declared for this operation, so any arrives as UNKNOWN
                    // naming its id.
                    throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote
        } while (true);
    } // obtain_offered_types

    /**
     * Operation validate_event_qos
     *
     * generated from Operation validate_event_qos
     */
    public void validate_event_qos(org.omg.CosNotification.Property[] _required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder _available_qos)
        throws org.omg.CosNotification.UnsupportedQoS
    {
        org.omg.CORBA.portable.InputStream _input = null;
        do
        {
            if ( this._is_local() )
            {
                // The local path must deliver both results to the caller: the holder's value and
                // any UnsupportedQoS thrown by the servant.
                org.omg.CORBA.portable.ServantObject _so =
                    _servant_preinvoke(
                        "validate_event_qos", 
                        _opsClass);
                if ( _so == null )
                    continue;
                org.omg.CosNotifyChannelAdmin.ProxySupplierOperations _self = ( org.omg.CosNotifyChannelAdmin.ProxySupplierOperations)_so.servant;
                try
                {
                    // The holder itself is passed to the local servant, so whatever value the
                    // servant stores in it is what the caller sees.
                    _self.validate_event_qos( _required_qos,_available_qos);
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).normalCompletion();
                }
                catch (org.omg.CosNotification.UnsupportedQoS ex)
                {
                    // UnsupportedQoS is a checked exception the RuntimeException clause would not
                    // catch. It gets its own clause so it is reported as an exceptional completion
                    // before being rethrown.
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(ex);
                    throw ex;
                }
                catch ( java.lang.RuntimeException _re )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_re);
                    throw _re;
                }
                catch ( java.lang.Error _err )
                {
                    if ( _so instanceof org.omg.CORBA.portable.ServantObjectExt )
                        ((org.omg.CORBA.portable.ServantObjectExt)_so).exceptionalCompletion(_err);
                    throw _err;
                }
                finally
                {
                    _servant_postinvoke(_so);
                }
            }
            else
            {
                try
                {
                    org.omg.CORBA.portable.OutputStream _output =
                        _request( "validate_event_qos", 
                                       true);
                    // Only the in parameter _required_qos is marshalled. The holder's current
                    // value is not sent, because _available_qos is filled from the reply.
                    org.omg.CosNotification.QoSPropertiesHelper.write (_output, _required_qos);
                    _input = _invoke(_output);
                    // Stores the ranges read from the reply into the caller's holder, the
                    // operation's only output on success.
                    _available_qos.value = org.omg.CosNotification.NamedPropertyRangeSeqHelper.read (_input);
                }
                catch ( org.omg.CORBA.portable.ApplicationException _userEx )
                {
                    String _ex_id = _userEx.getId();
                    // The reply's exception id is compared with the id of UnsupportedQoS. On a
                    // match, the exception body is read from the exception stream and thrown as
                    // the declared checked exception.
                    if ( _ex_id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id()) )
                    {
                        throw org.omg.CosNotification.UnsupportedQoSHelper.read ( _userEx.getInputStream());
                    }
                    else
                    {
                        // Any other id is not declared by validate_event_qos and becomes UNKNOWN
                        // carrying that id in its message.
                        throw new org.omg.CORBA.UNKNOWN ( "Unexpected User Exception: " + _ex_id);
                    }
                }
                catch ( org.omg.CORBA.portable.RemarshalException _remarshalEx )
                {
                    // The retry marshals _required_qos again, and on success the holder is filled
                    // from the new reply.
                    continue;
                }
                finally
                {
                    _releaseReply ( _input );
                }
            } // end remote

            // Ends the loop once either branch completes without throwing; otherwise the
            // validation would be sent again.
            break;

        }
        while (true);
    } // validate_event_qos
    // FilterAdmin operations are forwarded to a separate stub sharing this delegate

    public org.omg.CosNotifyFilter.FilterAdmin __org_omg_CosNotifyFilter_FilterAdmin;

    /**
     * Sets the delegate on this stub first, then creates a new FilterAdmin stub and gives it the
     * same delegate, so filter calls address the same object as the ProxySupplier calls. The field
     * is null until this runs, so a filter method called earlier throws NullPointerException. Each
     * call replaces the previous filter stub.
     */
    public void _set_delegate(org.omg.CORBA.portable.Delegate _delegate)
    {
        super._set_delegate(_delegate);
        // FilterAdmin does not expose _set_delegate, so the new stub is cast to ObjectImpl to
        // receive the shared delegate.
        this.__org_omg_CosNotifyFilter_FilterAdmin = new org.omg.CosNotifyFilter._FilterAdminStub();
        ((org.omg.CORBA.portable.ObjectImpl) this.__org_omg_CosNotifyFilter_FilterAdmin)._set_delegate(_delegate);
    }

    /**
     * Forwarded to the filter stub built in _set_delegate. This class adds no handling of its own
     * around any filter call.
     */
    public void remove_all_filters()
    {
        this.__org_omg_CosNotifyFilter_FilterAdmin.remove_all_filters();
    }

    /**
     * Returns whatever id array the filter stub reports, without changes.
     */
    public int[] get_all_filters()
    {
        return this.__org_omg_CosNotifyFilter_FilterAdmin.get_all_filters();
    }

    /**
     * A FilterNotFound from the filter stub passes straight through to the caller, since this
     * method declares it and does not catch it.
     */
    public org.omg.CosNotifyFilter.Filter get_filter(int _filter_id)
        throws org.omg.CosNotifyFilter.FilterNotFound
    {
        return this.__org_omg_CosNotifyFilter_FilterAdmin.get_filter(_filter_id);
    }

    /**
     * Like get_filter, lets FilterNotFound from the filter stub propagate unchanged.
     */
    public void remove_filter(int _filter_id)
        throws org.omg.CosNotifyFilter.FilterNotFound
    {
        this.__org_omg_CosNotifyFilter_FilterAdmin.remove_filter(_filter_id);
    }

    /**
     * Returns the id the filter stub reports for the added filter; that id is what get_filter and
     * remove_filter take.
     */
    public int add_filter(org.omg.CosNotifyFilter.Filter _filter)
    {
        return this.__org_omg_CosNotifyFilter_FilterAdmin.add_filter(_filter);
    }
} // class _ProxySupplierStub
