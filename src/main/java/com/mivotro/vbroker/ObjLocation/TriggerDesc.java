/*
 * Holds three strings, a repository id, an instance name and a host name, which TriggerDescHelper
 * writes and reads in that field order. The no-argument constructor fills each field with an empty
 * string, while the other constructor stores its arguments as given, null included. toString and
 * equals both treat null fields explicitly.
 */
package com.mivotro.vbroker.ObjLocation;

import org.omg.CORBA.portable.IDLEntity;

public final class TriggerDesc
	implements IDLEntity
{
	public String repository_id;
	public String instance_name;
	public String host_name;

	public TriggerDesc()
	{
		// Empty strings instead of null, so a default instance has no null fields.
		repository_id = "";
		instance_name = "";
		host_name = "";
	}

	/**
	 * Arguments are stored without checks, so null fields are possible from here.
	 */
	public TriggerDesc(String _repository_id, String _instance_name, String _host_name)
	{
		repository_id = _repository_id;
		instance_name = _instance_name;
		host_name = _host_name;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append("struct com.mivotro.vbroker.ObjLocation.TriggerDesc {");
		s.append("\n");
		s.append("java.lang.String repository_id=");
		// A non-null value is wrapped in double quotes. A null field appends the text null
		// unquoted, so host_name "a" prints as host_name="a" and a null host_name as
		// host_name=null.
		s.append(repository_id != null ? ((new StringBuffer()).append('"').append(repository_id).append('"')).toString() : ((String) (null)));
		s.append(",\n");
		s.append("java.lang.String instance_name=");
		s.append(instance_name != null ? ((new StringBuffer()).append('"').append(instance_name).append('"')).toString() : ((String) (null)));
		s.append(",\n");
		s.append("java.lang.String host_name=");
		s.append(host_name != null ? ((new StringBuffer()).append('"').append(host_name).append('"')).toString() : ((String) (null)));
		s.append("\n");
		s.append("}");
		return s.toString();
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (obj instanceof TriggerDesc)
		{
			TriggerDesc that = (TriggerDesc)obj;
			// Each field matches when both are the same reference, including both null, or both
			// are non-null and equal. A null on only one side makes the whole comparison false.
			return (repository_id == that.repository_id || repository_id != null && that.repository_id != null && repository_id.equals(that.repository_id)) && (instance_name == that.instance_name || instance_name != null && that.instance_name != null && instance_name.equals(that.instance_name)) && (host_name == that.host_name || host_name != null && that.host_name != null && host_name.equals(that.host_name));
		}
		else
		{
			return false;
		}
	}
}
