package com.mivotro.vbroker.URLNaming;

/**
 * Raised when the URL was reached but the request failed, such as an empty or rejected document.
 */
final public class ReqFailure extends org.omg.CORBA.UserException
{
    public ReqFailure()
    {
        super(ReqFailureHelper.id());
    }

    public ReqFailure(String _reason)
    {
        this();
        reason = _reason;
    }

    /**
     * The first argument is added to the message after the repository id; reason takes the second
     * argument.
     */
    public ReqFailure(String $reason, String _reason)
    {
        super(ReqFailureHelper.id() + " " + $reason);
        reason = _reason;
    }

    public java.lang.String reason;

    public java.lang.String toString()
    {
            StringBuffer $result = new StringBuffer("exception com.mivotro.vbroker.URLNaming.ReqFailure {");
            $result.append("\n");
            $result.append("java.lang.String reason=");
                // A null reason prints without quotes, so it can be told from the text "null".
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
        if(!(o instanceof ReqFailure))
          return false;
        ReqFailure _e = (ReqFailure)o;
        // Equal when both reasons are null or hold equal text.
        return this.reason == _e.reason
                || (this.reason != null && this.reason.equals(_e.reason));
    }
}
