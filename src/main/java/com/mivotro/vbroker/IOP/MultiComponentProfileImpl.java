/*
 * Holds a multiple-component profile either as raw tagged bytes or as a decoded array of component
 * values, and converts between the two lazily. A profile built from bytes keeps them until
 * components() first decodes them through the registry's per-tag factories, then drops them.
 * toTaggedProfile returns the kept bytes if there are any and otherwise re-encodes the components.
 * prettyPrint, toString and equals all call components(), so each of them triggers decoding. copy
 * and copy2 clone the object and, once components are decoded, give the copy its own array.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.MARSHAL;

public class MultiComponentProfileImpl implements ProfileValue, Cloneable {

  private final ORB _orb;
  private static final com.mivotro.vbroker.IOP.ComponentValue[] 
    _zeroComponents = new ComponentValue[0];
  /**
   * Null until components() decodes _profile; once it is set, it is what toTaggedProfile encodes
   * from.
   */
  private com.mivotro.vbroker.IOP.ComponentValue[] _components;
  /**
   * Raw profile bytes. They are set only by the tagged-profile constructor and cleared after
   * decoding, so null here means the components must be encoded afresh.
   */
  private com.mivotro.vbroker.IOP.TaggedProfile _profile;
  private com.mivotro.vbroker.IOP.EntityRegistry _registry;

  public MultiComponentProfileImpl(ORB orb, ComponentValue[] components) {
    // A null array becomes the shared empty array, so toTaggedProfile can read its length without
    // a null check; _profile stays null, so encoding happens on demand.
    _components = components == null ? _zeroComponents : components;
    _orb = orb;
  }

  public MultiComponentProfileImpl(ORB orb, EntityRegistry registry, 
				   TaggedProfile profile) {
    _orb = orb;
    // Only tag 1 profiles are accepted, and a null profile is rejected here rather than failing
    // later in components().
    if (profile == null || profile.tag != tag())
      throw new BAD_PARAM("Invalid tagged profile: " + profile);
    _profile = profile;
    // With no registry given, this falls back to the ORB's own registry, which Init fills with the
    // built-in factories.
    _registry = registry != null ? registry : orb.getEntityRegistry();
  }

  public int tag() {
    return 1;
  }

  public ComponentValue[] components() {
    if(_components == null) {
      InputStream in = _orb.create_input_stream(_profile.profile_data);
      // The first octet of the encapsulation is its byte-order flag, and it must be applied before
      // any multi-byte read.
      in.byteOrder(in.read_boolean());
      int l = in.read_long();
      // Each component takes at least one byte, so a count above the data length cannot be valid.
      // For example, 12 bytes claiming 20 components throw MARSHAL before a 20-slot array is
      // allocated.
      if (l < 0 || l > _profile.profile_data.length) {
        in.destroy();
        throw new MARSHAL("Invalid component count: " + l);
      }
      _components = new ComponentValue[l];
      for (int i = 0; i < l; i++) {
	TaggedComponent component = TaggedComponentHelper.read(in);
	// Each raw component becomes a typed value through the factory registered for its tag.
	_components[i] = (_registry.getComponentFactory(component.tag)).create(component);
      }
      in.destroy();
      // From here on, toTaggedProfile rebuilds the bytes from the decoded components.
      _profile = null;
    }
    return _components;
  }

  public TaggedProfile toTaggedProfile() {

    TaggedProfile result = _profile;
    if (result == null) {
      OutputStream out = (OutputStream) _orb.create_output_stream();
      // This is the encapsulation's leading flag, matching the first value components() reads.
      out.write_boolean(false);   // byte order
      out.write_long(_components.length);
      for(int i = 0; i < _components.length; i++) 
        TaggedComponentHelper.write(out, ((_components[i]).toTaggedComponent()));
      // The result is not cached in _profile, so every call made while decoded encodes again.
      result = new TaggedProfile(tag(), out.toByteArray());
      out.destroy();
    }
    return result;

  }

  public String prettyPrint() {
    StringBuffer s = new StringBuffer();
    String lineSep = System.getProperty("line.separator");

    s.append("Multiple Component Profile:"+ lineSep);

    ComponentValue[] components = components();
    for(int i = 0; i < components.length; i++) {
      s.append("    ");
      s.append(components[i].prettyPrint());
      s.append(lineSep);
    }
    return s.toString();
  }

  public boolean matchesTemplate(ProfileValue template) {
    // Any two multi-component profiles match; their contents are not compared.
    if (!(template instanceof MultiComponentProfileImpl))
      return false;
    return true;
  }

  public ProfileValue copy() {
    try {
      MultiComponentProfileImpl copy =
        (MultiComponentProfileImpl) clone();
      // If the components are not decoded yet, the clone shares the same _profile object, and each
      // copy decodes it on its own.
      if (_components != null) {
        copy._components = new ComponentValue[_components.length];
        for (int i = 0; i < _components.length; i++)
          copy._components[i] = _components[i].copy();
      }
      return copy;
    } catch (CloneNotSupportedException ex) {
      throw new INTERNAL(ex.toString()); // can't happen.
    }
  }

  /**
   * Works like copy, except that with deep false the new array holds the same component objects as
   * this one.
   */
  public ProfileValue copy2(boolean deep) {
    try {
      MultiComponentProfileImpl copy =
        (MultiComponentProfileImpl) clone();
      if (_components != null) {
        copy._components = new ComponentValue[_components.length];
        for (int i = 0; i < _components.length; i++)
	  if (deep)
	    copy._components[i] = _components[i].copy();
	  else
	    copy._components[i] = _components[i];
      }
      return copy;
    } catch (CloneNotSupportedException ex) {
      throw new INTERNAL(ex.toString()); // can't happen.
    }
  }

  public String toString() {
    StringBuffer buf = new StringBuffer(getClass().getName());
    buf.append("[components={");
    ComponentValue[] components = components();
    for (int i = 0; i < components.length; i++) {
      if (i > 0)
        buf.append(",");
      buf.append(components[i]);
    }
    buf.append("}]");
    return buf.toString();
  }

  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (! (other instanceof MultiComponentProfileImpl))
      return false;
    
    MultiComponentProfileImpl that = (MultiComponentProfileImpl) other;
    // Calling components() on both sides forces decoding, so the loop below sees non-null arrays
    // of equal length.
    if (this.components().length != that.components().length)
      return false;
    for (int i = 0; i < this._components.length; i++)
      if (! this._components[i].equals(that._components[i]))
        return false;
    return true;
  }

  public int hashCode() {
    throw new INTERNAL();
  }

  public String[] _truncatable_ids() {
       return ( new String[]{} );
 }
}
