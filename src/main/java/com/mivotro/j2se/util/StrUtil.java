package com.mivotro.j2se.util;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class StrUtil
{
	public static final String	ZEROPAD_STRING 	= "000000000000000";
	public static final String	FFPAD_STRING	= "FFFFFFFFFFFFFFF";
	public static final String	EMPTY			= "";
	public static final String	LF				= "\n";
	public static final String	TAB				= "\t";		// horizontal tab
	public static final char	NUL				= (char)0;

	private StrUtil() {}

	/** Return longest string length in characters for a collection of objects.
	 *  Objects that are not strings are ignored.
	 *  @param	collection
	 *  @return	longest string length
	 */
	public static int getLongestLength(Collection collection)
	{
		int longest=0;

		Iterator it = collection.iterator();
		Object obj;
		String str;

		while (it.hasNext())
		{
			obj = (Object)it.next();
			if (obj instanceof String)
				if (longest < (str=(String)obj).length())
					longest = str.length();
		}

		return longest;
	}

	/** Replace all occurrences of one string in another with a specified string.
	 *  Search is case-sensitive.
	 */
	public static String strReplace(String text, String from, String to)
	{
		return strReplace( text, from, to, true );
	}

	/** Replace all occurrences of one string in another with a specified string.
	 * 	Repeat loop until no change.
	 */
	public static String strReplace(String text, String from, String to, boolean matchCase )
	{
		// 1. keep replacing until string is unchanged
		// 2. this replacement is recursive, in case a
		//    previous replacement inserted more matches.
		// 3. a replacement that itself contains the search text is done in a single pass.
		if (to != null && from != null
		 && (matchCase ? to.indexOf(from) : indexOfIgnoreCase(to, from, 0)) != -1)
			return strReplaceImpl(text, from, to, matchCase);
		for (String orig=text; ; )
		{
			String origTmp = orig;
			orig = strReplaceImpl(orig, from, to, matchCase);
			// Reference equality works because strReplaceImpl returns the same object when it
			// finds no match.
			if (origTmp == orig)
				return orig;
		}
	}

	public static String strReplaceFast(String text, java.lang.String from, String to)
	{
		return strReplaceFast( text, from, to, true );
	}

	/** Replace all occurrences of one string in another with a specified string.
	 * 	Single pass only.
	 */
	public static String strReplaceFast(String text, String from, String to, boolean matchCase )
	{
		// *** NO recursive = faster performance but single pass ***
		return strReplaceImpl( text, from, to, matchCase );
	}

	public static String strReplaceImpl(String text, String fromOrig, String toOrig, boolean matchCase)
	{
		int cursor = 0;
		int found;

		int inlen = (text  ==null ? 0 : text.length());
		int fromLen=(fromOrig==null ? 0 : fromOrig.length());

		if (inlen == 0   		// no input string
		 || fromLen== 0)		// nothing to do
			return text;

		String to;
		to        = (toOrig==null ? EMPTY : toOrig);
		int toLen = to.length();

		// Find string to replace in the input.
		// Put the "to" replacement string in the output buffer.
		// Setup for the next search.
		FastStringBuffer sb = new FastStringBuffer(inlen + (5*toLen));	// assume adding 5 occurrences of search string

		for (;;)
		{
			found = (matchCase ? text.indexOf(fromOrig, cursor)
					: indexOfIgnoreCase(text, fromOrig, cursor));
			if (found == -1)
			{
				// Returning the input object itself on no match is what the loop in strReplace
				// relies on to stop.
				if (cursor==0)
					return text;			// no change in string nothing to do
				// else input exhausted: copy the rest
				sb.append(text.substring(cursor));
				return sb.toString();
			}

			sb.append(text.substring(cursor, found));
			sb.append(to);
			// Searching resumes after the inserted text, so a single pass never rescans a
			// replacement.
			cursor = found + fromLen;

			// Now cursor points to character after search param
		}

	}

	/** Find leftmost occurrence of a shorter string inside a longer string,
	 *  ignoring case. Returns starting offset or -1.
	 */
	public static int indexOfIgnoreCase(String searchIn, String searchFor, int fromIndex)
	{
		int slen= searchIn.length();
		int plen= searchFor.length();
		// A fromIndex of slen or more finds nothing, and a negative one is treated as 0 below.
		if (plen > slen || plen==0 || slen==0 || fromIndex > slen)
			return -1;		// search string cannot be found if longer

		char[] inbuf = new char[slen],
			   pbuf  = new char[plen];

		searchIn.getChars(0, slen, inbuf,  0);
		searchFor.getChars(0, plen, pbuf,   0);

		int maxIndex = slen-plen, phrasePos;
		if (fromIndex < 0)
			fromIndex = 0;

		outerloop:
		for (phrasePos=fromIndex; phrasePos<=maxIndex; ++phrasePos)		// compares at each search string offset
			for (int checks=plen, i=phrasePos, j=0; checks-->0; ++i, ++j)	// offset to input string, offset to search string
				// if any char mismatches, mismatch
				if (Character.toLowerCase(inbuf[i]) != Character.toLowerCase(pbuf[j]))
					continue outerloop;
				else if (j==plen-1)														// on last char
					return phrasePos;

		return -1;	// not found
	}

	public static int indexOf(String value, String[] arr)
	{
		int len = (arr==null ? 0 : arr.length);
		// A null value matches nothing, even a null element in the array.
		if (value == null) 
			return -1;

		for (int i=0; i<len; i++)
			if (value.equals(arr[i]))
				return i;

		return -1;
	}

	public static boolean isBlank(String s)
	{
		if (s==null)
			return true;
		return s.trim().length() == 0;
	}

	public static int toInt(String s, int defaultValue)
	{
		int parsed = defaultValue;
		// Anything Integer cannot parse, including null, gives defaultValue.
		try { parsed = (new Integer(s)).intValue(); }
		catch (Exception e) {}
		return parsed;
	}
	public static int toInt(String s)
	{
		return toInt(s, 0);
	}
	public static Integer toInteger(String s, Integer defaultValue)
	{
		Integer parsed = defaultValue;
		try { parsed = new Integer(s); }
		catch (Exception e) {}
		return parsed;
	}
	public static Integer toInteger(String s)
	{
		return toInteger(s, MathUtil.ZERO_INTEGER);
	}
	public static Boolean toBoolean(String s, Boolean defaultValue)
	{
		Boolean parsed = defaultValue;
		// Only "true" or "false", in any case, change the result; any other text gives
		// defaultValue.
		if (s != null && s.equalsIgnoreCase(Boolean.TRUE.toString()))
			parsed = Boolean.TRUE;
		if (s != null && s.equalsIgnoreCase(Boolean.FALSE.toString()))
			parsed = Boolean.FALSE;
		return parsed;
	}
	public static Boolean toBoolean(String s)
	{
		return toBoolean(s, Boolean.FALSE);
	}
	public static long toLong(String s, long defaultValue)
	{
		long parsed = defaultValue;
		try { parsed = new Long(s).longValue(); }
		catch (Exception e) {}
		return parsed;
	}
	public static long toLong(String s)
	{
		return toLong(s, (long)0);
	}
	public static double toDouble(String s, double defaultValue)
	{
		double parsed = defaultValue;
		try { parsed = new Double(s).doubleValue(); }
		catch (Exception e) {}
		return parsed;
	}
	public static double toDouble(String s)
	{
		return toDouble(s, 0.0);
	}
	public static boolean toBool(String s, boolean defaultValue)
	{
		if (s==null) return defaultValue;
		// The default applies only to null; any non-null text other than "true" gives false.
		return (s.equalsIgnoreCase(Boolean.TRUE.toString()) ? true : false);
	}
	public static boolean toBool(String s)
	{
		return toBool(s, false);
	}
	/** Converts a string to a String. Handles null: "null".
	 */
	public static String toString(String s)
	{
		return String.valueOf(s);
	}

	/** Return string left-padded with zeros to specified size
	 */
	public static String padWithZero( String s, int size )
	{
		String cached = ZEROPAD_STRING;

		while (cached.length() < size)				// grow cache to max size required
			cached += ZEROPAD_STRING;
		cached += s;
		// Keeps the rightmost size characters, so longer input is cut on the left: ("12345", 3)
		// gives "345".
		return cached.substring( cached.length() - size );	// zero-pad to max size, truncate at max size
	}
	// --------------


	/** Return string left-padded with 'F' characters to specified size
	 */
	public static String padWithFF( String s, int size )
	{
		String cached = FFPAD_STRING;

		while (cached.length() < size)				// grow cache to max size required
			cached += FFPAD_STRING;
		cached += s;

		return cached.substring( cached.length() - size );	// pad to max size, truncate at max size
	}
	// --------------
	
	/** Pads s at the end by adding the characters in pad.
	 * 	The result has size+1 characters.
	 */
	public static String pad( String s, String pad, int size )
	{
		// The result has size+1 characters: ("ab", "-", 3) gives "ab--".
		int len = s.length();
		if (len > size)	// already big enough, return substring
			return s.substring(0, size+1);

		int padlen = pad.length();

		StringBuffer sb = new StringBuffer( size + 1 );
		sb.append( s );

		while (len <= size)
		{
			sb.append( pad );
			len += padlen;
		}
		if (len > size)		// chop excess padded chars
			sb.delete( size+1, len );
		return sb.toString();
	}
	// --------------
	
	/** Return a reversed copy of the string
	 */
	public static String reverseStr(String s)
	{
		char[] inbuf = s.toCharArray();
		int slen = inbuf.length;
		char[] outbuf= new char[slen];
		
		int i=0;
		for (int pos=slen-1; pos >= 0; pos--)
			outbuf[i++] = inbuf[pos];
		return String.copyValueOf(outbuf);
	}
	// --------------
	
	/** Return proper cased string. </p>
	 *  1st letter upper, rest lower case. 
	 */
	public static String toProperCase(String s)
	{
		int len = s.length();
		if (len == 0)
			return EMPTY;

		// Only the first character is upper-cased and all others are lower-cased: "mcDONALD" gives
		// "Mcdonald".
		String tolower= len <= 1 ? EMPTY : s.substring(1).toLowerCase();
		String firstfirst = s.substring(0, 1).toUpperCase();
		return firstfirst + tolower;
	}
	// --------------

	/** Implementation to plug in parameters into a template string.
	 * 	Templates are formed by embedding the word {n}
	 * 	where n= a number from 1 to 4.
	 */
	protected static String rippleImpl(String template,
									   String parm1, String parm2, String parm3, String parm4)
	{
		String buf = template;
		if (template==null) return null;

		// A null parameter leaves its placeholder in place; the public ripple overloads pass
		// "null" text instead.
		if (parm1 != null) buf = strReplaceFast( buf, "{1}", parm1 );
		if (parm2 != null) buf = strReplaceFast( buf, "{2}", parm2 );
		if (parm3 != null) buf = strReplaceFast( buf, "{3}", parm3 );
		if (parm4 != null) buf = strReplaceFast( buf, "{4}", parm4 );

		return buf;
	}
	//---
	
	public static String ripple(String template, String[] parms)
	{
		String buf = template;
		int len = (parms==null ? 0 : parms.length);

		if (len==0 || template==null)
			return template;

		// Placeholders here are counted from zero as "{0}" up, unlike rippleImpl, which uses "{1}"
		// to "{4}". Going from the highest index down stops "{1}" from being replaced inside
		// "{10}" first.
		for (int i=len-1; i>=0; --i)
			buf = strReplaceFast(buf, new StringBuffer().append("{").append(i).append("}").toString(),
				String.valueOf(parms[i]));

		return buf;
	}
	// ---
	
	public static String ripple(String template,
								String parm1, String parm2, String parm3, String parm4)
	{
		return rippleImpl(template, String.valueOf(parm1), String.valueOf(parm2),
								   String.valueOf(parm3), String.valueOf(parm4));
	}

	public static String ripple(String template,
								String parm1, String parm2, String parm3)
	{
		return rippleImpl(template, String.valueOf(parm1), String.valueOf(parm2),
								   String.valueOf(parm3), null);
	}

	public static String ripple(String text,
								String p1, String p2)
	{
		return rippleImpl(text, String.valueOf(p1), String.valueOf(p2), null, null);
	}

	public static String ripple(String text,
								String p)
	{
		return rippleImpl(text, String.valueOf(p), null, null, null);
	}
	
	public static String ripple(String text)
	{
		return rippleImpl(text, null, null, null, null);
	}
	//---

	/** Trims string if not null
	 */
	public static String trim(String s)
	{
		return s==null ? null : s.trim();
	}

	/** Returns a string made by concatenating pad with itself count times.
	 *  Returns an empty string if pad is null.
	 */
	public static String makeString( String pad, int count )
	{
		if (pad==null)
			return EMPTY;

		// A negative count adds nothing and returns an empty string.
		int size = pad.length() * count;				// size needed
		FastStringBuffer fsb = new FastStringBuffer(size+1);
		for (int i=0; i<count; ++i)
			fsb.append( pad );
		return fsb.toString();
	}
	//---

	/* Splits a string of tokens into an array.
	 * @see StringTokenizer
	 */
	public static String[] split(String s, String delimiters, int maxTokens)
	{
		if (s == null)	{
			if (maxTokens < 0)
				throw new IllegalArgumentException();
			// With null input the array has maxTokens null entries; -1 (the default from split(s,
			// d)) throws here.
			return new String[maxTokens];
		}

		StringTokenizer st =
			new StringTokenizer(s, delimiters, maxTokens != -1);	// return tokens iff maxTokens given
		if (maxTokens == -1)
			maxTokens = st.countTokens();
		String tokens[] = new String[maxTokens];
		int count = 0;

		String token;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			if (count < maxTokens)
			{
				// Only one-character tokens found in the delimiter set are skipped, so a real
				// one-character token equal to a delimiter cannot occur.
				if (token.length()==1 && delimiters.indexOf(token) != -1)
					continue;				// skip delimiter tokens
				tokens[count++] = token;	// normal processing
				continue;
			}

			// -- # of tokens exceeded. Append extra tokens (with delimiters) to last captured token --
			tokens[maxTokens-1] = new StringBuffer().append(tokens[maxTokens-1]).append(token).toString();
		}
			
		// When fewer tokens than maxTokens are found, the extra slots stay null.
		return tokens;
	}
	//---

	/** Splits a string of tokens into an array.
	 *  @see StringTokenizer
	 */
	public static String[] split(String s, String delimiters)
	{
		return split(s, delimiters, -1);
	}
	//---

	/** A smarter replacement for StringTokenizer that handles single quotes.
	 *  java.io. Tokenizer is more powerful w.r.t string processing capabilities.
	 *  Call nextToken() to count tokens if needed.
	 *  General constants:
	 *        TT_EOF: end-of-input token
	 *        TT_EOL: end-of-line
	 *		  TT_NUMBER: float or integer value
	 *        TT_WORD: token
	 */
	public static StreamTokenizer smartTokenizer(String s)
	{
		StringReader reader = new StringReader(s);
		return new StreamTokenizer(reader);
	}

	/** Return a string with a given value as an integer hex-character number.
	 *  String width is padded with leading zeros or FF's (negative numbers) so string field width
	 *  equals width.
	 */
	public static String getHexString(int val, int width)
	{
		String result = Integer.toHexString(val);
		if (val >= 0)
			return padWithZero(result, width);
		else
			return padWithFF(result, width);	// 0xfffffffe is -2
	}

	/** Concatenate two strings with an intervening line-feed unless
	 *  one is blank.
	 */
	public static String smartConcat(String start, String end)
	{
		// When both are blank, end is returned as it is, which may be null.
		if (isBlank(start))			return end;
		else if (isBlank(end))		return start;

		String buf=start;
		if (!buf.endsWith( LF ))	// ensure buf has trailing LF
			buf += LF;
		buf += end;
		return buf;
	}
	
	/** Substring of leftmost <i>num</i> characters. 
	 */
	public static String left(String s, int num)
	{
		return s.substring(0, Math.min(num, s.length()));
	}
	
	/** Substring of rightmost <i>num</i> characters. 
	 */
	public static String right(String s, int num)
	{
		// A num larger than the length returns the whole string, and a negative num throws.
		return s.substring(Math.max(0, s.length()-num));
	}
	
	/** Chop off the rightmost <i>num</i> characters of string.
	 */
	public static String chop(String s, int num)
	{
		return left(s, Math.max(0, s.length()-num));
	}
}
