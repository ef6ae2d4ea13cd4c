package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.util.ArrayHelper;

/**
Contains the raw ProfileData
*/

class UnknownProfileImpl extends UnknownProfileValue {
	private TaggedProfile _profile;
	/**
	 * Wraps the given TaggedProfile without copying it, so later changes to its fields show
	 * through this object.
	 */
	UnknownProfileImpl(TaggedProfile profile) {
		_profile = profile;
	}

	/**
	 * get the profile data contained in this profile value
	 * @return byte[]
	 */
	public byte[] getProfileData(){
		return _profile.profile_data;
	}

	/**
	 * get the tag associated with this profile value
	 * @return int
	 */
	public int tag(){
		return _profile.tag;
	}

	/**
	 * get the IOP.TaggedProfile associated with this
	 * @return TaggedProfile
	 */
	public TaggedProfile toTaggedProfile(){
		return _profile;
	}

	/**
	 * Return a pretty printed understandable version of the contents of
	 * this object.
	 * @return String
	 */
	public String prettyPrint(){
		// Ends the text with the platform line separator so several profiles can be printed one
		// per line.
		String newline = System.getProperty("line.separator");
		StringBuffer res = new StringBuffer();
		res.append("Unknown profile. tag=");
		res.append(_profile.tag);
		res.append(newline);
		return res.toString();
	}

	/**
	 * Since we do not understand a profile, we return false
	 * @param profile  the Profile to compare to
	 * @return boolean  always false
	 */
	public boolean matchesTemplate(ProfileValue profile){
		// An unparsed profile can never be matched against a template.
		return false;
	}

	/**
	 * Make a valuetype copy of the object
	 * @return ProfileValue  the copy
	 */
	public ProfileValue copy(){
		// Shallow copy: the new object shares the same TaggedProfile and byte array.
		return new UnknownProfileImpl(_profile);
	}

	/**
	 * Make a valuetype copy of the object; the flag is ignored
	 * @param unmarshaled  ignored
	 * @return ProfileValue  the copy
	 */
	public ProfileValue copy2(boolean unmarshaled){
		return copy();
	}

	/**
	 * Get a printable string for debugging
	 * @return String  debug representation of this object
	 */
	public String toString(){
		// Unlike prettyPrint, this includes the raw profile bytes.
		String res = "UnknownProfile[tag=" + _profile.tag + ",data=" + ArrayHelper.toString(_profile.profile_data) + "]";
		return res;
	}

	/**
	 * Compare another profile value to this for equaliity
	 * @param o  the other value
	 * @return boolean  true if o is equivalent
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// Any UnknownProfileValue compares by tag and byte contents, not only instances of this
		// class.
		if (o instanceof UnknownProfileValue) {
			UnknownProfileValue otherValue = (UnknownProfileValue) o;
			if (tag() == otherValue.tag()) {
				if (ArrayHelper.equals(getProfileData(), otherValue.getProfileData())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get a hashcode for this valuetype
	 * @return int hashcode
	 */
	public int hashCode(){
		// Depends only on the tag and data contents, the same fields equals compares, so equal
		// values hash alike.
		return _profile.tag + ArrayHelper.hash(_profile.profile_data);
	}
}
