package com.mivotro.vbroker.ObjLocation;

/**
 * Server-side signatures of the Agent interface; willRefreshOADs is the IDL attribute's getter and
 * setter pair.
 */
public interface AgentOperations
{
	public String[] all_agent_locations() throws Fail;

	public org.omg.CORBA.Object[][] all_available() throws Fail;

	public Desc[][] all_available_descs() throws Fail;

	public org.omg.CORBA.Object[] all_instances(String repository_id) throws Fail;

	public Desc[] all_instances_descs(String repository_id) throws Fail;

	public org.omg.CORBA.Object[] all_replica(String repository_id, String instance_name) throws Fail;

	public Desc[] all_replica_descs(String repository_id, String instance_name) throws Fail;

	public String[] all_repository_ids() throws Fail;

	public void reg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail;

	/**
	 * Takes the same descriptor and handler pair as reg_trigger.
	 */
	public void unreg_trigger(TriggerDesc desc, TriggerHandler handler) throws Fail;

	/**
	 * Getter of the willRefreshOADs attribute; the overload after it is the setter.
	 */
	public boolean willRefreshOADs();

	public void willRefreshOADs(boolean value);
}
