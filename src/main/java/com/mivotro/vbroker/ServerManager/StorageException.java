/*
 * A CORBA user exception carrying one reason string, identified by the repository id from
 * StorageExceptionHelper and marshalled through that helper and StorageExceptionHolder.
 */
package com.mivotro.vbroker.ServerManager;

public final class StorageException
        extends org.omg.CORBA.UserException {
    public String reason;

    public StorageException() {
        super(StorageExceptionHelper.id());
    }

    public StorageException(String __reason) {
        this();
        reason = __reason;
    }

    /**
     * The message passed up is the repository id followed by a space and the given text.
     */
    public StorageException(String __why, String __reason) {
        super(StorageExceptionHelper.id() + ' ' + __why);
        reason = __reason;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("exception com.mivotro.vbroker.ServerManager.StorageException {");
        buf.append("\n");
        buf.append("java.lang.String reason=");
        // A null reason prints as the bare word null, without quotes.
        buf.append(reason != null ? '"' + reason + '"' : null);
        buf.append("\n");
        buf.append("}");
        return buf.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (obj instanceof com.mivotro.vbroker.ServerManager.StorageException) {
            StorageException value = (StorageException) obj;
            // Two exceptions are equal when both reasons are null or both are equal strings; the
            // message passed to super plays no part.
            return (reason == value.reason
                    || (value.reason != null
                    && reason != null && value.reason.equals(reason)));

        }

        return false;
    }
}
