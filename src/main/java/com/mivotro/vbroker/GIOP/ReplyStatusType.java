/*
 * Represents the GIOP reply status as the Java form of an IDL enum: one shared instance for each
 * int code from 0 to 5. from_int turns a wire value into its instance and value() gives the code
 * back, so a status read from a stream equals the matching named constant.
 */
package com.mivotro.vbroker.GIOP;

public final class ReplyStatusType implements org.omg.CORBA.portable.IDLEntity {

    private int __value;
    public static final int _NO_EXCEPTION = 0;
    public static final int _USER_EXCEPTION = 1;
    public static final int _SYSTEM_EXCEPTION = 2;
    public static final int _LOCATION_FORWARD = 3;
    public static final int _LOCATION_FORWARD_PERM = 4;
    public static final int _NEEDS_ADDRESSING_MODE = 5;

    public static final ReplyStatusType NO_EXCEPTION = new ReplyStatusType(_NO_EXCEPTION);
    public static final ReplyStatusType USER_EXCEPTION = new ReplyStatusType(_USER_EXCEPTION);
    public static final ReplyStatusType SYSTEM_EXCEPTION = new ReplyStatusType(_SYSTEM_EXCEPTION);
    public static final ReplyStatusType LOCATION_FORWARD = new ReplyStatusType(_LOCATION_FORWARD);
    public static final ReplyStatusType LOCATION_FORWARD_PERM = new ReplyStatusType(_LOCATION_FORWARD_PERM);
    public static final ReplyStatusType NEEDS_ADDRESSING_MODE = new ReplyStatusType(_NEEDS_ADDRESSING_MODE);


    public int value() 
    {
	return __value;
    }

    /**
     * Returns the shared constants, so instances obtained here can also be compared with ==. Codes
     * outside 0 to 5 throw BAD_PARAM.
     */
    public static ReplyStatusType from_int(int value) 
    {
        switch(value) 
	{
        case _NO_EXCEPTION: return NO_EXCEPTION;
        case _USER_EXCEPTION: return USER_EXCEPTION;
        case _SYSTEM_EXCEPTION: return SYSTEM_EXCEPTION;
        case _LOCATION_FORWARD: return LOCATION_FORWARD;
        case _LOCATION_FORWARD_PERM: return LOCATION_FORWARD_PERM;
        case _NEEDS_ADDRESSING_MODE: return NEEDS_ADDRESSING_MODE;
        default: throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    /**
     * The constructor is protected, so outside subclasses the only instances are the six
     * constants.
     */
    protected ReplyStatusType(int value) 
    {
        __value = value;
    }

    public String toString()
    {
        switch (__value) 
	{
        case _NO_EXCEPTION: return "NO_EXCEPTION";
        case _USER_EXCEPTION: return "USER_EXCEPTION";
        case _SYSTEM_EXCEPTION: return "SYSTEM_EXCEPTION";
        case _LOCATION_FORWARD: return "LOCATION_FORWARD";
        case _LOCATION_FORWARD_PERM: return "LOCATION_FORWARD_PERM";
        case _NEEDS_ADDRESSING_MODE: return "NEEDS_ADDRESSING_MODE";
        // Only a value outside 0 to 5 reaches this branch, and none of the six constants holds
        // one.
        default: throw new org.omg.CORBA.BAD_PARAM();
	}
    }

    public boolean equals(Object o)
    {
    	if( this == o ) {
    		return true;
    	}

    	if( o == null ) {
    		return false;
    	}

    	// Equality is by code alone, so two distinct objects holding the same code are equal.
    	return ( o instanceof ReplyStatusType ) ? (__value == ((ReplyStatusType)o).__value) : false;

    }

}
