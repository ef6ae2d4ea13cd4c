/*
 * Reads, edits and writes INI-style text as a two-level map: section name to a map of key to
 * value, held in m_sections. load parses line by line and feeds each entry through put, which
 * creates sections on demand; save walks the same maps back out. Lines without '=' are kept under
 * generated keys so they survive a load and save round trip. clear leaves the default section
 * present, and each load starts with clear, so loading replaces the current contents rather than
 * merging into them.
 */
package com.mivotro.j2se.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class INIFile
{
	public static final String DEFAULT_FILENAME = "fwrk.ini";
	public static final String DEFAULT_SECTION	= "";

	/**
	 * Used only by the no-argument save; no constructor or load here changes it, so loading from
	 * another path still saves to the default name.
	 */
	protected String		m_filename = DEFAULT_FILENAME;
	/**
	 * Each value is itself an EntrySortedMap of key to string value; outside clear, put is the
	 * only place here that creates these maps.
	 */
	protected EntrySortedMap	m_sections;		// [key]=entry

	//-------------------------------------------------------------------------
	// sections = map of sections where key = section name
	// sections.entry = map of keys within a section where key = key name
	// sections.entry.entry = entry value
	//
	// -- sections.entry.entry:
	//    (key) = name of key, or "__n__" for a line without '='
	//    (sval)= key value or full line text
	public INIFile()
	{
		clear();
	}

	public INIFile(String filename)
		throws FileNotFoundException, IOException
	{
		this(); // constructor
		load(filename);
	}

	public INIFile(InputStream istr)
		throws IOException
	{
		this(); // constructor
		load(istr);
	}
	//---

	public void clear()
	{
		m_sections = new EntrySortedMap();
		// A null key makes put create the section without adding an entry, so the default section
		// exists even when empty.
		put( DEFAULT_SECTION, null, null ); // always create default section
	}
	//---

	public void load(String filepath)
		throws FileNotFoundException, IOException
	{
		load(new FileInputStream(filepath));
	}

	public void load(InputStream istr)
		throws IOException
	{
		clear();	// empty current collection

		BufferedReader br = new BufferedReader(new InputStreamReader(istr));
		try {
			String readbuf, trim;
			int pos, tmpid=0;
			// Holds the last [section] name so that a following <sub> header is joined to it; only
			// a new [section] line changes it.
			String section_base = DEFAULT_SECTION;	// to form nested section names
			String tmpSection = DEFAULT_SECTION;

			while ((readbuf = br.readLine()) != null)
			{
				trim = readbuf.trim();

				// -- skip comments and blank lines --
				if (StrUtil.isBlank(trim) || trim.startsWith(";") || trim.startsWith("//"))
					continue;

				// -- section entry --
				if (trim.startsWith("[") && trim.endsWith("]"))
				{
					tmpSection = trim.substring(1, trim.length()-1);
					section_base = tmpSection;
					// Keyless-line numbering restarts for each section and subsection, so each one
					// can have its own __0__.
					tmpid = 0;
					continue;
				}

				// -- subsection entry --
				if (trim.startsWith("<") && trim.endsWith(">"))
				{
					// Example: after [db], the line <conn> puts the following keys in section
					// db_conn; a later <pool> gives db_pool, not db_conn_pool, because the base
					// stays the bracket section.
					tmpSection = new StringBuffer().append(section_base)
							.append("_").append(trim.substring(1, trim.length()-1)).toString();
					tmpid = 0;
					continue;
				}

				// -- key/value entry --
				String key=null, tmpValue=null;		// tmpValue may be full line
				// Splits at the first '=' only: host=a=b gives key host and value a=b. Neither
				// part is trimmed, so port = 80 stores key 'port ' and value ' 80'.
				pos = trim.indexOf( "=" );
				if (pos == -1)	// line not in expected format
				{
					// -- comment line --
					key		= "__" + (tmpid++) + "__";
					tmpValue= trim;		// entire line
				}
				else
				{
					key		= trim.substring(0, pos);
					tmpValue= trim.substring(pos+1);
				}

				// A repeated key in the same section overwrites the earlier value after put prints
				// a warning.
				put(tmpSection, key, tmpValue);
			}
		}
		finally {
			// Closing the reader also closes the stream it wraps, including the one opened by
			// load(String).
			br.close();
		}
	}

	public void load() throws FileNotFoundException, IOException
	{
		load(DEFAULT_FILENAME);
	}

	public void save( String filepath )
			throws IOException
	{
		// Uses the platform default encoding, as load does when reading.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath)));
		for (Iterator is=m_sections.entrySet().iterator(); is.hasNext(); )
		{
			Map.Entry snx = (Map.Entry)is.next();
			String sectionName = (String)snx.getKey();
			EntrySortedMap section = (EntrySortedMap)snx.getValue();

			// Default-section entries are written with no header line; each other section gets a
			// blank line and then [name]. Subsections are stored under their joined name, so
			// db_conn is written as [db_conn] and reloads as a top-level section.
			if (!DEFAULT_SECTION.equals(sectionName))
			{
				FileUtil.writeln( bw, "" );
				FileUtil.writeln( bw, new StringBuffer().append("[").append(sectionName).append("]").toString());
			}

			for (Iterator ik=section.entrySet().iterator(); ik.hasNext(); )
			{
				// add key value pairs
				Map.Entry kvx= (Map.Entry)ik.next();
				String key = (String)kvx.getKey();

				//-- comment line --
				if (key.startsWith("__") && key.endsWith("__"))
					FileUtil.writeln( bw, (String)kvx.getValue() );
				else
					FileUtil.writeln(bw, new StringBuffer().append(key).append("=").append(kvx.getValue()).toString());
			}
		}
		bw.close();
		return;
	}

	public void save()
		throws IOException
	{
		save( m_filename );
	}

	//--------------------------------

	public String[] getSectionNames()
	{
		// Sized from the section count, which includes the default section unless removeSection
		// removed it.
		String names[] = new String[ m_sections.size() ];

		Iterator it = m_sections.keySet().iterator();
		for (int i=0; it.hasNext(); )
			names[i++] = (String)it.next();
		return names;
	}

	public SortedMap getSectionMap(String section)
	{
		// Returns the stored map itself, so changes to it change this object; null if the section
		// is absent.
		return (SortedMap)m_sections.get(section);
	}

	public String get(String section, String key)
	{
		// A null section means the default section, here as in put and remove.
		if (section == null)
			section = DEFAULT_SECTION;

		// -- does section exist? --
		EntrySortedMap sx = (EntrySortedMap)m_sections.get(section);
		if (sx == null)
			return null;
		return (String)sx.get(key);
	}

	public void put(String section, String key, String value)
	{
		if (section == null)
			section = DEFAULT_SECTION;

		// -- does section exist? --
		EntrySortedMap sx = (EntrySortedMap)m_sections.get(section);
		if (sx == null) {
			//-- no --
			sx = new EntrySortedMap();
			m_sections.put(section, sx);
		}

		// With a null key only the section is ensured, which clear relies on.
		if (key != null) {
			// -- does key exist yet? --
			if (sx.get(key) != null)
				System.out.println( StrUtil.ripple("###### Warning: Duplicate entry [{1},{2},{3}]", section, key, value ));
			sx.put(key, value);
		}

	}

	public void remove(String section, String key)
	{
		if (section == null)
			section = DEFAULT_SECTION;

		EntrySortedMap sx = (EntrySortedMap)m_sections.get(section);
		if (sx != null)
			sx.remove(key);
	}

	public void removeSection( String section )
	{
		// Unlike the other methods, a null section is not mapped to the default section here.
		m_sections.remove( section );
	}
	//---
}
