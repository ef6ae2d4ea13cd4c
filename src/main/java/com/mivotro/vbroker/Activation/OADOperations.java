/*
 * Declares the operations of an activation registry that works on CreationImplDef definitions: it
 * creates, registers, fetches, changes and unregisters them by interface and implementation name,
 * and reports their status one at a time, per interface or all at once. The two lookup methods
 * return a CORBA object reference and can fail with NotRegistered, FailedToExecute, NotResponding
 * or Busy.
 */
package com.mivotro.vbroker.Activation;

public interface OADOperations
{
	public com.mivotro.vbroker.extension.CreationImplDef create_CreationImplDef();

	/**
	 * Returns an object reference for the registered definition; callers must handle both
	 * DuplicateEntry and InvalidPath.
	 */
	public org.omg.CORBA.Object reg_implementation(com.mivotro.vbroker.extension.CreationImplDef implement)
		throws com.mivotro.vbroker.Activation.DuplicateEntry, com.mivotro.vbroker.Activation.InvalidPath;

	// Raises : com.mivotro.vbroker.Activation.NotRegistered
	public com.mivotro.vbroker.extension.CreationImplDef get_implementation(String interface_name, String impl_name)
		throws com.mivotro.vbroker.Activation.NotRegistered;

	/**
	 * Takes the old definition and its replacement; besides NotRegistered and InvalidPath it can
	 * fail with IsActive.
	 */
	public void change_implementation(com.mivotro.vbroker.extension.CreationImplDef old,
		com.mivotro.vbroker.extension.CreationImplDef new_def)
		throws com.mivotro.vbroker.Activation.NotRegistered, com.mivotro.vbroker.Activation.InvalidPath, com.mivotro.vbroker.Activation.IsActive;

	/**
	 * Getter half of a boolean flag; the overload below with one argument sets it.
	 */
	public boolean destroy_on_unregister();

	public void destroy_on_unregister(boolean val);        

	public void unreg_implementation(String interface_name, String impl_name)
		throws com.mivotro.vbroker.Activation.NotRegistered;

	/**
	 * Takes only an interface name, where unreg_implementation needs both names; unregister_all
	 * below takes no key and declares no exception.
	 */
	public void unreg_interface(String intf) 
		throws com.mivotro.vbroker.Activation.NotRegistered;       

	public void unregister_all();

	public com.mivotro.vbroker.Activation.ImplementationStatus
		get_status(String intfname, String imname)
		throws com.mivotro.vbroker.Activation.NotRegistered;

	/**
	 * Returns one status per entry as an array, while get_status_all below declares no exception
	 * at all.
	 */
	public com.mivotro.vbroker.Activation.ImplementationStatus[]
		get_status_interface(String intfname)
		throws com.mivotro.vbroker.Activation.NotRegistered;

	public com.mivotro.vbroker.Activation.ImplementationStatus[]
		get_status_all();

	public org.omg.CORBA.Object
		lookup_interface(String intfname, int val)
		throws com.mivotro.vbroker.Activation.NotRegistered,
		       com.mivotro.vbroker.Activation.FailedToExecute,
		       com.mivotro.vbroker.Activation.NotResponding,
		       com.mivotro.vbroker.Activation.Busy;

	public org.omg.CORBA.Object
		lookup_implementation(String intfname, String imname, int val)
		throws com.mivotro.vbroker.Activation.NotRegistered,
		       com.mivotro.vbroker.Activation.FailedToExecute,
		       com.mivotro.vbroker.Activation.NotResponding,
		       com.mivotro.vbroker.Activation.Busy;

	public com.mivotro.vbroker.extension.CreationImplDef
		boa_activate_obj(org.omg.CORBA.Object obj, String imname, int val)
		throws com.mivotro.vbroker.Activation.NotRegistered;


	// Raises : com.mivotro.vbroker.Activation.NotRegistered
	public void
		boa_deactivate_obj(org.omg.CORBA.Object obj, String imname, int val)
		throws com.mivotro.vbroker.Activation.NotRegistered;

	/**
	 * Both generator methods take a definition, return a String and declare no checked exception.
	 */
	public String
		generated_command(com.mivotro.vbroker.extension.CreationImplDef impl);

	public String
		generated_environment(com.mivotro.vbroker.extension.CreationImplDef impl);

}
