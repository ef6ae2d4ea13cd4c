package com.mivotro.j2se.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Framework exceptions will typically catch lower-level exceptions
 * and convert them to FwExceptions. This will serve two purposes:
 * <ol>
 *   <li> To provide more information to the developer about what
 *   actions were taking when an error occurred.
 *   <li> To provide a better message/suggested actions to the user.
 * </ol>
 *
 * Example:
 * <pre>
 * try
 * {
 *     ClassRegistry.loadAllClasses();
 * }
 * catch (Exception e)
 * {
 *     throw new FwException(e,
 *                     "Unable to load registered classes",
 *                     "The local class registry contains an illegal entry",
 *                     "Locate and examine the class registry file");
 * }
 * </pre>
 * The message of the original exception cause is appended to the fw exception
 * message on a new line.
 * The stack trace printed is the one of the source exception, if any.
 */
public class FwException extends RuntimeException
{
    /**
     * The cause is kept in this field rather than in the RuntimeException cause chain. The getters
     * and printStackTrace below read only this field.
     */
    protected Exception m_exception;
    protected String    m_details;
    protected String    m_msg;
    protected String    m_suggestion;

    /**
     * Creates a new FwException.
     * @param cause the source exception.
     * @param msg the general msg property
     * @param details a specific details text
     * @param suggestedAction the action for the developer to suggest
     */
    public FwException(Exception cause, String msg, String details, String suggestedAction)
    {
        m_exception = cause;
        // Null texts become "", so the concatenating getters never insert the word "null" for
        // these fields.
        m_details = (details == null) ? "" : details;
        m_msg = (msg == null) ? "" : msg;
        m_suggestion = (suggestedAction == null) ? "" : suggestedAction;
    }

    /**
     * Alternative constructor that does not create an suggestion entry.
     */
    public FwException(Exception cause, String msg, String details)
    {
        this(cause, msg, details, "");
    }

    /**
     * Alternative constructor that does not create an suggestion nor a
     * details entry.
     */
    public FwException(Exception cause, String msg)
    {
        this(cause, msg, "", "");
    }

    /**
     * Alternative constructor that does not create a message, nor a details entry,
     * nor a suggestion entry.
     */
    public FwException(Exception cause)
    {
        this(cause, "", "", "");
    }

    /**
     * Alternative constructor that does not create a cause property.
     * @param msg the general msg property
     * @param details a specific details text
     * @param suggestedAction the action for the user to suggest
     */
    public FwException(String msg, String details, String suggestedAction)
    {
        this(null, msg, details, suggestedAction);
    }

    /**
     * Alternative constructor that does not create a cause property, nor
     * a suggestion entry.
     */
    public FwException(String msg, String details)
    {
        this(null, msg, details, "");
    }

    /**
     * Alternative constructor that does not create a cause property, a
     * suggestion, nor a details entry.
     */
    public FwException(String msg)
    {
        this(null, msg, "", "");
    }

    /**
     * Returns the message associated with an exception.
     * @return this level's message followed by the message of the cause
     * of the exception, if any.
     * A new-line will be concatenated between sub-messages.
     */
    public String getMessage()
    {
        // A newline is inserted only when both parts are non-blank. For example, "Load failed"
        // with a cause message "x" gives "Load failed\nx", while "" with "x" gives "x".
        String stack = m_msg;

        if (m_exception != null)
        {
            String expMsg = m_exception.getMessage();
            if (!StrUtil.isBlank(stack) &&
                !StrUtil.isBlank(expMsg))
            {
                stack += "\n";
            }
            stack += (expMsg == null) ? "" : expMsg;
        }

        return stack;
    }

    /**
     * Returns the current exception's internal exceptions.
     */
    public Exception getException()
    {
        return m_exception;
    }

    /**
     * Returns the details property associated with an exception.
     * @return the concatenated details property associated with
     * the exception tree.
     * A new-line will be concatenated between subtree properties.
     */
    public String getDetail()
    {
        // Recurses only through FwException causes; any other cause contributes no details. Each
        // level's details come before its cause's.
        String stack = m_details;
        if (m_exception instanceof FwException)
        {
            FwException fwexp = (FwException) m_exception;
            String expDetails = fwexp.getDetail();
            if (!StrUtil.isBlank(stack) &&
                !StrUtil.isBlank(expDetails))
            {
                stack += "\n";
            }
            stack += expDetails;
        }

        return stack;
    }

    /**
     * Returns the suggestion porperty associated with an exception.
     * @return the concatenated suggestions associated with the exception
     * tree.
     * A new-line will be concatenated between subtree properties.
     */
    public String getSuggestion()
    {
        String stack = m_suggestion;
        // Suggestions are collected the same way as details: outermost first, newline-joined.
        if (m_exception instanceof FwException)
        {
            FwException fwexp = (FwException) m_exception;
            String expSuggest = fwexp.getSuggestion();
            if (!StrUtil.isBlank(stack) &&
                !StrUtil.isBlank(expSuggest))
            {
                stack += "\n";
            }
            stack += expSuggest;
        }

        return stack;
    }

    /**
     * Recursively finds the deepest nested exception associated with
     * an exception tree.
     * @return the deepest nested exception
     */
    public Exception findDeepestException()
    {
        // Returns this when there is no cause. Descent stops at the first cause that is not an
        // FwException.
        if (m_exception == null)
            return this;

        if (m_exception instanceof FwException)
        {
            FwException fwexp = (FwException) m_exception;
            return fwexp.findDeepestException();
        }

        return m_exception;
    }

    /**
     * Prints the stack trace of the nested exception, or of this
     * exception if there is none, to System.err.
     */
    public void printStackTrace()
    {
        // Shows the nested exception's frames instead of this one's, so the trace points at the
        // original failure.
        if (m_exception == null)
            super.printStackTrace();
        else
            m_exception.printStackTrace();
    }

    /**
     * Prints the stack trace of the nested exception, or of this
     * exception if there is none, to the given print stream.
     */
    public void printStackTrace(PrintStream ps)
    {
        if (m_exception == null)
            super.printStackTrace(ps);
        else
            m_exception.printStackTrace(ps);
    }

    /**
     * Prints the stack trace of the nested exception, or of this
     * exception if there is none, to the given print writer.
     */
    public void printStackTrace(PrintWriter pw)
    {
        if (m_exception == null)
            super.printStackTrace(pw);
        else
            m_exception.printStackTrace(pw);
    }

    /**
     * Returns the type of the deepest exception and the message
     * of this exception as a String.
     */
    public String toString()
    {
        // Type of the deepest exception
        String st = findDeepestException().getClass().getName();
        // Pairs the deepest exception's type with this level's combined message.
        // getLocalizedMessage defaults to getMessage, so the cause's message is included.
        String msg = getLocalizedMessage();
        return (msg != null) ? (st + ": " + msg) : st;
    }

}
