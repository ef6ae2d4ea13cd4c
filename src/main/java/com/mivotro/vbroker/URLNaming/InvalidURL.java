package com.mivotro.vbroker.URLNaming;

/**
 * Raised for a URL that is malformed or of a kind the resolver cannot use; reason describes it.
 */
final public class InvalidURL extends org.omg.CORBA.UserException
{
    public InvalidURL()
    {
        super(InvalidURLHelper.id());
    }

    public InvalidURL(String _reason)
    {
        this();
        reason = _reason;
    }

    /**
     * The message becomes the repository id plus the first argument; the second argument alone is
     * stored as reason.
     */
    public InvalidURL(String $reason, String _reason)
    {
        super(InvalidURLHelper.id() + " " + $reason);
        reason = _reason;
    }

    public java.lang.String reason;

    public java.lang.String toString()
    {
            StringBuffer $result = new StringBuffer("exception com.mivotro.vbroker.URLNaming.InvalidURL {");
            $result.append("\n");
            $result.append("java.lang.String reason=");
                // Quotes surround only a non-null reason; null prints as a bare null.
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
        if(!(o instanceof InvalidURL))
          return false;
        InvalidURL _e = (InvalidURL)o;
        // The identity test covers two null reasons; otherwise reason must be non-null and equal.
        return this.reason == _e.reason
                || (this.reason != null && this.reason.equals(_e.reason));
    }
}
