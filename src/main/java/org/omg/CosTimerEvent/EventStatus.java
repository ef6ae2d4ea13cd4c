/*
 * Defines the IDL enum EventStatus as a class with four shared instances, each carrying the
 * ordinal used on the wire.
 */
package org.omg.CosTimerEvent;

/**
 * EventStatus is a data type defined by the CosTimerEvent
 * Service specification.
 */
public final class EventStatus implements org.omg.CORBA.portable.IDLEntity {

    private int __value;

    /**
     * The constructor is protected, so callers obtain instances through the constants or from_int
     * rather than creating new ones.
     */
    protected EventStatus (int _value) {
	__value = _value;
    }

    public int value()
    { return __value; }
    /**
     * Maps a wire ordinal back to its shared instance, for example 2 gives ESTriggered; any value
     * outside 0 to 3 throws BAD_PARAM.
     */
    public static org.omg.CosTimerEvent.EventStatus from_int(int kind) {
	switch (kind) {
	case _ESTimeSet:
	    return ESTimeSet;
	case _ESTimeCleared:
	    return ESTimeCleared;
	case _ESTriggered:
	    return ESTriggered;
	case _ESFailedTrigger:
	    return ESFailedTrigger;
	default:
	    throw new org.omg.CORBA.BAD_PARAM ();
	}
    }

    /**
     * Gives the IDL member name; an out-of-range value throws BAD_PARAM instead of returning a
     * fallback string.
     */
    public String toString() {
	switch (__value) {
	case _ESTimeSet:
	    return "ESTimeSet";
	case _ESTimeCleared:
	    return "ESTimeCleared";
	case _ESTriggered:
	    return "ESTriggered";
	case _ESFailedTrigger:
	    return "ESFailedTrigger";
	default:
	    throw new org.omg.CORBA.BAD_PARAM ();
	}
    }

    /**
     * Two instances are equal when their ordinals match, so a separately built instance with value
     * 1 equals ESTimeCleared.
     */
    public boolean equals(Object obj) {
	if (obj == this)
	    return true;
		if (obj == null)
		    return false;
	if (obj instanceof EventStatus)
	    return __value == ((EventStatus) obj).__value;
	return false;
    }

    public static final int _ESTimeSet = 0;
    public static final int _ESTimeCleared = 1;
    public static final int _ESTriggered = 2;
    public static final int _ESFailedTrigger = 3;
    public static final EventStatus ESTimeSet = new EventStatus(_ESTimeSet);
    public static final EventStatus ESTimeCleared = new EventStatus(_ESTimeCleared);
    public static final EventStatus ESTriggered = new EventStatus(_ESTriggered);
    public static final EventStatus ESFailedTrigger = new EventStatus(_ESFailedTrigger);





}
