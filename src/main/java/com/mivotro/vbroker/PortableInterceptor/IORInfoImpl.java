/*
 * Gives IOR interceptors their IORInfo: policies are looked up in the POA's own policy list, and
 * tagged components are appended to profiles of the IORValue in the public ior_holder. Callers set
 * ior_holder, opcode, adapter_template and current_factory first. Opcode 11 makes both add methods
 * throw BAD_INV_ORDER; opcode 10 blocks reading the template and factory and makes setting the
 * factory a no-op. Each component becomes a ComponentValue through the ORB entity registry's
 * factory for its tag, so the ORB must be the vbroker ORB and the POA a POAImpl.
 */
package com.mivotro.vbroker.PortableInterceptor;

import com.mivotro.vbroker.IIOP.ProfileBodyValue;
import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueHolder;
import com.mivotro.vbroker.IOP.ProfileValue;
import com.mivotro.vbroker.poa.POAImpl;

import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;
import org.omg.IOP.TaggedComponent;
import org.omg.PortableInterceptor.IORInfo;
import org.omg.PortableInterceptor.ObjectReferenceFactory;
import org.omg.PortableInterceptor.ObjectReferenceTemplate;
import org.omg.PortableServer.POA;

public class IORInfoImpl 
    extends LocalObject 
    implements IORInfo
{
    /**
     * The add methods replace entries of value.profiles in place, so holders of this object see
     * the new components; it must be set before any add call.
     */
    public IORValueHolder ior_holder = null;
    public ObjectReferenceFactory current_factory  = null;
    public ObjectReferenceTemplate adapter_template = null;
    public short opcode = -1;
    protected org.omg.CORBA.ORB _orb = null;
    protected POA _poa = null;

    private int _mid;
    private short _state;

    public IORInfoImpl(org.omg.CORBA.ORB orb, POA poa)
    {
	_orb = orb;    
	_poa = poa;
    }

    /**
     * Returns the first policy whose type matches; no match, including an empty list, throws
     * INV_POLICY instead of returning null.
     */
    public Policy get_effective_policy(int type)
    {
	Policy[] policies = ((POAImpl)_poa).the_policies();
	for (int i=0; i<policies.length; i++)
	    if (policies[i].policy_type() == type) return policies[i];
	throw new INV_POLICY("Policy Not Known", 
		      1330446338,
		      CompletionStatus.COMPLETED_NO);
    }

    /**
     * Every profile with either handled tag gets the component, so an IOR with one profile of each
     * gets it twice; profiles with other tags are skipped.
     */
    public void add_ior_component(TaggedComponent component)
    {
	if (opcode == 11)
	    throw new BAD_INV_ORDER("Attribute Invalid", 
				    1330446350,
				    CompletionStatus.COMPLETED_NO);
	IORValue value = ior_holder.value;
	for (int i=0; i<value.profiles.length; i++) {
	    // 0 is the IIOP profile tag, 1447645953 the LIOP profile tag
	    if (value.profiles[i].tag() == 0)
		value.profiles[i] = 
		    addComponent((ProfileBodyValue)value.profiles[i],component);
	    else if (value.profiles[i].tag() == 1447645953)
		value.profiles[i] = 
		    addComponent((com.mivotro.vbroker.LIOP.ProfileBodyValue)value.profiles[i],component);
	}
	ior_holder.value = value;
    }

    public void add_ior_component_to_profile(TaggedComponent component, 
					     int profile_id)
    {
	if (opcode == 11)
	    throw new BAD_INV_ORDER("Attribute Invalid", 
				    1330446350,
				    CompletionStatus.COMPLETED_NO);
	if (profile_id != 0 && 
	    profile_id != 1447645953)
	    throw new BAD_PARAM("Profile id:" + profile_id + " not known", 
				1330446365,
				CompletionStatus.COMPLETED_NO);
	IORValue value = ior_holder.value;
	for (int i=0 ; i<value.profiles.length ; i++) {
	    // Every matching profile gets the component; if none match, the call returns with no
	    // change and no error.
	    if (value.profiles[i].tag() == profile_id) {
		if (value.profiles[i].tag() == 0)
		    value.profiles[i] =
			addComponent((ProfileBodyValue)value.profiles[i],component);
		else if (value.profiles[i].tag() == 1447645953)
		    value.profiles[i] = 
			addComponent((com.mivotro.vbroker.LIOP.ProfileBodyValue)value.profiles[i],component);
	    }
	}
	ior_holder.value = value;
    }

    public int manager_id()
    {
	return _mid;
    }

    public short state()
    { 
	return _state;
    }

    public ObjectReferenceTemplate adapter_template() 
    {
	if (opcode == 10)
	    throw new BAD_INV_ORDER("Attribute Invalid", 
				    1330446350,
				    CompletionStatus.COMPLETED_NO);
	return adapter_template; 
    }
 
    public ObjectReferenceFactory current_factory() 
    {
	if (opcode == 10)
	    throw new BAD_INV_ORDER("Attribute Invalid", 
				    1330446350,
				    CompletionStatus.COMPLETED_NO);
        return current_factory; 
    }
 
    /**
     * Unlike the getters, opcode 10 does not throw here; the factory is just not stored.
     */
    public void current_factory(ObjectReferenceFactory factory) 
    {
	if (opcode != 10)
	    this.current_factory = factory; 
    }

    /**
     * Appends by copying into an array one longer: with 2 existing components the new one lands at
     * index 2 of a length-3 array. The passed profile itself is changed and returned.
     */
    private ProfileValue addComponent(com.mivotro.vbroker.IIOP.ProfileBodyValue profile,
				      TaggedComponent component)
    {
	com.mivotro.vbroker.IOP.TaggedComponent c =
		new com.mivotro.vbroker.IOP.TaggedComponent(component.tag, 
				      component.component_data);
	int size = profile.components.length;
	com.mivotro.vbroker.IOP.ComponentValue[] components =
			 new com.mivotro.vbroker.IOP.ComponentValue[size+1];
	ComponentValue cval = 
		((com.mivotro.vbroker.orb.ORB)_orb).getEntityRegistry().getComponentFactory(component.tag).create(c);
	System.arraycopy(profile.components,0,components,0,size);
	components[size] = cval;
	profile.components = components;		     
	return profile;
    }

    /**
     * Same append for LIOP profile bodies, a separate type with its own components array.
     */
    private ProfileValue addComponent(com.mivotro.vbroker.LIOP.ProfileBodyValue profile ,
				      TaggedComponent component)
    {
	com.mivotro.vbroker.IOP.TaggedComponent c =
		new com.mivotro.vbroker.IOP.TaggedComponent(component.tag, 
				      component.component_data);
	int size = profile.components.length;
	com.mivotro.vbroker.IOP.ComponentValue[] components =
			 new com.mivotro.vbroker.IOP.ComponentValue[size+1];
	ComponentValue cval = 
		((com.mivotro.vbroker.orb.ORB)_orb).getEntityRegistry().getComponentFactory(component.tag).create(c);
	System.arraycopy(profile.components,0,components,0,size);
	components[size] = cval;
	profile.components = components;		     
	return profile;
    }
}
