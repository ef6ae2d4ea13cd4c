package com.mivotro.vbroker.Activation;

import com.mivotro.vbroker.extension.CreationImplDef;

/**
 * Server-side operations of the OAD interface; each IDL user exception is declared as a checked
 * exception.
 */
public interface OADOperations
{
	public abstract CreationImplDef create_CreationImplDef();

	public abstract org.omg.CORBA.Object reg_implementation(
		CreationImplDef creationimpldef)
		throws DuplicateEntry,
						InvalidPath;

	public abstract CreationImplDef get_implementation(
		String s,
		String s1)
		throws NotRegistered;

	public abstract void change_implementation(
		CreationImplDef creationimpldef,
		CreationImplDef creationimpldef1)
		throws NotRegistered,
						InvalidPath,
						IsActive;

	/**
	 * This getter and the setter below map to the IDL attribute accessors
	 * _get_destroy_on_unregister and _set_destroy_on_unregister.
	 */
	public abstract boolean destroy_on_unregister();

	public abstract void destroy_on_unregister(
		boolean flag);

	public abstract void unreg_implementation(
		String s,
		String s1)
		throws NotRegistered;

	public abstract void unreg_interface(
		String s)
		throws NotRegistered;

	public abstract void unregister_all();

	public abstract ImplementationStatus get_status(
		String s,
		String s1)
		throws NotRegistered;

	public abstract ImplementationStatus[] get_status_interface(
		String s)
		throws NotRegistered;

	public abstract ImplementationStatus[] get_status_all();

	/**
	 * The int argument travels on the wire as max_time, per the skeleton's variable names.
	 */
	public abstract org.omg.CORBA.Object lookup_interface(
		String s,
		int i)
		throws NotRegistered,
						FailedToExecute,
						NotResponding,
						Busy;

	public abstract org.omg.CORBA.Object lookup_implementation(
		String s,
		String s1,
		int i)
		throws NotRegistered,
						FailedToExecute,
						NotResponding,
						Busy;

	public abstract CreationImplDef boa_activate_obj(
		org.omg.CORBA.Object object,
		String s,
		int i)
		throws NotRegistered;

	public abstract void boa_deactivate_obj(
		org.omg.CORBA.Object object,
		String s,
		int i)
		throws NotRegistered;

	public abstract String generated_command(
		CreationImplDef creationimpldef);

	public abstract String generated_environment(
		CreationImplDef creationimpldef);
}
