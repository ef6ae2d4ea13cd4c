package com.mivotro.vbroker.URLNaming;

/**
 * Raised by register_url when an object is already registered under the URL; reason describes it.
 */
final public class AlreadyExists extends org.omg.CORBA.UserException
{
    public AlreadyExists()
    {
        super(AlreadyExistsHelper.id());
    }

    public AlreadyExists(String _reason)
    {
        this();
        reason = _reason;
    }

    /**
     * The first argument only extends the exception message after the repository id; the second
     * becomes reason.
     */
    public AlreadyExists(String $reason, String _reason)
    {
        super(AlreadyExistsHelper.id() + " " + $reason);
        reason = _reason;
    }

    public java.lang.String reason;

    public java.lang.String toString()
    {
            StringBuffer $result = new StringBuffer("exception com.mivotro.vbroker.URLNaming.AlreadyExists {");
            $result.append("\n");
            $result.append("java.lang.String reason=");
                // A null reason prints as a bare null without quotes, so it stays distinct from
                // the string "null".
                $result.append(this.reason != null ? '"' + this.reason + '"' : null);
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
        if(!(o instanceof AlreadyExists))
          return false;
        AlreadyExists _e = (AlreadyExists)o;
        // Two null reasons are equal through the identity test; otherwise reason must be non-null
        // and equal.
        return this.reason == _e.reason
                || (this.reason != null && this.reason.equals(_e.reason));
    }
}
