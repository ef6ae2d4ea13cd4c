/*
 * Client-side CORBA stub for a typed notify log factory: create and create_with_id either marshal
 * their arguments into a remote request or, when the target is in the same process, call the
 * servant directly through _servant_preinvoke, looping until one path completes. Every other
 * method forwards to one of five helper stubs that _set_delegate builds and binds to this stub's
 * own delegate, so all of them reach the same target object. Until _set_delegate has run, those
 * helper fields are null and any forwarding method fails. The operations class used for local
 * dispatch is resolved once, when the class is initialized.
 */
package org.omg.DsTypedNotifyLogAdmin;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;
import org.omg.CORBA.portable.ServantObjectExt;
import org.omg.CosNotification._QoSAdminStub;
import org.omg.CosNotifyChannelAdmin._ConsumerAdminStub;
import org.omg.CosNotifyComm._NotifySubscribeStub;
import org.omg.CosNotifyFilter._FilterAdminStub;
import org.omg.DsLogAdmin._LogMgrStub;

public class _TypedNotifyLogFactoryStub extends _LogMgrStub implements org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory {
/**
 * Operations interface the local servant must implement; _servant_preinvoke receives it so a local
 * call is only taken when the servant matches.
 */
public static final Class _opsClass;
static {
	// Class.forName runs at most once here, and a missing operations class surfaces as
	// NoClassDefFoundError, so this stub class cannot initialize without it.
	_opsClass = _TypedNotifyLogFactoryStub.opsClassCache == null
	   ? (_TypedNotifyLogFactoryStub.opsClassCache = classForName("org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations")) 
	   : _TypedNotifyLogFactoryStub.opsClassCache ;
}
/**
 * One helper stub per inherited interface whose operations this class forwards; each is replaced
 * whenever _set_delegate is called.
 */
public org.omg.CosNotifyChannelAdmin.ConsumerAdmin __org_omg_CosNotifyChannelAdmin_ConsumerAdmin;
public org.omg.CosNotification.QoSAdmin __org_omg_CosNotification_QoSAdmin;
public org.omg.CosNotifyComm.NotifySubscribe __org_omg_CosNotifyComm_NotifySubscribe;
public org.omg.CosNotifyFilter.FilterAdmin __org_omg_CosNotifyFilter_FilterAdmin;
public org.omg.CosEventChannelAdmin.ConsumerAdmin __org_omg_CosEventChannelAdmin_ConsumerAdmin;
/**
 * Repository IDs with the most derived interface first, followed by the inherited ones; _ids hands
 * out this static array itself, shared by every instance.
 */
private static String[] __ids = { "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLogFactory:1.0", "IDL:omg.org/DsLogAdmin/LogMgr:1.0", "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0", "IDL:omg.org/CosNotification/QoSAdmin:1.0", "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0", "IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0", "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};
public String[] _ids()
 { return __ids; }

/**
 * Creates an unbound stub; the delegate, and with it the helper stubs, arrive later through
 * _set_delegate.
 */
public _TypedNotifyLogFactoryStub()
 { super(); }

// implementation of create
public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create(short logFullAction, long desiredMaxLogSize, short[] desiredCapacityAlarmThresholds, org.omg.CosNotification.Property[] quality_of_service, org.omg.CosNotification.Property[] admin_properties, org.omg.CORBA.IntHolder id) throws org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin { 
// retried after a remarshal or when no local servant is available
while(true){
// The check is repeated on each pass of the loop, so a retry can switch between the remote and
// local paths.
if(!_is_local()){
// Starts as null so the finally block can release the reply even when marshalling fails before any
// reply exists.
InputStream $in = null;
try {
  // The true flag asks for a reply, which the return value and the id out parameter both need.
  OutputStream $out = _request("create",true);
  // Arguments must be written in this exact order (action, size, thresholds, QoS, admin
  // properties) because the receiver reads them positionally; any reordering misaligns every later
  // field.
  $out.write_ushort(logFullAction);
  // The Java long goes out as an unsigned 64-bit value, and the short above goes out as an
  // unsigned 16-bit value, with the bits unchanged.
  $out.write_ulonglong(desiredMaxLogSize);
  org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out,desiredCapacityAlarmThresholds);
  org.omg.CosNotification.QoSPropertiesHelper.write($out,quality_of_service);
  org.omg.CosNotification.AdminPropertiesHelper.write($out,admin_properties);
  $in = _invoke($out); 
  // The reply carries the return value first and the out parameter after it, so these two reads
  // must stay in this order.
  org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog $result=org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.read($in);
  // The caller's holder receives the new log's id; a null holder would throw only after the remote
  // call had already completed.
  id.value = $in.read_ulong();  return $result;
  } catch(ApplicationException $$ex) {String $id=$$ex.getId();
    // User exceptions are matched by repository ID against the four declared ones and rethrown
    // typed; any other ID becomes a CORBA UNKNOWN carrying that ID in its message.
    if($id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
      throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
      throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id()))
      throw org.omg.CosNotification.UnsupportedQoSHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.CosNotification.UnsupportedAdminHelper.id()))
      throw org.omg.CosNotification.UnsupportedAdminHelper.read($$ex.getInputStream());
    else
      throw new UNKNOWN("Unexpected User Exception: " + $id);
  } catch(RemarshalException $$rx) {
    // do nothing
  } finally{
    // Runs on every exit, including after a RemarshalException, which is swallowed so the loop
    // issues the whole request again.
    _releaseReply($in);
}//end catch
}
else{ 
    // A null result means no usable local servant, so the loop starts over and re-tests locality.
    ServantObject $so = _servant_preinvoke("create",_opsClass); 
    if($so == null) continue;
    // The cast relies on _opsClass having been passed to _servant_preinvoke above.
    org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations $self=(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations)$so.servant; 
    try{ 
    	// In the local call the caller's IntHolder goes straight to the servant, which sets id
    	// itself instead of it being unmarshalled.
    	org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog $result=$self.create(logFullAction, desiredMaxLogSize, desiredCapacityAlarmThresholds, quality_of_service, admin_properties, id);
    	// Only the extended servant object is told about the outcome; a plain ServantObject gets
    	// just the postinvoke call.
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
    	return $result;
    }catch(org.omg.DsLogAdmin.InvalidLogFullAction $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.DsLogAdmin.InvalidThreshold $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.CosNotification.UnsupportedQoS $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.CosNotification.UnsupportedAdmin $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(RuntimeException $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(java.lang.Error $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }finally{
    	// Runs whether the servant returned or threw, pairing every successful preinvoke with a
    	// postinvoke.
    	_servant_postinvoke($so); 
    }//end finally
}//end local invocation
}//end while
}//end create

// implementation of create_with_id
public org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog create_with_id(int id, short logFullAction, long desiredMaxLogSize, short[] desiredCapacityAlarmThresholds, org.omg.CosNotification.Property[] quality_of_service, org.omg.CosNotification.Property[] admin_properties) throws org.omg.DsLogAdmin.LogIdAlreadyExists, org.omg.DsLogAdmin.InvalidLogFullAction, org.omg.DsLogAdmin.InvalidThreshold, org.omg.CosNotification.UnsupportedQoS, org.omg.CosNotification.UnsupportedAdmin { 
// retried after a remarshal or when no local servant is available
while(true){
if(!_is_local()){
InputStream $in = null;
try {
  OutputStream $out = _request("create_with_id",true);
  // The id comes first here, ahead of the same five arguments create writes, matching the
  // operation's parameter order.
  $out.write_ulong(id);
  $out.write_ushort(logFullAction);
  $out.write_ulonglong(desiredMaxLogSize);
  org.omg.DsLogAdmin.CapacityAlarmThresholdListHelper.write($out,desiredCapacityAlarmThresholds);
  org.omg.CosNotification.QoSPropertiesHelper.write($out,quality_of_service);
  org.omg.CosNotification.AdminPropertiesHelper.write($out,admin_properties);
  $in = _invoke($out); 
  org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog $result=org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper.read($in);
   // There is no out parameter, so only the returned log is read from the reply.
   return $result;
  } catch(ApplicationException $$ex) {String $id=$$ex.getId();
    // Same mapping as in create, with LogIdAlreadyExists added for an id that is already in use.
    if($id.equals(org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.id()))
      throw org.omg.DsLogAdmin.LogIdAlreadyExistsHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.DsLogAdmin.InvalidLogFullActionHelper.id()))
      throw org.omg.DsLogAdmin.InvalidLogFullActionHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.DsLogAdmin.InvalidThresholdHelper.id()))
      throw org.omg.DsLogAdmin.InvalidThresholdHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.CosNotification.UnsupportedQoSHelper.id()))
      throw org.omg.CosNotification.UnsupportedQoSHelper.read($$ex.getInputStream());
    else if($id.equals(org.omg.CosNotification.UnsupportedAdminHelper.id()))
      throw org.omg.CosNotification.UnsupportedAdminHelper.read($$ex.getInputStream());
    else
      throw new UNKNOWN("Unexpected User Exception: " + $id);
  } catch(RemarshalException $$rx) {
    // do nothing
  } finally{
    _releaseReply($in);
}//end catch
}
else{ 
    ServantObject $so = _servant_preinvoke("create_with_id",_opsClass); 
    // Same fallback as in create: no local servant sends control back to the top of the loop.
    if($so == null) continue;
    org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations $self=(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryOperations)$so.servant; 
    try{ 
    	// Arguments pass through to the servant unchanged and in declaration order.
    	org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog $result=$self.create_with_id(id, logFullAction, desiredMaxLogSize, desiredCapacityAlarmThresholds, quality_of_service, admin_properties);
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).normalCompletion();
    	return $result;
    }catch(org.omg.DsLogAdmin.LogIdAlreadyExists $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.DsLogAdmin.InvalidLogFullAction $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.DsLogAdmin.InvalidThreshold $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.CosNotification.UnsupportedQoS $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(org.omg.CosNotification.UnsupportedAdmin $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(RuntimeException $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }catch(java.lang.Error $$ex){
    	if($so instanceof ServantObjectExt) ((ServantObjectExt)$so).exceptionalCompletion($$ex);
    	throw $$ex;
    }finally{
    	// Always paired with the preinvoke that produced $so.
    	_servant_postinvoke($so); 
    }//end finally
}//end local invocation
}//end while
}//end create_with_id

/**
 * Binds this stub first, then creates fresh helper stubs that share the same delegate, so
 * forwarded calls reach the same target object as create.
 */
public void _set_delegate(org.omg.CORBA.portable.Delegate delegate)
 { 
super._set_delegate(delegate);
// Calling this again discards the previous helpers; anyone still holding the public fields keeps
// the old instances.
__org_omg_CosNotifyChannelAdmin_ConsumerAdmin = new _ConsumerAdminStub();
((ObjectImpl)__org_omg_CosNotifyChannelAdmin_ConsumerAdmin)._set_delegate(delegate);
__org_omg_CosNotification_QoSAdmin = new _QoSAdminStub();
((ObjectImpl)__org_omg_CosNotification_QoSAdmin)._set_delegate(delegate);
__org_omg_CosNotifyComm_NotifySubscribe = new _NotifySubscribeStub();
((ObjectImpl)__org_omg_CosNotifyComm_NotifySubscribe)._set_delegate(delegate);
__org_omg_CosNotifyFilter_FilterAdmin = new _FilterAdminStub();
((ObjectImpl)__org_omg_CosNotifyFilter_FilterAdmin)._set_delegate(delegate);
__org_omg_CosEventChannelAdmin_ConsumerAdmin = new org.omg.CosEventChannelAdmin._ConsumerAdminStub();
((ObjectImpl)__org_omg_CosEventChannelAdmin_ConsumerAdmin)._set_delegate(delegate);
}

//implementation of obtain_pull_supplier
public org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier() { 
	// The two supplier-obtaining operations without the notification prefix go through the event
	// channel ConsumerAdmin stub; every other consumer-admin call uses the notify channel stub.
	return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_pull_supplier();}

//implementation of obtain_push_supplier
public org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier() { 
	return __org_omg_CosEventChannelAdmin_ConsumerAdmin.obtain_push_supplier();}

//implementation of remove_all_filters
public void remove_all_filters() { 
	// Filter operations pass through unchanged, including FilterNotFound from the helper stub.
	__org_omg_CosNotifyFilter_FilterAdmin.remove_all_filters();}

//implementation of get_all_filters
public int[] get_all_filters() { 
	return __org_omg_CosNotifyFilter_FilterAdmin.get_all_filters();}

//implementation of get_filter
public org.omg.CosNotifyFilter.Filter get_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound { 
	return __org_omg_CosNotifyFilter_FilterAdmin.get_filter(filter);}

//implementation of remove_filter
public void remove_filter(int filter) throws org.omg.CosNotifyFilter.FilterNotFound { 
	__org_omg_CosNotifyFilter_FilterAdmin.remove_filter(filter);}

//implementation of add_filter
public int add_filter(org.omg.CosNotifyFilter.Filter filter) { 
	return __org_omg_CosNotifyFilter_FilterAdmin.add_filter(filter);}

//implementation of subscription_change
public void subscription_change(org.omg.CosNotification.EventType[] added, org.omg.CosNotification.EventType[] deled) throws org.omg.CosNotifyComm.InvalidEventType { 
	// Subscription changes, and any InvalidEventType they raise, come from the NotifySubscribe
	// helper.
	__org_omg_CosNotifyComm_NotifySubscribe.subscription_change(added, deled);}

//implementation of validate_qos
public void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS { 
	// QoS validation fills the caller's holder through the QoSAdmin helper.
	__org_omg_CosNotification_QoSAdmin.validate_qos(required_qos, available_qos);}

//implementation of set_qos
public void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS { 
	__org_omg_CosNotification_QoSAdmin.set_qos(qos);}

//implementation of get_qos
public org.omg.CosNotification.Property[] get_qos() { 
	return __org_omg_CosNotification_QoSAdmin.get_qos();}

//implementation of destroy
public void destroy() { 
	// destroy is routed to the notify channel ConsumerAdmin helper.
	__org_omg_CosNotifyChannelAdmin_ConsumerAdmin.destroy();}

//implementation of obtain_notification_push_supplier
public org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded { 
	// The proxy id out parameter is filled by the helper stub, not by this class.
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.obtain_notification_push_supplier(ctype, proxy_id);}

//implementation of obtain_notification_pull_supplier
public org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded { 
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.obtain_notification_pull_supplier(ctype, proxy_id);}

//implementation of get_proxy_supplier
public org.omg.CosNotifyChannelAdmin.ProxySupplier get_proxy_supplier(int proxy_supplier_id) throws org.omg.CosNotifyChannelAdmin.ProxyNotFound { 
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.get_proxy_supplier(proxy_supplier_id);}

//implementation of push_suppliers
public int[] push_suppliers() { 
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.push_suppliers();}

//implementation of pull_suppliers
public int[] pull_suppliers() { 
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.pull_suppliers();}

//implementation of lifetime_filter
public org.omg.CosNotifyFilter.MappingFilter lifetime_filter() { 
	// Getter and setter for the lifetime filter attribute share a name and differ only by
	// parameter.
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.lifetime_filter();}

//implementation of lifetime_filter
public void lifetime_filter(org.omg.CosNotifyFilter.MappingFilter lifetime_filter) { 
	__org_omg_CosNotifyChannelAdmin_ConsumerAdmin.lifetime_filter(lifetime_filter);}

//implementation of priority_filter
public org.omg.CosNotifyFilter.MappingFilter priority_filter() { 
	// Same getter and setter pairing as for the lifetime filter, on the priority filter.
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.priority_filter();}

//implementation of priority_filter
public void priority_filter(org.omg.CosNotifyFilter.MappingFilter priority_filter) { 
	__org_omg_CosNotifyChannelAdmin_ConsumerAdmin.priority_filter(priority_filter);}

//implementation of MyOperator
public org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator MyOperator() { 
	// Read-only attributes are fetched through the notify channel ConsumerAdmin helper on every
	// call, with nothing cached here.
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.MyOperator();}

//implementation of MyChannel
public org.omg.CosNotifyChannelAdmin.EventChannel MyChannel() { 
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.MyChannel();}

//implementation of MyID
public int MyID() { 
	return __org_omg_CosNotifyChannelAdmin_ConsumerAdmin.MyID();}

 /**
  * Turns a checked ClassNotFoundException into an Error so it can be thrown from a static
  * initializer.
  */
 static Class classForName(String name) {
		try {
			return Class.forName(name);
			} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
			}
	}
/**
 * Declared without an initializer, so the value the static block stores is not reset when static
 * initialization reaches this declaration.
 */
static Class opsClassCache; 
}//end _TypedNotifyLogFactoryStub
