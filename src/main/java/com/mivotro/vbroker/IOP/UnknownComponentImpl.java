/*
 * Presents a TaggedComponent with an unrecognised tag as an UnknownComponentValue, reading tag and
 * data straight from the wrapped struct. Equality and hashing rest on the tag plus the component
 * bytes, so two wrappers over equal data compare equal.
 */
package com.mivotro.vbroker.IOP;

import com.mivotro.vbroker.util.ArrayHelper;

class UnknownComponentImpl extends UnknownComponentValue {
    private TaggedComponent _component;

    UnknownComponentImpl(TaggedComponent c) {
	_component = c;
    }

    /**
     * Returns the wrapped struct's own array, not a copy, so changes made through it alter this
     * component.
     */
    public byte[] getComponentData() {
	return _component.component_data;
    }

    public int tag() {
	return _component.tag;
    }

    public TaggedComponent toTaggedComponent() {
	return _component;
    }

    public String prettyPrint() {
	String eol = System.getProperty("line.separator");
	return new StringBuffer().append("Unknown component. tag=")
	    .append(_component.tag)
	    .append(eol).toString();
    }

    /**
     * The new wrapper shares the same TaggedComponent, so the copy and the original always see the
     * same tag and data.
     */
    public ComponentValue copy() { 
       return new UnknownComponentImpl(_component);
    }

    public boolean matchesTemplate(ComponentValue cv) {
       return equals(cv);
    }

    public String toString() {
       return new StringBuffer().append("UnknownComponet[tag=")
	.append(_component.tag)
	.append(",data=")
	.append(ArrayHelper.toString(_component.component_data))
	.append("]")
	.toString();
    }

    public boolean equals(Object other) {
	if (this==other) return true;
	if (other instanceof UnknownComponentValue) {
	    UnknownComponentValue cv = (UnknownComponentValue)other;
	    if (tag()==cv.tag()) {
		return ArrayHelper.equals(getComponentData(),
					cv.getComponentData());
	    }
	}
	return false;
    }

    public int hashCode() {
	return _component.tag + ArrayHelper.hash(_component.component_data);
    }
}
