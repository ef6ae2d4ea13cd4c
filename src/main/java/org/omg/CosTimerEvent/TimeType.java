/*
 * Defines the IDL enum TimeType as a class with three shared instances, TTAbsolute, TTRelative and
 * TTPeriodic, holding ordinals 0 to 2.
 */
package org.omg.CosTimerEvent;

/**
 * TimeType is a data type defined by the CosTimerEvent
 * Service specification.
 */
public final class TimeType implements org.omg.CORBA.portable.IDLEntity {

    private int __value;

    protected TimeType (int _value) {
	__value = _value;
    }

    public int value()
    { return __value; }
    /**
     * Returns the shared instance for a wire ordinal, for example 1 gives TTRelative; any other
     * value throws BAD_PARAM.
     */
    public static org.omg.CosTimerEvent.TimeType from_int(int kind) {
	switch (kind) {
	case _TTAbsolute:
	    return TTAbsolute;
	case _TTRelative:
	    return TTRelative;
	case _TTPeriodic:
	    return TTPeriodic;
	default:
	    throw new org.omg.CORBA.BAD_PARAM ();
	}
    }

    /**
     * Returns the IDL member name and throws BAD_PARAM for an ordinal outside 0 to 2.
     */
    public String toString() {
	switch (__value) {
	case _TTAbsolute:
	    return "TTAbsolute";
	case _TTRelative:
	    return "TTRelative";
	case _TTPeriodic:
	    return "TTPeriodic";
	default:
	    throw new org.omg.CORBA.BAD_PARAM ();
	}
    }

    /**
     * Equality compares ordinals, not object identity.
     */
    public boolean equals(Object obj) {
	if (obj == this)
	    return true;
		if (obj == null)
		    return false;
	if (obj instanceof TimeType)
	    return __value == ((TimeType) obj).__value;
	return false;
    }

    public static final int _TTAbsolute = 0;
    public static final int _TTRelative = 1;
    public static final int _TTPeriodic = 2;
    public static final TimeType TTAbsolute = new TimeType(_TTAbsolute);
    public static final TimeType TTRelative = new TimeType(_TTRelative);
    public static final TimeType TTPeriodic = new TimeType(_TTPeriodic);





}
