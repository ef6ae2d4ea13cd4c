package com.mivotro.vbroker.URLNaming;

/**
 * Raised when the URL cannot be reached or read; reason carries the I/O failure.
 */
final public class CommFailure extends org.omg.CORBA.UserException
{
    public CommFailure()
    {
        super(CommFailureHelper.id());
    }

    public CommFailure(String _reason)
    {
        this();
        reason = _reason;
    }

    /**
     * The first argument is appended to the message after the repository id; only the second is
     * kept as reason.
     */
    public CommFailure(String $reason, String _reason)
    {
        super(CommFailureHelper.id() + " " + $reason);
        reason = _reason;
    }

    public java.lang.String reason;

    public java.lang.String toString()
    {
            StringBuffer $result = new StringBuffer("exception com.mivotro.vbroker.URLNaming.CommFailure {");
            $result.append("\n");
            $result.append("java.lang.String reason=");
                // A null reason appears unquoted, which keeps it apart from a reason holding the
                // text "null".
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
        if(!(o instanceof CommFailure))
          return false;
        CommFailure _e = (CommFailure)o;
        // Matches when both reasons are null or both hold equal text.
        return this.reason == _e.reason
                || (this.reason != null && this.reason.equals(_e.reason));
    }
}
