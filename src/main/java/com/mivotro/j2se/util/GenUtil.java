package com.mivotro.j2se.util;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Comparator;

/**
 * Provides a standard interface for various General utility.
 * methods. Any general Encapsulating utility/convenience method belongs here.
 * Methods such as System exit info, etc., go here.
 */
public abstract class GenUtil
{
	/** Constant for success exit code. */
	public static final int EXIT_SUCCESS = 0;

	/** Constant for abort exit code. */
	public static final int EXIT_ABORT = 3;

	/** Constant for restart exit code. */
	public static final int EXIT_RESTART = 99;

	/**
	 * The private constructor plus the abstract modifier mean the class cannot be instantiated or
	 * usefully extended.
	 */
	private GenUtil()
	{
	}

	/**
	 * Returns a comparator that sorts the object in descending order
	 * instead of the default ascending order.
	 */
	public static Comparator descendingComparator()
	{
		return new Comparator()
		{
			// Swapping the arguments reverses the natural order. Objects that are not Comparable
			// cause a ClassCastException.
			public int compare(Object one, Object two)
			{
				// Jdk complains if the objects are not
				// comparable
				return ((Comparable) two).compareTo(one);
			}
		};
	}

	/**
	 * Exits the currently running JVM.
	 */
	public static void exit()
	{
		// Exit codes 0, 3 and 99 let a launching script tell success, abort and restart apart.
		System.exit(EXIT_SUCCESS);
	}

	/**
	 * Exits the currently running JVM with a return code that indicates a fatal error.
	 */
	public static void abort()
	{
		System.exit(EXIT_ABORT);
	}

	/**
	 * Exits the currently running JVM with a return code that indicates a restart.
	 */
	public static void restart()
	{
		System.exit(EXIT_RESTART);
	}

	/**
	 * Utility method which walks through all nested exceptions within the
	 * tree, and prints them to the given print writer.
	 * @param fwexp the framework exception
	 * @param pw the print writer used to write the text to
	 */
	public static void printException(Throwable fwexp, PrintWriter pw, boolean autoRunMode)
	{
		// Trivial case: quit if no exception was passed in
		if (fwexp == null)
		{
			return;
		}

		// Log the name of the deepest exception only
		Throwable cause = getInnerMostException(fwexp);
		// cause is non-null here, because fwexp was checked and getInnerMostException returns its
		// input or a non-null nested exception.
		pw.println(StrUtil.ripple("Error type: {1}", cause.getClass().getName()));

		// Log the current thread
		if (!autoRunMode)
		{
			pw.println(StrUtil.ripple("Thread: {1}", String.valueOf(Thread.currentThread())));
		}

		// Get the details from all the nested exceptions
		String details = buildDetailString(fwexp, "");
		if (!StrUtil.isBlank(details))
		{
			pw.println(details);
		}

		// Get the suggestions from all the nested exceptions
		String suggestions = buildSuggestionString(fwexp, "");
		if (!StrUtil.isBlank(suggestions))
		{
			pw.println("Suggested action:");
			pw.println(suggestions);
		}

		// For debug, write a stack trace
		if (!autoRunMode)
		{
			pw.println("Stack trace:");
			if (cause != null)
			{
				cause.printStackTrace(pw);
			}
		}
		else
		{
			// Auto-run mode prints the message only, with no thread and no stack trace.
			pw.println("\n" + fwexp.getLocalizedMessage());
		}
	}

	/**
	 * Prints the tree of exceptions in a human-readble way.
	 */
	public static void printException(Throwable fwexp, PrintWriter pw)
	{
		printException(fwexp, pw, false);
	}

	/**
	 * Prints the tree of exceptions to a writer.
	 */
	public static Writer printException(Throwable fwexp, boolean autoRunMode)
	{
		// The 32K value is only the initial capacity; the writer grows as needed.
		CharArrayWriter out = new CharArrayWriter(32 * 1024);
		PrintWriter pw = new PrintWriter(out);
		printException(fwexp, pw, autoRunMode);
		return out;
	}

	/**
	 * Prints the tree of exceptions to a writer.
	 */
	public static Writer printException(Throwable fwexp)
	{
		return printException(fwexp, false);
	}

	/**
	 * Prints the tree of exceptions to a string.
	 */
	public static String print(Throwable fwexp, boolean autoRunMode)
	{
		return printException(fwexp, autoRunMode).toString();
	}

	/**
	 * Prints the tree of exceptions to a string.
	 */
	public static String print(Throwable fwexp)
	{
		return print(fwexp, false);
	}

	/**
	 * Utility method which returns the deepest exception in a series
	 * of nested exceptions.
	 */
	public static Throwable getInnerMostException(Throwable fwexp)
	{
		// Trivial case
		if (fwexp == null)
			return null;

		// Is the current exception a framework one?
		if (!(fwexp instanceof FwException))
			return fwexp;

		// Not the ultimate Cause; check if deepest exception exists
		FwException fw = (FwException) fwexp;
		Exception cause = fw.getException();
		// Recursion stops at the first cause that is not an FwException, or at an FwException with
		// no cause.
		return (cause == null) ? fwexp : getInnerMostException(cause);
	}

	/**
	 * Utility method returns all of the details associated with the
	 * exception tree as a string.
	 */
	protected static String buildDetailString(Throwable fwexp, String details)
	{
		// Trivial case
		if (fwexp == null)
			return details;
		if (!(fwexp instanceof FwException))
			return details;

		// Not the ultimate Cause; append details and check again
		FwException fw = (FwException) fwexp;
		// Each level appends its getDetail(). Since getDetail already includes the nested details,
		// deeper text can appear more than once.
		details = StrUtil.smartConcat(details, fw.getDetail());
		return buildDetailString(fw.getException(), details);
	}

	/**
	 * Utility method returns all of the suggestions associated with the
	 * exception tree as a string.
	 */
	protected static String buildSuggestionString(Throwable fwexp, String suggestions)
	{
		// Trivial case
		if (fwexp == null)
			return suggestions;
		if (!(fwexp instanceof FwException))
			return suggestions;

		// Not the ultimate Cause; append suggestions and check again
		FwException fw = (FwException) fwexp;
		suggestions = StrUtil.smartConcat(suggestions, fw.getSuggestion());
		return buildSuggestionString(fw.getException(), suggestions);
	}

	/**
	 * Utility method which can compare two objects. Primary usage: this allows the developer to avoid having to test
	 * whether the objects are null or not.
	 */
	public static int compareObjects(Object one, Object two, Comparator comp)
	{
		// A supplied comparator takes precedence, and it also receives nulls.
		if (comp != null)
		{
			// Use the comparator from the caller
			return comp.compare(one, two);
		}
		else if (one == null && two == null)
			return 0;
		else if (one == null || two == null)
			return (one == null) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		else
		{
			if (one instanceof Comparable)
			{
				return ((Comparable) one).compareTo(two);
			}
			else if (two instanceof Comparable)
			{
				// Negated so the result still reads as "one compared to two".
				return -((Comparable) two).compareTo(one);
			}
			else
			{
				return one.hashCode() - two.hashCode();
			}
		}
	}

	/**
	 * Utility method which can compare two objects. Primary usage: this allows the developer to avoid having to test
	 * whether the objects are null or not.
	 */
	public static boolean equalObjects(Object one, Object two)
	{
		if (one == null && two == null)
			return true;
		else if (one == null || two == null)
			return false;
		else
			return (one.equals(two));
	}

}
