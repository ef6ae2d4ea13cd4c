package com.mivotro.vbroker.interceptor;

/**
 * Raised when a policy creation interceptor is refused for the policy types it supports; it
 * carries no members.
 */
final public class InvalidPolicyInterceptorTypes extends org.omg.CORBA.UserException
{
    public InvalidPolicyInterceptorTypes()
    {
        super(InvalidPolicyInterceptorTypesHelper.id());
    }

    public InvalidPolicyInterceptorTypes(String $reason)
    {
        // The message is the repository id, then a space and the reason.
        super(InvalidPolicyInterceptorTypesHelper.id() + " " + $reason);
    }

    public java.lang.String toString()
    {
            StringBuffer $result = new StringBuffer("exception com.mivotro.vbroker.interceptor.InvalidPolicyInterceptorTypes {");
            $result.append("\n");
            $result.append("}");
            return $result.toString();
    }

    /**
     * With no members, every instance equals every other, whatever reason it was built with.
     */
    public boolean equals(java.lang.Object o)
    {
        if (this == o)
            return true;
        if(o == null)
            return false;
        return o instanceof InvalidPolicyInterceptorTypes;
    }
}
