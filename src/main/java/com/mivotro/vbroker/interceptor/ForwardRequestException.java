/*
 * A CORBA user exception that carries a forward target and whether the forwarding is permanent,
 * with its repository id taken from ForwardRequestExceptionHelper. It holds data only: the helper
 * reads and writes its two fields, and equals compares them.
 */
package com.mivotro.vbroker.interceptor;

final public class ForwardRequestException extends org.omg.CORBA.UserException
{
    public ForwardRequestException()
    {
        // The no-argument form is what ForwardRequestExceptionHelper.read creates before it fills
        // the fields from the stream.
        super(ForwardRequestExceptionHelper.id());
    }

    public ForwardRequestException(boolean _is_permanent, org.omg.CORBA.Object _forward_reference)
    {
        this();
        is_permanent = _is_permanent;
        forward_reference = _forward_reference;
    }

    public ForwardRequestException(String $reason, boolean _is_permanent, org.omg.CORBA.Object _forward_reference)
    {
        // The message is the id, a space and the reason, e.g. reason "moved" gives
        // "IDL:mivotro.com/interceptor/ForwardRequestException:1.0 moved".
        super(ForwardRequestExceptionHelper.id() + " " + $reason);
        is_permanent = _is_permanent;
        forward_reference = _forward_reference;
    }

    public boolean is_permanent;

    public org.omg.CORBA.Object forward_reference;


    public java.lang.String toString()
    {
            StringBuffer $result = new StringBuffer("exception com.mivotro.vbroker.interceptor.ForwardRequestException {");
            $result.append("\n");
            $result.append("boolean is_permanent=");
                $result.append(this.is_permanent);
                $result.append(",\n");
            // The reference is appended through StringBuffer.append(Object), so a null reference
            // prints as null.
            $result.append("org.omg.CORBA.Object forward_reference=");
                $result.append(this.forward_reference);
                $result.append("\n");
            $result.append("}");
            return $result.toString();
    }
    public boolean equals(java.lang.Object o)
    {
        if (this == o)
            return true;
        if(o == null)
            return false;
        if(!(o instanceof ForwardRequestException))
          return false;
        ForwardRequestException _e = (ForwardRequestException)o;
        boolean _b = true;
        _b &= this.is_permanent == _e.is_permanent;
            // References match when both are the same object or both null, or when both are
            // non-null and equal by equals.
            _b &= this.forward_reference == _e.forward_reference
                || (this.forward_reference != null
                        && _e.forward_reference != null
                        && this.forward_reference.equals(_e.forward_reference));
        return _b;
    }


}
